/*
 * Follows the red-envelope coupon holder against a local gateway through four stages: signed out,
 * signed in, claiming, and reloading after the claim. Visibility is judged with isShown, so the
 * holder's view sits in an activity's content tree.
 */
package com.jalnelix.android.wdb.business.common.recommend.envelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.recommend.RecommendHost;
import com.jalnelix.login.WdLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewRedEnvelopeViewHolderTest {
    private Gateway gw;

    @Before
    public void setUp() {
        gw = Gateway.start();
    }

    @After
    public void tearDown() {
        gw.stop();
    }

    @Test
    public void envelopeShowsToTheSignedInBuyerClaimsOnceAndStaysClaimed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout list = new FrameLayout(host);
        host.setContentView(list);
        NewRedEnvelopeViewHolder envelope = new NewRedEnvelopeViewHolder(list, LayoutInflater.from(host));
        // isShown is true only when every ancestor is visible and attached, which is why the item
        // view joins the content layout.
        list.addView(envelope.itemView);
        int[] claimed = new int[1];
        envelope.load("order_list", v -> claimed[0]++);
        // Signed out, the load leaves the card hidden. The later count of one fetch call confirms
        // this load sent no request.
        assertFalse(envelope.itemView.isShown());

        // In this test environment this signs the user in, so the next load fetches and shows the
        // coupons.
        WdLogin.getInstance().jumpToLoginPage(host);
        envelope.load("order_list", v -> claimed[0]++);
        TestHost.idleUntil(envelope.itemView::isShown);
        assertEquals(1, RecommendHost.calls(gw, "doraemon/batchShowCouponFilterFetch/1.0").size()); // none while signed out
        assertEquals(Arrays.asList("你有2张优惠券待领取", "下单时自动抵扣", "¥ 5", "满39可用", "2天后过期", "领取"),
                RecommendHost.texts(envelope.itemView));

        // A click claims the coupons, runs the callback once, turns the button text to claimed,
        // makes the card unclickable, toasts and logs the tip_coupon event.
        envelope.itemView.performClick();
        TestHost.idleUntil(() -> claimed[0] == 1);
        assertEquals("已领取", RecommendHost.texts(envelope.itemView).get(5));
        assertFalse(envelope.itemView.isClickable());
        assertEquals("领取成功，逛猜你喜欢使用吧", ShadowToast.getTextOfLatestToast());
        assertTrue(RecommendHost.lastEvent().contains(" arg1=tip_coupon "));

        // the gateway keeps them claimed: the page has none left to show
        envelope.load("order_list", v -> claimed[0]++);
        // The gateway remembers the claim, so a fresh load finds nothing to show and the card
        // hides again.
        TestHost.idleUntil(() -> !envelope.itemView.isShown());
    }
}
