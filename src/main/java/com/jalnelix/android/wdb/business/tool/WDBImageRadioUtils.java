/*
 * Reads an image's width and height from its URL path through WdImageUrl and turns them into a
 * height-to-width ratio or a two-element array. It also checks whether a string is made only of
 * digits.
 */
package com.jalnelix.android.wdb.business.tool;

import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从图片url路径中解析宽高
 */
@Deprecated
public class WDBImageRadioUtils {

    private static Pattern numberPattern;

    public static float getImageRatio(String url, float def) {
        WdImageUrl imageUrl = WdImageUrl.from(url);
        int width = imageUrl.getWidthInPath();
        int height = imageUrl.getHeightInPath();
        // Both sizes must be positive, e.g. width 400 and height 600 give 1.5; otherwise def is
        // returned.
        if (width > 0 && height > 0) {
            return height * 1f / width;
        }
        return def;
    }

    public static int[] getImageWidthAndHeight(String url) {
        // Stays {0, 0} unless both sizes are positive; index 0 holds the width and index 1 the
        // height.
        int[] whs = new int[2];
        WdImageUrl imageUrl = WdImageUrl.from(url);
        int width = imageUrl.getWidthInPath();
        int height = imageUrl.getHeightInPath();
        if (width > 0 && height > 0) {
            whs[0] = width;
            whs[1] = height;
        }
        return whs;
    }

    public static boolean isNumeric(String str) {
        if (numberPattern == null) {
            // Compiled lazily on first use. With matches(), "[0-9]*" accepts only ASCII digits and
            // also accepts an empty string, while a null str throws.
            numberPattern = Pattern.compile("[0-9]*");
        }
        Matcher isNum = numberPattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }
}
