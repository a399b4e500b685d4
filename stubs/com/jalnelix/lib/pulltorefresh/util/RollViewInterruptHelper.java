// Replacement for the pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which can't be had.
// Fed every touch event of a horizontally rolling view (pager, horizontal scroller), it keeps the
// view's parents (pull-to-refresh containers, vertical lists) from taking a horizontal drag: from the
// down event on the parents may not intercept; a move past the touch slop that is more vertical than
// horizontal gives the gesture back to them. Down and up/cancel are told to the hook listener.
package com.jalnelix.lib.pulltorefresh.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public class RollViewInterruptHelper {
    private final View view;
    private final int touchSlop;
    private RollHookEventListener rollHookEventListener;
    private float downX;
    private float downY;
    private boolean horizontalDrag;
    private boolean decided;

    public RollViewInterruptHelper(View view, Context context) {
        this.view = view;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRollHookEventListener(RollHookEventListener listener) {
        this.rollHookEventListener = listener;
    }

    /**
     * Returns true while the event belongs to a horizontal drag that this view keeps.
     */
    public boolean isHandledEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                horizontalDrag = false;
                decided = false;
                disallowParents(true);
                if (rollHookEventListener != null) {
                    rollHookEventListener.hookActionDown(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (!decided && (dx > touchSlop || dy > touchSlop)) {
                    decided = true;
                    horizontalDrag = dx > dy;
                    disallowParents(horizontalDrag);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = horizontalDrag;
                horizontalDrag = false;
                disallowParents(false);
                if (rollHookEventListener != null) {
                    rollHookEventListener.hookActionUp(ev);
                }
                return handled;
            default:
                break;
        }
        return horizontalDrag;
    }

    private void disallowParents(boolean disallow) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    public interface RollHookEventListener {
        void hookActionDown(MotionEvent ev);

        void hookActionUp(MotionEvent ev);
    }
}
