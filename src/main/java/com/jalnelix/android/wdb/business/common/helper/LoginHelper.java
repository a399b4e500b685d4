/*
 * Sends the user to the login page when not logged in. checkLogin asks AuthorityManager for the
 * login state; with a handler it stores a Messenger for LoginReceiver and uses request code 1024,
 * otherwise -1. goLoginReceiver passes optional params to WdLogin, then opens the login page with
 * the request code only for 1024 and through goLogin for any other code.
 */
package com.jalnelix.android.wdb.business.common.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Messenger;

import com.fenvolin.qualator.buyer.login.AuthorityManager;
import com.jalnelix.android.wdb.business.common.login.LoginReceiver;
import com.jalnelix.login.WdLogin;

import java.io.Serializable;

public class LoginHelper {

    /***
     * @param handler 可为空
     */
    public static boolean checkLogin(Context context, Handler handler) {
        // A logged-in user gets true at once, with no page opened and the static messenger left as
        // it was.
        if (!AuthorityManager.isLogin(context)) {
            int requestCode = -1;
            if (handler != null) {
                requestCode = 1024;
                // Stored in a static field, so a later call with another handler replaces this
                // one.
                LoginReceiver.messager = new Messenger(handler);
            }
            goLoginReceiver(context, requestCode);
            // False means the login page was opened, not that login failed.
            return false;
        }
        return true;
    }

    public static void goLoginReceiver(Context context, int requestCode) {
        goLoginReceiver(context, null, requestCode);
    }

    public static void goLoginReceiver(Context context, Serializable params, int requestCode) {
        // A null params leaves any params already stored in WdLogin untouched.
        if (params != null) {
            WdLogin.getInstance().setParams(params);
        }
        // Only 1024 opens the page with a request code; -1 or any other value goes through goLogin
        // without one.
        if (requestCode == 1024) {
            WdLogin.getInstance().jumpToLoginPage(context, requestCode);
        } else {
            goLogin(context);
        }
    }


    public static void goLogin(Context context) {
        WdLogin.getInstance().jumpToLoginPage(context);
    }

}
