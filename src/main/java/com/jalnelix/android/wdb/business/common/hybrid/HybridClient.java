/*
 * Opens web pages through WDBRoute. The request overloads fill missing dynamic parameters and
 * extra parameters with null, return false for a null context or an empty url, and pass everything
 * else to webviewPost. The toStaticH5 overloads pass the url to webviewGet instead. Each method
 * returns whatever result the router reports.
 */
package com.jalnelix.android.wdb.business.common.hybrid;

import android.content.Context;
import android.text.TextUtils;

import com.jalnelix.android.wdb.route.WDBRoute;

import java.util.HashMap;

public class HybridClient {

    public static boolean request(Context context, String url) { return request(context, url, null); }

    public static boolean request(Context context, String url, String dynamicParams) { return request(context, url, dynamicParams, null); }
    public static boolean request(Context context, String url, String dynamicParams, HashMap<String, String> params) {
        return interceptor(context, url, dynamicParams, params);
    }


    //interceptor
    private static boolean interceptor(Context context, String url, String dynamicParams, HashMap<String, String> params) {
        // This guard is the only place that turns away a null context or empty url before routing;
        // the three- and four-argument toStaticH5 overloads route without any check.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }

        return post(context, url, dynamicParams, params);
    }


    private static boolean post(Context context, String url, String dynamicParams, HashMap<String, String> params) {
      return WDBRoute.webviewPost(context, url, dynamicParams, params);
    }


    //暂时webview的跳转就是这样
    public static boolean toStaticH5(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The emptiness check runs on the untrimmed url, and trimming happens only once that check
        // passes.
        return toStaticH5(context, url.trim(), null);
    }

    public static boolean toStaticH5(Context context, String url, String dynamicParams) {

        return toStaticH5(context, url, dynamicParams, null);
    }
    public static boolean toStaticH5(Context context, String url, String dynamicParams, HashMap<String, String> params) {
      return  WDBRoute.webviewGet(context, url, dynamicParams, params);
    }




}
