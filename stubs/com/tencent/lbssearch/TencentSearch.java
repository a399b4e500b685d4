/*
 * A reply whose status code is not 0 reaches onFailure with that code and message, while a non-200
 * answer, a broken reply or a missing location reaches it with -1 and the exception; a reply
 * without a status counts as success.
 */
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of the Tencent search SDK's reverse geocoding: asks the gateway stand-in (system property
 * "wdb.thor.gateway") with POST /lbs/geo2address/1.0 {"lat":..,"lng":..}, whose reply
 * {"status":{"code":0,"message":".."},"result":{"ad_info":{"nation","province","city"}}} becomes the
 * result. The call runs off the main thread; the listener is called on the main thread.
 */
public class TencentSearch {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void geo2address(final Geo2AddressParam param, final HttpResponseListener<Geo2AddressResultObject> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> body = new HashMap<>();
                    body.put("lat", param.getLocation().latitude);
                    body.put("lng", param.getLocation().longitude);
                    JSONObject reply = JSON.parseObject(post(JSON.toJSONString(body)));
                    JSONObject status = reply.getJSONObject("status");
                    if (status != null && status.getIntValue("code") != 0) {
                        fail(listener, status.getIntValue("code"), status.getString("message"), null);
                        return;
                    }
                    final Geo2AddressResultObject result = new Geo2AddressResultObject();
                    result.result = reply.getObject("result", Geo2AddressResultObject.ReverseAddressResult.class);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(0, result);
                        }
                    });
                } catch (Exception e) {
                    fail(listener, -1, e.toString(), e);
                }
            }
        }, "TencentSearch").start();
    }

    private static String post(String body) throws Exception {
        String base = System.getProperty("wdb.thor.gateway", "http://localhost:8808");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/lbs/geo2address/1.0").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new java.io.IOException("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    private static void fail(final HttpResponseListener<?> listener, final int code, final String message, final Throwable e) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(code, message, e);
            }
        });
    }
}
