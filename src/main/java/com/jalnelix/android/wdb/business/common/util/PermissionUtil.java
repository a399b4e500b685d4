/*
 * Maps a small integer permission type to a check of whether the app holds the matching group of
 * runtime permissions. Every group except location is a fixed set of Manifest permission names,
 * filled in static initializers. That set is passed as an array to
 * WDPermissionChecker.checkPermission together with the application context. The location type is
 * handed to a newly built GpsManager instead. Unknown type codes are logged and reported as not
 * granted.
 */
package com.jalnelix.android.wdb.business.common.util;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import androidx.collection.ArraySet;

import com.fenvolin.compat.permission.WDPermissionChecker;

import java.util.Set;

/**
 * description: 动态权限申请工具类
 */

public class PermissionUtil {

    private static final String TAG = "PermissionUtil";

    /**
     * 日历权限
     */
    private static final Set<String> CALENDAR_PERMISSIONS = new ArraySet<>();

    static {
        // ArraySet keeps one copy of each name, so the array built from a group has no duplicates;
        // its order follows the set's own iteration order, not the add order.
        CALENDAR_PERMISSIONS.add(Manifest.permission.READ_CALENDAR);
        CALENDAR_PERMISSIONS.add(Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * 相机权限
     */
    private static final Set<String> CAMERA_PERMISSIONS = new ArraySet<>();

    static {
        CAMERA_PERMISSIONS.add(Manifest.permission.CAMERA);
    }

    /**
     * 联系人权限
     */
    private static final Set<String> CONTACTS_PERMISSIONS = new ArraySet<>();

    static {
        // GET_ACCOUNTS is grouped with the two contact permissions, so all three feed one check.
        CONTACTS_PERMISSIONS.add(Manifest.permission.READ_CONTACTS);
        CONTACTS_PERMISSIONS.add(Manifest.permission.WRITE_CONTACTS);
        CONTACTS_PERMISSIONS.add(Manifest.permission.GET_ACCOUNTS);
    }



    /**
     * 麦克风权限
     */
    private static final Set<String> MICROPHONE_PERMISSIONS = new ArraySet<>();

    static {
        MICROPHONE_PERMISSIONS.add(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 手机存储空间权限
     */
    private static final Set<String> STORAGE_PERMISSIONS = new ArraySet<>();

    static {
        STORAGE_PERMISSIONS.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        STORAGE_PERMISSIONS.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    //日历权限
    public static final int CALENDAR_PERMISSIONS_TYPE = 1;
    //相机权限
    public static final int CAMERA_PERMISSIONS_TYPE = 2;
    //联系人权限
    public static final int CONTACTS_PERMISSIONS_TYPE = 3;
    //地理位置权限
    public static final int LOCATION_PERMISSIONS_TYPE = 4;
    //麦克风权限
    public static final int MICROPHONE_PERMISSIONS_TYPE = 5;
    //存储空间权限
    public static final int STORAGE_PERMISSIONS_TYPE = 6;

    /**
     * 权限单独校验
     *
     * @param activity 当前界面
     * @param check    权限类型
     * @return true: 申请的权限都有; false: 申请的权限都没有
     * @attention 传入的请求权限是一组，校验时为单独的权限校验
     */
    public static boolean checkPermission(Context activity, int check, boolean isFromG) {

        // Type codes are the public *_PERMISSIONS_TYPE constants, 1 to 6. Each set is copied into
        // a fresh array sized to the set, which toArray fills in place; the group's result comes
        // from WDPermissionChecker.checkPermission.
        switch (check) {
            case CALENDAR_PERMISSIONS_TYPE:
                return WDPermissionChecker.checkPermission(activity.getApplicationContext(), CALENDAR_PERMISSIONS.toArray(new String[CALENDAR_PERMISSIONS.size()]));
            case CAMERA_PERMISSIONS_TYPE:
                return WDPermissionChecker.checkPermission(activity.getApplicationContext(), CAMERA_PERMISSIONS.toArray(new String[CAMERA_PERMISSIONS.size()]));
            case CONTACTS_PERMISSIONS_TYPE:
                return WDPermissionChecker.checkPermission(activity.getApplicationContext(), CONTACTS_PERMISSIONS.toArray(new String[CONTACTS_PERMISSIONS.size()]));
            // Location has no permission set here; a GpsManager is built with the given context
            // and a null second argument just to call checkLocationPermission. This is the only
            // case that uses isFromG.
            case LOCATION_PERMISSIONS_TYPE:
                GpsManager gpsManager = new GpsManager(activity,null);
                return gpsManager.checkLocationPermission(isFromG);
            case MICROPHONE_PERMISSIONS_TYPE:
                return WDPermissionChecker.checkPermission(activity.getApplicationContext(), MICROPHONE_PERMISSIONS.toArray(new String[MICROPHONE_PERMISSIONS.size()]));
            case STORAGE_PERMISSIONS_TYPE:
                return WDPermissionChecker.checkPermission(activity.getApplicationContext(), STORAGE_PERMISSIONS.toArray(new String[STORAGE_PERMISSIONS.size()]));
            // Any other code, such as 0 or 7, logs at debug level and returns false, so it looks
            // the same as a denied permission.
            default:
                Log.d(TAG, "no match permission---------" + check);
                return false;
        }

    }

}
