/*
 * Builds route URIs from a path and parameters and dispatches URIs through Nav. getRouteURL
 * concatenates scheme, host and path, then appends pairs from map2Pair, whose values pass through
 * encode. Every public route overload funnels into one private route, which layers flags, extras,
 * a request code and an escape allowance onto a Nav before calling toUri. init registers
 * preprocessors with Nav, adding the environment one only in debug builds. encodeStr and decodeStr
 * return their input on failure, and queryToMap returns null for empty input.
 */
package com.jalnelix.android.wdb.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;

import com.fenvolin.nav.Nav;
import com.fenvolin.qualator.buyer.util.BPluginDebugUtil;
import com.jalnelix.android.wdb.route.processor.EnvPreprocessor;
import com.jalnelix.android.wdb.route.processor.ItemPreProcessor;
import com.jalnelix.android.wdb.route.processor.OrderDetailPreprocessor;
import com.jalnelix.android.wdb.route.processor.OrderListPreprocessor;
import com.jalnelix.android.wdb.route.processor.SchemePreprocessor;
import com.jalnelix.android.wdb.route.processor.ShopDetailPreprocessor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 路由工具类
 */
public class RouteUtils {


    /**
     * <p>getRouteURL.</p>
     *
     * @param path a {@link java.lang.String} object.
     * @return a {@link java.lang.String} object.
     */
    public static String getRouteURL(String path) {
        return getRouteURL(RouteConstants.ROUTE_SCHEME_WDB, RouteConstants.ROUTE_HOST_WDB, path, null);
    }

    public static String getRouteURL(String path, Map<String, String> params) {
        return getRouteURL(RouteConstants.ROUTE_SCHEME_WDB, RouteConstants.ROUTE_HOST_WDB, path, params);
    }

    public static String getRouteURL(String scheme, String host, String path, Map<String, String> params) {
        // The path is appended unencoded; only values in params get encoded. For path "cart" and
        // params {a: "x y"} the result ends "/cart?a=x%20y", and a null or empty map adds no "?".
        String route = scheme + "://" + host + "/" + path;
        if (params != null && params.size() > 0) {
            route = route + "?" + RouteUtils.map2Pair(params);
        }
        return route;
    }

    public static boolean route(Context activity, String uri) {
        return route(activity, uri, null, null, null, null);
    }

    public static boolean route(Context activity, String uri, Integer flag, Integer moreFlag) {
        return route(activity, uri, flag, moreFlag, null, null);
    }

    public static boolean route(Context activity, String uri, Bundle bundle) {
        return route(activity, uri, null, null, bundle, null);
    }

    public static boolean route(Context activity, String uri, Integer requestCode) {
        return route(activity, uri, null, null, null, requestCode);
    }

    public static boolean route(Context activity, String uri, Integer flag, Integer moreFlag, Bundle bundle, Integer requestCode) {
        return route(Nav.from(activity), activity, uri, flag, moreFlag, bundle, requestCode);
    }

    public static boolean route(Fragment activity, String uri) {
        return route(activity, uri, null, null, null, null);
    }

    public static boolean route(Fragment activity, String uri, Integer flag, Integer moreFlag) {
        return route(activity, uri, flag, moreFlag, null, null);
    }

    public static boolean route(Fragment activity, String uri, Bundle bundle) {
        return route(activity, uri, null, null, bundle, null);
    }

    public static boolean route(Fragment activity, String uri, Integer requestCode) {
        return route(activity, uri, null, null, null, requestCode);
    }

    public static boolean route(Fragment activity, String uri, Integer flag, Integer moreFlag, Bundle bundle, Integer requestCode) {
        // Nav is built from the fragment, while the fragment's context is used for the Activity
        // and package checks in the private route.
        return route(Nav.from(activity), activity.getContext(), uri, flag, moreFlag, bundle, requestCode);
    }

    /**
     * 路由模块初始化
     */
    public static void init() {
        // When present, EnvPreprocessor is registered before the five always-registered
        // preprocessors; the order of these calls is the order in which Nav receives them.
        if (BPluginDebugUtil.isDebug()) {
            //调试包才注册环境切换预处理
            Nav.registerPreprocessor(new EnvPreprocessor());
        }
        Nav.registerPreprocessor(new ShopDetailPreprocessor());
        Nav.registerPreprocessor(new ItemPreProcessor());
        Nav.registerPreprocessor(new OrderListPreprocessor());
        Nav.registerPreprocessor(new OrderDetailPreprocessor());
        Nav.registerPreprocessor(new SchemePreprocessor());
    }

