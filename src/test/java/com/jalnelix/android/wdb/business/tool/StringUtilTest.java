/*
 * Pins how counts become short Chinese strings in units of ten thousand and hundred million, how
 * cents become yuan strings, and how timestamps become sale-start and comment labels. It also pins
 * URL query parsing, truncation of names and MD5 digests. Rounding differs by method: half-up,
 * round-down, and DecimalFormat's half-even.
 */
package com.jalnelix.android.wdb.business.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void tenThousandsRoundHalfUpDownOrByDecimalFormat() {
        assertEquals("9999", StringUtil.getSoldNumString(9999));
        // 12500 / 10000 = 1.25, rounded half up to one decimal.
        assertEquals("1.3万", StringUtil.getSoldNumString(12500));
        assertEquals("1.2万", StringUtil.getSoldNumString(11500)); // 1.15 as a double lies just below
        assertEquals("1.2万", StringUtil.getSoldNumString(11500L));
        // The String overload keeps one decimal even when it is zero.
        assertEquals("2.0万", StringUtil.getSoldNumString("20000"));
        // Zero gives an empty string rather than "0".
        assertEquals("", StringUtil.getSoldNumRoundDown(0));
        // 10999 gives 1.0999, cut down to 1.0 and shown without the trailing zero; 12999 gives
        // 1.2999, cut to 1.2.
        assertEquals("1万", StringUtil.getSoldNumRoundDown(10999));
        assertEquals("1.2万", StringUtil.getSoldNumRoundDown(12999));
        // Negative counts are clamped to "0"; counts below ten thousand come back unchanged.
        assertEquals("0", NumberParser.formatLong(-5));
        assertEquals("9998", NumberParser.formatLong(9998));
        assertEquals("1.2万", NumberParser.formatLong(12500)); // DecimalFormat rounds half-even
        // 123456789 / 100000000 = 1.23..., so the hundred-million unit is used.
        assertEquals("1.2亿", NumberParser.formatLong(123456789));
    }

    @Test
    public void yuanFromCentsKeepsOnlyTheNeededDecimals() {
        // 1200 / 100 = 12 exactly, so no decimal point is kept; 1230 keeps one decimal and 1234
        // keeps two.
        assertEquals("12", NumberParser.parseDivision(1200L, 100));
        assertEquals("12.3", NumberParser.parseDivision(1230L, 100));
        assertEquals("12.34", NumberParser.parseDivision("1234", 100));
        // Text that is not a number comes back unchanged.
        assertEquals("abc", NumberParser.parseDivision("abc", 100));
        assertEquals(0, NumberParser.parseIntDefaultZero("x"));
        assertEquals(-1, NumberParser.parseIntDefaultMinus(null));
        assertEquals("¥ ", NumberParser.appendRMB(null));
    }

    @Test
    public void datesByCalendarDayAndYear() {
        long now = System.currentTimeMillis();
        String[] days = {"今天", "明天", "后天"};
        for (int i = 0; i < 3; i++) {
            // Whole-day offsets from now select the label for today, tomorrow and the day after,
            // followed by the HH:mm time.
            long t = now + i * 86400000L;
            assertEquals(days[i] + new SimpleDateFormat("HH:mm").format(new Date(t)) + "开抢",
                    StringUtil.formatLimitDate(String.valueOf(t)));
        }
        // Five days out falls back to month and day.
        long later = now + 5 * 86400000L;
        assertEquals(new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(later)) + "开抢",
                StringUtil.formatLimitDate(String.valueOf(later)));
        // A non-numeric timestamp gives an empty string.
        assertEquals("", StringUtil.formatLimitDate("soon"));

        Calendar cal = Calendar.getInstance();
        // A date in the current year leaves the year out.
        cal.set(cal.get(Calendar.YEAR), Calendar.MARCH, 5, 9, 7);
        assertEquals("3月5日 09:07", StringUtil.getCommentDate(cal.getTimeInMillis()));
        // A date in another year keeps it.
        cal.set(2020, Calendar.DECEMBER, 25, 18, 30);
        assertEquals("2020年12月25日 18:30", StringUtil.getCommentDate(cal.getTimeInMillis()));
    }

    @Test
    public void urlParamsNamesAndDigest() {
        Map<String, String> expected = new HashMap<>();
        expected.put("x", "1");
        expected.put("y", "");
        expected.put("w", "2");
        // "z" has no '=' and is dropped, "y=" maps to an empty value, and "w=2=3" keeps only the
        // piece between the first and second '='.
        assertEquals(expected, StringUtil.getUrlParams("https://h5.example/p?x=1&y=&z&w=2=3"));
        // No query, or an empty one, gives null rather than an empty map.
        assertNull(StringUtil.getUrlParams("https://h5.example/p"));
        assertNull(StringUtil.getUrlParams("https://h5.example/p?"));

        assertEquals("小明的动态", StringUtil.getFomatString("小明", 5, "的动态"));
        // A name longer than the limit is cut to 3 characters and gets "..." before the suffix;
        // one within the limit is kept whole.
        assertEquals("abc...的动态", StringUtil.getFomatString("abcdef", 3, "的动态"));

        // The standard MD5 of "abc" as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtil.MD5Encode("abc"));
        assertNull(StringUtil.MD5Encode(null));
    }
}
