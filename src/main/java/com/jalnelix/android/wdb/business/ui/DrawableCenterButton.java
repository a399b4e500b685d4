/*
 * Draws a button's text and its left or right compound drawable as one block centered
 * horizontally. Before drawing, onDraw measures the text and the drawable, narrows the text area
 * to that block's width through right padding, then shifts the canvas by half the leftover width.
 */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class DrawableCenterButton extends AppCompatButton {

    /**
     * Indices into the array from getCompoundDrawables, which is ordered left, top, right, bottom.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 2;


    public DrawableCenterButton(Context context) {
        super(context);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null && drawables.length > 0) {
            Drawable drawableLeft = null;
            Drawable drawableRight = null;
            //获取左右的Drawable。上下的就不考虑了，天知道你要怎么居中。
            if (LEFT < drawables.length) {
                drawableLeft = drawables[LEFT];
            }
            if (RIGHT < drawables.length) {
                drawableRight = drawables[RIGHT];
            }
            //获取文字的长度
            String text=this.getText().toString();
            TextPaint textPaint = this.getPaint();
            float textWidth = textPaint.measureText(text);
            //整体内容的宽度
            float translate = 0;
            //获取Drawable与文字的间距
            int drawablePadding = this.getCompoundDrawablePadding();
            //整体偏移就是剩余宽度除以2
            if (null != drawableLeft) {
                // An icon with zero intrinsic width leaves the canvas and padding untouched, so
                // the default drawing applies.
                int drawableWidth = drawableLeft.getIntrinsicWidth();
                if (drawableWidth != 0) {
                    // Example: width 300, text 100, icon 24 and padding 8 give a block of 132, a
                    // right padding of 168 and a shift of 84.
                    translate = textWidth + drawableWidth + drawablePadding;
                    // Padding is changed only when it differs, because setPadding requests a new
                    // layout. This call also sets the left, top and bottom padding to zero.
                    if(Math.round(this.getWidth()-translate)!=getPaddingRight()){
                        setPadding(0,0,Math.round(this.getWidth()-translate),0);
                    }
                    canvas.translate((this.getWidth() - translate) / 2.0F, 0);
                }
            } else if (null != drawableRight) {
                int drawableWidth = drawableRight.getIntrinsicWidth();
                if (drawableWidth != 0) {
                    translate = textWidth + drawableWidth + drawablePadding;
                    if(Math.round(this.getWidth()-translate)!=getPaddingRight()){
                        setPadding(0,0,Math.round(this.getWidth()-translate),0);
                    }
                    canvas.translate((this.getWidth() - translate) / 2.0F, 0);
                }
            }
        }
        super.onDraw(canvas);
    }
}
