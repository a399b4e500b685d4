/*
 * A single callback for when a web view has rendered successfully.
 */
package com.jalnelix.android.wdb.business.common.transformers.listener;

public interface RenderWebViewListener {
    void onRenderSuccess();
}
