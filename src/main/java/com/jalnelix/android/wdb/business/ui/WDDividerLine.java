/*
 * Divider view drawn as an opaque light grey background, whose height is forced from the display
 * density on every layout pass, whatever height the layout XML sets.
 */
package com.jalnelix.android.wdb.business.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 分割线
 */
public class WDDividerLine extends View {

    public WDDividerLine(Context context) {
        super(context);
        init();
    }

    public WDDividerLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WDDividerLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WDDividerLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here, so every inflation path gets the same colour.
     */
    private void init() {
        this.setBackgroundColor(0xffeeeeee);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Relies on the parent having set layout params; only the height is rewritten, and the
        // width stays as the layout gave it. At density 4 the result is 2px.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // Half a dp, truncated to whole pixels. Density 2 or 3 gives 1px, and lower densities are kept at 1px.
        // It uses system metrics, not this view's resources.
        layoutParams.height = Math.max(1, (int) (0.5 * Resources.getSystem().getDisplayMetrics().density));
        this.setLayoutParams(layoutParams);
        super.onLayout(changed, left, top, right, bottom);
    }
}
