/*
 * TextView that formats a price, with optional points, into one string prefixed with ¥.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 格式化价格的控件
 *
 */
public class RecommendPriceTextView extends AppCompatTextView {
    public RecommendPriceTextView(Context context) {
        super(context);
    }

    public RecommendPriceTextView(Context context, AttributeSet attr) {
        super(context, attr);
        initAttributes(attr);
    }

    public RecommendPriceTextView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initAttributes(attr);
    }

    private void initAttributes(AttributeSet attr) {
    }

    public void setPrice(String price) {
        setPriceWithPoints(price, null);
    }

    /**
     * Leaves the text unchanged when price is empty and points are empty or "0". Otherwise it
     * writes the price, then "+" if both parts exist, then the points followed by 分, all prefixed
     * with ¥. For example, ("12.50","300") gives ¥12.50+300分, (null,"300") gives ¥300分, and
     * ("12.50","0") gives ¥12.50+0分.
     */
    public void setPriceWithPoints(String price, String points) {
        if (TextUtils.isEmpty(price) && (TextUtils.isEmpty(points) || "0".equals(points))) {
            return;
        }
        StringBuilder builder = new StringBuilder(price == null ? "" : price);
        if (!TextUtils.isEmpty(points)) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append("+");
            }
            builder.append(points);
            builder.append("分");
        }
        builder.insert(0,"¥");
        setText(builder);
    }
}
