package com.jalnelix.android.wdb.business.common.recommend.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.transformers.view.TransformerWeexView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WeexViewHolderTest {
    private static Gateway gw;

    @BeforeClass
    public static void gateway() {
        gw = Gateway.start(); // the program's start loads the slots
        // the guess-like weex slot's material says at which list position it goes
        JSONObject material = gw.data().getJSONObject("exhibits").getJSONArray("cybertron_common_config")
                .getJSONObject(1).getJSONArray("materials").getJSONObject(0);
        material.put("redirectUrl", material.getString("redirectUrl") + "&position=4");
    }

    @AfterClass
    public static void stop() {
        gw.stop();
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
        TestHost.idleUntil(() -> slot.getChildCount() == 1); // the page rendered into it
        assertEquals(View.GONE, slot.getVisibility()); // until the page asks to be shown
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) slot.getLayoutParams();
        int gap = Math.round(4.5f * host.getResources().getDisplayMetrics().density);
        assertEquals(Arrays.asList(0, gap, 0, gap), Arrays.asList(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin));
    }
}
