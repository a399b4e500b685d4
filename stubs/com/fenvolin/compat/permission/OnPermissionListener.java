package com.fenvolin.compat.permission;

import java.util.List;

/**
 * Part of the replacement of the host framework's permission library (an outside library that
 * can't be had): the answer to a WDPermissions request.
 */
public interface OnPermissionListener {
    void onGranted(List<String> permissionList);

    void onDenied(List<String> permissionList);
}
