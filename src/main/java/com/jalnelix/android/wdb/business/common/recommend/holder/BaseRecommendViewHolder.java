package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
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

    /**
     * The activity the view is shown in, found through the wrappers of its context; null when
     * there is none (for example a view inflated with the application context).
     */
    protected static Activity getActivityFromView(View view) {
        Context context = view == null ? null : view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
