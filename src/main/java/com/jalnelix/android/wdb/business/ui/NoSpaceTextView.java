/*
 * A text view that trims the font's extra space above and below the text. It centers vertically,
 * turns off font padding, shortens its measured height and scrolls the drawn text up by the gap
 * above the ascent.
 */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 消除textview空白的控件。
 */

public class NoSpaceTextView extends AppCompatTextView {
    public NoSpaceTextView(Context context) {
        super(context);
        init();
    }

    public NoSpaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoSpaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity((getGravity() & ~Gravity.VERTICAL_GRAVITY_MASK) | Gravity.CENTER_VERTICAL);
        setIncludeFontPadding(false);
    }


    @Override
    public void onDraw(Canvas canvas) {

        Paint.FontMetrics fm = getPaint().getFontMetrics();

        if (fm == null) {

            super.onDraw(canvas);
            return;

        }

        // ascent - top is the space between the font's top and its ascent. Scrolling by that
        // amount shifts the glyphs up into the trimmed height.
        if (getScrollY() != (int) (fm.ascent - fm.top)) {
            setScrollY((int) (fm.ascent - fm.top));
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        if (fm == null) {
            return;
        }
        int textHeight = (int) Math.abs(
                (fm.top - fm.ascent)) + (int) Math.abs(fm.bottom - fm.descent);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Text without any of these lowercase descender letters loses a further tenth of the text
        // size. For example, with a 40px size and a textHeight of 7, "abc" is cut by 11px and
        // "gap" by 7px.
        if (getText().toString().contains("g") || getText().toString().contains("y") || getText().toString().contains("j") || getText().toString().contains("p")) {
            setMeasuredDimension(width, height - textHeight);
        } else {
            setMeasuredDimension(width, height - textHeight - (int) (0.1 * getTextSize()));
        }
    }
}
