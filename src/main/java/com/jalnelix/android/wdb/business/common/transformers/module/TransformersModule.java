/*
 * Weex module the rendered page calls to act on the TransformerWeexView hosting it, found as the
 * parent of the instance's container view. The page can remove the host, or show or hide it based
 * on a height ratio it reports; both methods run on the UI thread because they change view state.
 */
package com.jalnelix.android.wdb.business.common.transformers.module;

import android.view.View;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.jalnelix.android.wdb.business.common.transformers.view.TransformerWeexView;

public class TransformersModule extends WXModule {

    public static String MODULE_NAME = "transformers";

    @JSMethod(uiThread = true)
    public void remove() {
        if (mWXSDKInstance.getContainerView().getParent() instanceof TransformerWeexView) {
            ((TransformerWeexView) mWXSDKInstance.getContainerView().getParent()).remove();
        }
        mWXSDKInstance = null;
    }

    @JSMethod(uiThread = true)
    public void refreshHeight(double h1Divh2){
        // Does nothing unless the container view sits directly inside a TransformerWeexView.
        if (mWXSDKInstance.getContainerView().getParent() instanceof TransformerWeexView) {
            TransformerWeexView view = (TransformerWeexView) mWXSDKInstance.getContainerView().getParent();
            // With default bounds, a ratio of 1.5 passes and shows the view, while -0.2 is below
            // the zero minimum and hides it.
            if(view.isValidHWRatio(h1Divh2)){
                view.setVisibility(View.VISIBLE);
                // Also ends the loading state, so an expose requested during loading now fires.
                view.exposeIfNeed();
            }else{
                view.setVisibility(View.GONE);
            }
        }
        mWXSDKInstance = null;
    }
}
