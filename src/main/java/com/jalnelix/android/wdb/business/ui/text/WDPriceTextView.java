/*
 * Text view for prices that shows a yuan sign, the integer part, the decimal part and optional
 * points text at separate pixel sizes. The price typeface comes from AppUtil at construction. Head
 * and tail sizes are read from XML attributes or set through the setters before showPriceText
 * runs. showPriceText builds a SpannableStringBuilder with an absolute size span on the first
 * character and another from the decimal point to the end.
 */
package com.jalnelix.android.wdb.business.ui.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.compat.R;

/**
 * 价格 统一类
 *
 */

public class WDPriceTextView extends AppCompatTextView {
    private static final String YUAN_STRING = "\u00A5";
    private int mHeadSize;//价格头部字体大小 ￥
    private int mTailSize;//价格尾部字体大小 .00

    public WDPriceTextView(Context context) {
        super(context);
        init(context, null);
    }

    public WDPriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WDPriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setTypeface(AppUtil.getmPriceTypeface());
        sizeInit(attrs);
    }

    /**
     * Without attributes the sizes stay 0 unless the setters change them. The two sizes are read
     * by styleable index 0 and 1, each defaulting to 13 dp converted to pixels.
     */
    private void sizeInit(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.wdb_ui_WDPriceTextView);
        mHeadSize = ta.getDimensionPixelSize(0,
            AppUtil.DensityUtil.dip2px(getContext(), 13.0f));
        mTailSize = ta.getDimensionPixelSize(1,
            AppUtil.DensityUtil.dip2px(getContext(), 13.0f));
        ta.recycle();
    }

    public void showPriceText(String priceText) {
        showPriceText(priceText, null);
    }

    public void showPriceText(String priceText, String scoreText) {
        showPriceText(priceText, scoreText, false);
    }

    public void showPriceText(String priceText, String scoreText, boolean isScorePrice) {
        // When there is no price and the points text is empty or "0", nothing is set and the
        // previous text stays.
        if (TextUtils.isEmpty(priceText) && (TextUtils.isEmpty(scoreText) || (TextUtils.equals(scoreText, "0")))) {
            return;
        }
        StringBuilder builder = new StringBuilder(priceText == null ? "" : priceText);
        // The yuan sign is prefixed only to a non-empty price that lacks it.
        if (builder.length() > 0 && !builder.toString().startsWith(YUAN_STRING)) {
            builder.insert(0, YUAN_STRING);
        }
        // The tail span starts at the first dot of the price; without a dot it starts at the end
        // of the price, so only appended points text gets the tail size. For example "12.50" with
        // points "100" becomes "¥12.50+100积分": the split gives "¥12", so indexFirst is 3 and the
        // tail span covers ".50+100积分".
        int indexFirst = builder.length();
        String[] strArray = builder.toString().split("\\.");
        if (strArray.length > 1) {
            indexFirst = strArray[0].length();
        }
        // Points text "0" counts as absent. The plus sign is added only when a price comes before
        // it, and the suffix changes when isScorePrice is true.
        if (!TextUtils.isEmpty(scoreText) && (!TextUtils.equals(scoreText, "0"))) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append("+");
            }
            builder.append(scoreText);
            builder.append(isScorePrice ? "积分起" : "积分");
        }
        SpannableStringBuilder spannableString = new SpannableStringBuilder(builder);
        // The head size goes on the first character, which is the yuan sign whenever a price was
        // given.
        spannableString.setSpan(new AbsoluteSizeSpan(mHeadSize, false), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(mTailSize, false), indexFirst, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(spannableString);
    }

    public int getHeadSize() {
        return mHeadSize;
    }

    public void setHeadSize(int headSize) {
        this.mHeadSize = headSize;
    }

    public int getTailSize() {
        return mTailSize;
    }

    public void setTailSize(int tailSize) {
        this.mTailSize = tailSize;
    }
}
