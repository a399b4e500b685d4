/*
 * Null-returning wrappers around fastjson conversions: each returns null for null or empty input
 * and for any exception raised while parsing or serializing. Callers must null-check results
 * rather than catch exceptions.
 */
package com.jalnelix.android.wdb.business.common.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class FastJsonConverUtil {

    /**
     * The private constructor keeps this static helper from being instantiated.
     */
    private FastJsonConverUtil() {
    }

    public static final <T> T JsonToObject(String content, Class<T> clazz) {
        // A null clazz or empty content returns before fastjson is called.
        if (TextUtils.isEmpty(content) || clazz == null) return null;
        T t = null;
        try {
            t = JSON.parseObject(content, clazz);
        } catch (Exception e) {
            // conversion failure yields null
        }
        return t;
    }

    /**
     * A null result can mean empty input, a null class or malformed JSON, and these cases cannot
     * be told apart.
     */
    public static final <T> List<T> JsonToArray(String content, Class<T> clazz) {
        if (TextUtils.isEmpty(content) || clazz == null) return null;
        List<T> t = null;
        try {
            t = JSON.parseArray(content, clazz);
        } catch (Exception e) {
            // conversion failure yields null
        }
        return t;
    }

    public static final String ObjectToJsonString(Object t) {
        if (t == null) return null;
        String content = null;
        try {
            content = JSON.toJSONString(t);
        } catch (Exception e) {
            // conversion failure yields null
        }
        return content;
    }

    /**
     * Returns fastjson's JSON tree form of t rather than a string.
     */
    public static final Object ObjectToJson(Object t) {
        if (t == null) return null;
        Object content = null;
        try {
            content = JSON.toJSON(t);
        } catch (Exception e) {
            // conversion failure yields null
        }
        return content;
    }
}
