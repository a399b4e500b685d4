package com.taobao.weex.common;

/**
 * Stand-in for the Weex SDK: the error codes its render reports use.
 */
public enum WXErrorCode {

    WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED("-1002", "bundle download failed"),
    WX_ERR_JS_EXECUTE("-9400", "JS execute error");

    private final String errorCode;
    private final String errorMsg;

    WXErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
