package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 (TBS) type: wraps the android.net.http.SslError a system WebViewClient receives.
 */
public class SslError {

    private final android.net.http.SslError error;

    public SslError(android.net.http.SslError error) {
        this.error = error;
    }

    public int getPrimaryError() {
        return error.getPrimaryError();
    }

    public String getUrl() {
        return error.getUrl();
    }
}
