// Stand-in for the maker's Thor client (not available): the result callback of a service call.
package com.jalnelix.android.lib.protocol.thor;

/**
 * Called on the main thread with the reply's result parsed into T, or with the failure.
 */
public abstract class ThorCallback<T> {
    public abstract void onSuccess(ThorStatus status, T result);

    public abstract void onFailure(ThorException e);
}
