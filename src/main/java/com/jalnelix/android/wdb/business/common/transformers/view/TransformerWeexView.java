/*
 * Hosts one Weex page in a FrameLayout, passes activity lifecycle calls to its WDWeexInstance, and
 * reports render success, render errors and JS exceptions to WeexWT. onCreate must run first: it
 * builds the instance and registers a render listener whose onViewCreated swaps the rendered view
 * in as the only child. render(url) then loads the page with URL query params, custom params and
 * current page properties. A loading flag, set by render and cleared by exposeIfNeed, holds back
 * expose events until the page reports its height. remove tears the instance down, and refresh
 * rebuilds it and renders the last URL again.
 */
package com.jalnelix.android.wdb.business.common.transformers.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.fenvolin.util.Urls;
import com.fenvolin.qualator.buyer.util.BPluginDebugUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.common.WXRenderStrategy;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.Page;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.transformers.listener.RemoveListener;
import com.jalnelix.android.wdb.weex.VDWeex;
import com.jalnelix.android.wdb.weex.constant.WeexExtensionErrorCode;
import com.jalnelix.android.wdb.weex.instance.WDWeexInstance;
import com.jalnelix.android.wdb.weex.monitor.WeexWT;

import java.util.HashMap;
import java.util.Map;

/**
 * @file TransformerWeexView
 * @desc 作为廉价容器组件
 * <p>
 * 用于展示底层的Weex界面，在Remove状态，
 * 需要回调给外部
 */

public class TransformerWeexView extends FrameLayout implements VDWeex.WeexJsExceptionListener {

    /**
     * Inclusive bounds checked by isValidHWRatio; callers may change them through the setters.
     */
    float maxHWRatio = 2.1474836E9F;
    float minHWRatio = 0.0f;
    /**
     * Last URL given to render; refresh reuses it and every telemetry call tags events with it.
     */
    String wxPath;
    /**
     * Set only in onCreate and passed to every WeexWT call and to renderByUrl.
     */
    String spm;
    WDWeexInstance mInstance;
    String codeName;
    IWXRenderListener mIWXRenderListener;
    RemoveListener removeListener;

    /**
     * Set when expose arrives during loading, so exposeIfNeed can replay it once.
     */
    private boolean needExpose = false;
    Map<String, Object> customParam;

    /**
     * True from the end of render until exposeIfNeed runs, even when the URL was rejected as
     * invalid.
     */
    private boolean loading = false;

    public TransformerWeexView(Context context) {
        super(context);
    }

    public TransformerWeexView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public TransformerWeexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must precede render, refresh and expose, which do nothing while mInstance is null.
     */
    public void onCreate(String spm) {
        this.spm = spm;
        createWeexInstance();
        mInstance.onActivityCreate();
    }

    public void onStart() {
        if (mInstance != null) {
            mInstance.onActivityStart();
        }
    }

    public void onResume() {
        if (mInstance != null) {
            mInstance.onActivityResume();
        }
    }

    public void onPause() {
        if (mInstance != null) {
            mInstance.onActivityPause();
        }
    }

    public void onStop() {
        if (mInstance != null) {
            mInstance.onActivityStop();
        }
    }

    public void onDestroy() {
        destoryWeexInstance();
        if (mInstance != null) {
            mInstance.onActivityDestroy();
        }

    }

    /**
     * Unhooks the render listener and the JS exception registration before destroying, so a
     * torn-down instance sends no more callbacks to this view.
     */
    private void destoryWeexInstance() {
        if (mInstance != null) {
            mInstance.registerRenderListener(null);
            VDWeex.getInstance().unRegisterJSExceptionListener(this);
            mInstance.destroy();
            mInstance = null;
        }
    }

