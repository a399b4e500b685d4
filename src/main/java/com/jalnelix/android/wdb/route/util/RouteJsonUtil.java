/*
 * Converts between JSON text and Java objects with fastjson, passing String input straight through
 * when the target or source type is already String. Any exception is logged under TAG and turned
 * into a null result, so callers must treat null as "could not convert" rather than expect a
 * throw.
 */
package com.jalnelix.android.wdb.route.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;

import java.lang.reflect.Type;

/**
 * 基于fastjson的Json工具
 *
 */
public class RouteJsonUtil {

    private RouteJsonUtil() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            // When clazz is String the text is returned unparsed, so a JSON string literal keeps
            // its surrounding quotes.
            return clazz.equals(String.class) ? (T) json : JSON.parseObject(json, clazz);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    public static <T> T fromJson(String json, TypeReference<?> typeReference) {
        try {
            Type type = typeReference.getType();
            // The TypeReference keeps generic arguments such as LinkedHashMap<String, String> that
            // a plain Class would lose; the String check compares the captured Type exactly.
            return type.equals(String.class) ? (T) json : (T) JSON.parseObject(json, typeReference, new Feature[0]);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    public static <T> String toJson(T obj) {
        try {
            return obj instanceof String ? (String) obj : JSON.toJSONString(obj);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
    }

    public static final String TAG = "JsonUtil";

}
