package com.fenvolin.lib.utils;

import android.content.Context;

/**
 * Replacement of the host framework's DensityUtils (an outside library that can't be had).
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
