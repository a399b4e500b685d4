package com.qualator.lib.webview.external.listener;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

/**
 * Stand-in for the maker's web view library: the load errors a web view client passes on to its page owner.
 */
public interface IErrorListener {

    void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    void onReceivedHttpError();

    void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error);
}
