// Replacement for the pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which can't be had.
// The RecyclerView inside a WdRecyclerView. It reports the visible adapter positions (both ends
// included, first to last of every column) to its TriggerRecycleToReport when scrolling comes to
// rest and when callReport() asks; a report asked while a layout is pending waits for that layout.
package com.jalnelix.lib.pulltorefresh.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;

public class ReportRecycleView extends RecyclerView {
    private TriggerRecycleToReport triggerRecycleToReport;
    private boolean reportPending;

    public ReportRecycleView(Context context) {
        super(context);
    }

    public void setTriggerRecycleToReport(TriggerRecycleToReport trigger) {
        this.triggerRecycleToReport = trigger;
    }

    public void callReport() {
        if (isLayoutRequested()) {
            reportPending = true;
        } else {
            report();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (reportPending) {
            reportPending = false;
            report();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            report();
        }
    }

    /**
     * {first, last} visible adapter positions, or {-1, -1} when nothing is shown.
     */
    public int[] getVisibleRange() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
            return new int[]{linear.findFirstVisibleItemPosition(), linear.findLastVisibleItemPosition()};
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int first = -1;
            int last = -1;
            StaggeredGridLayoutManager grid = (StaggeredGridLayoutManager) layoutManager;
            for (int position : grid.findFirstVisibleItemPositions(null)) {
                if (position >= 0 && (first < 0 || position < first)) {
                    first = position;
                }
            }
            for (int position : grid.findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return new int[]{first, last};
        }
        return new int[]{-1, -1};
    }

    private void report() {
        int[] range = getVisibleRange();
        if (triggerRecycleToReport != null && range[0] >= 0 && range[1] >= range[0]) {
            triggerRecycleToReport.triggerReport(range[0], range[1]);
        }
    }
}
