/*
 * Reuses the staggered recommend holder as it is and only registers each new instance with the
 * WDMessager singleton right after the parent constructor has run.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.android.messager.WDMessager;

public class RecommendViewHolder extends StaggeredRecommendViewHolder {

    public RecommendViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(parent, inflater);
        WDMessager.getInstance().register(this);
    }

}
