/*
 * Enlarges a view's touch target by installing a TouchDelegate on its parent.
 */
package com.jalnelix.android.wdb.business.common.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class TouchUtil {


    /**
     * Posted to the parent so the hit rectangle is read after layout; e.g. hit rect (10,10,50,50)
     * with padding 8 becomes (2,2,58,58). A parent holds one delegate, so a later call for a
     * sibling replaces this one. A null view does nothing, and the parent must be a View.
     */
    public static void expendTouchArea(final View view, final int extraPadding) {
        if (view != null) {
            final View parent = ((View) view.getParent());
            parent.post(new Runnable() {
                @Override
                public void run() {
                    Rect areaRect = new Rect();
                    view.getHitRect(areaRect);
                    areaRect.left -= extraPadding;
                    areaRect.top -= extraPadding;
                    areaRect.right += extraPadding;
                    areaRect.bottom += extraPadding;
                    parent.setTouchDelegate(new TouchDelegate(areaRect, view));
                }
            });

        }
    }

}
