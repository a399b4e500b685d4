package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Stand-in for the Weex SDK: base of the native modules a page calls; set to the calling page's instance.
 */
public abstract class WXModule {

    public WXSDKInstance mWXSDKInstance;
}
