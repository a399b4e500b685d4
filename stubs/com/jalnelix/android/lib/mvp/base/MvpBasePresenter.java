// Stand-in for the maker's MVP library (com.jalnelix.android.lib.mvp): the plain presenter, which
// holds its view weakly while attached.
package com.jalnelix.android.lib.mvp.base;

import java.lang.ref.WeakReference;

public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {
    private WeakReference<V> mViewRef;

    @Override
    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        mViewRef = null;
    }

    /**
     * Null when detached.
     */
    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }
}
