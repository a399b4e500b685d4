/*
 * Starts intercepting touch events from child views once horizontal finger travel reaches the
 * system touch slop. On finger-up, if a listener is set, it also reports a long, mostly horizontal
 * swipe made on the first or last page instead of letting the pager handle it.
 * onInterceptTouchEvent records the reference point that onTouchEvent later compares against. The
 * end check uses a quarter-screen threshold that is computed when the listener is set.
 */
package com.jalnelix.android.wdb.business.ui.adwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import com.fenvolin.qualator.buyer.util.BPluginDebugUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;

/**
 * 横向偏移达到一定程度时拦截事件的ViewPager。
 * 添加滑动到两端的判断
 */

public class InterceptViewPager extends ViewPager {

    /**
     * Minimum horizontal travel for an end swipe. It stays 0 until a listener is set, but it is
     * only read when a listener exists.
     */
    private int minSlideEndSlop;
    private OnSlideEndCallBackListener onSlideEndCallBackListener;
    /**
     * Reference point taken at ACTION_DOWN. The X value also follows each intercepted move that
     * stays under the slop, so it is the previous position rather than the first one.
     */
    private float mLastX = 0f;
    private float mLastY = 0f;
    /**
     * Touch slop in pixels, scaled for the device density.
     */
    private float mViewTouchSlop;

    public InterceptViewPager(Context context) {
        super(context);
        mViewTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public OnSlideEndCallBackListener getOnSlideEndCallBackListener() {
        return onSlideEndCallBackListener;
    }

    public void setOnSlideEndCallBackListener(OnSlideEndCallBackListener onSlideEndCallBackListener) {
        this.onSlideEndCallBackListener = onSlideEndCallBackListener;
        // For example, a 1080 px wide screen gives a 270 px threshold.
        minSlideEndSlop = AppUtil.getScreenWidth(AppUtil.getAppContext()) / 4;
    }

    /**
     * 拦截触摸事件，当X轴偏移达到一定程度时才拦截。
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Truncated to int, so mLastX holds whole pixels while the check below uses the unrounded
        // X.
        int curX = (int) event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 记录位置
            mLastX = curX;
            mLastY = event.getY();
        } else {
            // Any non-down action that is at least the slop away from the reference claims the
            // gesture. Children then get ACTION_CANCEL and later events go to onTouchEvent.
            if (Math.abs(event.getX() - mLastX) >= mViewTouchSlop) {
                // 达到滑动距离，拦截事件
                return true;
            } else {
                // Below the slop the reference follows the finger, so the slop must be covered
                // between two consecutive events to intercept here. Slow drags in small steps are
                // left to ViewPager's own interception.
                mLastX = curX;
            }
        }
        // An exception from ViewPager's interception is printed and treated as no interception.
        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onSlideEndCallBackListener == null) {
            return super.onTouchEvent(event);
        }
        // Only finger-up decides an end swipe. It compares against mLastX/mLastY as left by the
        // intercept step.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float currX = event.getX();
            float currY = event.getY();
            // An end swipe consumes the UP and skips ViewPager's own handling. The listener
            // decides which positions count as first or last.
            if (onSlideEndCallBackListener.isFirstItem(getCurrentItem()) && isSlideLeftToEnd(mLastX, currX, mLastY, currY)) {
                onSlideEndCallBackListener.onSlideLeftEnd();
                return true;
            } else if (onSlideEndCallBackListener.isLastItem(getCurrentItem()) && isSlideRightToEnd(mLastX, currX, mLastY, currY)) {
                onSlideEndCallBackListener.onSlideRightEnd();
                return true;
            }
        }
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The host answers which positions are the first and last pages, and is notified of end
     * swipes. The booleans returned by the two end callbacks are ignored.
     */
    public static interface OnSlideEndCallBackListener {
        /**
         * 判断是否是第一个
         */
        boolean isFirstItem(int position);

        /**
         * 判断是否是最后一个
         */
        boolean isLastItem(int position);

        /**
         * 向左滑动到底
         */
        boolean onSlideLeftEnd();

        /**
         * 向右滑动到底
         */
        boolean onSlideRightEnd();
    }

    /**
     * 判断向左滑动到底
     */
    private boolean isSlideLeftToEnd(float startX, float endX, float startY, float endY) {
        if (BPluginDebugUtil.isDebug()) {
            Log.i(InterceptViewPager.class.getSimpleName(), "slideLeftEnd__startX:" + startX + "__startY:" + startY
                    + "__endX:" + endX + "__endY" + endY);
        }
        // X must increase from start to end. For example, start (100,50) and end (400,80) give
        // xSlop 300 and ySlop 30, which passes if 300 is at least minSlideEndSlop.
        if (startX >= endX) {
            return false;
        }
        float xSlop = endX - startX;
        float ySlop = endY - startY;
        // A tie counts as vertical, so the swipe must be strictly more horizontal than vertical.
        if (Math.abs(xSlop) <= Math.abs(ySlop)) {
            return false;
        }
        if (Math.abs(xSlop) < minSlideEndSlop) {
            return false;
        }
        return true;
    }

    /**
     * 判断向右滑动到底
     */
    private boolean isSlideRightToEnd(float startX, float endX, float startY, float endY) {
        if (BPluginDebugUtil.isDebug()) {
            Log.i(InterceptViewPager.class.getSimpleName(), "slideLeftRight__startX:" + startX + "__startY:" + startY
                    + "__endX:" + endX + "__endY" + endY);
        }
        // Mirror of the check above: X must decrease from start to end.
        if (startX <= endX) {
            return false;
        }
        float xSlop = endX - startX;
        float ySlop = endY - startY;
        if (Math.abs(xSlop) <= Math.abs(ySlop)) {
            return false;
        }
        if (Math.abs(xSlop) < minSlideEndSlop) {
            return false;
        }
        return true;
    }
}
