// Stand-in for the maker's MVP library (com.jalnelix.android.lib.mvp), which can't be had: the MVP
// fragment on the lifecycle library's AppLifecycleFragment (the base of the module's tracked
// fragments, UTMVPFragment), with the same presenter handling as MvpFragment.
package com.jalnelix.android.lib.mvp;

import android.os.Bundle;

import com.jalnelix.android.lib.lifecycle.app.AppLifecycleFragment;
import com.jalnelix.android.lib.mvp.base.MvpPresenter;
import com.jalnelix.android.lib.mvp.base.MvpView;

public abstract class LifecycleMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends AppLifecycleFragment implements MvpView {
    private P mPresenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
