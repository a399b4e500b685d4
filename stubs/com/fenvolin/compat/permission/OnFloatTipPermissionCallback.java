package com.fenvolin.compat.permission;

import java.util.List;

/**
 * Part of the replacement of the host framework's permission library (an outside library that
 * can't be had): the answer to a WDPermissionCompat request.
 */
public interface OnFloatTipPermissionCallback {
    void onGranted(boolean allGranted, List<String> grantedList);

    void onDenied(List<String> deniedList);
}
