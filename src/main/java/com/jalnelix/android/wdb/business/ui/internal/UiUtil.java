package com.jalnelix.android.wdb.business.ui.internal;

import android.content.Context;

import com.jalnelix.android.wdb.business.tool.AppUtil;

/**
 * Screen helpers of the ui package; the work is AppUtil's.
 */
public class UiUtil {

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return AppUtil.getScreenWidth(context);
    }

    /**
     * dp to px, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        return AppUtil.DensityUtil.dip2px(context, dpValue);
    }
}
