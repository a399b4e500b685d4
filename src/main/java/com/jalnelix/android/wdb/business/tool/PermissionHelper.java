/*
 * Runs a runtime-permission request configured through a Builder and reports the outcome to a
 * PermissionCallback, and separately picks app-specific and public storage directories with
 * internal fallbacks. A caller sets permissions and optional tips on Builder, calls build(), then
 * prepare(), which finds a FragmentActivity, hands the list to WDPermission and maps its granted,
 * denied and never-ask-again events to the callback, showing a toast, the listener's default
 * handling or a settings dialog on the way. The storage methods are static and independent of the
 * permission flow, sharing only the application context taken from Globals.
 */
package com.jalnelix.android.wdb.business.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.fenvolin.Globals;
import com.fenvolin.compat.KDApplication;
import com.fenvolin.lib.wdpermission.Permission;
import com.fenvolin.lib.wdpermission.WDPermission;
import com.fenvolin.lib.wdpermission.vdcommon.VDCommonPDefaultListener;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.yl.lib.privacy_proxy.PrivacyProxyCall;

import java.io.File;
import java.util.List;

public class PermissionHelper {
    /**
     * prepare() calls one of these per listener event; when it returns early (null context,
     * builder or list, or no activity) none is called.
     */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        void onNeverAskAgain();
    }

    public static class Builder {
        /**
         * Stays null until permission() is called, and prepare() then returns without any
         * callback.
         */
        String[] permissionList;

        String deniedTip;

        String neverAskTip;
        /**
         * When true, onNeverAskAgain shows a blocking dialog that offers the app's settings page
         * instead of a toast.
         */
        boolean guideToSettings;

        /**
         * Keeps the varargs array itself; a second call replaces the list rather than adding to
         * it.
         */
        public Builder permission(String... permissions) {
            this.permissionList = permissions;
            return this;
        }

        public Builder deniedTip(String deniedTip) {
            this.deniedTip = deniedTip;
            return this;
        }

        /**
         * @param guideToSettings 是否要跳转设置页面引导用户打开权限
         * @param neverAskTip     提示语
         */
        public Builder neverAskTip(boolean guideToSettings, String neverAskTip) {
            this.guideToSettings = guideToSettings;
            this.neverAskTip = neverAskTip;
            return this;
        }

        public PermissionHelper build() {
            return new PermissionHelper(this);
        }
    }

    private static final String TAG = "PermissionHelper";

    private Builder mBuilder;

    /**
     * Package-private, so instances come from Builder.build(); the builder is held by reference
     * and its fields are read again when each listener event arrives.
     */
    PermissionHelper(Builder builder) {
        this.mBuilder = builder;
    }

    public void prepare(final Context context, final PermissionCallback callback) {
        if (context == null || mBuilder == null || mBuilder.permissionList == null) {
            return;
        }

        // Below API 23 permissions are granted at install time, so success is reported without
        // asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted();
            return;
        }

        // Falls back to the application's top activity when context is not itself a
        // FragmentActivity.
        final FragmentActivity activity = getPermissionActivity(context);
        if (activity == null) {
            return;
        }

        new WDPermission(activity).request(new VDCommonPDefaultListener() {
            @Override
            public void onPermissionGranted() {
                callback.onGranted();
            }

            @Override
            public void onPermissionDenied(WDPermission wdPermission, final List<Permission> deniedList) {
                // An empty deniedTip leaves the message to the VDCommonPDefaultListener default;
                // otherwise the tip is shown as a toast. onDenied follows in both cases.
                if (TextUtils.isEmpty(mBuilder.deniedTip)) {
                    super.onPermissionDenied(wdPermission, deniedList);
                } else {
                    ToastManager.appDefaultToast(activity, mBuilder.deniedTip);
                }

                callback.onDenied();
            }

            @Override
            public void onNeverAskAgain(WDPermission wdPermission, final List<Permission> alertList) {
                // Without guideToSettings this mirrors onPermissionDenied: default handling or the
                // tip toast, then the callback and return.
                if (!mBuilder.guideToSettings) {
                    if (TextUtils.isEmpty(mBuilder.neverAskTip)) {
                        super.onNeverAskAgain(wdPermission, alertList);
                    } else {
                        ToastManager.appDefaultToast(activity, mBuilder.neverAskTip);
                    }

                    callback.onNeverAskAgain();
                    return;
                }

                // Falls back to a fixed Chinese message when no tip was set.
                final String neverAskTip = TextUtils.isEmpty(mBuilder.neverAskTip) ? "请在设置中开启所需的权限，以正常使用功能" : mBuilder.neverAskTip;
                // setCancelable(false) means the dialog closes only through a button, and both
                // buttons end in onNeverAskAgain.
                new AlertDialog.Builder(activity)
                        .setTitle("权限申请")
                        .setMessage(neverAskTip)
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Settings are opened before reporting, so the callback fires
                                // without knowing whether the user will enable the permission.
                                openAppSettingList(activity);
                                callback.onNeverAskAgain();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onNeverAskAgain();
                            }
                        })
                        .setCancelable(false)
                        .show();
            }

        }, mBuilder.permissionList);
    }

    /**
     * Returns null when the application is not a KDApplication, or when neither the context nor
     * its getTopicActivity() is a FragmentActivity.
     */
    private static FragmentActivity getPermissionActivity(Context context) {
        if (context instanceof FragmentActivity) {
            return (FragmentActivity) context;
        } else {
            Application globalContext = Globals.getApplication();
            if (globalContext instanceof KDApplication) {
                Activity topicActivity = ((KDApplication) globalContext).getTopicActivity();
                if (topicActivity instanceof FragmentActivity) {
                    return (FragmentActivity) topicActivity;
                }
            }
        }
        return null;
    }

    private static void openAppSettingList(Context activityContext) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Produces a uri of the form "package:<packageName>", which
        // ACTION_APPLICATION_DETAILS_SETTINGS needs to open this app's own page.
        Uri uri = Uri.fromParts("package", activityContext.getPackageName(), null);
        intent.setData(uri);
        activityContext.startActivity(intent);
    }

    private static boolean isExternalReady(Context context) {
        // context is only null-checked; otherwise the result depends solely on the storage state
        // being MEDIA_MOUNTED.
        if (context == null) return false;
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns <external files dir>/tag when usable; if not, <filesDir>/tag when
     * foundOrInternalCacheReady is true, else the uncreated external File, or null when storage is
     * not mounted.
     */
    public static File getAppExternalDir(String tag, boolean foundOrInternalCacheReady) {
        Context context = Globals.getApplication().getApplicationContext();
        boolean ready = isExternalReady(context);
        File file = null;
        if (ready) {
            file = context.getExternalFilesDir(tag);
            // getExternalFilesDir can return null; the path is then built by hand as
            // Android/data/<package>/files/<tag> under the storage root.
            if (file == null) {
                String androidTag = "Android/data";
                file = new File(PrivacyProxyCall.Proxy.getExternalStorageDirectory(), androidTag + "/" + context.getPackageName() + "/files/" + tag);
            }
            // mkdir creates only the final folder; the internal fallback applies when that folder
            // is absent and cannot be made.
            if (!file.exists() && !file.mkdir()) {
                Log.e(TAG, "getAppExternalDir fail ,the reason is sdCard unknown exception !");
                if (foundOrInternalCacheReady) {
                    file = getAppInternalFileDir(context, tag);
                }
            }
        } else {
            Log.e(TAG, "getAppExternalDir fail ,the reason is sdCard unknown exception !");
            if (foundOrInternalCacheReady) {
                file = getAppInternalFileDir(context, tag);
            }
        }
        return file;
    }

    /**
     * Same decision as getAppExternalDir but with cache dirs: <external cache>/tag, else
     * <cacheDir>/tag when foundOrInternalCacheReady, else the uncreated external File or null.
     */
    public static File getAppExternalCacheDir(String tag, boolean foundOrInternalCacheReady) {
        Context context = Globals.getApplication().getApplicationContext();
        boolean ready = isExternalReady(context);
        File dir = null;
        File file;
        if (ready) {
            dir = context.getExternalCacheDir();
            if (dir == null) {
                String androidTag = "Android/data";
                // Hand-built Android/data/<package>/cache path, to which tag is appended next.
                dir = new File(PrivacyProxyCall.Proxy.getExternalStorageDirectory(), androidTag + "/" + context.getPackageName() + "/cache");
            }
            file = new File(dir, tag);
            if (!file.exists() && !file.mkdir()) {
                Log.e(TAG, "getAppCacheDir fail ,the reason is sdCard unknown exception !");
                if (foundOrInternalCacheReady) {
                    file = getAppInternalCacheDir(context, tag);
                }
            }
        } else {
            Log.e(TAG, "getAppCacheDir fail ,the reason is sdCard unknown exception !");
            if (foundOrInternalCacheReady) {
                file = getAppInternalCacheDir(context, tag);
            } else {
                file = null;
            }
        }
        return file;

    }

    /**
     * The mkdir result is ignored, so the returned File may not exist.
     */
    private static File getAppInternalFileDir(Context context, String tag) {
        File file;
        file = new File(context.getFilesDir(), tag);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    private static File getAppInternalCacheDir(Context context, String tag) {
        File file;
        file = new File(context.getCacheDir(), tag);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * Returns the public Pictures directory, or a "Picture" folder under the storage root when
     * that is null; the File comes back even if creation fails, and null only when storage is not
     * mounted.
     */
    public static File getExternalPictureDir() {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (file == null) {
                String androidPath = "Picture";
                file = new File(PrivacyProxyCall.Proxy.getExternalStorageDirectory(), androidPath);
            }
            if (!file.exists() && !file.mkdir()) {
                Log.e(TAG, "getExternalPictureDir fail ,the reason is sdCard unknown exception !");
            }
        } else {
            Log.e(TAG, "getExternalPictureDir fail ,the reason is sdCard unknown exception !");
        }
        return file;
    }
}
