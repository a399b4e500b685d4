// Stand-in for the maker's Thor client (not available): a callback bound to an activity or a view.
package com.jalnelix.android.lib.protocol.thor;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Drops the result once the activity is finishing or destroyed, or once the view was detached.
 */
public abstract class ThorLifecycleCallback<T> extends ThorCallback<T> {
    private final WeakReference<Activity> activityRef;
    private final WeakReference<View> viewRef;
    private final View.OnAttachStateChangeListener attachListener;
    private boolean detached;

    public ThorLifecycleCallback(Activity activity) {
        activityRef = new WeakReference<>(activity);
        viewRef = null;
        attachListener = null;
    }

    public ThorLifecycleCallback(View view) {
        activityRef = null;
        viewRef = new WeakReference<>(view);
        attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                detached = false;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                detached = true;
            }
        };
        view.addOnAttachStateChangeListener(attachListener);
    }

    public abstract void onSuccessWithLifecycle(ThorStatus status, T result);

    public abstract void onFailureWithLifecycle(ThorException e);

    @Override
    public final void onSuccess(ThorStatus status, T result) {
        if (isAlive()) {
            onSuccessWithLifecycle(status, result);
        }
    }

    @Override
    public final void onFailure(ThorException e) {
        if (isAlive()) {
            onFailureWithLifecycle(e);
        }
    }

    /** Checked once, when the result arrives (on the main thread). */
    private boolean isAlive() {
        if (activityRef != null) {
            Activity activity = activityRef.get();
            return activity != null && !activity.isFinishing() && !activity.isDestroyed();
        }
        View view = viewRef.get();
        if (view != null) {
            view.removeOnAttachStateChangeListener(attachListener);
        }
        return view != null && !detached;
    }
}
