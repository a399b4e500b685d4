// Replacement for the pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which can't be had:
// the scroll events a WdRecyclerView hands on from its list.
package com.jalnelix.lib.pulltorefresh.recyclerview.listener;

import android.view.ViewGroup;

public interface ScrollRecycleListener {
    void onScrollStateChanged(ViewGroup view, int newState);

    void onScroll(ViewGroup view, int firstVisibleItem, int visibleItemCount);
}
