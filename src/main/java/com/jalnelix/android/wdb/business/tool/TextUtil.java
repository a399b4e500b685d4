/*
 * Builds styled CharSequences for TextViews and cleans or trims plain strings. The number helpers
 * find every non-negative decimal, with optional thousands separators, widen each match over a
 * directly preceding minus sign, and attach size, color or both spans. The sub-string helpers
 * style a range given by the caller, and the overloads without end style to the end of the text.
 * Colors are passed as resource ids and resolved through the application's resources. The
 * remaining methods check phone numbers, strip HTML and whitespace, truncate by weighted length
 * and detect UTF-16 emoji.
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

public class TextUtil {

    /**
     * Matches digits, then any ",digits" groups, then an optional ".digits" part, so in
     * "共1,234.5元" it matches "1,234.5". A sign is not part of the pattern; the callers add it.
     */
    private static final String REGULAR_NONNEGATIVE_FLOAT = "([0-9]+)(,[0-9]+)*(\\.[0-9]+)?";

    /**
     * enlarge number sub string
     * @param text
     * @param size
     * @return
     */
    public static CharSequence enlargeNumber(String text, float size){
        if(TextUtils.isEmpty(text)){
            return "";
        }
        SpannableString msp = new SpannableString(text);
        try {
            Pattern p = Pattern.compile(REGULAR_NONNEGATIVE_FLOAT);
            Matcher m = p.matcher(text);
            while (m.find()) {
                int start = m.start();
                // Equals m.end(). A '-' right before the match is pulled into the span, so "-3.5"
                // is styled whole.
                int end = start + m.group().length();
                if(start > 0 && text.charAt(start - 1) == '-') {
                    start -= 1;
                }
                // With SPAN_EXCLUSIVE_INCLUSIVE, text later inserted right after the number is
                // covered by the span, while text inserted right before it is not.
                msp.setSpan(new RelativeSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return msp;
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * color number sub string
     * @param text
     * @param color
     * @return
     */
    public static CharSequence colorNumber(String text, int color){
        if(TextUtils.isEmpty(text)){
            return "";
        }
        SpannableString msp = new SpannableString(text);
        try {
            Pattern p = Pattern.compile(REGULAR_NONNEGATIVE_FLOAT);
            Matcher m = p.matcher(text);
            while (m.find()) {
                int start = m.start();
                int end = start + m.group().length();
                if(start>0 && text.charAt(start-1)=='-'){
                    start = start - 1;
                }
                // color is a resource id resolved through the application's resources, not a
                // packed ARGB value. An unknown id throws, and the catch returns the plain text.
                msp.setSpan(new ForegroundColorSpan(Globals.getApplication().getResources().getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return msp;
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * enlarge and color number sub string
     * @param text
     * @param color
     * @param size
     * @return
     */
    public static CharSequence colorAndScaleNumber(String text, int color, float size){
        if(TextUtils.isEmpty(text)){
            return "";
        }
        SpannableString msp = new SpannableString(text);
        try {
            Pattern p = Pattern.compile(REGULAR_NONNEGATIVE_FLOAT);
            Matcher m = p.matcher(text);
            while (m.find()) {
                int start = m.start();
                int end = start + m.group().length();
                if(start>0 && text.charAt(start-1)=='-'){
                    start = start - 1;
                }
                // Both spans share the same range, so color and size apply to exactly the same
                // characters.
                msp.setSpan(new ForegroundColorSpan(Globals.getApplication().getResources().getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                msp.setSpan(new RelativeSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return msp;
        } catch (Exception e) {
            return text;
        }
    }

    public static CharSequence colorSubString(String text, int start, int color) {
        if(TextUtils.isEmpty(text)){
            return "";
        }
        // Delegates with end set to text.length(), so styling runs from start to the end of the
        // text.
        return colorSubString(text, start, text.length(), color);
    }

    public static CharSequence colorSubString(String text, int start, int end, int color) {
        if(TextUtils.isEmpty(text)){
            return "";
        }
        SpannableString msp = new SpannableString(text);
        try {
            // setSpan throws when start or end lies outside the text or end precedes start. In
            // that case the stack trace is printed and the plain text is returned.
            msp.setSpan(new ForegroundColorSpan(Globals.getApplication().getResources().getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return msp;
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    public static CharSequence scaleSubString(String text, int start, float size) {
        if(TextUtils.isEmpty(text)){
            return "";
        }
        return scaleSubString(text, start, text.length(), size);
    }

    public static CharSequence scaleSubString(String text, int start, int end, float size) {
        if(TextUtils.isEmpty(text)){
            return "";
        }
        SpannableString msp = new SpannableString(text);
        try {
            msp.setSpan(new RelativeSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return msp;
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    public static CharSequence colorAndScaleSubString(String text, int start, float size, int color) {
        if(TextUtils.isEmpty(text)){
            return "";
        }
        return colorAndScaleSubString(text, start, text.length(), size, color);
    }

    public static CharSequence colorAndScaleSubString(String text, int start, int end, float size, int color) {
        if(TextUtils.isEmpty(text)){
            return "";
        }
        SpannableString msp = new SpannableString(text);
        try {
            msp.setSpan(new RelativeSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(Globals.getApplication().getResources().getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return msp;
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    public static CharSequence colorAndScaleAndBoldSubString(String text, int start, int end, float size, int color) {
        if(TextUtils.isEmpty(text)){
            return "";
        }
        SpannableString msp = new SpannableString(text);
        try {
            msp.setSpan(new RelativeSizeSpan(size), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            msp.setSpan(new ForegroundColorSpan(Globals.getApplication().getResources().getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Bold is stacked as a third span on the same range as size and color.
            msp.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return msp;
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * 判断是否是手机号
     * @param phoneNumber
     * @return
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // 根据长度、是否全为数字以及首位进行判断
        if (phoneNumber.length() == 11 && TextUtils.isDigitsOnly(phoneNumber) && phoneNumber.charAt(0) == '1') {
            return true;
        }
        return false;
    }

    /**
     * 根据正则表达式过滤html标签
     *
     * @param inputString
     * @return
     */
    public static String filterHtmlText(String inputString) {
        String htmlStr = ""; // 含html标签的字符串
        String str = "";

        java.util.regex.Pattern p_script;
        java.util.regex.Matcher m_script;
        java.util.regex.Pattern p_style;
        java.util.regex.Matcher m_style;
        java.util.regex.Pattern p_html;
        java.util.regex.Matcher m_html;

        try {
            htmlStr = inputString; // 含html标签的字符串

            // Script and style blocks are removed together with their contents first,
            // case-insensitively and across newlines via [\s\S]. Only then are the remaining tags
            // stripped, so text inside those blocks does not survive as plain text.
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?script[\\s]*?>"; // 定义script的正则表达式
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?\\/[\\s]*?style[\\s]*?>"; // 定义style的正则表达式
            // Matches any '<' up to the next '>', so everything between a '<' and a later '>' is
            // removed. Entities such as &amp; are left as they are.
            String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
            p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            m_script = p_script.matcher(htmlStr);
            str = m_script.replaceAll(""); // 过滤script标签

            p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            m_style = p_style.matcher(str);
            str = m_style.replaceAll(""); // 过滤style标签

            p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(str);
            str = m_html.replaceAll(""); // 过滤html标签

            p_html.matcher(str);
            str = str.replaceAll(" ", " ");
        } catch (Exception e) {
            // Any failure, such as a null input reaching the matcher, returns an empty string.
            return "";
        }

        return str;
    }

    /**
     * 去除空白字符
     *
     * @param str
     * @return
     */
    public static String filterFormatText(String str) {
        if (str != null) {
            // Replacing every match with nothing removes all whitespace, e.g. "a b\nc" gives
            // "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r");
            Matcher m = p.matcher(str);
            String strNoBlank = m.replaceAll("");
            return strNoBlank;
        }
        return "";
    }

    /**
     * 获取当前textView的长度
     *
     * @param tv 需要计算长度的TextView
     * @param s 填充的内容
     * @return
     */
    public static float getTextViewLength(TextView tv, String s) {
        // 获取当前TextView的画笔
        TextPaint paint = tv.getPaint();
        // 直接用画笔测量字符串的长度
        float dp = paint.measureText(s);
        // The measured width is logged at info level under tag_size on every call.
        Log.i("tag_size", "textLength:" + dp);
        return dp;
    }

    /**
     * 查找中文  正则表达式
     * @param s
     * @param limit
     * @return
     */
    public static String getLimitWithChinese(String s, int limit) {
        // Counts each character above 0xFF, such as a Chinese character, as width 2 and every
        // other character as 1. The cut falls before the character that makes the running total
        // exceed limit.
        int len = 0;
        Pattern p = Pattern.compile("[^\\x00-\\xff]");
        Matcher m;
        int endIndex = 0;
        for (int i = 0; i < s.length(); i++) {
            // The check runs before a character is counted, so the loop stops one step after the
            // total first exceeds limit. endIndex then points at the character that pushed it
            // over.
            if (len > limit)
                break;

            Character c = s.charAt(i);
            m = p.matcher(c.toString());
            if (m.matches()) {
                len = len + 2;
            } else {
                len = len + 1;
            }
            endIndex = i;
        }

        // Example with limit 3: "ab中文" reaches 1, 2, then 4 at index 2, so it returns "ab". "abcd"
        // reaches 4 at index 3 and returns "abc". A string whose total stays within limit is
        // returned whole.
        if (len > limit)
            return s.substring(0, endIndex);
        else
            return s;
    }

    /**
     * 将字符串list拼接为用指定char分隔的字符串
     * @param strList
     * @param linkChar
     * @return
     */
    public static String getLinkStringWithChar(List<String> strList, String linkChar) {
        // A null or empty list, or an empty separator, returns null rather than an empty string.
        // ["a","b"] with "," gives "a,b".
        if (strList == null || strList.size() == 0 || TextUtils.isEmpty(linkChar)) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(strList.get(0));
        for (int i = 1; i < strList.size(); i++) {
            sb.append(linkChar);
            sb.append(strList.get(i));
        }
        return sb.toString();
    }

    /**
     * 处理包含emoji
     * @param text
     * @return
     */
    public static boolean containsEmoji(String text) {
        boolean result = false;
        // Tests each pair of neighbouring chars. The last char is only ever seen as the second of
        // a pair, so a one-char string returns false; a null text throws.
        for (int i = 0; i < text.length(); i++) {
            int index = i+1;
            if(index >= text.length()) {
                break;
            }
            char codePoint = text.charAt(i);
            char codeSeconds = text.charAt(index);
            result = isEmoji(codePoint, codeSeconds);
            if(result){
                break;
            }
        }
        return result;
    }

    /**
     * 截取指定长度的文本(兼容包含emoji的情况),并在最后拼接上...
     * @param content
     * @param size
     * @return
     */
    public static String subStringWithEmoji(String content, int size) {
        if(TextUtils.isEmpty(content)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Content no longer than size is returned without "...".
        if (content.length() <= size) {
            sb.append(content);
        } else if (content.length() > size) {
            // Chars size-1 and size are tested as a pair. If they form a surrogate-pair emoji, the
            // cut moves one char later so the pair is kept whole. For example, size 3 with a
            // surrogate pair at indexes 2 and 3 keeps 4 chars before "...".
            char codeSecond = content.charAt(size - 1);
            char codeLast = content.charAt(size);
            boolean result = isEmoji(codeSecond, codeLast);
            if (result) {
                sb.append(content.substring(0, size + 1));
            } else {
                sb.append(content.substring(0, size));
            }
            sb.append("...");
        }
        return sb.toString();
    }

    public static boolean isEmoji(char codePoint, char codeSeconds) {
        // A high surrogate is combined with the low one by the standard UTF-16 formula. For
        // example, 0xD83D and 0xDE00 give 0x10000 + 0x3D*0x400 + 0x200 = 0x1F600, which lies
        // inside 0x1D000–0x1F77F and returns true.
        if (codePoint >= 0xD800 && codePoint <= 0xDBFF) {
            int low = codeSeconds - 0xDC00;
            int high = codePoint - 0xD800;
            int emojiCode = 0x10000 + high * 0x400 + low;
            if (emojiCode >= 0x1D000 && emojiCode <= 0x1F77F) {
                return true;
            }
        } else if (codePoint >= 0x2100 && codePoint <= 0x27FF && codePoint != 0x263b) {
            return true;
        } else if (codePoint >= 0x2B05 && codePoint <= 0x2B07) {
            return true;
        } else if (codePoint >= 0x2934 && codePoint <= 0x2935) {
            return true;
        } else if (codePoint >= 0x3297 && codePoint <= 0x3299) {
            return true;
        } else if (codePoint == 0xA9 || codePoint == 0xAE || codePoint == 0x303D || codePoint == 0x3030
                || codePoint == 0x2B55 || codePoint == 0x2B1C || codePoint == 0x2B1B
                || codePoint == 0x2B50 || codePoint == 0x231A) {
            return true;
        }
        return false;
    }
}
