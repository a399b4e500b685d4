package com.jalnelix.android.wdb.business.tool;

import android.graphics.Typeface;

/**
 * The app's normal and bold text faces (the system ones; the module ships no font file).
 */
public class FontUtils {

    public static Typeface getNormalFontTypeFace() {
        return Typeface.DEFAULT;
    }

    public static Typeface getBoldFontTypeFace() {
        return Typeface.DEFAULT_BOLD;
    }
}
