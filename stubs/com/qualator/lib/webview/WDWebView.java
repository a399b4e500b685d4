package com.qualator.lib.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * Stand-in for the maker's web view library: a WebView with JavaScript on, for pages that talk to the JS bridge.
 * Clients, JS interfaces and loading are the android.webkit.WebView ones it inherits.
 */
public class WDWebView extends WebView {

    public WDWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public WDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
