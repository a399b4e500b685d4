// Replacement for the image library (com.qualator.wdimage.imagelib), which can't be had.
// Describes one picture request: its source (the final uri of WdImageUrl, or the url as given when
// setIsFormat(false)), the size to decode at (when both width and height are set), the listener and
// the fetch behaviour. A WdImageView loads it; build() gives the behaviour ready to performFetch().
package com.qualator.wdimage.imagelib.fetch;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.qualator.wdimage.imagelib.request.callback.WdImageFetchListener;
import com.qualator.wdimage.imagelib.util.UrlCacheUtils;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

public class WdFetcherBuilder {
    private final Uri source;
    private boolean isFormat = true;
    private int width;
    private int height;
    private WdImageFetchListener callBack;
    private FetchImgForCallback fetchBehavior;

    private WdFetcherBuilder(Uri source) {
        this.source = source;
    }

    public static WdFetcherBuilder newBuilderWithString(String url) {
        return new WdFetcherBuilder(url == null ? null : Uri.parse(url));
    }

    public static WdFetcherBuilder newBuilderWithSource(Uri uri) {
        return new WdFetcherBuilder(uri);
    }

    public WdFetcherBuilder setIsFormat(boolean isFormat) {
        this.isFormat = isFormat;
        return this;
    }

    public WdFetcherBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public WdFetcherBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public WdFetcherBuilder setCallBack(WdImageFetchListener callBack) {
        this.callBack = callBack;
        return this;
    }

    public WdFetcherBuilder setFetchBehavior(FetchImgForCallback fetchBehavior) {
        this.fetchBehavior = fetchBehavior;
        return this;
    }

    /**
     * The Fresco request, or null without a source. The final url is remembered by UrlCacheUtils.
     */
    public ImageRequest buildRequest() {
        Uri uri = isFormat ? WdImageUrl.from(source).getFinalUri() : source;
        if (uri == null) {
            return null;
        }
        UrlCacheUtils.put(uri);
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            builder.setResizeOptions(new ResizeOptions(width, height));
        }
        return builder.build();
    }

    public FetchImgForCallback build() {
        FetchImgForCallback behavior = fetchBehavior != null ? fetchBehavior : new FetchImgForCallback();
        behavior.init(buildRequest(), callBack);
        return behavior;
    }
}
