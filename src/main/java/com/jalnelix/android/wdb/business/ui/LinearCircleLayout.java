/*
 * Shows up to a set number of round images in a horizontal row, each overlapping the one before
 * it. setData rebuilds every child from a list of strings passed to WdImageView.load. When the
 * list reaches the limit, the last slot shows a more icon instead. Border, size and overlap are
 * only read while the children are built, so they must be set before setData.
 */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jalnelix.android.wdb.business.ui.internal.UiUtil;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.List;

/**
 * 客户头像，圆形重叠样式
 */

public class LinearCircleLayout extends LinearLayout {
    /**
     * setData(data, max) also changes this value, so a later setData(data) reuses the last limit
     * passed.
     */
    private int MAX_ICON = 6;//最多显示icon
    /**
     * Converted to pixels with UiUtil.dip2px, whereas the overlap is applied as a raw pixel
     * margin.
     */
    private int iconSize = 18;//单位dp
    private int mBorderColor = Color.parseColor("#EEEEEE"); // 描边颜色
    private int mBorderWidth = 1;// 边框宽度
    private int mOverlapSize = 7;//重叠宽度
    private boolean showMoreIcon = true;//控制显示更多icon

    public LinearCircleLayout(Context context) {
        this(context, null);
    }

    public LinearCircleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public LinearCircleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setShowMoreIcon(boolean showMoreIcon) {
        this.showMoreIcon = showMoreIcon;
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public int getIconSize() {
        return iconSize;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setBorder(int mBorderColor, int mBorderWidth) {
        this.mBorderColor = mBorderColor;
        this.mBorderWidth = mBorderWidth;
    }

    public void setOverlaySize(int mOverlapSize) {
        this.mOverlapSize = mOverlapSize;
    }

    public void setData(List<String> data) {
        setData(data, MAX_ICON);
    }

    public void setData(List<String> data, int max) {
        this.MAX_ICON = max;
        // A null list leaves the current children and visibility unchanged, though the limit above
        // has already been stored.
        if (data == null) {
            return;
        }
        if (data.size()<=0){
            setVisibility(GONE);
        }else{
            setVisibility(VISIBLE);
        }
        removeAllViews();
        int count = Math.min(data.size(), MAX_ICON);
        // Example: 8 items with a limit of 6 give 5 images plus the more icon. Exactly 6 items
        // also give 5 images plus the icon, while 5 items give 5 images.
        boolean showMore = data.size() >= MAX_ICON && showMoreIcon;
        for (int index = 0; index < count; index++) {
            WdImageView imageView = new WdImageView(getContext());
            if (showMore && index == count - 1) {
                imageView.load(R.drawable.wdb_ui_linear_circle_more);
            } else {
                imageView.load(data.get(index));
            }
            imageView.setRoundAsCircle(mBorderColor, mBorderWidth);
            LayoutParams layoutParams = new LayoutParams(UiUtil.dip2px(getContext(), iconSize), UiUtil.dip2px(getContext(), iconSize));
            // Negative left margins make each icon overlap its left neighbor. The last one also
            // gets an 18-pixel right margin, and a single icon gets no margins because index 0 is
            // checked first.
            if (index == 0) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else if (index == count - 1) {
                layoutParams.setMargins(-mOverlapSize, 0, 18, 0);
            } else {
                layoutParams.setMargins(-mOverlapSize, 0, 0, 0);
            }
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
        }
        invalidate();
    }


}
