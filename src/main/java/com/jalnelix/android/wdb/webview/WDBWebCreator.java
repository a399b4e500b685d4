/*
 * A builder that collects a JS bridge and two listeners for one WDWebView and applies them in
 * createWDWeb: JavaScript on, the bridge injected, and an inner WebViewClient installed. That
 * client passes page start and finish to the load listener, and load, HTTP and SSL errors to the
 * error listener, converting platform objects into the listener's own types.
 */
package com.jalnelix.android.wdb.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnelix.android.wdb.webview.impl.AbsLoadListener;
import com.qualator.lib.webview.WDWebView;
import com.qualator.lib.webview.external.listener.IErrorListener;

/**
 * Sets up a WDWebView: JavaScript on, the JS bridge in the page, and a client that tells the load
 * listener of page start and finish and the error listener of load errors.
 * {@code WDBWebCreator.with(webView).setJSBridge(..).setLoadListener(..).setErrorListener(..).createWDWeb()}
 */
public class WDBWebCreator {

    private final WDWebView webView;
    private WDBJSBridge jsBridge;
    /**
     * Client reads these fields when each event fires rather than copying them in createWDWeb, so
     * setting them later still takes effect. A null listener leaves the event to the platform
     * defaults.
     */
    private AbsLoadListener loadListener;
    private IErrorListener errorListener;

    private WDBWebCreator(WDWebView webView) {
        this.webView = webView;
    }

    public static WDBWebCreator with(WDWebView webView) {
        return new WDBWebCreator(webView);
    }

    /**
     * Must come before createWDWeb, because the bridge is injected only there.
     */
    public WDBWebCreator setJSBridge(WDBJSBridge jsBridge) {
        this.jsBridge = jsBridge;
        return this;
    }

    public WDBWebCreator setLoadListener(AbsLoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    public WDBWebCreator setErrorListener(IErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    public WDBWebCreator createWDWeb() {
        // Without JavaScript, the injected bridge could never be called from the page.
        webView.getSettings().setJavaScriptEnabled(true);
        if (jsBridge != null) {
            webView.addJavascriptInterface(jsBridge, WDBJSBridge.JS_NAME);
        }
        // Replaces any client set earlier on this view.
        webView.setWebViewClient(new Client());
        return this;
    }

    private class Client extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (loadListener != null) {
                // Listeners get the configured WDWebView field, not the view argument of the
                // platform callback.
                loadListener.onPageStarted(webView, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (loadListener != null) {
                loadListener.onPageFinished(webView, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (errorListener != null) {
                errorListener.onReceivedError(webView,
                        new com.tencent.smtt.export.external.interfaces.WebResourceRequest(request),
                        new com.tencent.smtt.export.external.interfaces.WebResourceError(error));
            }
            // The main frame's error also goes to the older form below.
            super.onReceivedError(view, request, error);
        }

        /**
         * The newer form passes main-frame errors on through super, so such an error reaches the
         * error listener twice: once with wrapped request and error objects, and once here as
         * code, description and URL.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (errorListener != null) {
                errorListener.onReceivedError(webView, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (errorListener != null) {
                // The listener gets no arguments, so it cannot tell which request or status
                // failed; the platform default is not called.
                errorListener.onReceivedHttpError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Without a listener, the platform default handles it, which cancels the load.
            if (errorListener == null) {
                super.onReceivedSslError(view, handler, error);
                return;
            }
            // With a listener, super is not called, so proceeding or cancelling is left to the
            // listener through the wrapped handler.
            errorListener.onReceivedSslError(webView,
                    new com.tencent.smtt.export.external.interfaces.SslErrorHandler(handler),
                    new com.tencent.smtt.export.external.interfaces.SslError(error));
        }
    }
}
