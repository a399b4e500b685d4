package com.fenvolin.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Replacement of the host framework's AppUtils (an outside library that can't be had): asks the
 * system whether a permission is granted.
 */
public class AppUtils {

    public static boolean checkPermissions(Context context, String permission) {
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
