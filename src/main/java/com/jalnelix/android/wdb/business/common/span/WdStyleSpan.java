/*
 * A StyleSpan that applies the normal style change and then swaps in the app's own typeface from
 * FontUtils. Bold gets the bold font. Any other style, such as italic, keeps the normal font set
 * by the field initializer.
 */
package com.jalnelix.android.wdb.business.common.span;

import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.StyleSpan;

import com.jalnelix.android.wdb.business.tool.FontUtils;

/**
 * 加粗&非加粗 Span
 */
public class WdStyleSpan extends StyleSpan {

    /**
     * Fallback font. Styles other than NORMAL and BOLD, such as ITALIC, keep it.
     */
    private Typeface wdTypeface = FontUtils.getNormalFontTypeFace();

    public WdStyleSpan(int style) {
        super(style);

        if (style == Typeface.NORMAL) {
            wdTypeface = FontUtils.getNormalFontTypeFace();
        } else if (style == Typeface.BOLD) {
            wdTypeface = FontUtils.getBoldFontTypeFace();
        }
    }

    /**
     * Rebuilt from a Parcel. Only a bold style replaces the initializer's font.
     */
    public WdStyleSpan(Parcel src) {
        super(src);

        if (getStyle() == Typeface.BOLD) {
            wdTypeface = FontUtils.getBoldFontTypeFace();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass runs first. Setting the typeface afterwards replaces the one it just
        // derived; reversing the order would let the superclass's choice win.
        super.updateDrawState(ds);
        ds.setTypeface(wdTypeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        super.updateMeasureState(paint);
        paint.setTypeface(wdTypeface);
    }
}