    private void createWeexInstance() {
        // Any previous instance is destroyed first, keeping one instance and one
        // exception-listener registration per view.
        destoryWeexInstance();
        VDWeex.getInstance().registerJSExceptionListener(this);
        mIWXRenderListener = new IWXRenderListener() {
            @Override
            public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
                // Clearing first means a refresh replaces the old page view instead of stacking a
                // second one.
                removeAllViews();
                addView(view);
            }

            @Override
            public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

                try {
                    Map<String, String> statisticsMap = new HashMap<>();
                    WeexWT.commit(spm, 3202, "RenderSuccess", wxPath, null, statisticsMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

            }

            @Override
            public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {

                try {
                    Map<String, String> statisticsMap = new HashMap<>();
                    if (!TextUtils.isEmpty(s1)) {
                        statisticsMap.put("msg", s1);
                    }
                    // Only error codes other than JS execution are reported and handled here, and
                    // handling includes deleting the cache file. JS execution errors are dropped
                    // in this callback.
                    if (!WXErrorCode.WX_ERR_JS_EXECUTE.getErrorCode().equals(s)) {
                        WeexWT.commitRenderException(spm, wxPath, s, statisticsMap);
                        processException(s1, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mInstance = new WDWeexInstance(getContext());
        mInstance.setCacheStrategy(BPluginDebugUtil.isDebug() ? WDWeexInstance.WXCacheStrategy.STRATEGY_NONE : WDWeexInstance.WXCacheStrategy.STRATEGY_COMMON);
        mInstance.registerRenderListener(mIWXRenderListener);
    }

    /**
     * Sends a failure event carrying the framework init message, then deletes the instance's cache
     * file if an instance still exists.
     */
    private void processException(String errorInfo, boolean renderException) {
        try {
            Map<String, String> statisticsMap = new HashMap<>();
            statisticsMap.put("initMsg", WXBridgeManager.sInitFrameWorkMsg.toString());
            WeexWT.commit(spm, 3203, "renderFailed", wxPath, errorInfo, statisticsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mInstance != null) {
            mInstance.deleteCacheFile();
        }
    }

    /**
     * Notifies the external listener first, then hides and destroys. After this mInstance is null,
     * so render and expose do nothing until refresh or onCreate.
     */
    public void remove() {
        if (removeListener != null) {
            removeListener.remove();
        }
        setVisibility(View.GONE);
        destoryWeexInstance();
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getCodeName() {
        return codeName;
    }

    @Override
    public void onJSException(WXJSExceptionInfo wxjsExceptionInfo) {
        try {
            // The exception info is serialized twice. One copy is the message for
            // processException, and the other is parsed back into a map of its fields for the JS
            // exception report. An empty map stands in if parsing yields null.
            processException(JSON.toJSONString(wxjsExceptionInfo), true);
            HashMap statisticsMap = JSON.parseObject(JSON.toJSONString(wxjsExceptionInfo), HashMap.class);
            if (null == statisticsMap) {
                statisticsMap = new HashMap();
            }
            WeexWT.commitJSException(spm, wxPath, wxjsExceptionInfo.getErrCode().getErrorCode(), statisticsMap);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public RemoveListener getRemoveListener() {
        return removeListener;
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Does nothing unless render earlier stored a non-empty path.
     */
    public void refresh(){
        if(!TextUtils.isEmpty(wxPath)){
            createWeexInstance();
            render(wxPath);
        }
    }

    /**
     * During a render the event is only flagged for exposeIfNeed to fire later. With no instance
     * the call is dropped.
     */
    public void expose(){
        if(mInstance != null){
            if(loading){
                needExpose = true;
            }else{
                HashMap<String, Object> params = new HashMap<>();
                mInstance.fireGlobalEventCallback("expose", params);
            }
        }
    }

    public void render(String wxPath) {
        if(mInstance == null){
            return;
        }
        this.wxPath = wxPath;
        // A malformed URL is not loaded; it goes through the same onException path as render
        // errors, with the invalid-URL degrade code and message.
        if(!URLUtil.isValidUrl(wxPath)){
            mIWXRenderListener.onException(mInstance,
                    WeexExtensionErrorCode.INVALIDATE_URL.getDegradErrorCode(),
                    WeexExtensionErrorCode.INVALIDATE_URL.getDegradErrorMsg());
        }else {
            mInstance.addUserTrackParameter("pageUrl", wxPath);
            Map<String, Object> render_params = new HashMap<>();
            // Custom params are merged after "params", so they can overwrite it. They cannot
            // override "pageParams", which is put last.
            render_params.put("params", Urls.getParams(wxPath));
            if (customParam != null) {
                render_params.putAll(customParam);

            }

            // 将当前页面属性和Activity参数作为pageParams传给weex侧
            HashMap<String, Object> statisticsMap = new HashMap<>();
            Page page = WDUT.getCurPageObj();
            if (page != null && page.properties != null) {
                statisticsMap.putAll(page.properties);
            }
            // Activity page params are added after the tracking page properties, so on a duplicate
            // key the activity value wins.
            if (getContext() instanceof DefaultActivity
                    && ((DefaultActivity) getContext()).getPageParams() != null
                    && !((DefaultActivity) getContext()).getPageParams().isEmpty()) {
                statisticsMap.putAll(((DefaultActivity) getContext()).getPageParams());
            }
            render_params.put("pageParams", statisticsMap);

            // Rendering is asynchronous; the page view arrives later through onViewCreated.
            mInstance.renderByUrl(spm, wxPath, render_params, null, WXRenderStrategy.APPEND_ASYNC);
        }
        loading = true;
    }

    /**
     * Called once the page reports a valid height. It ends loading and fires any expose deferred
     * meanwhile.
     */
    public void exposeIfNeed(){
        loading = false;
        if(needExpose){
            needExpose = false;
            expose();
        }
    }

    public Map<String, Object> getCustomParam() {
        return customParam;
    }

    public void setCustomParam(Map<String, Object> customParam) {
        this.customParam = customParam;
    }

    /**
     * Both ends are inclusive. With the default minimum of 0, ratios of 0 and 1.5 pass and -0.1
     * fails. NaN fails both comparisons and counts as invalid.
     */
    public boolean isValidHWRatio(double aspectRatio){
        return aspectRatio <= maxHWRatio && aspectRatio >= minHWRatio;
    }


    public float getMaxHWRatio() {
        return maxHWRatio;
    }

    public void setMaxHWRatio(float maxHWRatio) {
        this.maxHWRatio = maxHWRatio;
    }

    public float getMinHWRatio() {
        return minHWRatio;
    }

    public void setMinHWRatio(float minHWRatio) {
        this.minHWRatio = minHWRatio;
    }
}
