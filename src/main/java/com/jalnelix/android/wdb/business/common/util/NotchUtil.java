/*
 * Detects whether the display has a notch and how tall it is by choosing a device-family-specific
 * probe. checkIsNotch and getNotchSize test the Rom checks in the same fixed order and dispatch to
 * the first match, giving false or 0 when none match. The probes call system classes or properties
 * through reflection, query PackageManager, or look up a framework dimension resource. Each
 * reflective or PackageManager probe catches every exception, so an absent API yields false or the
 * default rather than a crash. Two sizes are fixed values rather than queried.
 */
package com.jalnelix.android.wdb.business.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.jalnelix.android.wdb.business.tool.AppUtil;

import java.lang.reflect.Method;

public class NotchUtil {
    /**
     * Feature flag passed to FtFeature.isFeatureSupport by isNotchAtVivo.
     */
    public static final int  VIVO_NOTCH = 0x00000020;//是否有凹槽
    public static final int VIVO_FILLET = 0x00000008;//是否有圆角

    /**
     * Order matters: a device matching more than one Rom check uses the first probe in this chain.
     */
    public static boolean checkIsNotch(Activity mActivity) {
        if(Rom.isOppo()){
            return isNotchAtOppo(mActivity);
        }else if(Rom.isVivo()){
            return isNotchAtVivo(mActivity);
        }else if(Rom.isMiui()){
            return isNotchAtMiui();
        }else if(Rom.isEmui()){
            return isNotchAtHuawei(mActivity);
        }
        return false;
    }

    /**
     * Same dispatch order as checkIsNotch, so the check and the size come from the same probe
     * family. It does not confirm that a notch exists; the fixed-value branches return a non-zero
     * size regardless.
     */
    public static int getNotchSize(Activity mActivity) {
        if(Rom.isOppo()){
            return getNotchNotchSizeAtOppo();
        }else if(Rom.isVivo()){
            return getNotchSizeAtVivo();
        }else if(Rom.isMiui()){
            return getNotchSizeAtMiui(mActivity);
        }else if(Rom.isEmui()){
            return getNotchSizeAtHuawei(mActivity);
        }
        return 0;
    }


    /**
     * 判断是否刘海屏
     * @param context
     * @return
     */
    public static boolean isNotchAtHuawei(Context context) {
        // Loads HwNotchSizeUtil through the context's class loader and invokes hasNotchInScreen.
        // Any failure, such as a missing class or method, leaves the default false, and returning
        // from finally makes that value the result whatever happened.
        boolean isNotchScreen = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotchInScreen = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            isNotchScreen = (boolean)hasNotchInScreen.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            return isNotchScreen;
        }

    }


    public  static int getNotchSizeAtHuawei(Context context) {
        // Defaults to {0, 0}, read as [width, height] per the existing comment; only index 1, the
        // height, is returned, so a failed lookup gives 0.
        int []resultNotch = new int[]{0,0};//[宽度,高度]
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class hwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotchInScreen = hwNotchSizeUtil.getMethod("getNotchSize");
            resultNotch = (int[]) hasNotchInScreen.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            return resultNotch[1];
        }

    }

    /**
     * 是否有凹槽
     * @param context
     * @return
     */
    public static boolean isNotchAtVivo(Context context) {
        boolean isNotchScreen = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // Calls FtFeature.isFeatureSupport(int) with the VIVO_NOTCH flag; any failure leaves
            // false.
            Class hwNotchSizeUtil = classLoader.loadClass("android.util.FtFeature");
            Method hasNotchInScreen = hwNotchSizeUtil.getMethod("isFeatureSupport",int.class);
            isNotchScreen = (boolean)hasNotchInScreen.invoke(hwNotchSizeUtil,VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            return isNotchScreen;
        }

    }


    public static int getNotchSizeAtVivo() {
        // Fixed size: 32 dip converted to pixels by AppUtil.DensityUtil.dip2px with the
        // application context; nothing is read from the device.
        return AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(),32);
    }

    /**
     * 判断是否刘海屏
     * @param context
     * @return
     */
    public static boolean isNotchAtOppo(Context context) {
        boolean isNotchScreen = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // The presence of a system feature decides the answer; no size is read here.
            isNotchScreen = packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            return isNotchScreen;
        }
    }


    /**
     * 是否有凹槽
     */
    public static boolean isNotchAtMiui(){
        boolean ret = false;
        try {
            // Reads the "ro.miui.notch" system property through SystemProperties.getInt with
            // default 0; only the value 1 counts as a notch, so a missing property gives false.
            Class<?> classz = Class.forName("android.os.SystemProperties");
            Method method = classz.getMethod("getInt", String.class, int.class);
            int notch = (Integer)method.invoke(classz, "ro.miui.notch",0);
            ret =  notch == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            return ret;
        }
    }


    public static int getNotchNotchSizeAtOppo(){
        // Constant returned without querying the device.
        return 80;
    }

    public static int getNotchSizeAtMiui(Activity mActivity){
        // Looks up the framework dimen notch_height in the android package; getIdentifier returns
        // 0 when no such resource exists, which gives a size of 0.
        int resourceId = mActivity.getResources().getIdentifier("notch_height","dimen", "android");
        if(resourceId>0){
            int result = mActivity.getResources().getDimensionPixelSize(resourceId);
            return result;
        }
        return 0;
    }
}
