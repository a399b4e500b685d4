/*
 * Robolectric tests for the unpaid-order reminder dialog, opened with a RemindPayToastResp built
 * as RemindManager would hand it on. The first test checks the bound order and the highlighted
 * recommend reason. It also checks what the pay and close buttons start and report. The second
 * test checks the countdown's format, its ticking and its stop at zero. A Gateway started for
 * every test serves the pay url and the order page.
 */
package com.jalnelix.android.wdb.business.common.remind.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.remind.response.RemindPayToastResp;
import com.jalnelix.android.wdb.compat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OrderRemindPayDialogTest {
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

    /** The reminder as RemindManager hands it on: the gateway's unpaid order o7001 (two lines, 3 pieces). */
    private RemindPayToastResp reminder(int payType, long leftTime) {
        RemindPayToastResp resp = new RemindPayToastResp();
        resp.titleText = "您有一笔订单待支付";
        resp.leftTime = leftTime;
        resp.leftText = "该商品已有";
        resp.middleText = "326";
        resp.rightText = "人推荐，库存有限";
        resp.strategyType = "countdown";
        resp.payType = payType;
        resp.jumpUrl = gw.url() + "/h5/order-o7001.html";
        resp.orderInfo = new RemindPayToastResp.OrderInfo();
        resp.orderInfo.orderId = "o7001";
        resp.orderInfo.totalPrice = "324.00";
        resp.orderInfo.quantity = 3;
        RemindPayToastResp.ItemInfo item = new RemindPayToastResp.ItemInfo();
        item.imgHead = gw.url() + "/img/item-i1001.png";
        item.itemTitle = "明前龙井 250g";
        resp.orderInfo.itemInfos = Collections.singletonList(item);
        return resp;
    }

    /**
     * Passes the reminder and the source item, the same two extras RemindManager's intent carries.
     */
    private Activity open(RemindPayToastResp resp) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRemindPayDialog.class)
                .putExtra(OrderRemindPayDialog.REMIND_PAY_RESP, resp)
                .putExtra(OrderRemindPayDialog.REMIND_PAY_SOURCE, "item");
        return Robolectric.buildActivity(OrderRemindPayDialog.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheOrderAndPaysByTypeOrCloses() {
        Activity dialog = open(reminder(2, 125_500));
        assertEquals("您有一笔订单待支付", text(dialog, R.id.title_tv));
        assertEquals("明前龙井 250g", text(dialog, R.id.tv_commodity_name));
        assertEquals("¥324.00", text(dialog, R.id.tv_commodity_price));
        assertEquals("共3件", text(dialog, R.id.tv_commodity_num));
        // The three texts are joined with a space on each side of the middle one; only that padded
        // middle part is red, and a bold span is set on the reason.
        Spanned reason = (Spanned) ((TextView) dialog.findViewById(R.id.tv_recommend_reason)).getText();
        assertEquals("该商品已有 326 人推荐，库存有限", reason.toString());
        ForegroundColorSpan red = reason.getSpans(0, reason.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFFF1F50, red.getForegroundColor());
        assertEquals(" 326 ", reason.subSequence(reason.getSpanStart(red), reason.getSpanEnd(red)).toString());
        assertEquals(Typeface.BOLD, reason.getSpans(0, reason.length(), StyleSpan.class)[0].getStyle());

        // payType 2: the order's cashier url from the pay-url call, opened through the pay route
        dialog.findViewById(R.id.pay_btn).performClick();
        // The dialog closes at once, while the cashier url arrives later, so the test waits for
        // the pay route.
        assertTrue(dialog.isFinishing());
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait.
        TestHost.idleUntil(() -> (started[0] = TestHost.nextStarted()) != null);
        Uri pay = started[0].getData();
        assertEquals("weidianbuyer://wdb/pay", pay.getScheme() + "://" + pay.getHost() + pay.getPath());
        assertEquals(gw.url() + "/h5/cashier.html?order_ids=o7001&use_installment=0", pay.getQueryParameter("url"));
        // The pay click is reported as event 2101 with option=1; closing reports option=0.
        assertTrue(TestHost.utEvents().stream().anyMatch(e -> e.startsWith("event 2101") && e.contains("option=1")));

        // payType 1: the order page itself
        open(reminder(1, 125_500)).findViewById(R.id.pay_btn).performClick();
        // With payType 1 the order's jumpUrl is opened directly, with no pay route.
        assertEquals(gw.url() + "/h5/order-o7001.html", TestHost.nextStarted().getDataString());

        Activity closed = open(reminder(1, 125_500));
        closed.findViewById(R.id.close_btn).performClick();
        assertTrue(closed.isFinishing());
        // Closing starts nothing.
        assertNull(TestHost.nextStarted());
        assertTrue(TestHost.utEvents().stream().anyMatch(e -> e.startsWith("event 2101") && e.contains("option=0")));
    }

    @Test
    public void countdownShowsHoursOnlyFromOneHourTicksEachSecondAndEndsAtZero() {
        Activity dialog = open(reminder(1, 3_725_500));
        // 3_725_500 ms is 3725.5 s, shown as 01:02:05: the half second is dropped, and hours show
        // because at least an hour is left.
        assertEquals("01:02:05", text(dialog, R.id.tv_count_down_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second later the display reads 01:02:04.
        assertEquals("01:02:04", text(dialog, R.id.tv_count_down_time));
        // Exactly one hour left still shows hours; 3_599_500 ms is 59 minutes 59.5 seconds and
        // shows only minutes and seconds.
        assertEquals("01:00:00", text(open(reminder(1, 3_600_500)), R.id.tv_count_down_time));
        assertEquals("59:59", text(open(reminder(1, 3_599_500)), R.id.tv_count_down_time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        // After two hours the first dialog stops at 00:00, with the hours part dropped.
        assertEquals("00:00", text(dialog, R.id.tv_count_down_time));

        RemindPayToastResp noTime = reminder(1, 0);
        noTime.leftTime = null;
        // A reminder without leftTime finishes the dialog right away.
        assertTrue(open(noTime).isFinishing());
    }
}
