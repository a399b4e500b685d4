/*
 * Tests the coupon card that a staggered recommendation card asks for after it has been clicked.
 * The test instance subscribes to coupon_card_update, as the host list would. It taps the only
 * card on a keyword screen, then posts item feedback as the goods detail would when the buyer
 * returns. Only feedback for the same activity that arrives after showSimilarRecommendLimitTime
 * leads to a feedback.card request and a single update. That window is a shared static, shortened
 * here to 300 ms and put back to 5 s after each test.
 */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.recommend.RecommendHost;
import com.jalnelix.android.wdb.business.common.recommend.filter.RecommendFilterActivity;
import com.jalnelix.android.wdb.business.common.recommend.message.CouponCardUpdateEvent;
import com.jalnelix.android.wdb.business.common.recommend.message.ItemFeedBack;
import com.jalnelix.android.wdb.compat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StaggeredRecommendV1ViewHolderTest {
    private Gateway gw;
    /**
     * Filled by the subscriber method below with each update the holder posts.
     */
    private final List<CouponCardUpdateEvent> updates = new ArrayList<>();

    /** The host list, which turns the update into a coupon card. */
    @WDSubscribe(route = "coupon_card_update")
    private void onCouponCardUpdate(WDMessage message) {
        updates.add((CouponCardUpdateEvent) message.getValue());
    }

    @Before
    public void setUp() {
        gw = Gateway.start();
        TestHost.answerHostRoutes();
        // Registering this instance lets the annotated private method receive messages on its
        // route.
        WDMessager.getInstance().register(this);
        // the list owner's copy of the stream's showSimilarItemsTime (ms after a click before feedback counts)
        StaggeredRecommendV1ViewHolder.showSimilarRecommendLimitTime = 300;
    }

    @After
    public void tearDown() {
        gw.stop();
        // The window is static, so it is restored here or later tests in the same JVM would run
        // with 300 ms.
        StaggeredRecommendV1ViewHolder.showSimilarRecommendLimitTime = 5 * 1000;
    }

    /** A keyword screen whose only card (i1001) the buyer taps: the goods detail opens. */
    private static RecommendFilterActivity tapTheCard() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendFilterActivity.class)
                .putExtra("userPreferKeyWord", "龙井").putExtra("source", "home");
        RecommendFilterActivity screen = Robolectric.buildActivity(RecommendFilterActivity.class, intent).setup().get();
        // Waits until the grid has bound its card before tapping it.
        TestHost.idleUntil(() -> screen.findViewById(R.id.recommend_item) != null);
        screen.findViewById(R.id.recommend_item).performClick();
        assertNotNull(TestHost.nextStarted());
        return screen;
    }

    /** What the goods detail page posts when the buyer comes back from it. */
    private static void feedBack(Activity from) {
        ItemFeedBack feedBack = new ItemFeedBack();
        feedBack.source = "item";
        feedBack.activityRef = new WeakReference<>(from);
        WDMessager.getInstance().post("notify_recommend_item_change", feedBack);
    }

    @Test
    public void feedbackWithinTheWindowAfterTheClickPostsTheCouponCard() throws Exception {
        RecommendFilterActivity screen = tapTheCard();
        // Sleeping 400 ms passes the 300 ms window, so feedback sent now counts.
        Thread.sleep(400);
        // Feedback naming a different activity is ignored: only one update arrives, and it points
        // at this screen.
        feedBack(Robolectric.buildActivity(Activity.class).setup().get()); // another screen's: not for this card
        feedBack(screen);
        TestHost.idleUntil(() -> !updates.isEmpty());
        // The card request carries the clicked item's id and the feedback's source.
        String asked = RecommendHost.calls(gw, "warlock/itemFeedback.card/1.0").get(0);
        assertTrue(asked, asked.contains("\"itemId\":\"i1001\"") && asked.contains("\"source\":\"item\""));
        CouponCardUpdateEvent update = updates.get(0);
        assertSame(screen, update.activityRef.get());
        assertEquals("i1001", update.recommendItemClicked.itemId);
        assertEquals("item", update.recommendItemClicked.similarRecommendSource);
        assertEquals("301", update.itemCouponCard.couponInfo.couponId);
        assertEquals(1, updates.size());
    }

    @Test
    public void feedbackTooSoonAsksNothingAndUsesUpTheClick() throws Exception {
        RecommendFilterActivity screen = tapTheCard();
        // This feedback comes within 300 ms of the click, so it asks nothing. It also uses up the
        // click, so the later feedback after 400 ms asks nothing either.
        feedBack(screen);
        Thread.sleep(400);
        feedBack(screen);
        Thread.sleep(300);
        // The sleep and the idle give a request, had one been sent, time to show up in the
        // gateway's calls before the checks.
        TestHost.idleUntil(() -> true);
        assertTrue(RecommendHost.calls(gw, "warlock/itemFeedback.card/1.0").isEmpty());
        assertTrue(updates.isEmpty());
    }
}