    /**
     * <p>decodeStr.</p>
     *
     * @param target a {@link java.lang.String} object.
     * @return a {@link java.lang.String} object.
     */
    public static String decodeStr(final String target) {
        String decodeString = target;
        try {
            // A malformed escape such as a lone "%", or a null target, throws; the exception is
            // caught and the input is returned unchanged. A "+" decodes to a space.
            decodeString = URLDecoder.decode(target, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodeString;
    }

    /**
     * <p>encodeStr.</p>
     *
     * @param target a {@link java.lang.String} object.
     * @return a {@link java.lang.String} object.
     */
    public static String encodeStr(final String target) {
        String encodeString = target;
        try {
            // Returns the input unchanged if encode throws, for example on a null target, which
            // URLEncoder does not accept.
            encodeString = encode(target);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encodeString;
    }

    /**
     * <p>queryToMap.</p>
     *
     * @param query a {@link java.lang.String} object.
     * @return a {@link SimpleArrayMap} object.
     */
    public static SimpleArrayMap<String, String> queryToMap(String query) {
        // The map is allocated before the empty check, but empty input yields null rather than an
        // empty map, so callers must handle null.
        final ArrayMap<String, String> result = new ArrayMap<>();
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        // split
        String[] temps = query.split("&");
        // split drops trailing empty strings, so a query made only of separators, such as "&&",
        // produces no elements and returns null here.
        if (isEmpty(temps)) {
            return null;
        }
        String[] temp;
        for (int i = 0; i < temps.length; i++) {
            // Limit 2 keeps any later "=" in the value, so "a=b=c" maps a to "b=c". "a=" gives an
            // empty value, while a bare "a" has no "=" and is skipped. Values stay undecoded, and
            // a repeated key keeps its last value.
            temp = temps[i].split("=", 2);
            if (isEmpty(temp) || temp.length != 2)
                continue;
            result.put(temp[0], temp[1]);
        }
        return result;
    }

    /**
     * <p>map2Pair.</p>
     *
     * @param params a {@link java.util.Map} object.
     * @return a {@link java.lang.String} object.
     */
    public static String map2Pair(Map<String, String> params) {
        // Returns null for no params; getRouteURL checks the size first, so it never appends this
        // null.
        if (params == null || params.size() == 0) {
            return null;
        }
        String pair = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            try {
                // A null value makes encode throw, and the whole entry is skipped. Keys are
                // written without encoding, in the map's iteration order.
                String value = encode(entry.getValue());
                // The "&" is added only once something has been written, so a skipped first entry
                // leaves no leading separator.
                if (!TextUtils.isEmpty(pair)) {
                    pair = pair + "&";
                }
                pair = pair + entry.getKey() + "=" + value;
            } catch (Exception e) {
                continue;
            }
        }
        return pair;
    }

    private static String encode(String target) throws UnsupportedEncodingException {
        String result = URLEncoder.encode(target, "UTF-8");
        // URLEncoder turns spaces into "+" and encodes a literal "+" as "%2B", so this replacement
        // changes only spaces: "a b+c" becomes "a%20b%2Bc".
        result = result.replaceAll("\\+", "%20");// 支持javascript的 decodeURIComponent解码
        return result;
    }

    /**
     * <p>isEmpty.</p>
     *
     * @param target a {@link java.lang.String} object.
     * @return a boolean.
     */
    public static boolean isEmpty(String[] target) {
        return target == null || target.length == 0;
    }

    private static boolean route(Nav nav, Context context, String uri, Integer flag, Integer moreFlag, Bundle bundle, Integer requestCode) {
        // On Android, starting an activity from a non-Activity context, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            nav.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (flag != null) {
            nav.withFlags(flag);
        }
        if (moreFlag != null) {
            nav.withFlags(moreFlag);
        }
        if (bundle != null) {
            nav.withExtras(bundle);
        }
        if (requestCode != null) {
            // A request code is set only when one is given; null leaves a plain launch.
            nav.forResult(requestCode);
        }
        //非主应用包名时允许跳出
        ApplicationInfo info = context.getApplicationInfo();
        if (info != null && !"com.fenvolin.qualator.buyer".equals(info.packageName)) {
            nav.allowEscape();
        }
        return nav.toUri(uri);
    }
}
