package com.jalnelix.android.wdb.business.common.recommend.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.recommend.RecommendHost;
import com.jalnelix.android.wdb.business.common.recommend.microitems.MicroDetailItemActivity;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.compat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendViewHolderTest {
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
        card.setData(items.get(9), true);
        assertEquals(Arrays.asList("胡桃木砧板", "木匠阿周", "做工扎实", "图木纹很漂亮，切菜不打滑。", "¥159", "￥189"),
                RecommendHost.texts(card.itemView));
        card.itemView.findViewById(R.id.recommend_item).performClick();
        assertTrue(RecommendHost.lastEvent().contains(" arg1=recitem_item "));
        Intent micro = TestHost.nextStarted();
        assertEquals(MicroDetailItemActivity.class.getName(), micro.getComponent().getClassName());
        MicroDetailItemActivity stream = Robolectric.buildActivity(MicroDetailItemActivity.class, micro).setup().get();
        TestHost.idleUntil(() -> RecommendHost.texts(stream.getWindow().getDecorView()).contains("胡桃木砧板"));
    }
}
