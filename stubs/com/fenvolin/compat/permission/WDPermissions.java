package com.fenvolin.compat.permission;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Replacement of the host framework's WDPermissions (an outside library that can't be had): asks
 * for permissions through the activity; onGranted when all are granted, else onDenied with the
 * refused ones.
 */
public class WDPermissions {
    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();
    private OnPermissionListener mListener;

    private WDPermissions(Activity activity) {
        mActivity = activity;
    }

    public static WDPermissions init(Activity activity) {
        return new WDPermissions(activity);
    }

    public WDPermissions withPermission(String... permissions) {
        Collections.addAll(mPermissions, permissions);
        return this;
    }

    public WDPermissions setPermissionListener(OnPermissionListener listener) {
        mListener = listener;
        return this;
    }

    public void request() {
        PermissionRequestFragment.request(mActivity, mPermissions.toArray(new String[0]), new PermissionRequestFragment.Callback() {
            @Override
            public void onResult(List<String> granted, List<String> denied, List<String> neverAskAgain) {
                if (mListener == null) {
                    return;
                }
                if (denied.isEmpty()) {
                    mListener.onGranted(granted);
                } else {
                    mListener.onDenied(denied);
                }
            }
        });
    }
}
