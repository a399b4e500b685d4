/*
 * Pins down the RouteUtils string helpers: parsing a query into a map, building an encoded query
 * from a map, composing route URLs, and encoding or decoding single values, with the input handed
 * back when that fails.
 */
package com.jalnelix.android.wdb.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import androidx.collection.SimpleArrayMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RouteUtilsTest {

    @Test
    public void queryToMapSplitsOnFirstEqualsAndKeepsValuesEncoded() {
        // "a=b=c" splits on the first '=' to give b=c, and the later a=2 then overwrites it.
        // "flag" has no '=' and is dropped, which leaves the three keys a, d and e.
        SimpleArrayMap<String, String> map = RouteUtils.queryToMap("a=b=c&flag&d=&e=x%20y&a=2");
        assertEquals(3, map.size());
        assertEquals("2", map.get("a")); // a later duplicate wins
        assertEquals("", map.get("d"));
        assertEquals("x%20y", map.get("e"));
        assertFalse(map.containsKey("flag"));
        // Input with no pairs gives null, not an empty map.
        assertNull(RouteUtils.queryToMap(""));
        assertNull(RouteUtils.queryToMap("&&"));
    }

    @Test
    public void map2PairEncodesValuesOnlyAndLeavesOutNullValues() {
        Map<String, String> params = new LinkedHashMap<>();
        // A null value leaves its key out entirely.
        params.put("gone", null);
        params.put("q[1]", "a b+c/é");
        params.put("k", "");
        // Keys stay as given, brackets included. Values are percent-encoded, with the space as
        // %20, + as %2B, / as %2F and é as its two UTF-8 bytes. An empty value keeps its '='.
        assertEquals("q[1]=a%20b%2Bc%2F%C3%A9&k=", RouteUtils.map2Pair(params));
        // Null and empty maps both give null.
        assertNull(RouteUtils.map2Pair(null));
        assertNull(RouteUtils.map2Pair(Collections.emptyMap()));

        // Scheme, host and path constants plus params compose a full URL with a query.
        assertEquals("https://h5.shop.example/m/wb-shop/detail/index.html?id=1",
                RouteUtils.getRouteURL(RouteConstants.ROUTE_SCHEME_HTTPS, RouteConstants.ROUTE_HOST_H5,
                        RouteConstants.ROUTE_PATH_SHOP_DETAIL_H5, Collections.singletonMap("id", "1")));
        // The two-argument form uses the app's own scheme and host, and an empty map adds no '?'.
        assertEquals("weidianbuyer://wdb/home", RouteUtils.getRouteURL("home", Collections.emptyMap()));
    }

    @Test
    public void encodeAndDecodeStrHandBackTheInputWhenTheyCannot() {
        // Spaces are encoded as %20 rather than '+'.
        assertEquals("a%20b%2Bc%26", RouteUtils.encodeStr("a b+c&"));
        // Decoding reads '+' as a space, while %2B gives a literal +.
        assertEquals("a b c+", RouteUtils.decodeStr("a+b%20c%2B"));
        // A malformed escape makes decoding fail, so the input comes back unchanged.
        assertEquals("100%", RouteUtils.decodeStr("100%"));
        assertNull(RouteUtils.decodeStr(null));
        assertNull(RouteUtils.encodeStr(null));
    }
}
