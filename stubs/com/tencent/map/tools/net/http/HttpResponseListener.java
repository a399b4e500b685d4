package com.tencent.map.tools.net.http;

/**
 * Replacement of the Tencent map SDK's answer callback for its web service calls.
 */
public interface HttpResponseListener<T> {

    void onSuccess(int statusCode, T result);

    void onFailure(int statusCode, String message, Throwable throwable);
}
