/*
 * Covers the JSON helpers. A string map becomes an org.json object, where values that parse as an
 * object or array become nested JSON and the rest stay strings. The typed getters return a default
 * or an empty value instead of throwing. The fastjson wrappers give null on bad input. Two
 * collections refuse null or empty entries.
 */
package com.jalnelix.android.wdb.business.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.jalnelix.android.wdb.business.common.util.FastJsonConverUtil;
import com.jalnelix.android.wdb.business.tool.collection.NonNullList;
import com.jalnelix.android.wdb.route.util.RouteJsonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void mapValuesThatLookLikeJsonAreParsedAndGettersFallBack() throws Exception {
        Map<String, String> map = new HashMap<>();
        // The leading space is ignored, and the value is still parsed as an object.
        map.put("shop", " {\"id\":\"s1\"}");
        map.put("tags", "[\"茶\",\"壶\"]");
        // Text that only starts like JSON but fails to parse is kept as the raw string.
        map.put("broken", "{id");
        map.put("count", "12");
        map.put("empty", "");
        JSONObject json = JsonUtil.parseMap2JsonObject(map);
        assertEquals("s1", JsonUtil.getJsonObject(json, "shop").getString("id"));
        assertEquals(2, JsonUtil.getJsonArray(json, "tags").length());
        assertEquals("{id", JsonUtil.getJsonString(json, "broken"));
        // Empty string values are not copied into the object at all.
        assertFalse(json.has("empty"));
        assertEquals(12L, JsonUtil.getJsonLong(json, "count"));
        // The int getter falls back to the given default 7 when the value is not a number.
        assertEquals(7, JsonUtil.getJsonInt(json, "broken", 7));
        // Asking for an array under a key that holds an object gives an empty array.
        assertEquals(0, JsonUtil.getJsonArray(json, "shop").length());
        // A null object or a null map yields empty results rather than an exception.
        assertEquals("", JsonUtil.getJsonString(null, "shop"));
        assertEquals(0, JsonUtil.parseMap2JsonObject(null).length());

        assertFalse(JsonUtil.isEmpty(json, "shop"));
        assertTrue(JsonUtil.isEmpty(json, "empty"));
        // A key whose value is JSON null counts as empty, as does a missing key or a null object.
        assertTrue(JsonUtil.isEmpty(new JSONObject("{\"a\":null}"), "a"));
        assertTrue(JsonUtil.isEmpty(null, "shop"));
    }

    @Test
    public void fastjsonHelpersPassStringsAndGiveNullOnFailure() {
        // A String target returns the input unchanged even when it is not JSON, while a Map target
        // gives null.
        assertEquals("{not json", RouteJsonUtil.fromJson("{not json", String.class));
        assertNull(RouteJsonUtil.fromJson("{not json", Map.class));
        assertEquals(Arrays.asList("a", "b"), RouteJsonUtil.fromJson("[\"a\",\"b\"]", new TypeReference<ArrayList<String>>() {
        }));
        assertEquals("plain", RouteJsonUtil.toJson("plain"));
        assertEquals("[1,2]", RouteJsonUtil.toJson(Arrays.asList(1, 2)));

        assertEquals(Arrays.asList(1, 2), FastJsonConverUtil.JsonToArray("[1,2]", Integer.class));
        assertNull(FastJsonConverUtil.JsonToArray("[1,", Integer.class));
        // Empty input and null objects give null rather than an exception.
        assertNull(FastJsonConverUtil.JsonToObject("", Map.class));
        assertNull(FastJsonConverUtil.ObjectToJsonString(null));
    }

    @Test
    public void nullAndEmptyValuesNeverEnter() {
        NullMap<String, Object> args = new NullMap<>(4);
        args.put("down_url", "https://img.example/a.png");
        args.put("async", "");
        args.put("from", null);
        args.put("count", 0);
        // NullMap drops the null and the empty string but keeps 0, which leaves 2 entries.
        assertEquals(2, args.size());
        assertFalse(args.containsKey("async"));

        List<String> list = new NonNullList<>();
        // Traced: add(null) returns false; add a gives [a]; add(0, null) is ignored; addAll keeps
        // b and c, giving [a, b, c]; set(1, null) leaves b in place.
        assertFalse(list.add(null));
        list.add("a");
        list.add(0, null);
        list.addAll(Arrays.asList("b", null, "c"));
        list.set(1, null);
        assertEquals(Arrays.asList("a", "b", "c"), list);
        list.remove("b");
        assertEquals(Arrays.asList("a", "c"), list);
    }
}
