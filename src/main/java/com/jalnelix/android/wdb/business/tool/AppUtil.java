package com.jalnelix.android.wdb.business.tool;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvolin.Globals;

import java.util.UUID;

/**
 * App-wide helpers: the application context, screen sizes, network state, typefaces and the
 * clipboard.
 */
public class AppUtil {

    /**
     * getWDTypeface kind of the number (price) face.
     */
    private static final int TYPEFACE_NUMBER = 2;

    public static Context getAppContext() {
        return Globals.getApplication();
    }

    /**
     * True when the active network is connected.
     */
    public static boolean hasNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in px.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Status bar height in px.
     */
    public static int getStatusHeight(Context context) {
        return WDBStatusBarUtils.getStatusBarHeight(context);
    }

    public static String generatUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Typeface of price digits.
     */
    public static Typeface getmPriceTypeface() {
        return FontUtils.getBoldFontTypeFace();
    }

    /**
     * The app's typeface of the given kind: 2 is the number (price) face, any other the normal one.
     */
    public static Typeface getWDTypeface(int type) {
        return type == TYPEFACE_NUMBER ? getmPriceTypeface() : FontUtils.getNormalFontTypeFace();
    }

    /**
     * Puts the text on the clipboard as plain text.
     */
    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static class DensityUtil {

        /**
         * dp to px, rounded: 12dp at density 3.0 gives 36.
         */
        public static int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }
    }
}
