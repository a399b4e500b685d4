/*
 * Lifecycle hooks for ad handling, each taking the activity the event belongs to.
 */
package com.jalnelix.android.wdb.business.common.transformers.delegate;

import android.app.Activity;

import com.jalnelix.android.wdb.business.common.transformers.view.TransformerADView;

public interface TransformerADDelegate {
    /**
     * TransformerADHelper calls this from registerADView after storing the view.
     */
    void onCreate(Activity activity, TransformerADView adView);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);
}
