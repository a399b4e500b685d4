package com.jalnelix.android.wdb.business.tool;

/**
 * Drops repeated taps.
 */
public class ClickUtils {

    private static final long MIN_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /**
     * True when the previous click counted was less than 500 ms ago; otherwise this click is
     * counted and false is returned.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
