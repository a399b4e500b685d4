package com.fenvolin.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

/**
 * Replacement of the host framework's URL helper Urls (an outside library that can't be had):
 * query parameters and path of a URL.
 */
public class Urls {

    /**
     * The query parameters as written in the URL (not decoded); null when the URL has none.
     */
    public static ArrayMap<String, String> getParams(String url) {
        ArrayMap<String, String> params = parse(url, false);
        return params.isEmpty() ? null : params;
    }

    /**
     * The query parameters, decoded when decode is true; an empty map when the URL has none.
     */
    public static ArrayMap<String, String> getEncodeParams(String url, boolean decode) {
        return parse(url, decode);
    }

    public static String getPath(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url).getPath();
    }

    private static ArrayMap<String, String> parse(String url, boolean decode) {
        ArrayMap<String, String> params = new ArrayMap<>();
        if (TextUtils.isEmpty(url) || url.indexOf('?') < 0) {
            return params;
        }
        String query = url.substring(url.indexOf('?') + 1);
        int fragment = query.indexOf('#');
        if (fragment >= 0) {
            query = query.substring(0, fragment);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (decode) {
                key = Uri.decode(key);
                value = Uri.decode(value);
            }
            if (!key.isEmpty()) {
                params.put(key, value);
            }
        }
        return params;
    }
}
