package com.taobao.weex.common;

/**
 * Stand-in for the Weex SDK: how a page is rendered (the stand-in renders every page the same way).
 */
public enum WXRenderStrategy {
    APPEND_ASYNC
}
