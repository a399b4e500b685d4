// Stand-in for the maker's MVP library (com.jalnelix.android.lib.mvp): a presenter, attached to its
// view when the view is created and detached when it is destroyed.
package com.jalnelix.android.lib.mvp.base;

public interface MvpPresenter<V extends MvpView> {
    void attachView(V view);

    void detachView();
}
