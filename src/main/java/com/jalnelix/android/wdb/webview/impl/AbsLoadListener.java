package com.jalnelix.android.wdb.webview.impl;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

/**
 * Told when a page of a web view made by WDBWebCreator starts and finishes loading; subclasses
 * override what they need.
 */
public abstract class AbsLoadListener {

    protected final Context context;

    public AbsLoadListener(Context context) {
        this.context = context;
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView webView, String url) {
    }
}
