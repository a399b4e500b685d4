/*
 * Tests the WDBRoute page methods against TestHost, which answers the app's routes and hands back
 * started intents. Until answerHostRoutes is called, page methods return false and start nothing.
 * With routes answered, the tests check the built route URLs and their encoded query, and which
 * methods start for a result with what request code, bundle and flags. They also cover the
 * new-task flag outside an activity, the launcher intent of activateApp, and the extras set by the
 * webview helpers.
 */
package com.jalnelix.android.wdb.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.recommend.microitems.MicroDetailItemActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WDBRouteTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A fresh plain Activity for each test; its shadow records the intents started for a
        // result, including their request codes.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void pageMethodOpensItsRouteWithEncodedParams() {
        // A LinkedHashMap keeps the parameter order, so the query string can be compared exactly.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("keyword", "红 鞋+1");
        params.put("from", "a&b");
        assertFalse(WDBRoute.searchNew(activity, params)); // no page of the app answers it yet
        assertNull(TestHost.nextStarted());

        TestHost.answerHostRoutes();
        assertTrue(WDBRoute.searchNew(activity, params));
        Intent started = TestHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // Values are percent-encoded, with spaces as %20, + as %2B and & as %26, and Uri decodes
        // them back to the original.
        assertEquals("weidianbuyer://wdb/search_new?keyword=%E7%BA%A2%20%E9%9E%8B%2B1&from=a%26b", started.getDataString());
        assertEquals("红 鞋+1", started.getData().getQueryParameter("keyword"));
    }

    @Test
    public void requestCodesBundlesAndFlagsReachTheStartedIntent() {
        TestHost.answerHostRoutes();
        Bundle bundle = new Bundle();
        bundle.putString("shopId", "s1");
        // The uid contains a space, which shows up as u%201 in routes that take params.
        Map<String, String> params = Collections.singletonMap("uid", "u 1");

        // The request-code forms: each starts its page for a result, with no flags.
        assertForResult(WDBRoute.searchGoodsResultInShop(activity, 11, bundle), "search_product_in_shop", 11, true);
        assertForResult(WDBRoute.update(activity, 12, bundle), "update_page", 12, true);
        assertForResult(WDBRoute.pushMsgHandler(activity, 13, bundle), "push_msg_handler", 13, true);
        assertForResult(WDBRoute.commodityFilter(activity, params, 14, bundle), "shop_category?uid=u%201", 14, true);
        assertForResult(WDBRoute.shopCategoryList(activity, 15, bundle), "shop_category_list", 15, true);
        // imChatDetail and selectVideo take no bundle, so shopId is absent from their intents.
        assertForResult(WDBRoute.imChatDetail(activity, params, 16), "chat_view?uid=u%201", 16, false);
        assertForResult(WDBRoute.selectVideo(activity, 17), "dynamic_video_parse", 17, false);
        assertForResult(WDBRoute.editMarkName(activity, bundle, 18), "edit_mark", 18, true);
        // Without a request code the bundle still travels.
        assertForResult(WDBRoute.searchGoodsResultInShop(activity, null, bundle), "search_product_in_shop", -1, true);

        // qrCode starts for a result with needResult set to true.
        assertTrue(WDBRoute.qrCode(activity, 19));
        IntentForResult qr = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(19, qr.requestCode);
        assertTrue(qr.intent.getBooleanExtra("needResult", false));

        // searchGoods only marks a request code by CLEAR_TOP, as its javadoc says.
        assertTrue(WDBRoute.searchGoods(activity, 3, Collections.singletonMap("q", "x")));
        IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(-1, search.requestCode);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, search.intent.getFlags());

        // homeTop starts its page with SINGLE_TOP together with CLEAR_TOP.
        assertTrue(WDBRoute.homeTop(activity, "home"));
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP,
                shadowOf(activity).getNextStartedActivityForResult().intent.getFlags());

        // Outside an activity the page opens in a new task.
        assertTrue(WDBRoute.goodsDetail(RuntimeEnvironment.getApplication(), Collections.singletonMap("product_id", "9")));
        // Started from the Application rather than the activity, so it is read through TestHost
        // instead of the activity's shadow.
        Intent goods = TestHost.nextStarted();
        assertEquals("weidianbuyer://wdb/goods_detail?product_id=9", goods.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, goods.getFlags());
    }

    /**
     * Reads the next intent the activity started for a result and checks its URL under the route
     * prefix, its request code, that it has no flags, and whether the shopId bundle entry came
     * along. The route string labels any failing check.
     */
    private void assertForResult(boolean opened, String route, int requestCode, boolean withBundle) {
        assertTrue(route, opened);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("weidianbuyer://wdb/" + route, started.intent.getDataString());
        assertEquals(route, requestCode, started.requestCode);
        assertEquals(route, 0, started.intent.getFlags());
        assertEquals(route, withBundle ? "s1" : null, started.intent.getStringExtra("shopId"));
    }

    @Test
    public void activateAppAndWebviewHelpersBuildTheirIntents() {
        TestHost.answerHostRoutes();
        Application app = RuntimeEnvironment.getApplication();
        // activateApp builds a launcher intent for the given class with CLEAR_TOP.
        WDBRoute.activateApp(activity, MicroDetailItemActivity.class);
        Intent launch = TestHost.nextStarted();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(MicroDetailItemActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, launch.getFlags());

        HashMap<String, String> post = new HashMap<>();
        post.put("k", "v");
        Bundle caller = new Bundle();
        caller.putString("keep", "1");
        // The POST form with a caller bundle puts the URL in as data, the title and post params as
        // extras, and keeps the caller's own extras. NEW_TASK is added because the context is the
        // Application.
        assertTrue(WDBRoute.webviewPost(app, "https://h5.shop.example/a?x=1", "Title", post, caller));
        Intent posted = TestHost.nextStarted();
        assertEquals("https://h5.shop.example/a?x=1", posted.getDataString());
        assertEquals("Title", posted.getStringExtra("title"));
        assertEquals(post, posted.getSerializableExtra("post_params"));
        assertEquals("1", posted.getStringExtra("keep"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, posted.getFlags());
        assertEquals("Title", caller.getString("title")); // documented: the caller's bundle is written into

        // Started from an activity with no title and empty post params, the intent gets neither
        // extra and no flags.
        assertTrue(WDBRoute.webviewPost(activity, "https://h5.shop.example/b", null, new HashMap<>()));
        Intent emptyPost = TestHost.nextStarted();
        assertFalse(emptyPost.hasExtra("post_params"));
        assertFalse(emptyPost.hasExtra("title"));
        assertEquals(0, emptyPost.getFlags());

        // The GET form marks isGetRequest and passes the params as headers, here an empty map.
        assertTrue(WDBRoute.webviewGet(app, "https://h5.shop.example/c", null, new HashMap<>()));
        Intent got = TestHost.nextStarted();
        assertTrue(got.getBooleanExtra("isGetRequest", false));
        assertEquals(new HashMap<>(), got.getSerializableExtra("headers"));
        assertFalse(got.hasExtra("title"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, got.getFlags());

        // An empty URL or a null context makes the helpers return false and start nothing.
        assertFalse(WDBRoute.webviewPost(activity, "", "t", post));
        assertFalse(WDBRoute.webviewGet(null, "https://h5.shop.example/c", "t", post));
        assertNull(TestHost.nextStarted());
    }
}
