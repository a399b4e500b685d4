package com.jalnelix.login;

import android.content.Context;
import android.content.Intent;

import com.fenvolin.Globals;
import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.login.constants.LoginConstants;
import com.qualator.configcenter.ConfigCenter;

import java.io.Serializable;

/**
 * Plain stand-in for the maker's sign-in service WdLogin (not rebuilt): signed out at first; the
 * login page signs in the stand-in user of the "loginUserId" setting at once, tells the login
 * status center, and broadcasts ACTION_LOGIN_OR_REGISTER (with "req_code" as a long when a request
 * code is given, and the held params as "param") to this app.
 */
public class WdLogin {
    // One per running Application: a new one (each Robolectric test) starts afresh.
    private static WdLogin sInstance;
    private static Object sOwner;

    private volatile String mUserId;
    private Serializable mParams;

    public static synchronized WdLogin getInstance() {
        Object app = Globals.getApplication();
        if (sInstance == null || sOwner != app) {
            sOwner = app;
            sInstance = new WdLogin();
        }
        return sInstance;
    }

    public boolean isLogin() {
        return mUserId != null;
    }

    /**
     * Null while signed out.
     */
    public String getUserId() {
        return mUserId;
    }

    public void setParams(Serializable params) {
        mParams = params;
    }

    public void jumpToLoginPage(Context context) {
        signIn(context, null);
    }

    public void jumpToLoginPage(Context context, int requestCode) {
        signIn(context, (long) requestCode);
    }

    private void signIn(Context context, Long requestCode) {
        boolean wasSignedOut = mUserId == null;
        mUserId = ConfigCenter.getInstance().getConfigSync("loginUserId", String.class);
        if (wasSignedOut) {
            LoginStatusNotificationCenter.getInstance().notifyLoginStatus(LoginStatusNotificationCenter.STATUS.LOGIN);
        }
        Intent intent = new Intent(LoginConstants.ACTION_LOGIN_OR_REGISTER);
        intent.setPackage(context.getPackageName());
        if (requestCode != null) {
            intent.putExtra("req_code", requestCode.longValue());
        }
        if (mParams != null) {
            intent.putExtra("param", mParams);
        }
        context.sendBroadcast(intent);
    }
}
