/*
 * Robolectric tests for coupon claiming: tapping a bound coupon card claims its coupon through the
 * gateway, and receiveCoupon sends the retailId field only for bizType 2. A Gateway is started
 * before each test and stopped after it, so claims from one test are not seen by another.
 */
package com.jalnelix.android.wdb.business.common.recommend.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.recommend.RecommendHost;
import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendUtilTest {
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

    private static RecommendItemModel couponCard() {
        // Returns the first coupon card in the stream; get() throws when the stream has none.
        return RecommendHost.stream().stream().filter(item -> item.viewType == 10007).findFirst().get();
    }

    @Test
    public void couponCardTapClaimsItsCouponAndTheGatewayKeepsItClaimed() {
        RecommendItemModel card = couponCard();
        // The card starts unclaimed, so the flag checked below can only come from the tap.
        assertFalse(card.itemCouponCard.couponInfo.received);
        FrameLayout list = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        RecommendHolderFactory factory = RecommendHolderFactory.DEFAULT_HOLDER_FACTORY;
        BaseRecommendViewHolder holder = (BaseRecommendViewHolder) factory.getViewHolder(
                factory.typeConvert.typeConvert(10007), list, LayoutInflater.from(list.getContext()), "home");
        factory.setData(holder, card, false);

        holder.itemView.performClick();
        // The claim is answered later, so the test waits for the bound card's own flag to flip.
        TestHost.idleUntil(() -> card.itemCouponCard.couponInfo.received);
        // A fresh fetch of the stream still shows the coupon claimed, so the state is kept by the
        // gateway and not only in the card object.
        assertTrue(couponCard().itemCouponCard.couponInfo.received);
    }

    @Test
    public void receiveCouponSendsTheSellerAsRetailShopOnlyForBizType2() {
        // A one-slot array lets the callbacks count answers, since a lambda cannot assign a local
        // variable.
        int[] received = new int[1];
        RecommendUtil.receiveCoupon("302", "s999", 2, "s102", () -> received[0]++);
        TestHost.idleUntil(() -> received[0] == 1);
        RecommendUtil.receiveCoupon("303", "s103", 1, "s999", () -> received[0]++);
        TestHost.idleUntil(() -> received[0] == 2);
        List<String> claims = RecommendHost.calls(gw, "vmpcoupon/fetchShopCoupon/1.0");
        // With bizType 2 the fourth argument, s102, is sent as retailId; with bizType 1 the field
        // is left out.
        assertTrue(claims.get(0), claims.get(0).contains("\"retailId\":\"s102\""));
        assertFalse(claims.get(1), claims.get(1).contains("retailId"));
    }
}
