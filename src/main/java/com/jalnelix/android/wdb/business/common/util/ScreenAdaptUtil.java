/*
 * Rescales display density so that a design width in dp, 375 by default, spans the activity's full
 * pixel width, and restores the system density afterwards. adaptScreen and cancelAdaptScreen write
 * density, scaledDensity and densityDpi in place into both the activity's and the application's
 * DisplayMetrics. Every later dp or sp conversion from either resources object sees the change
 * until it is undone. The no-argument forms act on the top activity from KDApplication and do
 * nothing when there is none. isAdaptScreen reports the state by comparing the application's
 * density with the system's.
 */
package com.jalnelix.android.wdb.business.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.fenvolin.Globals;
import com.fenvolin.compat.KDApplication;
import com.jalnelix.android.wdb.business.tool.AppUtil;

/**
 * 屏幕适配工具
 */
public class ScreenAdaptUtil {

    /**
     * Default design width in dp used by the no-argument adaptScreen.
     */
    public static final int WDB_UI_WIDTH = 375;

    public static void adaptScreen() {
        adaptScreen(getTopActivity(), WDB_UI_WIDTH);
    }

    public static void cancelAdaptScreen() {
        cancelAdaptScreen(getTopActivity());
    }

    /**
     * 屏幕适配
     *
     * @param activity
     * @param width    产品设计图尺寸
     */
    public static void adaptScreen(Activity activity, int width) {
        if (activity == null) {
            return;
        }
        DisplayMetrics systemDm = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics appDm = AppUtil.getAppContext().getResources().getDisplayMetrics();
        DisplayMetrics activityDm = activity.getResources().getDisplayMetrics();

        // E.g. a 1080 px wide activity with width 375 gives density 2.88, so 375 dp fill exactly
        // 1080 px. scaledDensity keeps the system font-scale ratio: with system values 3.0 and 3.3
        // it becomes 2.88 × 1.1 = 3.168. densityDpi is 160 × 2.88 = 460.8, truncated to 460.
        activityDm.density = activityDm.widthPixels / (float) width;
        activityDm.scaledDensity = activityDm.density * (systemDm.scaledDensity / systemDm.density);
        activityDm.densityDpi = (int) (160 * activityDm.density);

        // Copied to the application metrics so lookups through the application context use the
        // same scale.
        appDm.density = activityDm.density;
        appDm.scaledDensity = activityDm.scaledDensity;
        appDm.densityDpi = activityDm.densityDpi;
    }

    /**
     * 取消屏幕适配
     *
     * @param activity
     */
    public static void cancelAdaptScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics systemDm = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics appDm = AppUtil.getAppContext().getResources().getDisplayMetrics();
        DisplayMetrics activityDm = activity.getResources().getDisplayMetrics();

        // Restores from the system metrics, which none of these methods modify.
        activityDm.density = systemDm.density;
        activityDm.scaledDensity = systemDm.scaledDensity;
        activityDm.densityDpi = systemDm.densityDpi;

        appDm.density = systemDm.density;
        appDm.scaledDensity = systemDm.scaledDensity;
        appDm.densityDpi = systemDm.densityDpi;
    }

    /**
     * 当前是否适配屏幕
     */
    public static boolean isAdaptScreen() {
        // Compares only density. After cancelAdaptScreen the two are equal again, so it returns
        // false. A design width that happens to yield the system density reads as not adapted too,
        // e.g. 1080 px at width 360 gives 3.0.
        DisplayMetrics systemDm = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics appDm = AppUtil.getAppContext().getResources().getDisplayMetrics();
        return systemDm.density != appDm.density;
    }

    /**
     * Returns null when the application is not a KDApplication or the lookup throws; the
     * no-argument forms then do nothing.
     */
    public static Activity getTopActivity() {
        try {
            Application application = Globals.getApplication();
            if (application instanceof KDApplication) {
                return ((KDApplication) application).getTopicActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
