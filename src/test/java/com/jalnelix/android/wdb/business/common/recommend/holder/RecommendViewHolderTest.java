/*
 * Binds recommendation holders that outside lists create to gateway data, then checks their texts,
 * where clicks lead, the optional card frame and the weex slot. One gateway serves the whole
 * class, because the program's start loads the slots from it. The slot material is edited before
 * that load so the guess-like weex slot asks for position 4. Tests read items through
 * RecommendHost.stream and attach each holder to an activity's FrameLayout, so clicks can start
 * activities that TestHost captures.
 */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.recommend.RecommendHost;
import com.jalnelix.android.wdb.business.common.recommend.microitems.MicroDetailItemActivity;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.transformers.view.TransformerWeexView;
import com.jalnelix.android.wdb.compat.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The holders that lists outside the module make themselves: RecommendViewHolder (a
 * StaggeredRecommendViewHolder), FullSpanGuessViewHolder and WeexViewHolder.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendViewHolderTest {
    private static Gateway gw;

    @BeforeClass
    public static void gateway() {
        gw = Gateway.start(); // the program's start loads the slots
        // the guess-like weex slot's material says at which list position it goes
        JSONObject material = gw.data().getJSONObject("exhibits").getJSONArray("cybertron_common_config")
                .getJSONObject(1).getJSONArray("materials").getJSONObject(0);
        // Appends position=4 to the slot's redirect URL. The weex test waits until
        // getInsertPosition returns this 4.
        material.put("redirectUrl", material.getString("redirectUrl") + "&position=4");
    }

    @AfterClass
    public static void stop() {
        gw.stop();
    }

    @Before
    public void setUp() {
        // Lets the activity intents started by clicks be captured, so nextStarted can return them.
        TestHost.answerHostRoutes();
    }

    @Test
    public void guessCardsOfOutsideListsBindAndOpenTheirItem() {
        // i1005 falls in the bucket that opens items in the micro-detail stream
        gw.data().getJSONArray("items").getJSONObject(4).put("bucketInfo", JSONObject.parseObject("{'itemDetailListFlood':true}"));
        List<RecommendItemModel> items = RecommendHost.stream();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(host);
        host.setContentView(list);

        FullSpanGuessViewHolder fullSpan = new FullSpanGuessViewHolder(list, LayoutInflater.from(host));
        list.addView(fullSpan.itemView);
        // The full-span card shows title, tag, price and original price. A click opens
        // goods_detail, whose spoor joins spoor, the item id and the source home with dots.
        fullSpan.bindGuessItem(items.get(0), 0);
        assertEquals(Arrays.asList("明前龙井 250g", "新品", "¥128", "¥158"), RecommendHost.texts(fullSpan.itemView));
        fullSpan.itemView.performClick();
        Uri detail = TestHost.nextStarted().getData();
        assertEquals("/goods_detail", detail.getPath());
        assertEquals("i1001", detail.getQueryParameter("product_id"));
        assertEquals("spoor.i1001.home", detail.getQueryParameter("spoor"));
        assertTrue(RecommendHost.lastEvent().contains(" arg1=recitem_item "));

        RecommendViewHolder card = new RecommendViewHolder(list, LayoutInflater.from(host));
        list.addView(card.itemView);
        // This card also shows the seller, a reason and a review line. Its click logs recitem_item
        // and opens the micro-detail stream instead of the goods detail.
        card.setData(items.get(9), true);
        assertEquals(Arrays.asList("胡桃木砧板", "木匠阿周", "做工扎实", "图木纹很漂亮，切菜不打滑。", "¥159", "￥189"),
                RecommendHost.texts(card.itemView));
        card.itemView.findViewById(R.id.recommend_item).performClick();
        assertTrue(RecommendHost.lastEvent().contains(" arg1=recitem_item "));
        Intent micro = TestHost.nextStarted();
        assertEquals(MicroDetailItemActivity.class.getName(), micro.getComponent().getClassName());
        MicroDetailItemActivity stream = Robolectric.buildActivity(MicroDetailItemActivity.class, micro).setup().get();
        // Building the stream activity from the captured intent and waiting for the card's title
        // checks that the stream loads the tapped item.
        TestHost.idleUntil(() -> RecommendHost.texts(stream.getWindow().getDecorView()).contains("胡桃木砧板"));
    }

    @Test
    public void cardFrameShowsOnlyWhenTheListTurnsItOn() {
        // Type 5 card style with border and bottom images. Bound alone it stays hidden; it appears
        // only after setShowCardStyle(true) and a rebind.
        gw.data().getJSONArray("items").getJSONObject(0).put("cardStyle",
                JSONObject.parseObject("{'type':5,'borderImgUrl':'https://img.example/b.png','bottomImgUrl':'https://img.example/f.png'}"));
        RecommendItemModel item = RecommendHost.stream().get(0);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(host);
        RecommendViewHolder card = new RecommendViewHolder(list, LayoutInflater.from(host));
        card.setData(item, true);
        assertEquals(View.GONE, card.itemView.findViewById(R.id.bottom_bg).getVisibility());
        card.setShowCardStyle(true);
        card.setData(item, true);
        for (int id : new int[]{R.id.bottom_bg, R.id.left_bg, R.id.right_bg}) {
            assertEquals(View.VISIBLE, card.itemView.findViewById(id).getVisibility());
        }
        assertEquals(19, card.itemView.findViewById(R.id.desc_sub_content).getPaddingBottom()); // 19dp at density 1
    }

    @Test
    public void weexSlotOfAListRendersItsSpaceAtThePositionItNames() {
        // once the start-up request has brought this gateway's slots
        TestHost.idleUntil(() -> WeexViewHolder.getInsertPosition(WeexViewHolder.ORDER_GUESSLIKE_CYBERTRON_SPACE) == 4);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout list = new LinearLayout(host);
        WeexViewHolder holder = new WeexViewHolder(list, WeexViewHolder.ORDER_GUESSLIKE_CYBERTRON_SPACE);
        list.addView(holder.itemView);
        holder.setData(false);
        TransformerWeexView slot = (TransformerWeexView) holder.itemView;
        // One child means the weex page has rendered into the slot view.
        TestHost.idleUntil(() -> slot.getChildCount() == 1); // the page rendered into it
        assertEquals(View.GONE, slot.getVisibility()); // until the page asks to be shown
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) slot.getLayoutParams();
        assertEquals(Arrays.asList(0, 5), Arrays.asList(margins.leftMargin, margins.topMargin)); // 4.5dp at density 1
    }

    /** A main picture with its own query goes whole into the tips link, and a card without one still opens its item. */
    @Test
    public void mainPictureGoesWholeIntoTheLinkOrIsLeftOut() {
        List<RecommendItemModel> items = RecommendHost.stream();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(host);
        host.setContentView(list);
        RecommendViewHolder card = new RecommendViewHolder(list, LayoutInflater.from(host));
        list.addView(card.itemView);
        RecommendItemModel item = items.get(0);
        item.jumpUrlType = 2;
        item.experience = null;
        item.itemMainPic = "https://img.example/a.png?w=1&h=2";
        card.setData(item, true);
        card.itemView.findViewById(R.id.recommend_item).performClick();
        // getQueryParameter decodes the value, so getting the whole URL back, including its own
        // h=2, shows it was encoded as one parameter rather than split.
        assertEquals("https://img.example/a.png?w=1&h=2", TestHost.nextStarted().getData().getQueryParameter("top_pic_url"));

        RecommendItemModel bare = items.get(1);
        bare.itemMainPic = null;
        // Binding the second item, with no main picture, still lets its click open the goods
        // detail.
        card.setData(bare, true);
        card.itemView.findViewById(R.id.recommend_item).performClick();
        assertEquals("/goods_detail", TestHost.nextStarted().getData().getPath());
    }
}
