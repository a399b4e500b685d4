/*
 * Callback for a changed tab selection, given the tab and its view's source string.
 */
package com.jalnelix.android.wdb.business.common.recommend.tab;

import com.google.android.material.tabs.TabLayout;

public interface OnRecommendTabSelectedListener {

    void onTabSelected(TabLayout.Tab tab, String from);
}
