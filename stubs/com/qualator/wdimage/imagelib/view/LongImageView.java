// Replacement for the image library (com.qualator.wdimage.imagelib), which can't be had.
// A WdImageView for long pictures: it is as wide as laid out, its aspect ratio (width / height) is
// the picture's but not less than the minimum start ratio, and it shows the picture's start (top)
// when that cuts it. loadHDLayer(uri) loads a sharper picture over the one of load(uri), which
// stays shown until the sharper one arrives.
package com.qualator.wdimage.imagelib.view;

import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.request.ImageRequest;

public class LongImageView extends WdImageView {
    private float minStartRatio;
    private Uri baseUri;

    public LongImageView(Context context) {
        super(context);
        init();
    }

    public LongImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LongImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        enableAutoRatio(1f);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
        getHierarchy().setActualImageFocusPoint(new PointF(0.5f, 0f));
    }

    public void setMinStartRatio(float minStartRatio) {
        this.minStartRatio = minStartRatio;
    }

    @Override
    protected void applyRatio(float ratio) {
        super.applyRatio(Math.max(ratio, minStartRatio));
    }

    @Override
    public void load(Uri uri) {
        baseUri = uri;
        super.load(uri);
    }

    public void loadHDLayer(Uri uri) {
        show(uri == null ? null : ImageRequest.fromUri(uri), baseUri == null ? null : ImageRequest.fromUri(baseUri));
    }
}
