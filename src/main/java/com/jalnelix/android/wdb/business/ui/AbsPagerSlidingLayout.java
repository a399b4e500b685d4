/*
 * A RelativeLayout that tells its subclass about a selection change before applying it to itself.
 * setSelected is final, so that order always holds.
 */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 设置选中状态时同时通知子类刷新布局
 */
public abstract class AbsPagerSlidingLayout extends RelativeLayout {

    public AbsPagerSlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AbsPagerSlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsPagerSlidingLayout(Context context) {
        super(context);
    }

    @Override
    public final void setSelected(boolean selected) {
        // Runs before super, so the subclass still sees the old isSelected() value.
        setLayoutSelect(selected);
        super.setSelected(selected);
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void setLayoutSelect(boolean selected);
}
