/*
 * MVP fragment base that copies the query parameters of the host activity's data Uri into mParams
 * at attach; it does not read extras. It follows the same login-status registration pattern as the
 * plain UT fragment, with the flag held from onCreate to onDestroy and the observer from onStart
 * to onStop. setUserVisibleHint is turned into the onVisible and onInVisible hooks. If the
 * fragment becomes visible before its presenter exists, mWaitVisible defers onVisible until the
 * next onStart.
 */
package com.jalnelix.android.wdb.business.common.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.collection.ArrayMap;

import com.fenvolin.util.Urls;
import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.android.lib.mvp.LifecycleMvpFragment;
import com.jalnelix.android.lib.mvp.base.MvpPresenter;
import com.jalnelix.android.lib.mvp.base.MvpView;

/**
 * ut埋点用的mvpfragment类
 */
public abstract class UTMVPFragment<V extends MvpView, P extends MvpPresenter<V>> extends
        LifecycleMvpFragment<V, P> implements LoginStatusNotificationCenter.LoginStatusObserver {

    /**
     * Set in onCreate and never cleared here; it keeps onInVisible from firing for hints that
     * arrive before creation.
     */
    protected boolean isCreated;
    /**
     * True while a visible hint is waiting for a presenter; onStart consumes it, and an invisible
     * hint cancels it.
     */
    protected boolean mWaitVisible = false;

    protected ArrayMap<String, String> mParams = new ArrayMap<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        initParam(activity.getIntent());
    }

    protected void initParam(Intent intent) {
        if (intent == null) {
            return;
        }

        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        // Replaces the whole map; an intent without a data Uri leaves it empty.
        mParams = Urls.getEncodeParams(data.toString(), true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
        LoginStatusNotificationCenter.getInstance().registerLoginStatusFlag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginStatusNotificationCenter.getInstance().unRegisterLoginStatusFlag(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The deferred onVisible runs before the login observer is registered and before the
        // current status is pulled.
        if (mWaitVisible) {
            mWaitVisible = false;
            onVisible();
        }
        LoginStatusNotificationCenter.getInstance().registerObserver(this);
        observe(LoginStatusNotificationCenter.getInstance().pullLoginStatus(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        LoginStatusNotificationCenter.getInstance().unRegisterObserver(this);
    }

    public void observe(LoginStatusNotificationCenter.STATUS status) {
        if (status != null && status != LoginStatusNotificationCenter.STATUS.NONE) {
            changeLoginStatusNotify(status);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // With no presenter yet, onVisible is postponed rather than called against a missing
            // presenter.
            if (getPresenter() == null) {
                mWaitVisible = true;
            } else {
                onVisible();
                mWaitVisible = false;
            }
        } else {
            mWaitVisible = false;
            if (!isCreated) {
                return;
            }
            onInVisible();
        }
    }

    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS event) {
    }

    protected void onInVisible() {
    }

    protected void onVisible() {

    }
}
