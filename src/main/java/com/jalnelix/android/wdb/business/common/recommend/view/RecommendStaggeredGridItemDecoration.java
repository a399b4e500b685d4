/*
 * Adds horizontal spacing around the columns of a two- or three-column recommendation list, for
 * both staggered and regular grid layout managers. Outer columns get a wider gap against the list
 * edge than between columns. Items spanning the whole row, other column counts, and views with
 * other layout params keep only the offsets the base decoration gives them.
 */
package com.jalnelix.android.wdb.business.common.recommend.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenvolin.lib.utils.DensityUtils;
import com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration.BaseItemDecoration;

public class RecommendStaggeredGridItemDecoration extends BaseItemDecoration {
    int marginOut;
    int marginIn;
    private Paint mPaint;

    public RecommendStaggeredGridItemDecoration(Context context, int spanCount) {
        super(spanCount);
        marginOut = DensityUtils.dip2px(context, 12f);
        marginIn = DensityUtils.dip2px(context, 4.5f);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xffffffff);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Where a branch below matches, outRect.set replaces all four sides, so any top or bottom
        // offset from the base class becomes zero for that item.
        super.getItemOffsets(outRect, view, parent, state);
        // The outer (12dp) and inner (4.5dp) margins are recomputed in pixels from the view's
        // context on each call.
        int marginOut = DensityUtils.dip2px(view.getContext(), 12f);
        int marginIn = DensityUtils.dip2px(view.getContext(), 4.5f);

        // With two columns the first gets 12dp outside and 4.5dp inside, and the second gets the
        // mirror image, so the gap between them is 9dp.
        if (spanCount == 2) {
            //双列间距
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                if (!layoutParams.isFullSpan()) {
                    if (layoutParams.getSpanIndex() == 0) {
                        outRect.set(marginOut, 0, marginIn, 0);
                    } else if (layoutParams.getSpanIndex() == 1) {
                        outRect.set(marginIn, 0, marginOut, 0);
                    }
                }
            } else if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                GridLayoutManager.LayoutParams layoutParams =
                        (GridLayoutManager.LayoutParams) view.getLayoutParams();
                // GridLayoutManager params have no full-span flag, so a full-row item is
                // recognised by its span size equalling spanCount.
                if (layoutParams.getSpanSize() != spanCount) {
                    if (layoutParams.getSpanIndex() == 0) {
                        outRect.set(marginOut, 0, marginIn, 0);
                    } else if (layoutParams.getSpanIndex() == 1) {
                        outRect.set(marginIn, 0, marginOut, 0);
                    }
                }
            }
        } else if (spanCount == 3) {
            //三列间距
            // 头部和尾部marginOut  中间按固定比例分配marginIn
            int newMarginIn = (int) (0.6666666666666666 * marginIn - 0.3333333333333333 * marginOut);
            // newMarginIn is (2·in − out)/3, truncated, which before truncation makes every
            // column's left-plus-right total equal and every inner gap equal to in. Example: out
            // 36px and in 14px give (int)(9.33 − 12) = −2, so the columns get 36/−2, 16/16 and
            // −2/36, and both gaps are 14px.
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams =
                        (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                if (!layoutParams.isFullSpan()) {
                    if (layoutParams.getSpanIndex() == 0) {
                        outRect.set(marginOut, 0, newMarginIn, 0);
                    } else if (layoutParams.getSpanIndex() == 2) {
                        outRect.set(newMarginIn, 0, marginOut, 0);
                    } else {
                        outRect.set(marginIn - newMarginIn, 0, marginIn - newMarginIn, 0);
                    }
                }
            } else if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                GridLayoutManager.LayoutParams layoutParams =
                        (GridLayoutManager.LayoutParams) view.getLayoutParams();
                if (layoutParams.getSpanSize() != spanCount) {
                    if (layoutParams.getSpanIndex() == 0) {
                        outRect.set(marginOut, 0, newMarginIn, 0);
                    } else if (layoutParams.getSpanIndex() == 2) {
                        outRect.set(newMarginIn, 0, marginOut, 0);
                    } else {
                        outRect.set(marginIn - newMarginIn, 0, marginIn - newMarginIn, 0);
                    }
                }
            }
        }

    }
}
