// Replacement for the image library (com.qualator.wdimage.imagelib), which can't be had.
// Fetch behaviour that has Fresco's pipeline fetch and decode the picture and hands the bitmap (or
// the failure or cancellation) to the WdImageFetchListener on the main thread. A request without a
// source fails at once.
package com.qualator.wdimage.imagelib.fetch;

import android.graphics.Bitmap;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.qualator.wdimage.imagelib.request.callback.WdImageFetchListener;

public class FetchImgForCallback {
    private ImageRequest request;
    private WdImageFetchListener listener;

    void init(ImageRequest request, WdImageFetchListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void performFetch() {
        if (request == null) {
            if (listener != null) {
                listener.onFetchFailed(null);
            }
            return;
        }
        final String url = request.getSourceUri().toString();
        final WdImageFetchListener callback = listener;
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (callback == null) {
                    return;
                }
                if (bitmap != null) {
                    callback.onFetchSuccess(url, bitmap);
                } else {
                    callback.onFetchFailed(url);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
                if (callback != null) {
                    callback.onFetchFailed(url);
                }
            }

            @Override
            public void onCancellation(DataSource<CloseableReference<CloseableImage>> source) {
                if (callback != null) {
                    callback.onCanceled(url);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
