/*
 * Serializable holder of the web-login fields that LoginReceiver reads from the "param" broadcast
 * extra; every field is a public string filled in by whoever builds the intent.
 */
package com.jalnelix.android.wdb.business.common.login;

import java.io.Serializable;

/**
 * <p>Description: 网页登录需要传回的信息</p>
 */
public class WebLoginCallbackInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    //登录相关标识
    public static final String LOGIN_CHANNEL_HZ = "HZ";
    public static final String LOGIN_CHANNEL_BJ = "BJ";

    public String id;
    public String action;
    public String type;
    public String title;
    public String url;
    public String extparam;
    public String callbackUrl;
    public String callbackFunc;
    public String platform;
    public String channel;
}
