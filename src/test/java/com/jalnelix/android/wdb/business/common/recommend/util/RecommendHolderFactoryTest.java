/*
 * Robolectric tests for the factory that turns recommend stream items into view holders. The first
 * test walks the stream once and binds the first item of each view type through typeConvert and
 * getViewHolder. It checks that item's text, exposure event, started page and click event against
 * one table row each, then opens the filter screen from the chip it met. Another test checks the
 * type shift and which raw items filterUnknownItem keeps, and the last binds cards whose item
 * lacks a field. A Gateway is started for every test and stopped after it.
 */
package com.jalnelix.android.wdb.business.common.recommend.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.recommend.RecommendHost;
import com.jalnelix.android.wdb.business.common.recommend.filter.RecommendFilterActivity;
import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.RecommendCouponViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.RecommendFeedViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.compat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RecommendHolderFactoryTest {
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

    /** Checks the next started page: "<uri without query | activity class> key=value ...". */
    private static Intent assertStarted(String expected) {
        Intent intent = TestHost.nextStarted();
        String[] parts = expected.split(" ");
        Uri uri = intent.getData();
        assertEquals(parts[0], uri == null ? intent.getComponent().getClassName() : uri.buildUpon().clearQuery().build().toString());
        for (int i = 1; i < parts.length; i++) {
            String[] pair = parts[i].split("=");
            assertEquals(pair[1], uri == null ? intent.getStringExtra(pair[0]) : uri.getQueryParameter(pair[0]));
        }
        return intent;
    }

    @Test
    public void everyCardTypeOfTheStreamBindsAndItsTapOpensWhatItNames() {
        String live = gw.url() + "/h5/live-9001.html";
        // viewType, a text it shows, what its tap starts, its click event, its exposure event
        Object[][] cards = {
                {0, "明前龙井 250g", "weidianbuyer://wdb/goods_detail product_id=i1001 spoor=spoor.i1001.home", "recitem_item", "rec_feed_card"},
                {3, null, "weidianbuyer://wdb/shop_detail shopId=s101", "recitem_banner", ""},
                {10005, "茶山直播：春茶开采", live, "livecard_click", "livecard"},
                {4, "樱桃木托盘上新，配盖碗刚好。", "weidianbuyer://wdb/feed_detail feedId=702 authorId=u20002 adsk=cpc-i1006", "rec_feed_card", ""},
                {10006, "绿茶", RecommendFilterActivity.class.getName() + " userPreferKeyWord=绿茶 source=home", "filter", "filter"},
                {5, "店铺被210人买过", live, "livecard_click", "livecard"},
                {6, "看颜色、闻香味、捏软硬。", "weidianbuyer://wdb/feed_detail feedId=701 authorId=u20003", "feedDetailCard", "feedDetailCard"},
                {10007, "店铺满50可用", "weidianbuyer://wdb/goods_detail product_id=i1010", "couponCard", "couponCard"},
        };
        RecommendHolderFactory factory = RecommendHolderFactory.DEFAULT_HOLDER_FACTORY;
        // Only items that pass filterUnknownItem are bound below.
        List<RecommendItemModel> items = factory.filterUnknownItem(RecommendHost.stream());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(host);
        host.setContentView(list);
        // Only the first item of each view type is checked; seen.size() - 1 then indexes the
        // table, so its rows must follow the order in which types first appear in the stream.
        Set<Integer> seen = new HashSet<>();
        Intent chipIntent = null;
        for (int index = 0; index < items.size(); index++) {
            RecommendItemModel item = items.get(index);
            if (!seen.add(item.viewType)) {
                continue;
            }
            Object[] card = cards[seen.size() - 1];
            assertEquals(card[0], item.viewType);
            BaseRecommendViewHolder holder = (BaseRecommendViewHolder) factory.getViewHolder(
                    factory.typeConvert.typeConvert(item.viewType), list, LayoutInflater.from(host), "home");
            // The boolean is true on even stream positions.
            factory.setData(holder, item, index % 2 == 0);
            // The holder's view is attached to the activity's content before any click.
            list.addView(holder.itemView);
            if (card[1] != null) {
                assertTrue(RecommendHost.texts(holder.itemView).contains(card[1]));
            }
            RecommendExposedUtil.commitGuessLike(item, index, "home");
            // The exposure event for the card must carry the table's arg1, directly followed by
            // args.
            assertTrue(RecommendHost.lastEvent(), RecommendHost.lastEvent().contains(" arg1=" + card[4] + " args="));

            // The tap goes to the inner product view for goods, the image for banners, the first
            // chip of a filter card, and the whole card otherwise.
            View target = item.viewType == 0 ? holder.itemView.findViewById(R.id.recommend_item)
                    : item.viewType == 3 ? holder.itemView.findViewById(R.id.item_img)
                    : item.viewType == 10006 ? ((ViewGroup) holder.itemView.findViewById(R.id.content_filter)).getChildAt(0)
                    : holder.itemView;
            target.performClick();
            Intent started = assertStarted((String) card[2]);
            if (item.viewType == 10006) {
                // The chip's intent is kept so the filter screen can be opened after the loop.
                chipIntent = started;
            }
            assertTrue(RecommendHost.lastEvent(), RecommendHost.lastEvent().startsWith("click ") && RecommendHost.lastEvent().contains(" arg1=" + card[3] + " args="));
            // Removed so each card is bound into an empty container.
            list.removeView(holder.itemView);
        }
        // Every table row must have been met, so a type missing from the stream fails here.
        assertEquals(cards.length, seen.size());

        // the chip's screen shows the cards of its title
        RecommendFilterActivity screen = Robolectric.buildActivity(RecommendFilterActivity.class, chipIntent).setup().get();
        // The filter screen loads its own cards and shows a goods title among them.
        TestHost.idleUntil(() -> RecommendHost.texts(screen.getWindow().getDecorView()).contains("明前龙井 250g"));
    }

    @Test
    public void typesShiftPastTheHostsAndUnknownOnesAreFilteredOut() {
        RecommendHolderFactory.TypeConvert convert = RecommendHolderFactory.DEFAULT_TYPE_CONVERT;
        // Each shifted type is the raw one plus 27459: 0 gives 27459, 3 gives 27462 and 10006
        // gives 37465, while 7 is returned unchanged.
        assertEquals(Arrays.asList(27459, 27462, 37465, 7), Arrays.asList(convert.typeConvert(0), convert.typeConvert(3),
                convert.typeConvert(10006), convert.typeConvert(7)));
        // Only the shifted value counts as a converted recommend type; the raw 10006 does not.
        assertTrue(convert.isRecommendConvertType(37465));
        assertFalse(convert.isRecommendConvertType(10006));

        // as the server sends them: liveInfo before viewType makes an item a live card (10005)
        List<RecommendItemModel> items = JSON.parseArray("[{'itemId':'a','viewType':0},{'itemId':'b','viewType':7},"
                + "{'cardType':1,'itemId':'c','viewType':7},{'feed':{'feedType':101},'itemId':'d','viewType':6},"
                + "{'feed':{'feedType':66},'itemId':'e','viewType':6},{'itemId':'f','viewType':6},"
                + "{'itemId':'g','liveInfo':{},'viewType':0},{'itemId':'h','liveInfo':{},'viewType':5}]", RecommendItemModel.class);
        // A null entry is added to show that filterUnknownItem skips it.
        items.add(null);
        List<String> kept = new ArrayList<>();
        for (RecommendItemModel item : RecommendHolderFactory.DEFAULT_HOLDER_FACTORY.filterUnknownItem(items)) {
            kept.add(item.itemId + ":" + item.viewType);
        }
        // Kept are the plain goods item, the type-7 item with cardType 1, the type-6 item with
        // feedType 101, and the live items g and h. Dropped are type 7 without cardType, type 6
        // with feedType 66 or without a feed, and the null.
        assertEquals(Arrays.asList("a:0", "c:7", "d:6", "g:10005", "h:5"), kept);
    }

    /** Cards whose item lacks a field: the coupon card drops the old price, the feed card without an author still opens. */
    @Test
    public void cardsMissingAFieldShowNoOldValueAndStillOpen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(host);
        host.setContentView(list);
        for (RecommendItemModel item : RecommendHost.stream()) {
            if (item.viewType == 10007) {
                // Bound first with a price and then again without one, so the empty final price
                // shows that a rebind clears the old value.
                RecommendCouponViewHolder coupon = new RecommendCouponViewHolder(list, LayoutInflater.from(host));
                coupon.setData(item);
                item.itemCouponCard.itemPrice = null;
                coupon.setData(item);
                assertEquals("", ((TextView) coupon.itemView.findViewById(R.id.price_final_tv)).getText().toString());
            } else if (item.viewType == 6) {
                // The feed item loses its author before binding, yet the tap still opens feed 701.
                item.feed.authorInfo = null;
                RecommendFeedViewHolder feed = new RecommendFeedViewHolder(list, LayoutInflater.from(host));
                feed.setData(item, false);
                list.addView(feed.itemView);
                feed.itemView.performClick();
                assertEquals("701", TestHost.nextStarted().getData().getQueryParameter("feedId"));
            }
        }
    }
}
