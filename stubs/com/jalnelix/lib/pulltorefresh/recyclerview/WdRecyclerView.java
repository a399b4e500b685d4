// Replacement for the pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which can't be had.
// A pull-to-refresh container over a ReportRecycleView (which starts with a plain divider as its
// default item decoration), with a BaseQuickAdapter whose footer views follow the data.
// Auto-loading: where the Mode allows pulling up, when the last visible position comes within the
// pre-loading distance of the data's end (distance 0, i.e. the last row shown, until
// openPreLoading(n) sets n) while no load runs and auto-loading isn't paused, the listener's
// onPullUpToRefresh is called; onAutoLoadingFinish / onRefreshComplete end that load.
// pauseAutoLoading stops auto-loading until the next pull-down refresh.
package com.jalnelix.lib.pulltorefresh.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.listener.ScrollRecycleListener;

public class WdRecyclerView extends WdPullToRefreshBase<ReportRecycleView> {
    private RecyclerView.ItemDecoration defaultItemDecoration;
    private RecyclerView.ItemDecoration itemDecoration;
    private BaseQuickAdapter adapter;
    private ScrollRecycleListener scrollRecycleListener;
    private int preLoadingCount;
    private boolean autoLoadingPaused;

    public WdRecyclerView(Context context) {
        super(context);
    }

    public WdRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ReportRecycleView createContentView(Context context, AttributeSet attrs) {
        ReportRecycleView recyclerView = new ReportRecycleView(context);
        defaultItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(defaultItemDecoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (scrollRecycleListener != null) {
                    scrollRecycleListener.onScrollStateChanged(view, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                int[] range = mContentView.getVisibleRange();
                if (scrollRecycleListener != null) {
                    scrollRecycleListener.onScroll(view, range[0], range[0] < 0 ? 0 : range[1] - range[0] + 1);
                }
                int dataCount = adapter == null ? 0 : adapter.getData().size();
                if (mMode.permitsPullUp() && !autoLoadingPaused && dataCount > 0
                        && range[1] >= dataCount - 1 - preLoadingCount) {
                    callRefresh(false);
                }
            }
        });
        return recyclerView;
    }

    @Override
    protected void callRefresh(boolean pullDown) {
        if (pullDown && !mRefreshing) {
            autoLoadingPaused = false;
        }
        super.callRefresh(pullDown);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mContentView.setLayoutManager(layoutManager);
    }

    public void removeDefaultItemDecoration() {
        mContentView.removeItemDecoration(defaultItemDecoration);
    }

    /**
     * Sets the decoration in place of the one set before.
     */
    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (itemDecoration != null) {
            mContentView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = decoration;
        mContentView.addItemDecoration(decoration);
    }

    public void setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        mContentView.setAdapter(adapter);
    }

    public void setOnScrollChangeListener(ScrollRecycleListener listener) {
        this.scrollRecycleListener = listener;
    }

    public void setTriggerRecycleToReportListener(TriggerRecycleToReport trigger) {
        mContentView.setTriggerRecycleToReport(trigger);
    }

    public void callReport() {
        mContentView.callReport();
    }

    public void openPreLoading(int count) {
        preLoadingCount = count;
    }

    public void pauseAutoLoading() {
        autoLoadingPaused = true;
    }

    public void onAutoLoadingFinish() {
        onRefreshComplete();
    }

    public void addFooterView(View footer) {
        adapter.addFooterView(footer);
    }

    public void removeFooterView(View footer) {
        adapter.removeFooterView(footer);
    }
}
