/*
 * Drives the routing preprocessors through RouteUtils.route and WDBRoute's order helpers on a
 * Robolectric activity, then checks the intent each call started. Each test routes a link, takes
 * the next recorded intent from TestHost.nextStarted, and asserts its data, flags, package or
 * extras, or asserts null when nothing should start. ConfigCenter.updateConfig values ("env",
 * "orderConf4Android", "orderDetailNative", "SupportSchemes") change the outcome and are always
 * set before the route call they should affect. A route's boolean result is asserted apart from
 * what starts, since several calls return false yet still start an intent.
 */
package com.jalnelix.android.wdb.route.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import androidx.collection.ArrayMap;

import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.WdbApplication;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.configcenter.ConfigCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The preprocessors RouteUtils.init registers when the program starts (WdbApplication), driven
 * through RouteUtils and WDBRoute as the module's callers do.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutePreprocessorsTest {

    /** A debug build of the host: its "debug" setting is on before the program's start runs. */
    public static class DebugBuild extends WdbApplication {
        @Override
        public void onCreate() {
            // Set before super.onCreate so the start-up code already sees debug on; the
            // env-rewrite test depends on that, while the release test expects no rewrite.
            ConfigCenter.getInstance().updateConfig("debug", true);
            super.onCreate();
        }
    }

    /**
     * A fresh activity for each test, used as the context of every route call.
     */
    private Activity activity;

    @Before
    public void setUp() {
        TestHost.answerHostRoutes();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Data string of the next started intent; it throws NullPointerException when nothing started,
     * so tests that expect nothing call nextStarted directly and assert null.
     */
    private String opened() {
        return TestHost.nextStarted().getDataString();
    }

    @Test
    public void shopWebLinkOpensTheNativeShopPage() {
        // The id comes from the path segment after /s/ and becomes shopId; other query parameters
        // such as tabId are carried over.
        assertTrue(RouteUtils.route(activity, "https://qualator.com/s/123?tabId=4"));
        assertEquals("weidianbuyer://wdb/shop_detail?shopId=123&tabId=4", opened());
        // Any path segment after the id is dropped: /s/123/2 still gives only shopId=123.
        assertTrue(RouteUtils.route(activity, "https://qualator.com/s/123/2"));
        assertEquals("weidianbuyer://wdb/shop_detail?shopId=123", opened());
    }

    @Test
    public void shopLinksAreRecognisedByHostPathAndId() {
        // The host form shop<n>.v.<domain> marks a shop; userid gives shopId and the remaining
        // parameters are kept.
        assertTrue(RouteUtils.route(activity, "https://shop7.v.qualator.com/?userid=55&showStory=1&from=feed"));
        Uri shop = Uri.parse(opened());
        assertEquals("/shop_detail", shop.getPath());
        assertEquals("55", shop.getQueryParameter("shopId"));
        assertEquals("1", shop.getQueryParameter("showStory"));
        assertEquals("feed", shop.getQueryParameter("from"));
        // The carried-over showStory must appear once, not duplicated.
        assertEquals(1, shop.getQueryParameters("showStory").size());

        // Opted out, or not a shop path: the link opens as it is.
        assertTrue(RouteUtils.route(activity, "https://wd.qualator.com/s/9?urlIntercept=0"));
        // urlIntercept=0 turns the rewrite off but route still returns true.
        assertEquals("https://wd.qualator.com/s/9?urlIntercept=0", opened());
        assertTrue(RouteUtils.route(activity, "https://qualator.com/item/9"));
        assertEquals("https://qualator.com/item/9", opened());
        // A shop link without an id goes nowhere.
        assertFalse(RouteUtils.route(activity, "https://wd.qualator.com/?from=x"));
        assertNull(TestHost.nextStarted());

        // A release build has no env rewrite; the shop check still sees past the env part.
        ConfigCenter.getInstance().updateConfig("env", "Pre");
        // The default application is a release build, so the env setting does not change the host
        // here.
        assertTrue(RouteUtils.route(activity, "https://i.daily.qualator.com/x"));
        assertEquals("https://i.daily.qualator.com/x", opened());
        assertTrue(RouteUtils.route(activity, "https://shop.pre.qualator.com/?userid=8"));
        // The .pre. part does not stop the shop match; userid stays next to the shopId built from
        // it.
        assertEquals("weidianbuyer://wdb/shop_detail?shopId=8&userid=8", opened());
        assertFalse(RouteUtils.route(activity, "tel:10086")); // no host, and no page here takes it
    }

    @Test
    public void marketItemLinkOpensTheGoodsPage() {
        // item.html with an itemID maps to goods_detail, and every query parameter is kept in
        // order.
        assertTrue(RouteUtils.route(activity, "https://shop9.v.market.example/item.html?itemID=42&from=a"));
        assertEquals("weidianbuyer://wdb/goods_detail?itemID=42&from=a", opened());
        assertTrue(RouteUtils.route(activity, "https://shop9.v.market.example/item.html?itemID=42&urlIntercept=0"));
        assertEquals("https://shop9.v.market.example/item.html?itemID=42&urlIntercept=0", opened());
        // Without itemID the link is not rewritten.
        assertTrue(RouteUtils.route(activity, "https://shop9.v.market.example/item.html?from=a"));
        assertEquals("https://shop9.v.market.example/item.html?from=a", opened());
    }

    @Test
    public void orderListOpensNativeOrWebByTypeAndConfig() {
        assertTrue(WDBRoute.orderList(activity, "2"));
        // Type 2 opens the native list.
        assertEquals("weidianbuyer://wdb/order_list?type=2", opened());

        // Type 5 falls back to the web list and route returns false even though the page is
        // started.
        assertFalse(WDBRoute.orderList(activity, "5"));
        Intent web = TestHost.nextStarted();
        assertEquals("https://i.qualator.com/order/list.php?appid=com.fenvolin.qualator.buyer&type=5&forcelogin=true",
                web.getDataString());
        // Exactly FLAG_ACTIVITY_NEW_TASK, with no other flags set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, web.getFlags());

        // isNative 0 forces the web list; a null type then shows up as type=0 in the URL.
        ConfigCenter.getInstance().updateConfig("orderConf4Android", "{\"isNative\":0}");
        assertFalse(WDBRoute.orderList(activity, null));
        assertEquals("https://i.qualator.com/order/list.php?appid=com.fenvolin.qualator.buyer&type=0&forcelogin=true",
                opened());
    }

    @Test
    public void orderDetailFollowsTheNativeSetting() {
        Bundle extras = new Bundle();
        extras.putString("back", "list");
        // oid becomes orderId, s becomes orderEncodeId (decoded, so a%2Bb reads back as a+b), from
        // is kept, and the extras bundle travels with the intent.
        assertFalse(RouteUtils.route(activity, "https://i.qualator.com/order/detail.php?oid=12&s=a%2Bb&from=x", extras));
        Intent detail = TestHost.nextStarted();
        Uri uri = detail.getData();
        assertEquals("/order_detail", uri.getPath());
        assertEquals("12", uri.getQueryParameter("orderId"));
        assertEquals("a+b", uri.getQueryParameter("orderEncodeId"));
        assertEquals("x", uri.getQueryParameter("from"));
        // The original oid is removed once it is renamed to orderId.
        assertNull(uri.getQueryParameter("oid"));
        assertEquals("list", detail.getStringExtra("back"));
        // Neither id: not a detail link, it opens as it is.
        assertTrue(RouteUtils.route(activity, "https://i.qualator.com/order/detail.php?from=x"));
        assertEquals("https://i.qualator.com/order/detail.php?from=x", opened());

        // With native detail off, orderId maps back to the web page's oid parameter.
        ConfigCenter.getInstance().updateConfig("orderDetailNative", false);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("orderId", "9");
        assertFalse(WDBRoute.orderDetail(activity, params, null));
        assertEquals("https://i.qualator.com/order/detail.php?oid=9", opened());
    }

    @Test
    public void listedSchemesOpenTheirAppOrRedirect() {
        Application app = RuntimeEnvironment.getApplication();
        // No installed activity handles the scheme, so its redirect page opens instead.
        assertFalse(RouteUtils.route(activity, "jalnelixseller://open?x=1"));
        Intent redirect = TestHost.nextStarted();
        assertEquals("https://i.qualator.com/app/seller.html", redirect.getDataString());
        // The redirect is pinned to this app's own package, so it stays in this app.
        assertEquals(app.getPackageName(), redirect.getPackage());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, redirect.getFlags());

        // Registers an activity with a VIEW/DEFAULT filter for the scheme, so the system now
        // resolves the link.
        ComponentName seller = new ComponentName("com.jalnelix.seller", "com.jalnelix.seller.Main");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(seller);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("jalnelixseller");
        pm.addIntentFilterForActivity(seller, filter);
        assertFalse(RouteUtils.route(activity, "jalnelixseller://open?x=1"));
        Intent direct = TestHost.nextStarted();
        // Once resolvable, the original link is started as it is with no package, leaving the
        // choice to the system.
        assertEquals("jalnelixseller://open?x=1", direct.getDataString());
        assertNull(direct.getPackage());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, direct.getFlags());

        // A pushed list replaces the old one.
        ConfigCenter.getInstance().updateConfig("SupportSchemes",
                "[{\"scheme\":\"kdapp\",\"redirectUrl\":\"https://h5.shop.example/kd\"}]");
        // kdapp has no handler registered, so its redirectUrl from the pushed list opens.
        assertFalse(RouteUtils.route(activity, "kdapp://x"));
        assertEquals("https://h5.shop.example/kd", opened());
        // The old default scheme is gone after the push, so it no longer counts.
        assertFalse(SchemePreprocessor.isJalnelixAppScheme(app, "jalnelixseller://open"));
        // A string without a scheme is never a listed app scheme.
        assertFalse(SchemePreprocessor.isJalnelixAppScheme(app, "no-scheme"));
        // isJalnelixAppScheme only answers and starts nothing.
        assertNull(TestHost.nextStarted());
    }

    @Test
    @Config(application = DebugBuild.class)
    public void debugBuildRewritesTheEnvHostFirst() {
        ConfigCenter.getInstance().updateConfig("env", "Daily");
        // Only the host's env part is rewritten: the ".pre" inside the query stays.
        assertTrue(RouteUtils.route(activity, "https://i.pre.qualator.com/x?y=.pre"));
        assertEquals("https://i.daily.qualator.com/x?y=.pre", opened());
        // The rewrite happens before the shop check, and the rewritten link still becomes
        // shop_detail.
        assertTrue(RouteUtils.route(activity, "https://wd.pre.qualator.com/s/5"));
        assertEquals("weidianbuyer://wdb/shop_detail?shopId=5", opened());

        ConfigCenter.getInstance().updateConfig("env", "Pre");
        // The rewrite works in both directions: with env Pre, a daily host becomes pre.
        assertTrue(RouteUtils.route(activity, "https://i.daily.qualator.com/x"));
        assertEquals("https://i.pre.qualator.com/x", opened());
        // A link with no host goes nowhere in a debug build.
        assertFalse(RouteUtils.route(activity, "tel:10086"));
        assertNull(TestHost.nextStarted());
    }
}
