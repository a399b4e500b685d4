package com.jalnelix.android.wdb.webview;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.qualator.lib.wdjsbridge.interfaces.ICallback;
import com.qualator.lib.wdjsbridge.interfaces.IPlugin;
import com.qualator.lib.webview.WDWebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bridge between a page and the native plugins. WDBWebCreator puts it in the page as
 * window.WDBJSBridge; the page calls
 * {@code WDBJSBridge.call(module, identifier, paramsJson, callbackId)}, the plugin whose module
 * and identifiers match handles it on the main thread, and the result it calls back with is
 * handed to the page as {@code window.WDBJSBridgeCallback(callbackId, result)}.
 */
public class WDBJSBridge {

    /**
     * Name of the bridge object in the page.
     */
    public static final String JS_NAME = "WDBJSBridge";
    /**
     * Page function that receives the results.
     */
    public static final String JS_CALLBACK = "WDBJSBridgeCallback";

    private static final String TAG = "WDBJSBridge";

    private final WDWebView webView;
    private final List<IPlugin> plugins = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WDBJSBridge(WDWebView webView) {
        this.webView = webView;
    }

    public static WDBJSBridge create(WDWebView webView) {
        return new WDBJSBridge(webView);
    }

    public void addPlugin(IPlugin plugin) {
        if (plugin != null && !plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    /**
     * Called by the page (on the web view's JS thread).
     */
    @JavascriptInterface
    public void call(final String module, final String identifier, final String paramsJson, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(module, identifier, paramsJson, callbackId);
            }
        });
    }

    private void dispatch(String module, String identifier, String paramsJson, final String callbackId) {
        IPlugin plugin = findPlugin(module, identifier);
        if (plugin == null) {
            Log.w(TAG, "no plugin for " + module + "." + identifier);
            return;
        }
        JSONObject params;
        try {
            params = TextUtils.isEmpty(paramsJson) ? new JSONObject() : new JSONObject(paramsJson);
        } catch (JSONException e) {
            Log.w(TAG, "bad params for " + module + "." + identifier + ": " + paramsJson);
            params = new JSONObject();
        }
        plugin.handle(identifier, params, new ICallback() {
            @Override
            public void onSuccess(JSONObject result) {
                sendResult(callbackId, result);
            }
        });
    }

    private IPlugin findPlugin(String module, String identifier) {
        for (IPlugin plugin : plugins) {
            List<String> identifiers = plugin.identifiers();
            if (TextUtils.equals(plugin.module(), module) && identifiers != null && identifiers.contains(identifier)) {
                return plugin;
            }
        }
        return null;
    }

    private void sendResult(String callbackId, JSONObject result) {
        final String js = "window." + JS_CALLBACK + " && window." + JS_CALLBACK + "("
                + JSONObject.quote(callbackId) + "," + (result == null ? "{}" : result.toString()) + ")";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }
}
