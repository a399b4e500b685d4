package com.fenvolin.lib.utils;

/**
 * Replacement of the host framework's StringUtils (an outside library that can't be had).
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
