package com.jalnelix.android.wdb.business.common.recommend;

import android.view.View;

import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

/**
 * Base for recommendation-list holders. Callers pick the setData overload depending on whether
 * column margins must be applied.
 */
public abstract class BaseRecommendViewHolder extends BaseViewHolder {
    public BaseRecommendViewHolder(View root) {
        super(root);
    }

    /**
     * 设置ViewHolder数据(不带边距)
     *
     * @param model
     */
    public abstract void setData(RecommendItemModel model);

    /**
     * 设置ViewHolder数据(适配边距)
     *
     * @param model
     * @param isLeftColumn
     */
    public abstract void setData(RecommendItemModel model, boolean isLeftColumn);
}
