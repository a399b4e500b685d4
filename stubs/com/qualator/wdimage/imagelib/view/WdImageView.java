// Replacement for the image library (com.qualator.wdimage.imagelib), which can't be had.
// An image view on Fresco's drawee: it loads a url, a Uri, a resource (res:///id) or a
// WdFetcherBuilder through Fresco (the url's final uri, see WdImageUrl), and forms the picture
// through the drawee hierarchy (corners, circle with border, placeholder, scale type).
// enableAutoRatio(def): the aspect ratio (width / height) is taken from the size in the url's path
// (def when it names none) and, once the picture is decoded, from the picture itself.
// setUseRegionDecode(n > 0): pictures are decoded at most at the view's size once it is laid out.
package com.qualator.wdimage.imagelib.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qualator.wdimage.imagelib.fetch.WdFetcherBuilder;
import com.qualator.wdimage.imagelib.util.UrlCacheUtils;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

public class WdImageView extends SimpleDraweeView {
    private float autoRatio;
    private int regionDecode;
    private final BaseControllerListener<ImageInfo> ratioListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            if (autoRatio > 0 && imageInfo != null && imageInfo.getWidth() > 0 && imageInfo.getHeight() > 0) {
                applyRatio(imageInfo.getWidth() * 1f / imageInfo.getHeight());
            }
        }
    };

    public WdImageView(Context context) {
        super(context);
    }

    public WdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WdImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void load(String url) {
        load(TextUtils.isEmpty(url) ? null : WdImageUrl.from(url).getFinalUri());
    }

    public void load(int resId) {
        load(UriUtil.getUriForResourceId(resId));
    }

    public void load(Uri uri) {
        if (uri != null) {
            UrlCacheUtils.put(uri);
        }
        show(uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri).build(), null);
    }

    public void load(WdFetcherBuilder builder) {
        show(builder.buildRequest(), null);
    }

    /**
     * Shows request (null clears the picture); lowResRequest, if any, is shown until it arrives.
     */
    protected void show(ImageRequest request, ImageRequest lowResRequest) {
        if (request != null && regionDecode > 0 && request.getResizeOptions() == null && getWidth() > 0 && getHeight() > 0) {
            request = ImageRequestBuilder.fromRequest(request).setResizeOptions(new ResizeOptions(getWidth(), getHeight())).build();
        }
        if (request != null && autoRatio > 0) {
            applyRatio(WdImageUrl.from(request.getSourceUri()).getRatioInPath(autoRatio));
        }
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request)
                .setLowResImageRequest(lowResRequest)
                .setAutoPlayAnimations(true)
                .setControllerListener(ratioListener)
                .build());
    }

    protected void applyRatio(float ratio) {
        setAspectRatio(ratio);
    }

    public void enableAutoRatio(float defaultRatio) {
        autoRatio = defaultRatio;
    }

    public void setUseRegionDecode(int regionDecode) {
        this.regionDecode = regionDecode;
    }

    public void setCornersRadius(float radius) {
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }

    public void setCornersRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft));
    }

    public void setRoundAsCircle(int borderColor, int borderWidth) {
        getHierarchy().setRoundingParams(RoundingParams.asCircle().setBorder(borderColor, borderWidth));
    }

    public void setPlaceHolderImg(Drawable placeholder) {
        getHierarchy().setPlaceholderImage(placeholder);
    }

    public void setActualImageScaleType(ScalingUtils.ScaleType scaleType) {
        getHierarchy().setActualImageScaleType(scaleType);
    }

    /**
     * Drops the picture (and its request); the placeholder shows again.
     */
    public void clear() {
        setController(null);
        getHierarchy().reset();
    }
}
