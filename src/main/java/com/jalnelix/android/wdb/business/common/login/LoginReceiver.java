/*
 * Handles the login-or-register broadcast. It saves any WebLoginCallbackInfo passed as the "param"
 * extra into the static info. When the user is logged in and the broadcast's req_code is 1024, it
 * sends a message with what 1024 to the static messager. Callers must set messager before the
 * broadcast, because every handled broadcast clears it, whether or not a message was sent.
 */
package com.jalnelix.android.wdb.business.common.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.os.Messenger;

import com.fenvolin.qualator.buyer.login.AuthorityManager;
import com.jalnelix.login.constants.LoginConstants;

/**
 * 登录Receiver
 */
public class LoginReceiver extends BroadcastReceiver {

    public static Messenger messager;
    public static final int LOGIN_CALLBACK_RECEIVER_TYPE_YES = 1024;
    public static final int LOGIN_CALLBACK_RECEIVER_TYPE_NO = -1;
    public static WebLoginCallbackInfo info;

    @Override
    public void onReceive(Context context, Intent intent) {

        if ((intent == null)
                || (intent.getAction() == null)
                || !intent.getAction().equals(LoginConstants.ACTION_LOGIN_OR_REGISTER)) {
            return;
        }

        if (intent.getSerializableExtra("param") != null
                && intent.getSerializableExtra("param") instanceof WebLoginCallbackInfo) {
            info = (WebLoginCallbackInfo) intent.getSerializableExtra("param");
        }

        // 已登录且请求码匹配时，通知messager
        if(AuthorityManager.isLogin(context)){
            // req_code is read as a long that defaults to -1, so a broadcast without this extra
            // never matches 1024.
            if(intent.getLongExtra("req_code", LoginReceiver.LOGIN_CALLBACK_RECEIVER_TYPE_NO) == LoginReceiver.LOGIN_CALLBACK_RECEIVER_TYPE_YES){
                if (messager != null) {
                    try {
                        Message msg = new Message();
                        msg.what = LOGIN_CALLBACK_RECEIVER_TYPE_YES;
                        messager.send(msg);
                    } catch (Exception ex) {
                    }
                }
            }
        }

        messager = null;
    }
}
