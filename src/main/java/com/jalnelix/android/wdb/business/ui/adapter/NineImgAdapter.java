/*
 * Abstract grid-image helper: subclasses load data into each WdImageView and handle its clicks.
 * getImageView builds a new view on every call, with a fixed background colour and center-crop
 * scaling.
 */
package com.jalnelix.android.wdb.business.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.qualator.wdimage.imagelib.view.WdImageView;

/**
 * 九宫格适配器
 */
@Deprecated
public abstract class NineImgAdapter<T> {

    public abstract void defineImg(Context context, WdImageView view, T data);

    public abstract void ItemClick(Context context, WdImageView view, int position, T data);

    public WdImageView getImageView(Context ct) {
        WdImageView wdImageView = new WdImageView(ct);
        wdImageView.setUseRegionDecode(2);
        wdImageView.setBackgroundColor(Color.parseColor("#f5f5f5"));
        wdImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return wdImageView;
    }
}
