/*
 * Passes parent and inflater straight to StaggeredRecommendViewHolder and adds no behavior of its
 * own.
 */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public class RecommendViewHolder extends StaggeredRecommendViewHolder {
    public RecommendViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(parent, inflater);
    }
}
