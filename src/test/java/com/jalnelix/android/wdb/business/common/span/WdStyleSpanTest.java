/*
 * Checks that WdStyleSpan sets the paint's typeface from its style on both the draw path and the
 * measure path: bold gives Typeface.DEFAULT_BOLD and normal gives Typeface.DEFAULT.
 */
package com.jalnelix.android.wdb.business.common.span;

import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WdStyleSpanTest {

    @Test
    public void drawsAndMeasuresWithTheAppFaceOfItsStyle() {
        TextPaint paint = new TextPaint();
        new WdStyleSpan(Typeface.BOLD).updateDrawState(paint);
        assertSame(Typeface.DEFAULT_BOLD, paint.getTypeface());
        new WdStyleSpan(Typeface.NORMAL).updateMeasureState(paint);
        assertSame(Typeface.DEFAULT, paint.getTypeface());
        new WdStyleSpan(Typeface.ITALIC).updateDrawState(paint);
        // Italic also maps to Typeface.DEFAULT. assertSame checks for the shared platform
        // instance, not an equal typeface.
        assertSame(Typeface.DEFAULT, paint.getTypeface());
    }
}
