/*
 * Helpers that adjust a toolbar view on API 21 and later: one installs an outline provider from
 * WDBOutLine, the other pushes the view's content below the status bar. Both do nothing for a null
 * view or an older release.
 */
package com.jalnelix.android.wdb.business.tool;

import android.view.View;

/**
 * des: 统一设置导航栏
 */
public class WDBToolbarUtils {

    /**
     * 设置Toolbar的随着Scrollview滑动高度阴影: 透明度
     */
    public static void setupShadowAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        if (WDBVersionUtil.isAfterL()) {
            view.setOutlineProvider(new WDBOutLine.OutlineRect(alpha));
        }
    }

    /**
     * 处理沉浸状态栏,撑高ToolBar
     */
    public static void setupStatusPadding(View StatusBar) {
        if (StatusBar == null) {
            return;
        }
        if (WDBVersionUtil.isAfterL()) {
            int height = WDBStatusBarUtils.getStatusBarHeight(StatusBar.getContext());
            // Adds to the existing top padding, so calling this twice on one view shifts it down
            // twice; call it once per view.
            StatusBar.setPadding(StatusBar.getPaddingLeft(), StatusBar.getPaddingTop() + height,
                    StatusBar.getPaddingRight(), StatusBar.getPaddingBottom());

            // Only a fixed pixel height grows: MATCH_PARENT and WRAP_CONTENT are negative and
            // skipped, and a wrap-content view grows with its padding anyway.
            if (StatusBar.getLayoutParams() != null && StatusBar.getLayoutParams().height > 0) {
                StatusBar.getLayoutParams().height += height;
                StatusBar.requestLayout();
            }
        }
    }
}
