/*
 * Checks the price and count formatting in PriceUtil and StringUtil: cents to yuan, rounding to
 * two decimals with trailing zeros dropped, picking the lowest usable price, and merging a value
 * with its unit. It also covers setPointPrice, which fills a current-price view and an
 * original-price view. The original is struck only when above the minimum, and points mode
 * switches to a coupon-plus-points text. Empty, null, "null" and unparsable inputs are expected to
 * give empty text, null or a hidden view.
 */
package com.jalnelix.android.wdb.business.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.NumberParser;
import com.jalnelix.android.wdb.business.tool.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PriceUtilTest {

    /** The price and count texts the recommend cards make from cents and counts. */
    @Test
    public void cardTextsFromCentsAndCounts() {
        // FullSpanGuessViewHolder: cents to yuan, with the app's yuan sign
        assertEquals("¥129.9", PriceUtil.getFullPriceValue(PriceUtil.mergerPrice(NumberParser.parseDivision(12990L, 100))));
        // RecommendCouponViewHolder, MicroDetailItemActivity
        assertEquals("19.99", PriceUtil.getPriceString(1999 / 100.0));
        // StaggeredRecommendV1ViewHolder, MicroDetailItemActivity
        assertEquals("1.2万", StringUtil.getSoldNumString(12345L));
        // 25600 is 2.56 in units of ten thousand, cut to one decimal as 2.5 with a plus sign;
        // 12345 likewise gives 1.2.
        assertEquals("2.5万+", StringUtil.getRecommendNumRoundDown(25600));
    }

    @Test
    public void priceStringRoundsToCentsAndDropsTrailingZeros() {
        // A whole value keeps no decimal point.
        assertEquals("5", PriceUtil.getPriceString(5.0));
        assertEquals("2.5", PriceUtil.getPriceString(2.5));
        // 1.936 becomes 1.94, so the two decimals are reached by rounding, not by cutting.
        assertEquals("1.94", PriceUtil.getPriceString(1.936));
        // A non-numeric or null string gives the empty string rather than an exception.
        assertEquals("", PriceUtil.getPriceString("abc"));
        assertEquals("", PriceUtil.getPriceString((String) null));
        // Float subtraction of 1.2f is not exact, but the same two-decimal formatting still yields
        // 3.8.
        assertEquals("3.8", PriceUtil.getPriceDeltaString(5.0f, 1.2f));
    }

    @Test
    public void minPriceSkipsZeroEmptyAndUnparsableAndUnitFallsBack() {
        // Zero and unparsable entries are skipped; the smallest remaining value is returned as its
        // own text, "9.90" rather than "9.9".
        assertEquals("9.90", PriceUtil.mathToMinPrice("0", "12.5", "abc", "9.90"));
        // When no usable value is left, the result is null.
        assertNull(PriceUtil.mathToMinPrice("", "0"));
        assertNull(PriceUtil.mergerPrice("", "$"));
        // Null and empty parts are skipped, and the "$" unit is placed before the value.
        assertEquals("$9.9", PriceUtil.mergerPrice("9.9", null, "", "$").getFullValue());
        assertEquals("", PriceUtil.getFullPriceValue(null));
    }

    @Test
    public void originalPriceShownStruckOnlyWhenAboveTheMinimum() {
        TextView min = new TextView(RuntimeEnvironment.getApplication());
        TextView ori = new TextView(RuntimeEnvironment.getApplication());
        // Plain mode: no coupon text, points -1 and points mode off; trailing zeros are dropped,
        // so 9.90 shows as 9.9.
        PriceUtil.setPointPrice(min, ori, "9.90", "19.90", null, -1, "¥", false);
        assertEquals("¥9.9", min.getText().toString());
        assertEquals("¥19.9", ori.getText().toString());
        // The span range 0 to 5 covers all of "¥19.9" and must hold exactly one strikethrough.
        assertEquals(1, ((Spanned) ori.getText()).getSpans(0, 5, StrikethroughSpan.class).length);

        // An original price below the minimum hides the original view.
        PriceUtil.setPointPrice(min, ori, "29", "19", null, -1, "¥", false);
        assertEquals(View.GONE, ori.getVisibility());
        // Made visible again so that the equal-price case must hide it by itself.
        ori.setVisibility(View.VISIBLE);
        PriceUtil.setPointPrice(min, ori, "9.9", "9.9", null, -1, "¥", false);
        assertEquals(View.GONE, ori.getVisibility());

        // points mode: coupon text plus points, the price itself shown as the unstruck original
        PriceUtil.setPointPrice(min, ori, "9.9", "", "5", 100, "¥", true);
        // Coupon value 5 with 100 points.
        assertEquals("¥5+100积分", min.getText().toString());
        assertEquals(View.VISIBLE, ori.getVisibility());
        assertEquals("¥9.9", ori.getText().toString());
        // In points mode the original carries no strikethrough.
        assertEquals(0, ((Spanned) ori.getText()).getSpans(0, 4, StrikethroughSpan.class).length);

        // A null original view is accepted; an empty minimum hides the minimum view.
        PriceUtil.setPointPrice(min, null, "", "", null, -1, "¥", false);
        assertEquals(View.GONE, min.getVisibility());
        min.setVisibility(View.VISIBLE);
        // The literal string "null" counts as no price.
        PriceUtil.setPointPrice(min, ori, "null", "19.90", null, -1, "¥", false);
        assertEquals(View.GONE, min.getVisibility());
    }
}
