/*
 * Lifecycle hooks that TransformerWeexHelper implements to pass activity events to
 * TransformerWeexView instances; only onCreate takes the specific view being set up.
 */
package com.jalnelix.android.wdb.business.common.transformers.delegate;

import android.app.Activity;

import com.jalnelix.android.wdb.business.common.transformers.view.TransformerWeexView;

/**
 * 视图代理接口
 */

public interface TransformerDelegate {
    void onCreate(Activity activity, TransformerWeexView weexView);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);
}
