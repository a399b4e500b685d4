/*
 * View holder that wraps a tab strip view and builds its own RecommendTabViewHelper, which reads
 * the category config when constructed.
 */
package com.jalnelix.android.wdb.business.common.recommend.tab;

import android.view.View;

import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

public class RecommendTabHolder extends BaseViewHolder {

    private RecommendTabViewHelper recommendTabViewHelper;

    public RecommendTabHolder(View itemView) {
        super(itemView);
        recommendTabViewHelper = new RecommendTabViewHelper();
    }
}
