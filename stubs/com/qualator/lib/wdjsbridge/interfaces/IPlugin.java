package com.qualator.lib.wdjsbridge.interfaces;

import org.json.JSONObject;

import java.util.List;

/**
 * Replacement of the maker's JS bridge library: a plugin answers the calls the page makes on its module,
 * one identifier per action. The bridge hands each call with its JSON params and a callback.
 */
public interface IPlugin {

    String module();

    List<String> identifiers();

    void handle(String identifier, JSONObject params, ICallback callback);
}
