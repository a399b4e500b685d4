/*
 * Static helpers that turn strings into styled CharSequence values for a TextView, plus a few
 * small text checks and measurements. The three number helpers share one scan: each run matched by
 * REGULAR_NONNEGATIVE_FLOAT, widened by one character for a preceding '-', gets size and/or color
 * spans. The substring helpers put the same kinds of spans on an index range the caller gives.
 * Colors are resolved through the resources of Globals.getApplication() on every span. Empty or
 * null input yields "", and an exception while styling falls back to the unstyled string. The
 * remaining methods strip HTML or whitespace, check a phone-number shape, join lists and count
 * length with double width for characters outside Latin-1.
 */
package com.jalnelix.android.wdb.business.tool;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.TextView;

import com.fenvolin.Globals;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WDBTextUtil {

    /**
     * Matches a run of digits with optional comma-separated digit groups and an optional decimal
     * part, so "1,234.56" is one match; there is no sign in the pattern, so the methods below add
     * a leading '-' themselves. In "5," only "5" matches.
     */
    private static final String REGULAR_NONNEGATIVE_FLOAT = "([0-9]+)(,[0-9]+)*(\\.[0-9]+)?";

    /**

     * 放大字符串中的数字

     */

    public static CharSequence enlargeNumber(String str, float sizeFactor) {

        // Empty or null input returns an empty String rather than a Spannable, so callers can rely
        // only on getting a CharSequence.
        if (TextUtils.isEmpty(str)) {

            return "";

        }

        SpannableString spanString = new SpannableString(str);

        try {

            Pattern r = Pattern.compile(REGULAR_NONNEGATIVE_FLOAT);

            Matcher m = r.matcher(str);

            // find() resumes after the end of the previous match, so spans never overlap: "x-12.5
            // y 3" gets spans on "-12.5" and "3".
            while (m.find()) {

                int matchStart = m.start();

                // Equals m.end(); it is taken before the start may be moved back, so the end stays
                // fixed.
                int matchEnd = matchStart + m.group().length();

                // 如果数字前面有-号, 那么把它也包进去

                if (matchStart > 0 && str.charAt(matchStart - 1) == '-') {

                    // In "a:-12" the digits match [3,5) and the span becomes [2,5), taking the
                    // minus sign in.
                    matchStart--;

                }

                // With SPAN_EXCLUSIVE_INCLUSIVE the span would grow over text inserted at its end
                // if the result is later copied into editable text; the SpannableString itself
                // cannot change its characters.
                spanString.setSpan(new RelativeSizeSpan(sizeFactor), matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            }

            return spanString;

        } catch (Exception e) {

            // Any exception discards the spans already set and returns the plain input.
            return str;

        }

    }

    /**

     * 染色字符串中的数字
     */

    public static CharSequence colorNumber(String str, int colorId) {

        if (TextUtils.isEmpty(str)) {

            return "";

        }

        SpannableString spanString = new SpannableString(str);

        try {

            Pattern r = Pattern.compile(REGULAR_NONNEGATIVE_FLOAT);

            Matcher m = r.matcher(str);

            while (m.find()) {

                int matchStart = m.start();

                int matchEnd = matchStart + m.group().length();

                // 如果数字前面有-号, 那么把它也包进去

                if (matchStart > 0 && str.charAt(matchStart - 1) == '-') {

                    matchStart--;

                }

                // getColor(int) throws Resources.NotFoundException for an unknown id, and the
                // catch then returns the string with no color at all.
                spanString.setSpan(new ForegroundColorSpan(Globals.getApplication().getResources().getColor(colorId)),

                        matchStart, matchEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            }

            return spanString;

        } catch (Exception e) {

            return str;

        }

    }

    /**

     * 染色放大字符串中的数字

     */

    public static CharSequence colorAndScaleNumber(String str, int colorId,

                                                   float sizeFactor) {

        if (TextUtils.isEmpty(str)) {

            return "";

        }

        SpannableString spanString = new SpannableString(str);

        try {

            Pattern r = Pattern.compile(REGULAR_NONNEGATIVE_FLOAT);

            Matcher m = r.matcher(str);

            while (m.find()) {

                int matchStart = m.start();

                int matchEnd = matchStart + m.group().length();

                // 如果数字前面有-号, 那么把它也包进去

                if (matchStart > 0 && str.charAt(matchStart - 1) == '-') {

                    matchStart--;

                }

                spanString.setSpan(new ForegroundColorSpan(Globals.getApplication().getResources().getColor(colorId)), matchStart,

                        matchEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                // Both spans share one range, so the size and the color cover exactly the same
                // characters, minus sign included.
                spanString.setSpan(new RelativeSizeSpan(sizeFactor), matchStart,

                        matchEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            }

            return spanString;

        } catch (Exception e) {

            return str;

        }

    }

    public static CharSequence colorSubString(String str, int startIdx, int colorId) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Colors from startIdx to the end by passing str.length() as the end index.
        return colorSubString(str, startIdx, str.length(), colorId);
    }

    public static CharSequence colorSubString(String str, int startIdx, int endIdx, int colorId) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        SpannableString spanString = new SpannableString(str);
        try {
            // setSpan throws when the range falls outside [0, length] or ends before it starts;
            // the catch prints the trace and returns the plain string, so startIdx 5 on a
            // 3-character string gives no color.
            spanString.setSpan(new ForegroundColorSpan(Globals.getApplication().getResources().getColor(colorId)),
                    startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return spanString;
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    public static CharSequence scaleSubString(String str, int startIdx, float sizeFactor){
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Scales from startIdx to the end by passing str.length() as endIdx.
        return scaleSubString(str, startIdx, str.length(), sizeFactor);
    }

    public static CharSequence scaleSubString(String str, int startIdx, int endIdx, float sizeFactor) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        SpannableString spanString = new SpannableString(str);
        try {
            // sizeFactor is relative to the TextView's text size: 1.5f draws the range at one and
            // a half times that size.
            spanString.setSpan(new RelativeSizeSpan(sizeFactor), startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return spanString;
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * Unlike colorAndScaleNumber, this overload takes the size factor before the color id.
     */
    public static CharSequence colorAndScaleSubString(String str, int startIdx, float sizeFactor, int colorId) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return colorAndScaleSubString(str, startIdx, str.length(), sizeFactor, colorId);
    }

    public static CharSequence colorAndScaleSubString(String str, int startIdx, int endIdx, float sizeFactor, int colorId) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        SpannableString spanString = new SpannableString(str);
        try {
            spanString.setSpan(new RelativeSizeSpan(sizeFactor), startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(Globals.getApplication().getResources().getColor(colorId)),
                    startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return spanString;
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    public static CharSequence colorAndScaleAndBoldSubString(String str, int startIdx, int endIdx, float sizeFactor, int colorId) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        SpannableString spanString = new SpannableString(str);
        try {
            spanString.setSpan(new RelativeSizeSpan(sizeFactor), startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(Globals.getApplication().getResources().getColor(colorId)),
                    startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // StyleSpan applies bold on top of the TextView's own typeface rather than replacing
            // it.
            spanString.setSpan(new StyleSpan(Typeface.BOLD),
                    startIdx, endIdx, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return spanString;
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * 是否为手机号
     */
    public static boolean isPhoneNumber(String text) {
        // Requires exactly 11 characters, all digits, with '1' first: "13800000000" passes, while
        // "+8613800000000", "138 0000 0000" and a 10-digit string fail.
        if (!TextUtils.isEmpty(text) && text.length() == 11 && TextUtils.isDigitsOnly(text) && text.charAt(0) == '1') {
            return true;
        }
        return false;
    }

    /**
     * 过滤Html标记
     */
    public static String filterHtmlText(String inputString) {
        // Stays "" when any step throws, including for a null inputString, because matcher(null)
        // throws.
        String htmlStr = "";
        try {
            Pattern p_script;
            Matcher m_script;
            Pattern p_style;
            Matcher m_style;
            Pattern p_html;
            Matcher m_html;
            //定义script的正则表达式
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>";
            //定义style的正则表达式
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>";
            String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式

            // Script and style blocks are removed with their contents first, because the plain tag
            // pattern would strip only their tags and leave the code behind; the lazy [\s\S]*?
            // stops at the first closing tag.
            p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            m_script = p_script.matcher(inputString);
            htmlStr = m_script.replaceAll("");
            p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            m_style = p_style.matcher(htmlStr);
            htmlStr = m_style.replaceAll("");
            p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(htmlStr);
            // <[^>]+> removes the remaining tags but keeps the text between them, so "<b>Hi</b>
            // there" becomes "Hi there"; entities such as &amp; are not decoded.
            htmlStr = m_html.replaceAll(""); //过滤html标签

            p_html.matcher(htmlStr);

            return htmlStr.replaceAll(" ", " ");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 去除空白符
     * \t 是指制表位，也即tab键
     * \n 是指换行符
     * \r 是指按下回车键
     *
     * @param src 待处理文本
     * @return 处理后的文本
     */
    public static String filterFormatText(String src) {
        // Removes every whitespace character, ordinary spaces included, so "a b\n c" becomes
        // "abc"; a null src gives "".
        if (src != null) {
            // \s* also matches empty, and replacing an empty match with "" changes nothing; \s
            // already covers \t and \r, so the other alternatives add nothing.
            Pattern p = Pattern.compile("\\s*|\t|\r");
            Matcher m = p.matcher(src);
            return m.replaceAll("");
        } else {
            return "";
        }
    }

    /**
     * 计算TextView中文字的长度
     */
    public static float getTextViewLength(TextView v, String s) {
        // Uses the view's own Paint, so the width in pixels follows its current text size and
        // typeface; s need not be the view's text.
        TextPaint paint = v.getPaint();            // 获得使用的字体

        float textLength = paint.measureText(s);
        Log.i("tag_size", "textLength:" + textLength);
        return textLength;                // 测量字符串长度
    }

    /**
     * 获得有汉字的字符长度
     */
    public static String getLimitWithChinese(String str, int length) {
        // nCurrentLength counts width, 2 for a character outside 0x00-0xff and 1 otherwise; nTail
        // holds the index of the last character counted.
        int nStringLength = 0;
        int nCurrentLength = 0;
        int nTail = 0;
        String strText = str;

        String chinese = "[^\\x00-\\xff]";
        Pattern p = Pattern.compile(chinese);
        String strTmp = null;
        // The loop stops right after the first character that pushes the width past length, e.g.
        // "ab中" with length 3: a→1, b→2, 中→4 with nTail 2.
        while (nCurrentLength <= length && nStringLength < strText.length()) {
            char c = strText.charAt(nStringLength);
            strTmp = Character.valueOf(c).toString();
            if (p.matcher(strTmp).matches()) {
                nCurrentLength += 2;
            } else {
                nCurrentLength++;
            }
            nTail = nStringLength;
            nStringLength++;
        }
        // In that example the count of 4 is above 3, so substring(0, nTail = 2) gives "ab".
        if (nCurrentLength > length) {
            // substring(0, nTail) drops the character that overflowed, so the prefix is never
            // wider than length; a negative length skips the loop and returns "", and a null str
            // throws at the loop condition.
            return strText.substring(0, nTail);
        } else {
            return strText;
        }
    }

    /**
     * @param list 需要拼接的字符串
     * @param chr  连接的字符
     * @return 返回拼接的字符串
     */
    public static String getLinkStringWithChar(List<String> list, String chr) {
        // Returns null, not "", for a null or empty list or an empty separator, so callers must
        // check for null.
        if (list == null || list.size() == 0 || TextUtils.isEmpty(chr)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // The first element goes in without a separator: ["a","b","c"] with "," gives "a,b,c", a
        // one-element list gives that element alone, and null elements appear as "null".
        sb.append(list.get(0));
        for (int i = 1; i < list.size(); i++) {
            sb.append(chr).append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * 获取字符串长度(1个汉字为2个字符长度)
     *
     * @param s 字符串
     * @return 字符串长度
     */
    public static int getCNLength(String s) {
        int length = 0;
        try {
            // GBK encodes ASCII as one byte and common Chinese characters as two, which gives the
            // double-width count.
            length = s.getBytes("GBK").length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Halving and adding 0.5 rounds half widths up, so "a中" is 3 bytes and 1.5 + 0.5 gives 2;
        // a failed encoding, a null s included, leaves length 0 and returns 0.
        return (int) ((length / 2.0F) + 0.5);
    }


}
