// Replacement for the pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which can't be had:
// what a WdPullToRefreshBase tells its owner when a pull (or auto-loading near the end) asks for data.
package com.jalnelix.lib.pulltorefresh.base.listener;

public interface OnRefreshListener {
    void onPullDownToRefresh();

    void onPullUpToRefresh();
}
