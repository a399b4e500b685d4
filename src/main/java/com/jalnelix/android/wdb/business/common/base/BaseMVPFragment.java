/*
 * Base fragment for MVP screens. On attach it parses the host activity's launch data Uri into
 * mParams. It joins login-status notifications: a flag held from onCreate to onDestroy, and an
 * observer registration from onStart to onStop, with the current status pulled on each start. It
 * turns setUserVisibleHint into onVisible and onInVisible hooks. An onVisible that arrives before
 * the presenter exists is held in mWaitVisible and delivered in onStart.
 */
package com.jalnelix.android.wdb.business.common.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.fenvolin.util.Urls;
import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.android.lib.mvp.MvpFragment;
import com.jalnelix.android.lib.mvp.base.MvpPresenter;
import com.jalnelix.android.lib.mvp.base.MvpView;

/**
 * Description: 针对不同的Fragment不同的基类
 *
 */
public abstract class BaseMVPFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> implements LoginStatusNotificationCenter.LoginStatusObserver {

    /**
     * Set in onCreate; before that, hiding the fragment does not call onInVisible.
     */
    protected boolean isCreated;
    /**
     * Set when the fragment becomes visible before it has a presenter. onStart then calls
     * onVisible, and a later hide cancels it.
     */
    protected boolean mWaitVisible = false;
    protected ArrayMap<String, String> mParams = new ArrayMap<String, String>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without an intent or data Uri, mParams stays as the empty map it was given.
        initParam(activity.getIntent());
    }

    protected void initParam(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        mParams = Urls.getEncodeParams(uri.toString(), true);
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
        // Delivers an onVisible that setUserVisibleHint could not call yet because there was no
        // presenter.
        if (mWaitVisible) {
            mWaitVisible = false;
            onVisible();
        }
        LoginStatusNotificationCenter.getInstance().registerObserver(this);
        // Registering and then pulling means a status change made while this fragment was stopped
        // still reaches changeLoginStatusNotify.
        observe(LoginStatusNotificationCenter.getInstance().pullLoginStatus(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        LoginStatusNotificationCenter.getInstance().unRegisterObserver(this);
    }

    protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {

    }

    public void observe(LoginStatusNotificationCenter.STATUS status) {
        if (status != null && status != LoginStatusNotificationCenter.STATUS.NONE) {
            changeLoginStatusNotify(status);
        }
    }

    protected void onVisible() {

    }

    protected void onInVisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // No presenter yet means the fragment is not ready for onVisible, so the call is held
            // until onStart.
            if (getPresenter() == null) {
                mWaitVisible = true;
            } else {
                onVisible();
                mWaitVisible = false;
            }
        } else {
            // Hiding cancels any held onVisible, so onStart will not show a fragment that was
            // already hidden.
            mWaitVisible = false;
            if (!isCreated) {
                return;
            }
            onInVisible();
        }
    }

    protected String getPath(Intent intent) {
        String url = getUrl(intent);
        return !TextUtils.isEmpty(url) ? Urls.getPath(url) : null;
    }

    protected String getUrl(Intent intent) {
        String path = null;
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                path = uri.toString();
            }
        }

        return path;
    }
}
