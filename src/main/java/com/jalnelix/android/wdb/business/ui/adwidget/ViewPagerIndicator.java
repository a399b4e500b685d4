/*
 * A page-change listener that the pager binds to itself and asks to re-layout.
 */
package com.jalnelix.android.wdb.business.ui.adwidget;

import androidx.viewpager.widget.ViewPager;

/**
 * 标志viewpager
 */

public interface ViewPagerIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void requestLayout();
}
