// Stand-in for the maker's Thor client (not available): the client's own failure codes.
package com.jalnelix.android.lib.protocol.thor;

/**
 * Codes of the failures the client finds itself; the server's codes are 0 (success) and positive numbers.
 */
public enum ThorCode {
    IO_ERROR(-100001),
    IO_ERROR_READ_BYTES(-100002),
    IO_ERROR_TIMEOUT(-100003),
    IO_ERROR_CONNECT(-100004),
    IO_ERROR_DNS(-100005),
    IO_ERROR_SSL(-100006),
    IO_ERROR_INTERRUPTED(-100007),
    /** the reply is no Thor reply (body not readable as one) */
    HTTP_ERROR_STATUS_CODE(-100008),
    HTTP_ERROR_STATUS_CODE_NOT_200(-100009);

    private final int code;

    ThorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** every code here is a transport failure: the gateway was not reached or its reply not read */
    static boolean isNetworkCode(int code) {
        return code <= IO_ERROR.code && code >= HTTP_ERROR_STATUS_CODE_NOT_200.code;
    }
}
