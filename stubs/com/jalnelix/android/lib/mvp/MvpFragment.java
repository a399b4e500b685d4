// Stand-in for the maker's MVP library (com.jalnelix.android.lib.mvp), which can't be had: the
// androidx Fragment base with a presenter. The presenter comes from createPresenter() in onCreate
// and is attached to this fragment; onDestroy detaches it. getPresenter() is null before onCreate.
package com.jalnelix.android.lib.mvp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalnelix.android.lib.mvp.base.MvpPresenter;
import com.jalnelix.android.lib.mvp.base.MvpView;

public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment implements MvpView {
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
