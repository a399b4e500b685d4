/*
 * Robolectric tests open the micro detail item screen with itemId, adsk and spoor extras against a
 * Gateway that each test starts fresh and stops afterwards, so recorded calls and edited data
 * never carry over. They check that rows page in until a footer ends the list, and that row
 * buttons collect, uncollect, add to cart and open shop or detail pages with the right ids. They
 * also check that an empty first answer hands over to the goods detail page, that missing fields
 * still bind, and that a failed later page is asked for again. The row helper scrolls and idles
 * the main looper before reading a holder.
 */
package com.jalnelix.android.wdb.business.common.recommend.microitems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.recommend.RecommendHost;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;
import com.jalnelix.login.WdLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MicroDetailItemActivityTest {
    /**
     * Read for the calls the screen made, and edited through data() before a screen is opened;
     * replaced in every setUp.
     */
    private Gateway gw;

    @Before
    public void setUp() {
        gw = Gateway.start();
        TestHost.answerHostRoutes();
    }

    @After
    public void tearDown() {
        gw.stop();
    }

    /**
     * setup() runs the activity through create, start, resume and visible, so the first page
     * request is already under way when this returns; the adsk and spoor extras reappear in the
     * shop route and the deduct calls checked below.
     */
    private static MicroDetailItemActivity open(String itemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicroDetailItemActivity.class)
                .putExtra("itemId", itemId).putExtra("adsk", "ad1").putExtra("spoor", "sp1");
        return Robolectric.buildActivity(MicroDetailItemActivity.class, intent).setup().get();
    }

    private static RecyclerView rows(MicroDetailItemActivity screen) {
        // The list is a WdRecyclerView wrapper; the adapter and holders belong to the RecyclerView
        // that getContentView returns.
        return ((WdRecyclerView) screen.findViewById(R.id.recycler_content)).getContentView();
    }

    /** The row at position, scrolled into view. */
    private static View row(MicroDetailItemActivity screen, int position) {
        rows(screen).scrollToPosition(position);
        // Idling the main looper lets the scroll lay out and bind the row; without it the holder
        // lookup can come back null. The position must lie within the adapter's count or the
        // lookup below fails.
        shadowOf(Looper.getMainLooper()).idle();
        return rows(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowsPageToTheEndAndTheirButtonsCollectShopAndBuy() {
        MicroDetailItemActivity screen = open("i1001");
        // the item, then its 5 similar items, in pages of 4 (loaded 8 rows ahead), then the footer
        TestHost.idleUntil(() -> rows(screen).getAdapter().getItemCount() == 6);
        // Scrolling to the last loaded row asks for more; the answer only adds the footer, taking
        // the count from 6 to 7, so row 6 is the end marker.
        row(screen, 5);
        TestHost.idleUntil(() -> rows(screen).getAdapter().getItemCount() == 7);
        assertEquals(Arrays.asList("~ 没有更多了 ~"), RecommendHost.texts(row(screen, 6)));

        View top = row(screen, 0);
        assertEquals(Arrays.asList("¥128", "¥158", "326人推荐", "明前龙井 250g", "茶小二", "回购三次", "汤色清亮，豆香明显，回购第三次了。",
                "进店", "收藏", "加入购物车", "查看详情"), RecommendHost.texts(top));
        View collect = top.findViewById(R.id.img_collect);
        collect.performClick(); // signed out: signs in, then collects
        // Collecting completes only after the sign-in, so the test waits for the icon's selected
        // state before checking the login and the label.
        TestHost.idleUntil(collect::isSelected);
        assertTrue(WdLogin.getInstance().isLogin());
        assertTrue(RecommendHost.texts(top).contains("已收藏"));

        top.findViewById(R.id.btn_to_cart).performClick();
        // The cart button opens the sku route for this row's item with type=1.
        assertEquals("weidianbuyer://wdb/sku?itemID=i1001&type=1", TestHost.nextStarted().getDataString());
        TestHost.idleUntil(() -> RecommendHost.calls(gw, "mclaren/deduct.cpc/1.0").size() == 2); // collect, cart
        for (String cpc : RecommendHost.calls(gw, "mclaren/deduct.cpc/1.0")) {
            // Both deduct calls must carry the intent's adsk together with this row's shop and
            // item, so the cart tap reports the same ad as the collect.
            assertTrue(cpc, cpc.contains("\"adsk\":\"ad1\"") && cpc.contains("\"shopId\":\"s101\"") && cpc.contains("\"targetId\":\"i1001\""));
        }
        assertTrue(RecommendHost.calls(gw, "mclaren/deduct.cpc/1.0").toString().contains("\"action\":\"ADD_CART\""));
        // A second tap on a collected item undoes it through the cancel call, and the icon loses
        // its selected state.
        collect.performClick();
        TestHost.idleUntil(() -> !collect.isSelected());
        assertTrue(RecommendHost.calls(gw, "ares/collect.cancelCollectItem/1.0").get(0).contains("i1001"));

        top.findViewById(R.id.tv_to_shop).performClick();
        assertEquals("weidianbuyer://wdb/shop_detail?shop_id=s101&adsk=ad1&spoor=sp1", TestHost.nextStarted().getDataString());
        assertTrue(RecommendHost.lastEvent().contains("arg1=goShop"));
        // a row below the item keeps its own ids; equal prices show no struck-through one
        View second = row(screen, 1);
        assertEquals(Arrays.asList("¥88", "好评率96%", "正山小种红茶 200g", "进店", "收藏", "加入购物车", "查看详情"), RecommendHost.texts(second));
        second.findViewById(R.id.btn_to_detail).performClick();
        // The detail route takes the second row's own product id and a spoor built from it, not
        // the intent's sp1.
        assertEquals("weidianbuyer://wdb/goods_detail?product_id=i1002&spoor=spoor.i1002", TestHost.nextStarted().getDataString());
        assertTrue(RecommendHost.lastEvent().contains("arg1=goItem"));
    }

    @Test
    public void emptyFirstPageFallsBackToTheGoodsDetailAndCloses() {
        // The gateway answers this id with no items, so the screen finishes itself and opens the
        // goods detail page with the intent's adsk.
        MicroDetailItemActivity screen = open("i9999");
        TestHost.idleUntil(screen::isFinishing);
        assertEquals("weidianbuyer://wdb/goods_detail?adsk=ad1&product_id=i9999", TestHost.nextStarted().getDataString());
    }

    /** An item without a price or review text still shows its row. */
    @Test
    public void aRowWithoutPriceOrReviewTextStillShows() {
        // The gateway data is edited before the screen opens, so the first request already sees an
        // item without itemPrice and a review without content.
        JSONObject first = gw.data().getJSONArray("items").getJSONObject(0);
        first.remove("itemPrice");
        first.getJSONObject("experience").remove("content");
        MicroDetailItemActivity screen = open("i1001");
        // At least one page of 4 rows must arrive; the exact count does not matter here.
        TestHost.idleUntil(() -> rows(screen).getAdapter().getItemCount() >= 4);
        assertTrue(RecommendHost.texts(row(screen, 0)).contains("明前龙井 250g"));
    }

    /** A later page that fails is asked again when the buyer scrolls on, so its items are not skipped. */
    @Test
    public void aFailedLaterPageIsAskedAgain() throws Exception {
        String api = "warlock/recommend.microDetailItems/1.0";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MicroDetailItemActivity.class)
                .putExtra("itemId", "i1001").putExtra("adsk", "ad1").putExtra("spoor", "sp1");
        // Only create() runs at first, so the first page request can be observed before start and
        // resume.
        ActivityController<MicroDetailItemActivity> controller = Robolectric.buildActivity(MicroDetailItemActivity.class, intent).create();
        // Polls every 10 ms until the gateway records the first request, so that failNext below
        // hits the request after it, the second page.
        while (RecommendHost.calls(gw, api).isEmpty()) {
            Thread.sleep(10);
        }
        gw.failNext(api, 500, "busy");
        MicroDetailItemActivity screen = controller.start().resume().visible().get();
        // The failed page shows up as a toast carrying the gateway's message.
        TestHost.idleUntil(() -> "busy".equals(ShadowToast.getTextOfLatestToast())); // the second page failed
        row(screen, 3);
        TestHost.idleUntil(() -> rows(screen).getAdapter().getItemCount() == 6);
        // Index 2 is the third request, the retry: it still asks for page 2, so the failed page's
        // items are not skipped.
        assertTrue(RecommendHost.calls(gw, api).get(2).contains("\"page\":2"));
    }
}
