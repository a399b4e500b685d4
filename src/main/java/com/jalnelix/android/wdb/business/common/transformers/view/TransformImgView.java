/*
 * Shows one banner image inside a relative layout and opens a link when the image is tapped. Each
 * call to rendImageView throws away the current child and builds a new WdImageView. That view
 * fills the width, has rounded corners and loads the image URL. Its click handler hands the jump
 * URL to HybridClient and then tells the optional banner listener.
 */
package com.jalnelix.android.wdb.business.common.transformers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.transformers.listener.BannerClickListener;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class TransformImgView extends RelativeLayout {

    public BannerClickListener bannerClickListener;

    public TransformImgView(Context context) {
        super(context);
    }

    public TransformImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void rendImageView(String imageUrl, final String jumpUrl) {
        // Clearing first stops repeated renders from stacking one image on top of another.
        removeAllViews();
        WdImageView imageView = new WdImageView(getContext());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAspectRatio(3.55f);
        imageView.setCornersRadius(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 12f));
        imageView.load(imageUrl);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation runs before the listener. The listener field is read at click time,
                // so a listener set after rendering still fires.
                HybridClient.request(v.getContext(), jumpUrl);
                if (bannerClickListener != null) {
                    bannerClickListener.onClick();
                }
            }
        });
        addView(imageView);
    }

    public void setBannerClickListener(BannerClickListener listener) {
        this.bannerClickListener = listener;
    }
}
