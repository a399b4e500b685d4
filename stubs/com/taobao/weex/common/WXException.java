package com.taobao.weex.common;

/**
 * Stand-in for the Weex SDK: a failed engine call, such as an invalid module registration.
 */
public class WXException extends Exception {

    public WXException(String message) {
        super(message);
    }
}
