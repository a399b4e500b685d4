/*
 * Lenient number parsing and display formatting: string to int with fixed fallbacks, division by a
 * factor shown with at most two decimals, a yuan prefix, and large counts shortened with 万 and 亿
 * units.
 */
package com.jalnelix.android.wdb.business.tool;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Locale;

public class NumberParser {

    /**
     * Any failure, including a null or non-numeric string, gives 0.
     */
    public static int parseIntDefaultZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Any failure gives -1, so it can be told apart from a parsed 0.
     */
    public static int parseIntDefaultMinus(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * For example, 150 with factor 100 gives 1.5 and then "1.5"; dividing by 0.0 gives Infinity
     * rather than an exception.
     */
    public static String parseDivision(long mun, double factor) {
        try {
            return formatDouble(mun / factor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format(Locale.CHINA, "%.2f", mun);
    }

    public static String appendRMB(String price) {
        if (TextUtils.isEmpty(price)) {
            return "¥ ";
        } else {
            return "¥ " + price;
        }
    }

    /**
     * An unparseable string, e.g. "abc", is returned unchanged.
     */
    public static String parseDivision(String num, double factor) {
        try {
            return formatDouble(Double.parseDouble(num) / factor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Whole numbers lose the decimals (3.0 gives "3"), one decimal place gives "%.1f" (2.5 gives
     * "2.5"), and anything else is rounded to two (1.234 gives "1.23"). Locale.CHINA keeps '.' as
     * the separator.
     */
    public static String formatDouble(double value) {

        String result;
        if (value % 1 == 0) {
            result = String.valueOf((long) value);
        } else if ((value * 10) % 1 == 0) {//如果小数点后有一位
            result = String.format(Locale.CHINA, "%.1f", value);
        } else { //两位
            result = String.format(Locale.CHINA, "%.2f", value);
        }
        return result;
    }

    /**
     * 格式化数量用于展示，较大的数以万、亿为单位
     */
    public static String formatLong(long value) {
        // Zero and negative counts both show "0".
        if (value <= 0) {
            return "0";
        }

        // The bound is exclusive, so 9999 gives "1.0万". Likewise 12345 gives "1.2万" and 99999999
        // gives "1.0亿".
        if (value < 9999) {
            return String.valueOf(value);
        }

        if (value < 99999999) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            return decimalFormat.format(value / 10000f) + "万";
        }

        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(value / 100000000f) + "亿";
    }

}
