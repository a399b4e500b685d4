/*
 * Reports the scroll state of a horizontal scroll view to registered listeners: TOUCH_SCROLL while
 * a finger moves, then FLING or IDLE after release. On finger up or cancel, it posts a runnable
 * that compares the scroll position with the last sample once per second. The runnable reports
 * FLING while the position changes, and reports IDLE and stops once it stays still. Each touch
 * event also passes through a RollViewInterruptHelper before normal dispatch.
 */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.jalnelix.lib.pulltorefresh.util.RollViewInterruptHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 监听scrollview滚动的各种状态
 */

public class MyHorizontalScrollView extends HorizontalScrollView {
    private static final String TAG = "MyHorizontalScrollView";

    /**
     * Listeners are kept in the order they were added, and duplicates are allowed. A listener
     * added twice is notified twice, and remove drops only one occurrence.
     */
    private List<ScrollViewListener> mScrollViewListeners = new ArrayList<>();

    /**
     * Last sampled position. It is -1 until the runnable first runs, so the first check normally
     * reports FLING.
     */
    private int currentX = -1;// 滚动过程中的最后一个X坐标
    private ScrollType scrollType = ScrollType.IDLE;

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == currentX) {
                scrollType = ScrollType.IDLE;
                notifyScrollStatge(scrollType, currentX);
                mHandler.removeCallbacks(this);
                return;
            } else {
                // Listeners receive the previous sample, not the current scroll position, and the
                // sample is only updated afterwards.
                scrollType = ScrollType.FLING;
                notifyScrollStatge(scrollType, currentX);
                currentX = getScrollX();
            }
            mHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Created on the thread that builds the view, so the runnable runs on that thread's looper.
     */
    private Handler mHandler = new Handler();
    private RollViewInterruptHelper rollViewInterruptHelper;


    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rollViewInterruptHelper = new RollViewInterruptHelper(this,context);

    }

    @Deprecated
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListeners.add(scrollViewListener);
    }

    public void addScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListeners.add(scrollViewListener);
    }

    public boolean removeScrollViewListener(ScrollViewListener scrollViewListener) {
        if (scrollViewListener == null) {
            return false;
        }
        return mScrollViewListeners.remove(scrollViewListener);
    }

    public int getCurrentX() {
        return currentX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                scrollType = ScrollType.TOUCH_SCROLL;
                notifyScrollStatge(scrollType, currentX);
                // Cancels any pending check so that a finger drag is not reported as FLING or
                // IDLE.
                mHandler.removeCallbacks(scrollRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.post(scrollRunnable);
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (rollViewInterruptHelper != null) {
            // The helper's return value is ignored, and the event always continues to the normal
            // dispatch.
            rollViewInterruptHelper.isHandledEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }



    private void notifyScrollStatge(ScrollType type, int x) {
        if (mScrollViewListeners.isEmpty()) {
            return;
        }
        for (ScrollViewListener listener : mScrollViewListeners) {
            listener.onScrollChanged(type, x);
        }
    }

    public static interface ScrollViewListener {
        void onScrollChanged(ScrollType scrollType, int x);
    }

    public static enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

}
