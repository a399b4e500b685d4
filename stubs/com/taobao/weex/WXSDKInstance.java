package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

/**
 * Stand-in for the Weex SDK: one page instance, with no JS engine and no renderer. renderByUrl makes a
 * plain empty container view for the page and, on the main thread, reports onViewCreated and
 * onRenderSuccess to the render listener, or onException with
 * WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED for an invalid url. What the page's JS would receive
 * (render options, global events) is written to android.util.Log under the tag "WXSDKInstance".
 */
public class WXSDKInstance {

    private static final String TAG = "WXSDKInstance";
    private static int sInstanceCount;

    private final Context mContext;
    private final String mInstanceId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IWXRenderListener mRenderListener;
    private View mContainerView;
    private String mBundleUrl;
    private boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(++sInstanceCount);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    /** The page's root view; null until a render has made it. */
    public View getContainerView() {
        return mContainerView;
    }

    public boolean isDestroy() {
        return mDestroyed;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void renderByUrl(String pageName, final String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        mBundleUrl = url;
        Log.d(TAG, "renderByUrl " + pageName + " " + url + " options=" + options + " data=" + jsonInitData);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!URLUtil.isValidUrl(url)) {
                    if (mRenderListener != null) {
                        mRenderListener.onException(WXSDKInstance.this,
                                WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorCode(),
                                WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getErrorMsg() + ": " + url);
                    }
                    return;
                }
                mContainerView = new FrameLayout(mContext);
                if (mRenderListener != null) {
                    mRenderListener.onViewCreated(WXSDKInstance.this, mContainerView);
                    mRenderListener.onRenderSuccess(WXSDKInstance.this, mContainerView.getWidth(), mContainerView.getHeight());
                }
            }
        });
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        if (!mDestroyed) {
            Log.d(TAG, "globalEvent " + eventName + " " + params);
        }
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    /** Drops the listener and any render not yet reported. */
    public void destroy() {
        mDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        mRenderListener = null;
    }
}
