/*
 * Shows a horizontal row of subclass-built child views inside a MyHorizontalScrollView and binds
 * them to a list lazily. setDatas starts a fresh fill that stops once the bound widths pass the
 * screen width. Later touch-scroll and fling events continue binding from currentPosition. When
 * scrolling goes idle at a new x, the index range on screen is sent to a ToReportListener. Every
 * touch event also goes to a RollViewInterruptHelper before normal dispatch.
 */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnelix.android.wdb.business.ui.internal.UiUtil;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.lib.pulltorefresh.util.RollViewInterruptHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsFeedHorizontalScrollTestB<T, V extends View> extends LinearLayout {
    public static final String TAG = AbsFeedHorizontalScrollTestB.class
            .getSimpleName();
    protected Context context;
    private int mLayoutId;
    protected MyHorizontalScrollView scrollView;
    protected LinearLayout scrolllayout;
    /**
     * Index where the next continuation fill starts; moved past the end once every item up to the
     * limit has been bound.
     */
    private int currentPosition;
    private int screenWidth;
    private ToReportListener toReportListener;
    protected int size;
    /**
     * Scroll x at the last report; an idle event at the same x does not report again.
     */
    protected int lastCurrentX;
    protected List<T> items;
    /**
     * Cap on how many items get views; -1 (the initial value) or any value of 0 or less means no
     * cap.
     */
    int max;
    private RollViewInterruptHelper rollViewInterruptHelper;

    /**
     * Sum of LayoutParams widths of the children bound since the last fresh fill.
     */
    private int mSelfWidth;

    public AbsFeedHorizontalScrollTestB(Context context) {
        this(context, null);
    }

    public AbsFeedHorizontalScrollTestB(Context context, AttributeSet attrs) {
        this(context,attrs, R.layout.wdb_ui_orientation_scrollview);
    }

    public AbsFeedHorizontalScrollTestB(Context context, AttributeSet attrs, int layoutId) {
        super(context, attrs);
        size = 0;
        lastCurrentX = 0;
        items = new ArrayList<T>();
        max = -1;
        mLayoutId = R.layout.wdb_ui_orientation_scrollview;
        this.context = context;
        setOrientation(VERTICAL);
        mLayoutId = layoutId;
        // initView must come first, because initListener attaches to the scrollView found in the
        // inflated layout.
        initView();
        initListener();
    }

    public void removeAll(){
        scrolllayout.removeAllViews();
    }

    protected void initView() {
        // The layout must contain a MyHorizontalScrollView with id wdb_guess_scroll and a
        // LinearLayout with id wdb_scroll_area, otherwise the casts fail or later calls throw.
        LayoutInflater.from(context).inflate(mLayoutId, this, true);
        scrollView = (MyHorizontalScrollView) findViewById(R.id.wdb_guess_scroll);
        scrolllayout = (LinearLayout) findViewById(R.id.wdb_scroll_area);
    }

    /**
     * 滚动监听
     */
    private void initListener() {
        rollViewInterruptHelper = new RollViewInterruptHelper(scrollView,context);
        mSelfWidth = 0;
        screenWidth = UiUtil.getScreenWidth(context);
        scrollView.addScrollViewListener(new MyHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyHorizontalScrollView.ScrollType scrollType,
                                        int currentX) {
                // No children means nothing to measure for a report and nothing to extend.
                if (AbsFeedHorizontalScrollTestB.this.scrolllayout == null
                        || AbsFeedHorizontalScrollTestB.this.scrolllayout.getChildCount() == 0) {
                    return;
                }
                if (scrollType == MyHorizontalScrollView.ScrollType.IDLE
                        && lastCurrentX != currentX)
                    callReport();

                // Each drag or fling step tries to bind more items, starting from currentPosition.
                if (scrollType == MyHorizontalScrollView.ScrollType.TOUCH_SCROLL
                        || scrollType == MyHorizontalScrollView.ScrollType.FLING) {
                    setDatasInner(currentPosition, items);
                }

            }
        });
    }

    // 上报数据处理,包含第一个和最后一个
    public void callReport() {
        // Assumes every child is as wide as the first one. Example: child width 300, currentX 650,
        // screenWidth 1080 gives first 650/300 = 2 and last 1730/300 = 5. The caller must make
        // sure at least one child exists.
        int currentX = this.scrollView.getCurrentX();
        int i = this.scrolllayout.getChildAt(0).getWidth();
        int i1;
        int i2;
        // A width of 0 (not yet laid out) reports 0 and 0 rather than dividing by zero.
        if (i > 0) {
            i2 = currentX / i;
            i1 = (currentX + screenWidth) / i;
        } else {
            i2 = 0;
            i1 = 0;
        }
        lastCurrentX = currentX;
        if (toReportListener != null)
            toReportListener.toReport(i2, i1);
    }

    /**
     * 没有数据或没有子 View 时为空
     */
    public boolean isEmpty() {
        if (items == null || items.isEmpty())
            return true;
        else {
            return scrolllayout.getChildCount() == 0;
        }
    }

    public void openReport(ToReportListener toReportListener) {
        this.toReportListener = toReportListener;
    }

    public void setDatas(int max, List<T> list) {
        // The cap is kept, so later setDatas(list) calls still use it.
        this.max = max;
        setDatas(list);
    }

    public void setDatas(List<T> list) {
        setDatasInner(0, list);
    }

    private void setDatasInner(int position, List<T> list) {
        try {
            boolean isFirst;
            // A null or empty list changes nothing, and the existing children stay as they are.
            if (list != null && !list.isEmpty()) {
                // Continuation calls stop once the cap has been reached, or, with no cap, once
                // currentPosition is past the previous item count. Example, no cap and 6 items: a
                // fill ends with currentPosition 6, the next scroll moves it to 7, and after that
                // the method returns here.
                if (position > 0
                        && (currentPosition >= max && max > 0 || max <= 0 && currentPosition > items.size()))
                    return;
                items = list;
                size = items.size();
                isFirst = false;
                // Position 0 means a fresh fill, so all progress counters are reset.
                if (position == 0) {
                    isFirst = true;
                    currentPosition = 0;
                    lastCurrentX = 0;
                    mSelfWidth = 0;
                }
                int j = items.size();
                if (max > -1)
                    j = Math.min(j, max);
                int k = position;
                for (; k < j; k++) {
                    // Null items get no view and only lower size.
                    if (items.get(k) == null) {
                        size--;
                        continue;
                    }
                    View view;
                    // Children are reused by index and created only when the row is still shorter
                    // than k + 1.
                    if (scrolllayout.getChildCount() <= k) {
                        view = createChildView(context, k);
                        scrolllayout.addView(view);
                    } else {
                        view = scrolllayout.getChildAt(k);
                    }
                    updateView((V) view, items.get(k), k);
                    // Uses the declared layout width, not the measured one, so createChildView
                    // must set a fixed pixel width. MATCH_PARENT and WRAP_CONTENT are negative
                    // constants and would shrink the sum.
                    int i = getViewWidth(view);
                    mSelfWidth += i;
                    currentPosition = k;
                    // Example: screen 1080 and children 300 wide. The sums are 300, 600, 900,
                    // 1200, so the loop breaks at k = 3 with currentPosition 4, and the first
                    // scroll binds item 4 onward.
                    if (isFirst && mSelfWidth > screenWidth) {
                        currentPosition++;
                        break;
                    }
                }

                // Moves past the last index once the loop has reached the limit, so the next
                // continuation call finds nothing more to bind.
                if ((!isFirst || mSelfWidth < screenWidth) && currentPosition >= j - 1)
                    currentPosition++;
                // Tops the row up to max with createMoreView views until it returns null. Nothing
                // happens when max is -1.
                if (scrolllayout.getChildCount() < max
                        && (!isFirst || mSelfWidth < screenWidth)) {
                    for (int l = scrolllayout.getChildCount(); l < max; l++) {
                        View view1 = createMoreView(context, l);
                        if (view1 == null)
                            break;
                        scrolllayout.addView(view1);
                    }

                }
                // Drops trailing children beyond the item count. Example: a row of 8 children, a
                // new list of 5 and no cap removes children 7, 6 and 5, in that order.
                if (scrolllayout.getChildCount() > items.size()
                        && (max > 0 && scrolllayout.getChildCount() > max || max <= 0)) {
                    int i1 = items.size();
                    for (int j1 = scrolllayout.getChildCount() - 1; j1 >= i1; j1--)
                        scrolllayout.removeViewAt(j1);

                }
                if (isFirst)
                    scrollView.scrollTo(0, 0);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getViewWidth(View view) {
        if (view == null) {
            return 0;
        } else {
            ViewGroup.LayoutParams layoutparams = view.getLayoutParams();
            if (layoutparams == null)
                return 0;
            else
                return layoutparams.width;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper sees each event first; its result is ignored, and normal dispatch always
        // follows.
        rollViewInterruptHelper.isHandledEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Called only when no child exists yet at this index; later fills reuse the view through
     * updateView.
     */
    public abstract V createChildView(Context context, int position);

    /**
     * Returning null ends the top-up loop, so by default no extra views are added.
     */
    public View createMoreView(Context context, int position) {
        return null;
    }

    public abstract void updateView(V v, T t, int position);

    /**
     * Indices come from the first child's width, so last can exceed the item count near the end of
     * the row.
     */
    public static interface ToReportListener {

        void toReport(int first, int last);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
