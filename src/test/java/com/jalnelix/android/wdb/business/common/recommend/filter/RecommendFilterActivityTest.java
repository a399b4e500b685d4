/*
 * Drives the keyword recommendation screen against gateway data. It covers paging as the grid
 * scrolls, the no-more footer, error and retry, exposure tracking fields, and closing on an empty
 * keyword. open starts the activity from an intent carrying the keyword and the source. itemIds
 * reads the adapter's current data, and scrollToEnd shows the last row so the list loads its next
 * page.
 */
package com.jalnelix.android.wdb.business.common.recommend.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.recommend.RecommendHost;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.ui.EmptyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendFilterActivityTest {
    private Gateway gw;

    @Before
    public void setUp() {
        gw = Gateway.start();
    }

    @After
    public void tearDown() {
        gw.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so its first page request is
     * already under way on return.
     */
    private static RecommendFilterActivity open(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendFilterActivity.class)
                .putExtra("userPreferKeyWord", keyword).putExtra("source", "home");
        return Robolectric.buildActivity(RecommendFilterActivity.class, intent).setup().get();
    }

    private static List<String> itemIds(RecommendFilterActivity screen) {
        List<String> ids = new ArrayList<>();
        for (RecommendItemModel item : screen.adapter.getData()) {
            ids.add(item.itemId);
        }
        return ids;
    }

    /** The user scrolls to the end of the grid (the list loads more when its last row shows). */
    private static void scrollToEnd(RecommendFilterActivity screen) {
        RecyclerView grid = screen.recyclerView.getContentView();
        // Scrolling to the last adapter position and then idling the main looper lets the grid lay
        // out that row, which is what triggers load-more.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void keywordCardsPageOnPullUpUntilTheNoMoreFooter() {
        // 7 more tea items make 13 for "茶": pages of 10 and 3, then an empty page; the last one
        // has a card type the module doesn't know
        JSONArray items = gw.data().getJSONArray("items");
        // Clones the item at index 3 seven times as i200 to i206, giving the last clone view type
        // 99.
        for (int i = 0; i < 7; i++) {
            JSONObject item = (JSONObject) items.getJSONObject(3).clone();
            item.put("itemId", "i20" + i);
            item.put("viewType", i == 6 ? 99 : 0);
            items.add(item);
        }
        RecommendFilterActivity screen = open("茶");
        TestHost.idleUntil(() -> !screen.adapter.getData().isEmpty());
        assertTrue(RecommendHost.texts(screen.toolbar).contains("茶"));
        // The first page is ten cards: six base items that match the keyword, then i200 to i203.
        assertEquals(Arrays.asList("i1001", "i1002", "i1003", "i1004", "i1006", "i1011", "i200", "i201", "i202", "i203"),
                itemIds(screen));
        RecyclerView grid = screen.recyclerView.getContentView();
        assertTrue(RecommendHost.texts(grid.findViewHolderForAdapterPosition(0).itemView)
                .containsAll(Arrays.asList("明前龙井 250g", "新品", "¥128", "326人推荐")));

        scrollToEnd(screen);
        TestHost.idleUntil(() -> screen.adapter.getData().size() > 10);
        // The second page adds i204 and i205 only. The clone with type 99 is not added, so the
        // data holds 12 items, not 13, and no footer shows yet.
        assertEquals(Arrays.asList("i204", "i205"), itemIds(screen).subList(10, 12));
        assertFalse(screen.footerView.isShown());

        scrollToEnd(screen);
        // The third, empty page attaches the footer. One more scroll brings it on screen, and the
        // data stays at 12.
        TestHost.idleUntil(() -> screen.footerView.getParent() != null);
        scrollToEnd(screen);
        assertTrue(screen.footerView.isShown());
        assertEquals("~ 没有更多了 ~", screen.footerView.getText().toString());
        assertEquals(12, screen.adapter.getData().size());
    }

    @Test
    public void failedLoadShowsTheErrorAndRetryLoadsTheFirstPage() {
        // Only the first request fails. The error layout shows the server's message, and its
        // button asks for page one again, which succeeds with i1001 alone.
        gw.failNext("warlock/recommend.userPreferData/1.0", 500, "服务开小差了");
        RecommendFilterActivity screen = open("龙井");
        EmptyView error = screen.loadingLayout.getErrorLayout();
        TestHost.idleUntil(error::isShown);
        assertEquals("服务开小差了", error.getLabelText().getText().toString());

        error.getButtonView().performClick();
        TestHost.idleUntil(() -> !screen.adapter.getData().isEmpty());
        assertEquals(Arrays.asList("i1001"), itemIds(screen));
        assertFalse(error.isShown());
        assertTrue(screen.recyclerView.isShown());
    }

    @Test
    public void eachExposureCarriesOnlyItsOwnItemsAdKeyAndShop() {
        // i1001 and i1002 alone (no live card, whose timer would outlive the test)
        JSONArray items = gw.data().getJSONArray("items");
        // Only i1001 gets an ad key, and i1002 loses its seller, so the tracking event of each
        // item must carry only its own fields.
        items.getJSONObject(0).put("adsk", "cpc-i1001");
        items.getJSONObject(0).getJSONArray("keywords").add("新茶");
        items.getJSONObject(1).getJSONArray("keywords").add("新茶");
        items.getJSONObject(1).remove("sellerId");
        open("新茶");
        // The screen waits until i1002's exposure has been logged, then checks every logged event
        // that names either item.
        TestHost.idleUntil(() -> TestHost.utEvents().stream().anyMatch(e -> e.contains("itemId=i1002")));
        for (String event : TestHost.utEvents()) {
            if (event.contains("itemId=i1001")) {
                assertTrue(event, event.contains("adsk=cpc-i1001") && event.contains("shopId=s101"));
            } else if (event.contains("itemId=i1002")) {
                assertFalse(event, event.contains("adsk=") || event.contains("shopId="));
            }
        }
    }

    @Test
    public void emptyKeywordClosesTheScreen() {
        // With an empty keyword the activity is already finishing by the end of setup.
        assertTrue(open("").isFinishing());
    }
}
