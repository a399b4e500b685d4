/*
 * A top-recommendation slot is loaded against a Gateway started before each test and host routes
 * answered by TestHost. A good load delivers a view and a response through OnDataCallBack, and the
 * test checks their texts, tracking events, item click target, rebinding and close button. A
 * source listed in the config-center setting gets an error message and no view.
 */
package com.jalnelix.android.wdb.business.ui.biz.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.recommend.RecommendHost;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.configcenter.ConfigCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TopRecommendViewTest {
    private Gateway gw;
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private View slot;
    private TopRecommendResp answer;
    private String error;
    /**
     * The callback keeps the view, the response and any error message in fields, so tests can wait
     * for them and check them afterwards.
     */
    private final TopRecommendView.OnDataCallBack callback = new TopRecommendView.OnDataCallBack() {
        @Override
        public void onSuccess(View view, TopRecommendResp resp) {
            slot = view;
            answer = resp;
        }

        @Override
        public void onError(String errorMsg) {
            error = errorMsg;
        }
    };

    @Before
    public void setUp() {
        // A gateway is started before each test and stopped after it, so no test shares a server
        // with another.
        gw = Gateway.start();
        TestHost.answerHostRoutes();
    }

    @After
    public void tearDown() {
        gw.stop();
    }

    @Test
    public void loadDataBuildsTheSlotOfThreeItemsThatCloses() {
        TopRecommendView.loadData(host, "home", "top_rec", callback);
        // The load finishes asynchronously, so the test idles until the callback has set the slot.
        TestHost.idleUntil(() -> slot != null);
        FrameLayout page = new FrameLayout(host);
        host.setContentView(page);
        page.addView(slot);
        // The slot's texts are expected in this exact order: a tag, then prices and a discount
        // across the three items.
        assertEquals(Arrays.asList("新品", "￥128.00", "满100减10", "￥88.00", "￥218.00"), RecommendHost.texts(slot));
        // The last tracking event must carry the slot name as arg1 and the three item ids joined
        // by underscores; the event itself is used as the failure message.
        assertTrue(RecommendHost.lastEvent(), RecommendHost.lastEvent().contains(" arg1=top_rec ") && RecommendHost.lastEvent().contains("itemId=i1001_i1002_i1003"));

        // Tapping the second image opens the detail route for i1002, with a spoor that ends in the
        // page name "home".
        slot.findViewById(R.id.img_2).performClick();
        assertEquals("weidianbuyer://wdb/goods_detail?product_id=i1002&spoor=spoor.i1002.home", TestHost.nextStarted().getDataString());
        assertTrue(RecommendHost.lastEvent().contains(" arg1=adskcard_item "));
        ((TopRecommendView) slot).bindData(answer.items.subList(0, 2)); // the same slot, two items
        assertFalse(slot.findViewById(R.id.img_3).isShown());
        slot.findViewById(R.id.close).performClick();
        assertFalse(slot.isShown());
        assertTrue(RecommendHost.lastEvent().contains(" arg1=adskcard_close "));
    }

    @Test
    public void aSourceTheSettingsTurnOffGivesTheError() {
        // The setting lists "order" and "home" as turned-off sources, and the error is checked
        // without idling, so it arrives before loadData returns.
        ConfigCenter.getInstance().updateConfig("wdbInValidRecSource", "[\"order\",\"home\"]");
        TopRecommendView.loadData(host, "home", "top_rec", callback);
        assertEquals("已关闭推荐", error);
        assertNull(slot);
    }
}
