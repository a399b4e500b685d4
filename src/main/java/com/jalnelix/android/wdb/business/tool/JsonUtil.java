/*
 * Converts a flat string map into a JSONObject, turning values that look like JSON objects or
 * arrays into nested JSON. It also offers getters that read a typed value from a JSONObject,
 * returning a default instead of throwing on a null object, missing key or type mismatch.
 * parseMap2JsonObject passes through transMap, which wraps each value in a one-element list, then
 * parseMap2Json, which unwraps it through parse2JsonObj.
 */
package com.jalnelix.android.wdb.business.tool;

import android.text.TextUtils;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.qualator.buyer.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Json类加工函数
 * 函数为取值函数，所有getJson前缀函数均以jsonObject取值，key json类型解析方式
 */
public final class JsonUtil {

    private static final Logger logger = LogUtil.getLogger();

    private JsonUtil() {
    }

    /**
     * A null or empty map gives an empty JSONObject, because transMap returns null and
     * parseMap2Json treats null as empty.
     */
    public static JSONObject parseMap2JsonObject(Map<String, String> map) {
        return parseMap2Json(transMap(map));
    }

    /**
     * A failing put is logged and that key skipped while the others continue. Because
     * parse2JsonObj returns null for "", and put with a null value removes the key, {"a": ""}
     * becomes {}.
     */
    private static JSONObject parseMap2Json(Map<String, ArrayList<String>> map) {
        JSONObject result = new JSONObject();
        if (map == null || map.size() == 0) {
            return result;
        }
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            List<String> list = map.get(key);
            try {
                if (list.size() == 1) {
                    result.put(key, parse2JsonObj(list.get(0)));
                } else {
                    result.put(key, parseListToJson(list));
                }
            } catch (Exception e) {
                logger.e("error occouing when calling parseMap2Json，key：[" + key + "] value：[" + list.toString()
                        + "]");
            }
        }
        return result;
    }

    /**
     * Empty items are dropped, not stored as null entries.
     */
    private static JSONArray parseListToJson(List<String> list) {
        JSONArray array = new JSONArray();
        if (list == null || list.size() == 0) {
            return array;
        }
        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            if (!TextUtils.isEmpty(item)) {
                array.put(parse2JsonObj(item));
            }
        }
        return array;

    }

    /**
     * Null or empty values become "", but a null or empty map gives null rather than an empty map.
     */
    private static Map<String, ArrayList<String>> transMap(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return null;
        }
        Map<String, ArrayList<String>> returnMap = new HashMap<String, ArrayList<String>>();
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            String value = map.get(key);
            if (TextUtils.isEmpty(value)) {
                value = "";
            }
            if (returnMap.keySet().contains(key)) {
                returnMap.get(key).add(value);
            } else {
                ArrayList<String> aList = new ArrayList<String>();
                aList.add(value);
                returnMap.put(key, aList);
            }
        }
        return returnMap;
    }

    /**
     * Returns null for an empty string. A trimmed value starting with '{' or '[' is parsed with
     * JSONTokener; if parsing fails the original untrimmed string is kept, so "[bad" stays "[bad".
     * Any other string comes back as given, untrimmed.
     */
    private static Object parse2JsonObj(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String strs = str;
        Object value = str;
        try {
            strs = str.trim();
            if (strs.startsWith("{") || strs.startsWith("[")) {
                value = new JSONTokener(strs).nextValue();
            }
        } catch (Exception e) {
        }
        if (value == null) {
            value = strs;
        }
        return value;
    }


    /**
     * Missing keys, JSON null and a null object all give ""; a number is returned as its text,
     * e.g. 5 gives "5".
     */
    public static String getJsonString(JSONObject object, String key) {
        String defaultString = "";
        try {
            if (object != null && object.has(key) && !object.isNull(key)) {
                return object.getString(key);
            }
        } catch (Exception e) {
        }
        return defaultString;
    }

    /**
     * Gives false when the key is missing or the value cannot be read as a boolean.
     */
    public static boolean getJsonBoolean(JSONObject object, String key) {
        boolean defaultBoolean = false;
        try {
            if (object != null && object.has(key)) {
                return object.getBoolean(key);
            }
        } catch (Exception e) {
        }
        return defaultBoolean;
    }

    /**
     * Falls back to defaultInt when the key is missing or not numeric; a double such as 3.9 is
     * truncated to 3.
     */
    public static int getJsonInt(JSONObject object, String key, int defaultInt) {
        int result = defaultInt;
        try {
            if (object != null && object.has(key)) {
                return object.getInt(key);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * With the default 0, a missing key and a stored 0 look the same.
     */
    public static int getJsonInt(JSONObject def, String key) {
        return getJsonInt(def, key, 0);
    }

    /**
     * Gives 0 when the key is missing or the value is not numeric.
     */
    public static double getJsonDouble(JSONObject object, String key) {
        double result = 0;
        try {
            if (object != null && object.has(key)) {
                return object.getDouble(key);
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static long getJsonLong(JSONObject object, String key) {
        long result = 0;
        try {
            if (object != null && object.has(key)) {
                return object.getLong(key);
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Gives a new empty array when the key is missing or not an array; otherwise the stored array
     * itself, so changes to it show in the object.
     */
    public static JSONArray getJsonArray(JSONObject object, String key) {
        JSONArray defaultJSONArray = new JSONArray();
        try {
            if (object != null && object.has(key)) {
                return object.getJSONArray(key);
            }
        } catch (Exception e) {
        }
        return defaultJSONArray;
    }

    /**
     * True for a null object, a missing key or JSON null; false otherwise, including for an empty
     * string value.
     */
    public static boolean isEmpty(JSONObject object, String key) {
        boolean result = false;
        try {
            if (object == null || object.isNull(key)) {
                return true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Gives a new empty object when the key is missing or not an object; otherwise the stored one.
     */
    public static JSONObject getJsonObject(JSONObject object, String key) {
        JSONObject defaultJson = new JSONObject();
        try {
            if (object != null && object.has(key)) {
                return object.getJSONObject(key);
            }
        } catch (Exception e) {
        }
        return defaultJson;
    }

}
