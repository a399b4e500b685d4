/*
 * Checks that image width and height are read from a "WxH" segment of the URL path, and that the
 * ratio is height over width with a caller-given default.
 */
package com.jalnelix.android.wdb.business.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WDBImageRadioUtilsTest {

    @Test
    public void ratioIsHeightOverWidthFromTheUrlPath() {
        // 400 / 800 = 0.5; the query string plays no part.
        assertEquals(0.5f, WDBImageRadioUtils.getImageRatio("https://img.example/banner/800x400/a.jpg?w=1", 1f), 0f);
        assertEquals(1f, WDBImageRadioUtils.getImageRatio("https://img.example/banner/a.jpg", 1f), 0f);
        assertArrayEquals(new int[]{800, 400}, WDBImageRadioUtils.getImageWidthAndHeight("https://img.example/banner/800x400/a.jpg"));
        // A zero dimension turns both values into 0, and the ratio then falls back to the default.
        assertArrayEquals(new int[]{0, 0}, WDBImageRadioUtils.getImageWidthAndHeight("https://img.example/banner/0x400/a.jpg"));
        assertEquals(1f, WDBImageRadioUtils.getImageRatio("https://img.example/banner/0x400/a.jpg", 1f), 0f);
        assertTrue(WDBImageRadioUtils.isNumeric("750"));
        assertFalse(WDBImageRadioUtils.isNumeric("75o"));
    }
}
