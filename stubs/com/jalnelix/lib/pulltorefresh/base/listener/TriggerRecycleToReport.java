// Replacement for the pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which can't be had:
// receives the adapter positions (both ends included) visible when a ReportRecycleView reports.
package com.jalnelix.lib.pulltorefresh.base.listener;

public interface TriggerRecycleToReport {
    void triggerReport(int firstVisibleItemPosition, int lastVisibleItemPosition);
}
