package com.taobao.weex.common;

/**
 * Stand-in for the Weex SDK: a JS error of a page, as handed to a JS exception listener.
 */
public class WXJSExceptionInfo {

    private final String instanceId;
    private final String bundleUrl;
    private final WXErrorCode errCode;
    private final String exception;

    public WXJSExceptionInfo(String instanceId, String bundleUrl, WXErrorCode errCode, String exception) {
        this.instanceId = instanceId;
        this.bundleUrl = bundleUrl;
        this.errCode = errCode;
        this.exception = exception;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public WXErrorCode getErrCode() {
        return errCode;
    }

    public String getException() {
        return exception;
    }
}
