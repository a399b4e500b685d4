/*
 * Robolectric tests for the unpaid-order reminder. An activity registered with spm meta-data item
 * stands for the host's item page, and opening it starts OrderRemindPayDialog with the order the
 * gateway reports. The second test checks that requestRemindData and requestRemindBarData answer
 * nothing while signed out and answer per shop once signed in. It also checks that they answer
 * none for a shop with no time left, and none once the day's dialog count reaches its limit.
 */
package com.jalnelix.android.wdb.business.common.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.remind.dialog.OrderRemindPayDialog;
import com.jalnelix.android.wdb.business.common.remind.response.RemindPayBarResp;
import com.jalnelix.android.wdb.business.common.remind.response.RemindPayToastResp;
import com.jalnelix.login.WdLogin;

import compat.remind.RemindDialogCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindManagerTest {
    /** The host's item page: its manifest entry names the page "item". */
    public static class ItemPage extends Activity {
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private Gateway gw;

    @Before
    public void setUp() {
        gw = Gateway.start();
        // Registers ItemPage with the package manager and gives it the spm meta-data value item,
        // which the remind dialog then receives as its source.
        ActivityInfo info = new ActivityInfo();
        info.name = ItemPage.class.getName();
        info.packageName = app.getPackageName();
        info.metaData = new Bundle();
        info.metaData.putString("spm", "item");
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
    }

    @After
    public void tearDown() {
        gw.stop();
    }

    private Activity itemPage() {
        return Robolectric.buildActivity(ItemPage.class).setup().get();
    }

    @Test
    public void openingAnItemPageHandsTheUnpaidOrderToTheRemindDialog() {
        // Only opening the page is needed: the reminder request and the dialog start follow from
        // it.
        itemPage();
        TestHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = TestHost.nextStarted();
        assertEquals(OrderRemindPayDialog.class.getName(), intent.getComponent().getClassName());
        assertEquals("item", intent.getStringExtra(OrderRemindPayDialog.REMIND_PAY_SOURCE));
        RemindPayToastResp resp = (RemindPayToastResp) intent.getSerializableExtra(OrderRemindPayDialog.REMIND_PAY_RESP);
        assertEquals("o7001", resp.orderInfo.orderId);
        // The reminder carries a positive leftTime, which the dialog counts down.
        assertTrue(resp.leftTime > 0);
    }

    @Test
    public void remindDataNeedsSignInAndStopsAtTheDailyCount() {
        Activity page = itemPage();
        List<Object> answers = new ArrayList<>();
        RemindManager.INSTANCE.requestRemindData(page, "item", (show, resp) -> answers.add(show ? resp : "none"));
        RemindManager.INSTANCE.requestRemindBarData(page, answers::add);
        TestHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null); // the item page's own reminder
        // Nothing at all is added while signed out, not even none.
        assertTrue(answers.isEmpty()); // signed out: no answer at all

        // Signs in before the shop-specific requests.
        WdLogin.getInstance().jumpToLoginPage(app);
        // With shop s103 the reminder names order o7002 instead of the item page's o7001.
        RemindManager.INSTANCE.requestRemindData(page, "item", "s103", (show, resp) -> answers.add(show ? resp : "none"));
        TestHost.idleUntil(() -> answers.size() == 1);
        assertEquals("o7002", ((RemindPayToastResp) answers.get(0)).orderInfo.orderId);
        RemindManager.INSTANCE.requestRemindBarData(page, "s103", answers::add);
        TestHost.idleUntil(() -> answers.size() == 2);
        assertTrue(((RemindPayBarResp) answers.get(1)).leftTime > 0);
        // a shop with no unpaid order: no time left, so no dialog and no bar
        RemindManager.INSTANCE.requestRemindData(page, "item", "s102", (show, resp) -> answers.add(show ? resp : "none"));
        RemindManager.INSTANCE.requestRemindBarData(page, "s102", answers::add);
        // Three answers means the bar request for s102 added none; only the data request answered,
        // and it answered none.
        TestHost.idleUntil(() -> answers.size() == 3);
        assertEquals("none", answers.get(2));

        // each dialog shown counts for the day; the setting allows two a day
        Intent dialog = TestHost.nextStarted();
        for (int shown = 1; shown <= 2; shown++) {
            Robolectric.buildActivity(OrderRemindPayDialog.class, dialog).setup();
            int expected = shown;
            // -1 marks no answer yet, so the wait ends only once the stored count equals the
            // number of dialogs shown so far.
            int[] count = {-1};
            TestHost.idleUntil(() -> {
                RemindDialogCache.getInstance().queryDayCount(app, WdLogin.getInstance().getUserId(), c -> count[0] = c);
                return count[0] == expected;
            });
        }
        // With two dialogs shown today, the next request answers none and starts no dialog.
        RemindManager.INSTANCE.requestRemindData(page, "item", (show, resp) -> answers.add(show ? resp : "none"));
        TestHost.idleUntil(() -> answers.size() == 4);
        assertEquals("none", answers.get(3));
        assertNull(TestHost.nextStarted());
    }
}
