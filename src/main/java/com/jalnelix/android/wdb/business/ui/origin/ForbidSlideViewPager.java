/*
 * A ViewPager whose swipe paging is off until setCanScroll(true); while it is off, both intercept
 * and touch handling return false, so child views get the gestures. Each touch first passes
 * through a RollViewInterruptHelper in dispatchTouchEvent. Exceptions thrown by the base touch
 * methods are caught and reported as "not handled". When an initial page index has been set, state
 * restore rewrites the saved position by reflection, so the pager reopens on that page instead of
 * the saved one.
 */
package com.jalnelix.android.wdb.business.ui.origin;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.jalnelix.lib.pulltorefresh.util.RollViewInterruptHelper;

import java.lang.reflect.Field;

/**
 * 禁止滑动的viewpager
 */
public class ForbidSlideViewPager extends ViewPager {


    /**
     * Until set true, the pager neither intercepts nor consumes touches, so swiping between pages
     * is off and children get every event.
     */
    private boolean canScroll = false;

    /**
     * Optional child region where multi-finger gestures are left to the children; while null,
     * interception follows only canScroll and the base pager.
     */
    private View mInterceptView;

    private RollViewInterruptHelper rollViewInterruptHelper;

    // 初始选择的page
    private int mInitPageIndex = -1;

    public ForbidSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        rollViewInterruptHelper = new RollViewInterruptHelper(this, getContext());
    }

    @Override

    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        return super.onTouchEvent(ev);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper sees every event before normal dispatch, but its boolean result does not
        // affect what this method returns.
        rollViewInterruptHelper.isHandledEvent(ev);
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
            return false;
        }
    }


    @Override

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (!canScroll) {
                return false;
            }

            // 多指触摸落在拦截view内时不拦截
            if (mInterceptView != null) {
                Rect hitRect = new Rect();
                mInterceptView.getHitRect(hitRect);
                // Example: two fingers down with the first pointer at (50, 80) inside the view's
                // hit rect means the pager does not intercept, so a pinch there reaches the child;
                // a single finger at the same spot still goes to the base pager.
                if (ev.getPointerCount() >= 2 && hitRect.contains(((int) ev.getX()), ((int) ev.getY())))
                    return false;
            }
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception ex) {
            return false;
        }
    }

    public void setInterruptView(View view) {
        mInterceptView = view;
    }

    public int getInitPageIndex() {
        return mInitPageIndex;
    }

    public void setInitPageIndex(int initPageIndex) {
        this.mInitPageIndex = initPageIndex;
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (mInitPageIndex != -1 && state instanceof ViewPager.SavedState) {
            ViewPager.SavedState ss = (ViewPager.SavedState) state;
            try {
                // Reads the private saved position of ViewPager.SavedState; any reflection failure
                // is only printed, and the state is restored unchanged.
                Field field = ViewPager.SavedState.class.getDeclaredField("position");
                field.setAccessible(true);
                int position = field.getInt(ss);
                if (position != mInitPageIndex) {
                    // For example, saved page 3 with init index 0 is rewritten to 0 before the
                    // base class applies it.
                    field.set(ss, mInitPageIndex);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs after the rewrite, so the base restore uses the adjusted position.
        super.onRestoreInstanceState(state);
    }
}
