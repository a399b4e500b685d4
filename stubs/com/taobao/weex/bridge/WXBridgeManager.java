package com.taobao.weex.bridge;

/**
 * Stand-in for the Weex SDK: the JS framework's start-up log (empty: the stand-in starts no JS framework).
 */
public class WXBridgeManager {

    public static StringBuilder sInitFrameWorkMsg = new StringBuilder();
}
