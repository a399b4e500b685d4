/*
 * Static helpers that turn raw values into display text: hex and MD5 digests, percent strings to
 * floats, start-time labels and comment times from epoch milliseconds, width-limited and
 * suffix-truncated strings, sales and recommendation counts in units of 万, and URL query strings
 * into maps. The methods keep no mutable state. The only shared field is the read-only hex digit
 * table, used by the byte-to-hex path that MD5Encode goes through.
 */
package com.jalnelix.android.wdb.business.tool;

import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * 字符串处理工具类
 *
 */
public class StringUtil {
    /**
     * Indexed by a 4-bit value from 0 to 15, so each byte yields exactly two lowercase characters.
     */
    private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * 转换字节数组为16进制字串
     *
     * @param b 字节数组
     * @return 16进制字串
     */
    public static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        // Bytes are emitted in array order, two characters each, so an n-byte input gives a
        // 2n-character string; a null array throws.
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    /**
     * 转换byte到16进制
     *
     * @param b 要转换的byte
     * @return 16进制格式
     */
    private static String byteToHexString(byte b) {
        int n = b;
        if (n < 0) {
            // Java bytes are signed, and adding 256 maps -128..-1 onto 128..255. For example, -1
            // becomes 255, which splits into 15 and 15 and gives "ff".
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * MD5编码
     *
     * @param origin 原始字符串
     * @return 经过MD5计算之后的16进制结果，出错时为null
     */
    public static String MD5Encode(String origin) {
        String resultString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so for non-ASCII input the digest
            // depends on it. A null origin throws here, and the method then returns null like any
            // other failure.
            resultString = byteArrayToHexString(md.digest(origin.getBytes()));
        } catch (Exception ex) {
        }
        return resultString;
    }

    /**
     * 将形如100%样式的字符串转为float类型100.0
     *
     * @param object
     * @return
     */
    public static float strConvertToFloat(String object) {
        String ss = new String(object);
        // Every percent sign is removed, wherever it appears, before parsing, so "100%" gives
        // 100.0. Other non-numeric text makes parseFloat throw NumberFormatException, and a null
        // argument throws at the copy above.
        ss = ss.replaceAll("%", "");
        return Float.parseFloat(ss);
    }

    /**
     * 生成带当前时间戳的交易标识
     * @param test 前缀，可为null
     * @return
     */
    public static String buildTransaction(String test) {
        // A null prefix yields the bare millisecond count; otherwise the count is appended
        // directly after the prefix.
        return (test == null) ? String.valueOf(System.currentTimeMillis()) : (test + System.currentTimeMillis());
    }

    /**
     * Builds a start-time label from an epoch-millisecond string. Both now and the target are
     * truncated to local midnight, so their difference is a whole number of days, and that number
     * picks a today, tomorrow or day-after prefix or else a month-day pattern. Past days and days
     * three or more ahead use the month-day pattern. A non-numeric timeStamp prints the stack
     * trace and returns an empty string.
     */
    public static String formatLimitDate(String timeStamp){
        try {
            GregorianCalendar nowGrego = new GregorianCalendar();
            nowGrego.setTimeInMillis(System.currentTimeMillis());
            nowGrego.set(Calendar.HOUR_OF_DAY,0);
            nowGrego.set(Calendar.MINUTE,0);
            nowGrego.set(Calendar.SECOND,0);
            nowGrego.set(Calendar.MILLISECOND,0);

            GregorianCalendar timeGrego=new GregorianCalendar();
            timeGrego.setTimeInMillis(Long.parseLong(timeStamp));
            timeGrego.set(Calendar.HOUR_OF_DAY,0);
            timeGrego.set(Calendar.MINUTE,0);
            timeGrego.set(Calendar.SECOND,0);
            timeGrego.set(Calendar.MILLISECOND,0);
            // Example: now is any time on day D and the timestamp is 10:30 on D+1. The two
            // midnights differ by 86,400,000 ms, so betweenDays is 1 and the label reads
            // 明天10:30开抢.
            int betweenDays=(int)((timeGrego.getTimeInMillis() - nowGrego.getTimeInMillis() )/(1000*3600*24));
            String pattern = betweenDays == 0 ? "今天HH:mm开抢" :
                    (betweenDays == 1 ? "明天HH:mm开抢" :
                            (betweenDays == 2 ? "后天HH:mm开抢":
                            "MM月dd日 HH:mm开抢"));
            // The Chinese characters in the patterns are not ASCII letters, so SimpleDateFormat
            // copies them literally and replaces only HH, mm, MM and dd. Formatting uses the
            // original, untruncated timestamp.
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            Date result = new Date(Long.parseLong(timeStamp));
            return format.format(result);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 转换评论时间为规定格式(同一年不显示年，yyyy年M月d日 HH:mm -> M月d日 HH:mm)
     * 月、日不需要补0
     * @param timeStamp
     * @return
     */
    public static String getCommentDate(long timeStamp) {
        Date date = new Date(timeStamp);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        StringBuilder sb = new StringBuilder();

        int year = cal.get(Calendar.YEAR);
        Date currentDate = new Date();
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(currentDate);

        // The year and 年 are prepended only when the comment's year differs from the current year
        // in the default time zone.
        if (year != currentCal.get(Calendar.YEAR)) {
            sb.append(cal.get(Calendar.YEAR));
            sb.append("年");
        }
        // Calendar.MONTH is zero-based, hence the +1; month and day are not zero-padded.
        sb.append(cal.get(Calendar.MONTH)+1);
        sb.append("月");
        sb.append(cal.get(Calendar.DAY_OF_MONTH));
        sb.append("日");
        sb.append(" ");

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Hours and minutes are zero-padded to two digits, so hour 9 and minute 7 give "09:07",
        // for a full result such as "3月5日 09:07".
        if (hour < 10) {
            sb.append(0);
            sb.append(hour);
            sb.append(":");
        } else {
            sb.append(hour);
            sb.append(":");
        }

        int minute = cal.get(Calendar.MINUTE);
        if (minute < 10) {
            sb.append(0);
            sb.append(minute);
        } else {
            sb.append(minute);
        }
        return sb.toString();
    }

    /**
     * 获得给定长度正常显示的字符串，长度够加省略号，否则原样返回
     * @param tv
     * @param msg
     * @param desireLength
     * @return
     */
    public static String getMaxLengthString(TextView tv, String msg, int desireLength) {
        // Null or empty input is returned as is, before the TextView's paint is touched.
        if (TextUtils.isEmpty(msg)) {
            return msg;
        }

        TextPaint tp = tv.getPaint();
        // Widths are measured in pixels with the TextView's current paint and truncated to int;
        // text narrower than desireLength is returned unchanged.
        int paintLength = (int)tp.measureText(msg);
        if (paintLength < desireLength) {
            return msg;
        }

        StringBuilder sb = new StringBuilder();
        // Grows a prefix one character at a time and stops at the first prefix whose width plus
        // "..." reaches desireLength, so the result includes the character that crossed the limit.
        // The last character is never tried as a prefix end. If no shorter prefix reaches the
        // limit, the full message is returned without an ellipsis.
        for (int i =0; i < msg.length() - 1; i++) {
            sb.append(msg.charAt(i));
            int paintL = (int) tp.measureText(sb.toString() + "...");
            if (paintL >= desireLength) {
                sb.append("...");
                return sb.toString();
            }
        }
        return msg;
    }

    /**
     * 获取指定长度的描述
     *
     * @param nickName
     * @param desireLength
     * @param suffix
     * @return
     */
    public static String getFomatString(String nickName, int desireLength,String suffix) {
        if (TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        int nickLength = nickName.length();

        StringBuilder sb = new StringBuilder();
        // Lengths are counted in chars, not display width. Only a name strictly shorter than
        // desireLength is kept whole, and it gets the fixed 的动态 ending instead of suffix.
        // Otherwise the name is cut to desireLength chars, e.g. "abcdef" with 4 and suffix X gives
        // "abcd...X", and a name exactly desireLength long is still followed by "..." and suffix.
        if (desireLength > nickLength) {
            sb.append(nickName);
            sb.append("的动态");
            return sb.toString();
        }
        sb.append(nickName.substring(0, desireLength));
        sb.append("...");
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * 获得销售量字符串
     * - 销售量 < 10000; 直接显示数字
     * - 10000 <= 销售量；以所占单位万来进行显示，四舍五入保留一位小数
     *
     * @return
     */
    public static String getSoldNumString(int soldNum) {
        if (soldNum < 10000) {
            return Integer.toString(soldNum);
        } else {
            // Example: 12,345 gives 1.2345, which is rounded half-up to one decimal as "1.2万".
            // 10,000 gives "1.0万" because the scale is fixed at one. Values below 10,000,
            // negatives included, are printed plainly.
            double ten_thousands = soldNum / 10000.0;
            // BigDecimal.valueOf starts from the double's shortest decimal text, so 1.25 becomes
            // exactly 1.25 and rounds half-up to 1.3.
            BigDecimal bd = BigDecimal.valueOf(ten_thousands);
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            String ave = bd.toString();
            return ave + "万";
        }
    }

    /**
     * 将url中的参数转化为HashMap,如果URL中不含参数，则返回null
     *
     * @param url
     * @return
     */
    public static HashMap<String, String> getUrlParams(String url) {
        // Returns null when the URL is empty, has no '?', or ends with '?'. Otherwise everything
        // after the first '?' is split into '&'-separated pieces.
        if (TextUtils.isEmpty(url) || url.indexOf("?") == -1) {
            return null;
        }
        int ix = url.indexOf("?");
        if (ix >= url.length() - 1) {
            return null;
        }
        String paramStr = url.substring(ix + 1);
        String parms[] = paramStr.split("&");
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        for (String parm : parms) {
            // Pieces without '=' are dropped, so "a?x=1&y&z=" keeps x→"1" and z→"" but not y.
            if (parm.indexOf("=") == -1) {
                continue;
            }
            // split drops trailing empty strings. So "z=" yields one element and is stored with an
            // empty value, while a lone "=" yields none and is skipped. For "k=a=b" only "a" is
            // kept. Later duplicate keys overwrite earlier ones, and nothing is URL-decoded.
            String[] p = parm.split("=");
            if (p.length == 0) {
                continue;
            }
            // 没有值的参数记为空字符串
            paramsMap.put(p[0], p.length > 1 ? p[1] : "");
        }
        return paramsMap;
    }

    /**
     * 处理销量数显示问题
     * @param soldNum
     * @return
     */
    public static String getSoldNumString(long soldNum) {
        if (soldNum < 10000) {
            return Long.toString(soldNum);
        } else {
            // Same half-up, one-decimal rule as the int version, e.g. 25,000 gives "2.5万".
            double ten_thousands = soldNum / 10000.0;
            BigDecimal bd = BigDecimal.valueOf(ten_thousands);
            bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
            String ave = bd.toString();
            return ave + "万";
        }
    }

    /**
     * 处理销量数显示问题
     * @param sSoldNum
     * @return
     */
    public static String getSoldNumString(String sSoldNum) {
        // Null, non-numeric or out-of-int-range text throws NumberFormatException, which is not
        // caught here.
        int soldNum = Integer.parseInt(sSoldNum);
        return getSoldNumString(soldNum);
    }

    /**
     * 获取销量显示，向下取整
     * @param soldNum
     * @return
     */
    public static String getSoldNumRoundDown(long soldNum) {
        // Zero shows nothing. From 10,000 up the value is truncated, never rounded: 12,345 gives
        // 12 thousands, and 12*1.0/10 = 1.2 prints "1.2万". For 20,500 the remainder is under
        // 1,000, so the integer path prints "2万" instead of "2.0万".
        if (soldNum == 0) {
            return "";
        } else if (soldNum < 10000) {
            return String.valueOf(soldNum);
        } else if (soldNum % 10000 < 1000) {
            return soldNum / 10000 + "万";
        } else {
            return (soldNum / 1000) * 1.0 / 10 + "万";
        }
    }

    /**
     * 获取推荐数显示，向下取整
     * @param numReq
     * @return
     */
    public static String getRecommendNumRoundDown(long numReq) {
        // Same truncation as getSoldNumRoundDown but with a "万+" ending, e.g. 19,999 gives 19
        // thousands and "1.9万+".
        if (numReq == 0) {
            return "";
        } else if (numReq < 10000) {
            return String.valueOf(numReq);
        } else if (numReq % 10000 < 1000) {
            return numReq / 10000 + "万+";
        } else {
            return (numReq / 1000) * 1.0 / 10 + "万+";
        }
    }
}
