// Replacement for the pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which can't be had.
// A frame around one content view (made by the subclass). A drag of pullDistance (64 dp) past the
// content's top asks OnRefreshListener.onPullDownToRefresh, past its end onPullUpToRefresh, as far
// as the Mode allows and while no refresh runs; onRefreshComplete ends the running one. Touches are
// only watched here: the content keeps scrolling as usual, no header or footer is drawn.
package com.jalnelix.lib.pulltorefresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;

public abstract class WdPullToRefreshBase<T extends View> extends FrameLayout {
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH;

        public boolean permitsPullDown() {
            return this != PULL_FROM_END;
        }

        public boolean permitsPullUp() {
            return this != PULL_FROM_START;
        }
    }

    protected final T mContentView;
    protected Mode mMode = Mode.PULL_FROM_START;
    protected OnRefreshListener mOnRefreshListener;
    protected boolean mRefreshing;
    private final int pullDistance;
    private float anchorDownY;
    private float anchorUpY;

    public WdPullToRefreshBase(Context context) {
        this(context, null);
    }

    public WdPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        mContentView = createContentView(context, attrs);
        addView(mContentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createContentView(Context context, AttributeSet attrs);

    public T getContentView() {
        return mContentView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
    }

    /**
     * Starts a refresh (pull down) or a load of more (pull up) unless one runs.
     */
    protected void callRefresh(boolean pullDown) {
        if (mRefreshing || mOnRefreshListener == null) {
            return;
        }
        mRefreshing = true;
        if (pullDown) {
            mOnRefreshListener.onPullDownToRefresh();
        } else {
            mOnRefreshListener.onPullUpToRefresh();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                anchorDownY = y;
                anchorUpY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The pull is measured from where the content stopped being able to scroll that way.
                if (mContentView.canScrollVertically(-1)) {
                    anchorDownY = y;
                }
                if (mContentView.canScrollVertically(1)) {
                    anchorUpY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mMode.permitsPullDown() && y - anchorDownY > pullDistance && !mContentView.canScrollVertically(-1)) {
                    callRefresh(true);
                } else if (mMode.permitsPullUp() && anchorUpY - y > pullDistance && !mContentView.canScrollVertically(1)) {
                    callRefresh(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
