/*
 * Checks that the span helpers style every number with its minus sign, decimal point and grouping
 * commas, or a given index range. It also pins plain-text rules for phone numbers, stripping HTML
 * and whitespace, length limits, joining and emoji-aware cutting.
 */
package com.jalnelix.android.wdb.business.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.jalnelix.android.wdb.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WDBTextUtilTest {

    /**
     * Checks where a span starts and ends within the styled text.
     */
    private static void assertSpan(Spanned text, Object span, int start, int end) {
        assertEquals(start, text.getSpanStart(span));
        assertEquals(end, text.getSpanEnd(span));
    }

    @Test
    public void everyNumberIsStyledWithItsMinusSign() {
        // In "共-12.5元，1,234件" the number "-12.5" spans 1 to 6 and "1,234" spans 8 to 13, so the
        // sign, the decimal point and the grouping comma all fall inside the spans.
        Spanned text = (Spanned) WDBTextUtil.colorAndScaleNumber("共-12.5元，1,234件", R.color.wdb_ui_red, 1.5f);
        ForegroundColorSpan[] colors = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        RelativeSizeSpan[] sizes = text.getSpans(0, text.length(), RelativeSizeSpan.class);
        assertEquals(2, colors.length);
        // The colour resource is resolved to its ARGB value.
        assertEquals(0xFFFF1F50, colors[0].getForegroundColor());
        assertEquals(1.5f, sizes[0].getSizeChange(), 0f);
        assertSpan(text, colors[0], 1, 6);
        assertSpan(text, sizes[0], 1, 6);
        assertSpan(text, colors[1], 8, 13);
        assertSpan(text, sizes[1], 8, 13);

        assertEquals("", WDBTextUtil.enlargeNumber(null, 2f));
        // an unknown colour id leaves the text unstyled
        assertFalse(WDBTextUtil.colorNumber("3件", 0) instanceof Spanned);
    }

    @Test
    public void subStringStylesCoverTheRangeOrNothing() {
        // Range 1 to 4 of "满100减20" is "100", and the size, colour and bold spans all cover
        // exactly that range.
        Spanned text = (Spanned) WDBTextUtil.colorAndScaleAndBoldSubString("满100减20", 1, 4, 1.2f, R.color.wdb_ui_red);
        assertSpan(text, text.getSpans(0, 7, RelativeSizeSpan.class)[0], 1, 4);
        assertSpan(text, text.getSpans(0, 7, ForegroundColorSpan.class)[0], 1, 4);
        StyleSpan bold = text.getSpans(0, 7, StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertSpan(text, bold, 1, 4);

        // With only a start index, scaling runs to the end: "128" at 1 to 4.
        Spanned tail = (Spanned) WDBTextUtil.scaleSubString("¥128", 1, 2f);
        assertSpan(tail, tail.getSpans(0, 4, RelativeSizeSpan.class)[0], 1, 4);
        // a range outside the text gives the plain text back
        assertEquals("¥128", WDBTextUtil.colorSubString("¥128", 3, 9, R.color.wdb_ui_red));
        assertFalse(WDBTextUtil.colorSubString("¥128", 3, 9, R.color.wdb_ui_red) instanceof Spanned);
    }

    @Test
    public void plainTextRules() {
        // A phone number needs 11 digits starting with 1; a leading 2 or only ten digits fail.
        assertTrue(WDBTextUtil.isPhoneNumber("13800138000"));
        assertFalse(WDBTextUtil.isPhoneNumber("23800138000"));
        assertFalse(WDBTextUtil.isPhoneNumber("1380013800"));
        // Script and style elements lose their contents as well as their tags, while the space
        // between words stays.
        assertEquals("ab c", WDBTextUtil.filterHtmlText("<p>a<script>x()</script><style>p{}</style>b c</p>"));
        // Every space, newline and tab is removed, not only those at the ends.
        assertEquals("abc", WDBTextUtil.filterFormatText(" a b\n\tc "));
        assertEquals(2, WDBTextUtil.getCNLength("a中"));
        assertEquals("ab", WDBTextUtil.getLimitWithChinese("ab中文", 3));
        assertEquals("a,b", WDBTextUtil.getLinkStringWithChar(java.util.Arrays.asList("a", "b"), ","));
        // the older copy keeps an emoji's surrogate pair whole when it cuts
        assertEquals("ab\uD83D\uDE00...", TextUtil.subStringWithEmoji("ab\uD83D\uDE00cd", 3));
        assertEquals("abc...", TextUtil.subStringWithEmoji("abcdef", 3));
    }
}
