/*
 * Hosts a transparent web page, reports its load timing to WDUT, and sets its own height from a
 * ratio the page sends back. Construction runs initView, which registers a TransformerPlugin on a
 * JS bridge. The plugin's page-hidden callback forwards to the dismiss listener. Its
 * refresh-height callback resizes the view, makes it opaque and logs the time since the last page
 * start. startTime and url are shared by the load listener, the plugin callbacks and the error
 * listener, so transformLoadUrl should run first for url to appear in those reports.
 */
package com.jalnelix.android.wdb.business.common.transformers.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.common.transformers.TransformerADHelper;
import com.jalnelix.android.wdb.business.common.transformers.listener.RenderWebViewListener;
import com.jalnelix.android.wdb.webview.WDBJSBridge;
import com.jalnelix.android.wdb.webview.WDBWebCreator;
import com.jalnelix.android.wdb.webview.impl.AbsLoadListener;
import com.qualator.lib.webview.WDWebView;
import com.qualator.lib.webview.external.listener.IErrorListener;

import compat.transformer.TransformerPlugin;

import java.util.HashMap;

public class TransformWebView extends WDWebView {

    private static final String TAG = "TransformWebView";

    private WDBJSBridge wdbjsBridge;
    private DismissListener dismissListener;
    private WDBWebCreator creator;
    private RenderWebViewListener renderWebViewListener;
    /**
     * Set at each page start and read by both the page-finished report and the height report, so
     * both measure from the most recent start.
     */
    private long startTime = 0;
    /**
     * Holds the URL as passed to transformLoadUrl, before parameters are appended. The error and
     * height reports use this value, while the page-finished report uses the URL the web view
     * gives.
     */
    private String url;


    public TransformWebView(Context context) {
        super(context);
        initView();
    }

    public TransformWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WDBJSBridge getWDBJSBridge() {
        return wdbjsBridge;
    }

    public void initView() {
        TransformerPlugin transformPlugin = new TransformerPlugin(getContext());
        transformPlugin.setPageHiddenListener(new TransformerPlugin.PageHiddenListener() {
            @Override
            public void onPageHidden() {
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
            }
        });
        transformPlugin.setRefreshHeightListener(new TransformerPlugin.RefreshHeightListener() {
            @Override
            public void onRefreshHeight(double radio) {
                setWHRadio(radio);
                // Brings back full opacity after refresh set it to 0, so a reloaded page only
                // shows once it has reported its height.
                setAlpha(1);
                HashMap<String, String> param = new HashMap<>();
                param.put("url", url);
                param.put("time", String.valueOf(System.currentTimeMillis() - startTime));
                WDUT.commitEvent(new TraceInfo.TraceBuilder().setArg1("showUrlTime").setPage(WDUT.getCurrentPage()).setArgs(param).setEventId(7101));
            }
        });
        setVerticalScrollBarEnabled(false);
        wdbjsBridge = WDBJSBridge.create(this);
        wdbjsBridge.addPlugin(transformPlugin);
        // The creator attaches the bridge and the load and error listeners to this view. Those
        // listeners are inner classes, so they read this view's url and startTime.
        creator = WDBWebCreator.with(this).setJSBridge(wdbjsBridge)
                .setLoadListener(new PageLoadListener(getContext()))
                .setErrorListener(new ErrorListener()).createWDWeb();
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Turns a width-to-height ratio into a pixel height, applies it, asks for a new layout, and
     * then reports render success to the listener whatever height results.
     */
    public void setWHRadio(double radio) {

        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        double currentWidth = getMeasuredWidth();

        // The height is the measured width divided by the ratio, truncated. For example, a width
        // of 1080 with a ratio of 2.0 gives 540, and a view not yet measured (width 0) gets height
        // 0.
        layoutParams.height = (int) (currentWidth > 0 ? (currentWidth / radio) : 0);

        setLayoutParams(layoutParams);

        this.requestLayout();

        if (renderWebViewListener != null) {
            renderWebViewListener.onRenderSuccess();
        }
    }


    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void transformLoadUrl(String url) {
        this.url = url;
        // Only the raw URL is stored; the address actually loaded has extra parameters added by
        // TransformerADHelper.
        super.loadUrl(TransformerADHelper.uriAppendParams(url));
    }


    public void refresh() {
        // Reloads only if a page was loaded before. The view then stays hidden at alpha 0 until
        // the plugin reports a new height.
        if (!TextUtils.isEmpty(getUrl())) {
            super.reload();
            setAlpha(0f);
        }
    }

    public void setRenderWebViewListener(RenderWebViewListener renderWebViewListener) {
        this.renderWebViewListener = renderWebViewListener;
    }

    public interface DismissListener {
        void dismiss();
    }

    public class ErrorListener implements IErrorListener {

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            // Resource errors and HTTP errors send the same loadError event with the stored url,
            // so the report cannot tell the two kinds apart.
            HashMap<String, String> param = new HashMap<>();
            param.put("url", url);
            WDUT.commitEvent(new TraceInfo.TraceBuilder().setArg1("loadError").setPage(WDUT.getCurrentPage()).setArgs(param).setEventId(7101));
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedHttpError() {
            HashMap<String, String> param = new HashMap<>();
            param.put("url", url);
            WDUT.commitEvent(new TraceInfo.TraceBuilder().setArg1("loadError").setPage(WDUT.getCurrentPage()).setArgs(param).setEventId(7101));
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {

        }
    }

    public class PageLoadListener extends AbsLoadListener {
        public PageLoadListener(Context context) {
            super(context);
        }

        @Override
        public void onPageStarted(WebView webView, String pageUrl, Bitmap favicon) {
            // Reset before calling super so the timer starts at this page's own start.
            startTime = System.currentTimeMillis();
            super.onPageStarted(webView, pageUrl, favicon);
        }

        /**
         * 页面加载结束
         */
        @Override
        public void onPageFinished(WebView webView, String pageUrl) {
            super.onPageFinished(webView, pageUrl);
            Log.d(TAG, "loadingTime =" + String.valueOf(System.currentTimeMillis() - startTime));
            HashMap<String, String> param = new HashMap<>();
            param.put("url", pageUrl);
            // Elapsed time is computed again here rather than reused from the log line, so the
            // logged and reported values can differ slightly.
            param.put("time", String.valueOf(System.currentTimeMillis() - startTime));
            WDUT.commitEvent(new TraceInfo.TraceBuilder().setArg1("loadUrlTime").setPage(WDUT.getCurrentPage()).setArgs(param).setEventId(7101));
        }
    }

}
