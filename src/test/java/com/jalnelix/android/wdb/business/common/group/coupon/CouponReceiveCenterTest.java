/*
 * Exercises the coupon-receive singleton against a local gateway under Robolectric, checking which
 * toast it shows and what reaches its listener. One shared listener appends every answer to a
 * single list: the receive status on success, the exception message on failure. Tests therefore
 * read results back by index, in call order. The receive helper resets the toast shadow and then
 * idles the test host until that list grows, so each call has finished before the next begins.
 */
package com.jalnelix.android.wdb.business.common.group.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.group.coupon.bean.ReceiveCouponInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CouponReceiveCenterTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own started
     * gateway, which tearDown stops.
     */
    private final Gateway gw = Gateway.start();
    private final List<Object> answers = new ArrayList<>();
    /**
     * Answers pile up across every receive in one test, so index 0 is the first call's answer and
     * index 5 the sixth.
     */
    private final CouponReceiveCenter.onReceiveCouponListener listener = new CouponReceiveCenter.onReceiveCouponListener() {
        @Override
        public void onReceiveSuccess(ReceiveCouponInfo couponInfo) {
            answers.add(couponInfo.getReceiveStatus());
        }

        @Override
        public void onReceiveFail(ThorException e) {
            answers.add(e.getMessage());
        }
    };

    @After
    public void tearDown() {
        gw.stop();
    }

    /** Receives the coupon and returns the toast shown once the listener has its answer. */
    private String receive(String couponId, String shopId, boolean showToast) {
        ShadowToast.reset();
        // Taking the size before the call lets idleUntil wait for this call's own answer, even
        // when earlier answers are already in the list.
        int before = answers.size();
        CouponReceiveCenter.getInstance().receiveCoupon(couponId, "shop", shopId, shopId, listener, showToast);
        TestHost.idleUntil(() -> answers.size() > before);
        // Because the shadow was reset first, a call that shows no toast returns null here.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void receivingAShopCouponToastsSuccessAndCallsBack() {
        assertEquals("领取成功", receive("301", "s101", true));
        assertEquals(CouponReceiveCenter.STATUE_SUCCESS, answers.get(0));
    }

    @Test
    public void toastComesFromTheStatusArrayAndEveryStatusCallsBack() {
        assertNull(receive("303", "s103", false)); // success without its toast
        assertEquals("你已领取过该优惠券", receive("303", "s103", true));
        assertEquals("优惠券已过期", receive("305", "s101", true));
        assertEquals("优惠券已被抢光", receive("304", "s103", true));
        assertEquals("优惠券已被删除", receive("399", "s101", true));
        // Each toast above pairs with a status in call order: the first receive of 303 gives 0 and
        // its repeat gives 1, through to 4 for coupon 399.
        assertEquals(List.of(0, 1, 2, 3, 4), answers);

        // Only the next call of this API fails. The user sees the generic failure toast, while the
        // listener gets the server's own message.
        gw.failNext("ares/coupon.receiveCoupon/1.1", 500, "服务繁忙");
        assertEquals("请求失败，请稍后重试", receive("302", "s102", true));
        assertEquals("服务繁忙", answers.get(5));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the overload without showToast still toasts the network error at
        // once, and no answer reaches the listener, so the count stays at 6.
        shadowOf(cm).setActiveNetworkInfo(null);
        CouponReceiveCenter.getInstance().receiveCoupon("302", "shop", "s102", "s102", listener);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(6, answers.size());
    }
}
