package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the X5 (TBS) type: wraps the android.webkit error a system WebViewClient receives.
 */
public class WebResourceError {

    private final android.webkit.WebResourceError error;

    public WebResourceError(android.webkit.WebResourceError error) {
        this.error = error;
    }

    public int getErrorCode() {
        return error.getErrorCode();
    }

    public CharSequence getDescription() {
        return error.getDescription();
    }
}
