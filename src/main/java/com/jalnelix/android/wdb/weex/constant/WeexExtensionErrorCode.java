package com.jalnelix.android.wdb.weex.constant;

/**
 * Errors the module's Weex views report themselves, as the engine reports its own: a code and a
 * message of the degraded render.
 */
public enum WeexExtensionErrorCode {

    /**
     * The page url is not a valid url, so nothing was rendered.
     */
    INVALIDATE_URL("-9601", "weex page url is invalid");

    private final String degradErrorCode;
    private final String degradErrorMsg;

    WeexExtensionErrorCode(String degradErrorCode, String degradErrorMsg) {
        this.degradErrorCode = degradErrorCode;
        this.degradErrorMsg = degradErrorMsg;
    }

    public String getDegradErrorCode() {
        return degradErrorCode;
    }

    public String getDegradErrorMsg() {
        return degradErrorMsg;
    }
}
