/*
 * Linear layout that inflates the recommend tab layout into itself, then exposes that layout's
 * TabLayout and a source string set by whoever creates it.
 */
package com.jalnelix.android.wdb.business.common.recommend.tab;

import android.content.Context;
import com.google.android.material.tabs.TabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalnelix.android.wdb.compat.R;

public class RecommendTabView extends LinearLayout {

    public TabLayout tablayout;
    /**
     * Source label set by the helper and passed to the outer listener with each newly selected
     * tab.
     */
    public String    srouce;

    public RecommendTabView(Context context) {
        super(context);
        init(null, 0);
    }

    public RecommendTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RecommendTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Passing this with true attaches the inflated layout as a child, so the findViewById
        // below can find the TabLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.wdb_common_recommend_tab_view, this, true);
        tablayout = findViewById(R.id.tablayout);
    }

}
