/*
 * Computes horizontal insets for recommend cards in two or three columns, laid out by either a
 * StaggeredGridLayoutManager or a GridLayoutManager. getItemOffsets first lets the base decoration
 * fill outRect. For a normal item it then replaces that rect by span index, so outer columns get a
 * wide edge margin and the gaps between columns share a smaller one. Full-row items and other span
 * counts keep whatever the base set. In the cases it overrides, top and bottom are set to zero.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenvolin.lib.utils.DensityUtils;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.BaseItemDecoration;

public class RecommendStaggeredGridItemDecoration extends
        BaseItemDecoration {
    /**
     * Edge margin of 15dp and inner margin of 4.5dp, converted to pixels once per instance.
     */
    int marginOut;
    int marginIn;
    private Paint mPaint;

    public RecommendStaggeredGridItemDecoration(Context context, int spanCount) {
        super(spanCount);
        marginOut = DensityUtils.dip2px(context, 15);
        marginIn = DensityUtils.dip2px(context, 4.5f);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xFFFFFFFF);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // These locals shadow the fields and are recomputed from the item view's context on each
        // call.
        int marginOut = DensityUtils.dip2px(view.getContext(), 15);
        int marginIn = DensityUtils.dip2px(view.getContext(), 4.5f);

        // Left column gets marginOut on its left and marginIn on its right, and the right column
        // is mirrored, so the gap between the two columns is 2 * marginIn.
        if (spanCount == 2) {
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                if (layoutParams.isFullSpan()) {

                } else {
                    if (layoutParams.getSpanIndex() == 0) {
                        outRect.set(marginOut, 0, marginIn, 0);
                    } else if (layoutParams.getSpanIndex() == 1) {
                        outRect.set(marginIn, 0, marginOut, 0);
                    }
                }
            } else if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                // An item whose span size equals spanCount fills the row, so, like a full-span
                // staggered item, it keeps the base offsets.
                if (layoutParams.getSpanSize() == spanCount) {

                } else {
                    if (layoutParams.getSpanIndex() == 0) {
                        outRect.set(marginOut, 0, marginIn, 0);
                    } else if (layoutParams.getSpanIndex() == 1) {
                        outRect.set(marginIn, 0, marginOut, 0);
                    }
                }
            }

        } else if (spanCount == 3) {


            // Chosen so every column loses the same total width: edge columns lose marginOut +
            // marginIn2, the middle loses 2 * marginIn3, and each gap is marginIn2 + marginIn3 =
            // marginIn. With marginOut 30 and marginIn 9 px, marginIn2 = (int)(6 - 10) = -4 and
            // marginIn3 = 13, so each column loses 26 and each gap is 9; marginIn2 is negative
            // whenever marginOut exceeds 2 * marginIn.
            int marginIn2 = (int) (marginIn * (2.0 / 3) - marginOut * (1.0 / 3));

            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                if (layoutParams.isFullSpan()) {

                } else {
                    if (layoutParams.getSpanIndex() == 0) {
                        outRect.set(marginOut, 0, marginIn2, 0);
                    } else if (layoutParams.getSpanIndex() == 2) {
                        outRect.set(marginIn2, 0, marginOut, 0);
                    } else {
                        // Any span index other than 0 or 2, normally the middle column, gets
                        // marginIn3 on both sides.
                        int marginIn3 = marginIn - marginIn2;
                        outRect.set(marginIn3, 0, marginIn3, 0);
                    }
                }
            } else if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                if (layoutParams.getSpanSize() == spanCount) {

                } else {
                    if (layoutParams.getSpanIndex() == 0) {
                        outRect.set(marginOut, 0, marginIn2, 0);
                    } else if (layoutParams.getSpanIndex() == 2) {
                        outRect.set(marginIn2, 0, marginOut, 0);
                    }else {
                        int marginIn3 = marginIn - marginIn2;
                        outRect.set(marginIn3, 0, marginIn3, 0);
                    }
                }
            }

        }
    }

}
