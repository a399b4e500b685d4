package com.fenvolin.qualator.buyer.login;

import android.content.Context;

import com.jalnelix.login.WdLogin;

/**
 * Part of the sign-in service stand-in (the host app's AuthorityManager, not rebuilt): answers the
 * sign-in state of WdLogin.
 */
public class AuthorityManager {

    public static boolean isLogin(Context context) {
        return WdLogin.getInstance().isLogin();
    }
}
