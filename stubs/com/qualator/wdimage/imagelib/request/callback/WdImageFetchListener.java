// Replacement for the image library (com.qualator.wdimage.imagelib), which can't be had:
// the outcome of a fetch, each with the url fetched. The bitmap is valid during the call only.
package com.qualator.wdimage.imagelib.request.callback;

import android.graphics.Bitmap;

public interface WdImageFetchListener {
    void onFetchSuccess(String url, Bitmap bitmap);

    void onFetchFailed(String url);

    void onCanceled(String url);
}
