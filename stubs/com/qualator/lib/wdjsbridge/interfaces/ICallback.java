package com.qualator.lib.wdjsbridge.interfaces;

import org.json.JSONObject;

/**
 * Replacement of the maker's JS bridge library: the answer of a plugin call, sent back to the page by the bridge.
 */
public interface ICallback {

    void onSuccess(JSONObject result);
}
