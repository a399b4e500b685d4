package com.fenvolin.compat.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Replacement of the host framework's WDPermissionChecker (an outside library that can't be had):
 * asks the system whether every given permission is granted.
 */
public class WDPermissionChecker {

    public static boolean checkPermission(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
