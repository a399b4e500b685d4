/*
 * Tells whether the device has a SmartBar and hides the navigation bar, using reflection so that
 * neither API is referenced at compile time; hideSmartBar calls hasSmartBar first and does nothing
 * when it is false.
 */
package com.jalnelix.android.wdb.business.common.internal;

import android.os.Build;
import android.view.View;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.qualator.buyer.util.LogUtil;

import java.lang.reflect.Method;

@Deprecated
public class MXSmartBarUtils {
    private static Logger logger = LogUtil.getLogger();

    public static boolean hasSmartBar() {
        try {
            // Looks up a static hasSmartBar method on Build. When it is missing or fails, the
            // device name decides: "mx2" gives true and every other name gives false.
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return ((Boolean) method.invoke(null)).booleanValue();
        } catch (Exception e) {
            logger.i("current os doesn't support SmartBar");
            if (Build.DEVICE.equals("mx2")) {
                return true;
            }
            if (Build.DEVICE.equals("mx") || !Build.DEVICE.equals("m9")) {
                return false;
            }
            return false;
        }
    }

    public static void hideSmartBar(View view) {
        if (!hasSmartBar()) {
            logger.i("this os doesn't have a MX Smartbar, ignore");
            return;
        }
        try {
            View.class.getMethod("setSystemUiVisibility", Integer.TYPE).invoke(view, View.class.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION").get(null));
        } catch (Exception e) {
            logger.e(e.getMessage());
        }
    }
}
