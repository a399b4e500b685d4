/*
 * Passes every dispatched touch event to a RollViewInterruptHelper, with this pager registered as
 * its hook listener. The down and up hooks run actionDownHook and actionUpHook, which are empty
 * here for subclasses to override. If an initial page index has been set, state restoration
 * replaces the saved page position with it before ViewPager restores, so a recreated pager opens
 * on that page.
 */
package com.jalnelix.android.wdb.business.ui.adwidget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.jalnelix.lib.pulltorefresh.util.RollViewInterruptHelper;

import java.lang.reflect.Field;

/**
 * 可钩住按下/抬起事件，并可指定恢复状态时初始页的ViewPager
 */
public class InterruptViewPager extends ViewPager implements RollViewInterruptHelper.RollHookEventListener {

    private RollViewInterruptHelper rollViewInterruptHelper;
    /**
     * 第一次展示的pageIndex
     */
    private int mInitPageIndex = -1;

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // 恢复状态时将保存的位置替换为初始页
          if (mInitPageIndex != -1) {
              if (state instanceof SavedState) {
                  SavedState ss = (SavedState) state;
                  try {
                      Class<?> cls = SavedState.class;
                      // ViewPager.SavedState keeps the page in a non-public field named position,
                      // so it is read and rewritten by reflection. Any failure is printed and
                      // leaves the saved position unchanged.
                      Field field = cls.getDeclaredField("position");
                      field.setAccessible(true);
                      int curPosition = field.getInt(ss);
                      if (curPosition != mInitPageIndex) {
                          field.set(ss, mInitPageIndex);
                      }
                  } catch (Exception ex) {
                      ex.printStackTrace();
                  }
              }
          }

        // Runs after the rewrite so that ViewPager restores the replaced position.
        super.onRestoreInstanceState(state);
    }

    public InterruptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each instance creates its own helper and registers itself as the helper's hook listener.
        rollViewInterruptHelper = new RollViewInterruptHelper(this, context);
        rollViewInterruptHelper.setRollHookEventListener(this);
    }

    public void hookActionDown(MotionEvent ev) {
        actionDownHook();
    }

    @Override
    public void hookActionUp(MotionEvent ev) {
        actionUpHook();
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public RollViewInterruptHelper getRollViewInterruptHelper() {
        return rollViewInterruptHelper;
    }

    /**
     * MyAutoPlayViewPager overrides this pair to stop and restart auto play around a touch.
     */
    protected void actionDownHook() {
    }

    protected void actionUpHook() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper's result is ignored; the event always continues to normal ViewPager dispatch.
        rollViewInterruptHelper.isHandledEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public int getmInitPageIndex() {
        return mInitPageIndex;
    }

    public void setmInitPageIndex(int mInitPageIndex) {
        this.mInitPageIndex = mInitPageIndex;
    }
}
