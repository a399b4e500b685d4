// Stand-in for the maker's Thor client (not available): the status part of a reply.
package com.jalnelix.android.lib.protocol.thor;

/**
 * The reply's status: code 0 and the server's message.
 */
public class ThorStatus {
    final int code;
    final String message;

    ThorStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
