/*
 * Declares lifecycle and view callbacks for a presenter typed by V and Biz. It covers the host's
 * create, start, pause, resume, stop and destroy steps, state save and restore, and window attach,
 * detach and visibility changes. onBindRelatedView receives the V object.
 */
package com.jalnelix.android.wdb.business.common.base;

public interface IBasePresenter<V, Biz> {
    void onInitializer();

    void onCreate();

    void onDestroy();

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onRestart();

    void onDestroyView();

    void onSaveInstanceState();

    void onRestoreInstanceState();

    void onAttachToWindow();

    void onBindRelatedView(V object);

    void onDetachFromWindow();

    void onWindowVisibilityChange(int visibility);

    void onStartTemporaryDetach();

    void onFinishTemporaryDetach();
}
