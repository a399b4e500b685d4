/*
 * Long-image view for buyer screens that applies a minimum start ratio of 0.5 in every constructor
 * and loads an image in two steps: first the given URI, then a high-definition layer.
 */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.qualator.wdimage.imagelib.view.LongImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

/**
 * 买家长图控件
 */
public class WDBuyerLongImageView extends LongImageView {

    public WDBuyerLongImageView(Context context) {
        super(context);

        setMinStartRatio(0.5f);
    }

    public WDBuyerLongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setMinStartRatio(0.5f);
    }

    public WDBuyerLongImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setMinStartRatio(0.5f);
    }

    /**
     * 先加载图片，再加载高清图层
     */
    public void loadLongImg(Uri longUrl){
        load(longUrl);
        //加载高清图层
        Uri secondUri = longUrl != null ? WdImageUrl.from(longUrl).getFinalUri() : longUrl;

        loadHDLayer(secondUri);
    }
}
