// Stand-in for the maker's Thor client (not available): a failed call (transport failure or error status).
package com.jalnelix.android.lib.protocol.thor;

/**
 * Carries the server's code and message for an error status, or a ThorCode for a transport failure.
 */
public class ThorException extends Exception {
    private final int code;
    private final String description;

    public ThorException(int code, String description) {
        this(code, description, null);
    }

    public ThorException(int code, String description, Throwable cause) {
        super(description, cause);
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * True when the gateway could not be reached or its reply could not be read.
     */
    public boolean isNetworkError() {
        return ThorCode.isNetworkCode(code);
    }
}
