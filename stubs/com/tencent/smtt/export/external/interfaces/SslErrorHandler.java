package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 (TBS) type: wraps the android.webkit handler a system WebViewClient receives.
 */
public class SslErrorHandler {

    private final android.webkit.SslErrorHandler handler;

    public SslErrorHandler(android.webkit.SslErrorHandler handler) {
        this.handler = handler;
    }

    public void proceed() {
        handler.proceed();
    }

    public void cancel() {
        handler.cancel();
    }
}
