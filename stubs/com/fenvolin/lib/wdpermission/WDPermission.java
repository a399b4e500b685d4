package com.fenvolin.lib.wdpermission;

import androidx.fragment.app.FragmentActivity;

import com.fenvolin.compat.permission.PermissionRequestFragment;
import com.fenvolin.lib.wdpermission.vdcommon.VDCommonPDefaultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the host framework's WDPermission (an outside library that can't be had): asks
 * for permissions through the activity; the listener hears onPermissionGranted when all are
 * granted, else onNeverAskAgain with those the system won't ask for again, or onPermissionDenied
 * with the refused ones.
 */
public class WDPermission {
    private final FragmentActivity mActivity;

    public WDPermission(FragmentActivity activity) {
        mActivity = activity;
    }

    public void request(final VDCommonPDefaultListener listener, String... permissions) {
        PermissionRequestFragment.request(mActivity, permissions, new PermissionRequestFragment.Callback() {
            @Override
            public void onResult(List<String> granted, List<String> denied, List<String> neverAskAgain) {
                if (denied.isEmpty()) {
                    listener.onPermissionGranted();
                } else if (!neverAskAgain.isEmpty()) {
                    listener.onNeverAskAgain(WDPermission.this, toPermissions(neverAskAgain));
                } else {
                    listener.onPermissionDenied(WDPermission.this, toPermissions(denied));
                }
            }
        });
    }

    private static List<Permission> toPermissions(List<String> names) {
        List<Permission> permissions = new ArrayList<>();
        for (String name : names) {
            permissions.add(new Permission(name));
        }
        return permissions;
    }
}
