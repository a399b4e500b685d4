package com.fenvolin.compat.permission;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Replacement of the host framework's WDPermissionCompat (an outside library that can't be had):
 * asks for permissions through the activity, with the reason shown in a tip floating at the top of
 * the activity while the system asks (or without it); onGranted when all are granted, else
 * onDenied with the refused ones.
 */
public class WDPermissionCompat {

    public static void requestFloatTipPermissions(Activity activity, String tip, OnFloatTipPermissionCallback callback, String... permissions) {
        request(activity, tip, callback, permissions);
    }

    public static void requestFloatTipPermissionsNoFloat(Activity activity, String tip, OnFloatTipPermissionCallback callback, String... permissions) {
        request(activity, null, callback, permissions);
    }

    private static void request(Activity activity, String tip, final OnFloatTipPermissionCallback callback, String[] permissions) {
        final TextView tipView = tip != null && !WDPermissionChecker.checkPermission(activity, permissions) ? showTip(activity, tip) : null;
        PermissionRequestFragment.request(activity, permissions, new PermissionRequestFragment.Callback() {
            @Override
            public void onResult(List<String> granted, List<String> denied, List<String> neverAskAgain) {
                if (tipView != null && tipView.getParent() != null) {
                    ((ViewGroup) tipView.getParent()).removeView(tipView);
                }
                if (callback == null) {
                    return;
                }
                if (denied.isEmpty()) {
                    callback.onGranted(true, granted);
                } else {
                    callback.onDenied(denied);
                }
            }
        });
    }

    private static TextView showTip(Activity activity, String tip) {
        TextView tipView = new TextView(activity);
        tipView.setText(tip);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0xE0333333);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tipView.setPadding(padding, padding, padding, padding);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return tipView;
    }
}
