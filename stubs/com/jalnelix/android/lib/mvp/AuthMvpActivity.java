// Stand-in for the maker's MVP library (com.jalnelix.android.lib.mvp), which can't be had: the
// AppCompatActivity base of the module's activities. The presenter comes from createPresenter() in
// onCreate and is attached to this activity; onDestroy detaches it.
package com.jalnelix.android.lib.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnelix.android.lib.mvp.base.MvpPresenter;
import com.jalnelix.android.lib.mvp.base.MvpView;

public abstract class AuthMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity implements MvpView {
    private P mPresenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }
}
