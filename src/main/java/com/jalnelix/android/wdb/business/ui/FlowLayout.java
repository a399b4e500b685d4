/*
 * Lays out children from left to right and wraps them onto a new line when the next child would
 * overflow the width, with configurable gaps and an optional line limit. onMeasure walks the
 * visible children to count lines and sum line heights, and stores in childNum the first child
 * that does not fit the limit. onLayout repeats the same wrapping to place the children, so both
 * passes must keep identical rules. In the single-line case, onLayout stops at that child and
 * tells the listener the line is full.
 */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.qualator.buyer.R;

/**
 * 用于流式布局的
 */

public class FlowLayout extends ViewGroup {
    /**
     * Gap in pixels between lines (mVerSpace) and between children on a line (mHorSpace). Both are
     * public and are read on the next measure.
     */
    public int mVerSpace = 0;
    public int mHorSpace = 0;
    /**
     * Measured height of child 0, counted even if that child is GONE. getChildHeight adds
     * mVerSpace to it.
     */
    private int mChildHeight = 0;
    private int maxLineNumber = Integer.MAX_VALUE;//最多显示行数
    private int linePosition;//行数下标
    /**
     * Index of the first child cut off by the line limit (-1 when none), written in onMeasure and
     * read in onLayout.
     */
    private int childNum = -1;
    private SingleLineFillListener singleLineFillListener;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        mVerSpace = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpace, 0);
        mHorSpace = typedArray.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpace, 0);
        boolean singleLine = typedArray.getBoolean(R.styleable.FlowLayout_singleLine, false);
        if (singleLine) {
            maxLineNumber = 1;
        }
        typedArray.recycle();
    }


    public void setHorSpace(int spaceX) {
        this.mHorSpace = spaceX;
    }

    /**
     * 最多显示的行数，已实现：从上至下，超出不绘制
     *
     * @param maxLineNumber 最多显示的行数
     */
    public void setMaxLineNum(int maxLineNumber) {
        // Zero or negative limits are raised to 1. The new value is only used when the next
        // measure runs.
        if (maxLineNumber <= 0) {
            maxLineNumber = 1;
        }
        this.maxLineNumber = maxLineNumber;
    }

    public void setSingleLineFillListener(SingleLineFillListener singleLineFillListener) {
        this.singleLineFillListener = singleLineFillListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get an unspecified width from this layout, so wrap_content children report
        // their natural width. The height spec is passed through unchanged.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        // With no width limit there is nothing to wrap against, so default measuring is used. In
        // that case linePosition and childNum keep their values from the last limited pass.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int childCount = getChildCount();
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int childLeft = getPaddingLeft();
            linePosition = 0;
            childNum = -1;
            int maxChildHeight = 0;
            int parentHeight = 0;
            for (int index = 0; index < childCount; index++) {
                View child = getChildAt(index);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                int childWidth = child.getMeasuredWidth();
                int childTop = child.getMeasuredHeight();
                if (childLeft + childWidth > parentWidth + getPaddingLeft()) {
                    //换行
                    linePosition += 1;
                    // On hitting the limit, the current line's height is not added. After the
                    // loop, the height therefore covers only the lines that fit, plus padding.
                    if (linePosition >= maxLineNumber) {
                        childNum = index;
                        break;
                    }
                    parentHeight += maxChildHeight + mVerSpace;
                    childLeft = getPaddingLeft();
                    maxChildHeight = 0;
                }
                childLeft += childWidth + mHorSpace;
                maxChildHeight = Math.max(maxChildHeight, childTop);
            }
            // This is zero when there are no children, since getChildAt returns null then.
            mChildHeight = getChildAt(0) != null ? getChildAt(0).getMeasuredHeight() : 0;
            parentHeight += maxChildHeight + (getPaddingTop() + getPaddingBottom());
            setMeasuredDimension(parentWidth + getPaddingLeft() + getPaddingRight(), parentHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int parentWidth = r - l - getPaddingLeft() - getPaddingRight();
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int maxChildHeight = 0;
        for (int index = 0; index < childCount; index++) {

            // Only the single-line case stops early. Children from childNum onward are not laid
            // out, and the listener fires on every layout pass that reaches the cut.
            if (childNum >= 0 && index == childNum && maxLineNumber == 1) {
                if (singleLineFillListener != null) {
                    singleLineFillListener.onSingleLineFill();
                }
                return;
            }
            View child = getChildAt(index);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same wrap test as in onMeasure, but it uses the width given to layout rather than
            // the measure spec.
            if (childLeft + childWidth > parentWidth + getPaddingLeft()) {
                //换行
                childTop += maxChildHeight + mVerSpace;
                childLeft = getPaddingLeft();
                maxChildHeight = 0;
            }
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            maxChildHeight = Math.max(maxChildHeight, childHeight);
            childLeft += childWidth + mHorSpace;
        }
    }


    public int getChildHeight() {
        return mChildHeight + mVerSpace;
    }

    public void setSingleLine(boolean singleLine) {
        // Passing false keeps the current limit and does not restore an earlier multi-line value.
        maxLineNumber = singleLine ? 1 : maxLineNumber;
    }

    public int getLinePosition() {
        return linePosition;
    }

    public int getMaxLineNumber() {
        return maxLineNumber;
    }

    public interface SingleLineFillListener {
        void onSingleLineFill();
    }
}
