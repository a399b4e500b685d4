package com.fenvolin.lib.wdpermission.vdcommon;

import com.fenvolin.Globals;
import com.fenvolin.lib.wdpermission.Permission;
import com.fenvolin.lib.wdpermission.WDPermission;
import com.jalnelix.androd.lib.toast.ToastManager;

import java.util.List;

/**
 * Replacement of the host framework's default permission listener (an outside library that can't
 * be had): by default a refusal shows the library's guidance as a toast.
 */
public abstract class VDCommonPDefaultListener {

    public abstract void onPermissionGranted();

    public void onPermissionDenied(WDPermission wdPermission, List<Permission> deniedList) {
        ToastManager.appDefaultToast(Globals.getApplication(), "权限被拒绝，相关功能暂时无法使用");
    }

    public void onNeverAskAgain(WDPermission wdPermission, List<Permission> alertList) {
        ToastManager.appDefaultToast(Globals.getApplication(), "请在系统设置中开启所需的权限");
    }
}
