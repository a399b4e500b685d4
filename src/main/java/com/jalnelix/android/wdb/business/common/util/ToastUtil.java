/*
 * Shows a toast built from a custom layout through ToastManager, with the message set on the
 * layout's text view and the toast centred on screen.
 */
package com.jalnelix.android.wdb.business.common.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.wdb.compat.R;

public class ToastUtil {

    /**
     * 显示 居中模式 的 toast
     */
    public static void showTextCenterToast(String text, Context activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wdb_common_vd_custom_toast, null);
        TextView toast_text = (TextView) view.findViewById(R.id.wording);
        toast_text.setText(text);
        // Uses a fixed duration value of 2000, passed to ToastManager.
        ToastManager.showCustomView(activity, view, 2000, Gravity.CENTER, 0, 0);
    }

    /**
     * gravity aligns the text inside its view, while the toast itself stays centred; time is
     * passed straight to ToastManager.
     */
    public static void showUTTextToast(String text, Context activity, int time,int gravity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.wdb_common_vd_custom_toast, null);
        TextView toast_text = (TextView) view.findViewById(R.id.wording);
        toast_text.setGravity(gravity);
        toast_text.setText(text);
        ToastManager.showCustomView(activity, view, time, Gravity.CENTER, 0, 0);
    }
}
