/*
 * Reuses the staggered V1 holder's layout and binding, and registers each new instance with the
 * WDMessager singleton as soon as it is built.
 */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jalnelix.android.messager.WDMessager;

public class RecommendV1ViewHolder extends StaggeredRecommendV1ViewHolder {

    public RecommendV1ViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(parent, inflater);
        WDMessager.getInstance().register(this);
    }

}
