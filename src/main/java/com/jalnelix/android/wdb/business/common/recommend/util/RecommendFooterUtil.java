/*
 * Builds the footer for the end of a recommendation list: a full-width, centred grey label saying
 * there is nothing more, with 12sp text and 15dp of padding above and below.
 */
package com.jalnelix.android.wdb.business.common.recommend.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.wdb.business.tool.AppUtil;

public class RecommendFooterUtil {

    public static TextView createNoMoreView(final Context context) {
        final TextView noMoreView = new TextView(context);
        noMoreView.setText("~ 没有更多了 ~");
        noMoreView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                                                                 RecyclerView.LayoutParams.WRAP_CONTENT));
        noMoreView.setGravity(Gravity.CENTER);
        noMoreView.setTextSize(12);
        // 15dp is converted to pixels for this screen's density, because setPadding takes pixels.
        final int dp15 = AppUtil.DensityUtil.dip2px(context, 15);
        noMoreView.setPadding(0, dp15, 0, dp15);
        noMoreView.setTextColor(0xff9e9e9e);
        return noMoreView;
    }
}
