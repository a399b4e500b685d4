/*
 * Checks the emergency tip banner that the module adds to pages once its tips arrive from the
 * gateway after the program starts. The tips come in asynchronously, so openWithTip keeps building
 * pages until one shows the banner, and destroys the ones that don't. The tests check the tip's
 * text, padding, link and close tracking. They also check that a closed once-only tip stays closed
 * while an all-time tip on another page returns, that pages without a tip show none, and that the
 * config switch turns tips off and on.
 */
package com.jalnelix.android.wdb.business.common.emergencytip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.dialog.PrecipitationCustomerDialog;
import com.jalnelix.android.wdb.business.common.recommend.filter.RecommendFilterActivity;
import com.jalnelix.android.wdb.business.common.recommend.microitems.MicroDetailItemActivity;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.WDBStatusBarUtils;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.configcenter.ConfigCenter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EmergencyTipCoreTest {
    private static Gateway gw;

    @BeforeClass
    public static void startGateway() {
        // One gateway for the whole class, since the tips are fetched once at start.
        gw = Gateway.start(); // the program's start fetches the tips
    }

    @AfterClass
    public static void stopGateway() {
        gw.stop();
    }

    private static Intent filterPage() {
        return new Intent(RuntimeEnvironment.getApplication(), RecommendFilterActivity.class).putExtra("userPreferKeyWord", "木作");
    }

    private static Intent microDetailPage() {
        return new Intent(RuntimeEnvironment.getApplication(), MicroDetailItemActivity.class).putExtra("itemId", "i1001");
    }

    private static <T extends Activity> Activity open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View tipOf(Activity page) {
        View text = page.getWindow().getDecorView().findViewById(R.id.tv_emergency_des);
        // The tip's root sits two levels above its text view; there is no tip when the text view
        // is absent.
        return text == null ? null : (View) text.getParent().getParent();
    }

    /** Opens the tip's page (the tips come in soon after the start; a page opened before shows none). */
    private static Activity openWithTip(Class<? extends Activity> screen, Intent intent) {
        Activity[] page = new Activity[1];
        TestHost.idleUntil(() -> {
            // The tip is only added while a page is built, so each attempt builds a fresh page,
            // and pages that came up without it are destroyed.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            page[0] = controller.get();
            if (tipOf(page[0]) == null) {
                controller.destroy();
            }
            return tipOf(page[0]) != null;
        });
        return page[0];
    }

    @Test
    public void tipShowsOnItsPageOpensItsUrlAndOnlyOnceStaysClosed() {
        // The tip links to an http URL, which needs the host's web page to resolve.
        TestHost.answerHostRoutes();
        Activity page = openWithTip(RecommendFilterActivity.class, filterPage());
        View tip = tipOf(page);
        assertEquals("春节期间部分地区物流略有延迟，请耐心等待", ((TextView) tip.findViewById(R.id.tv_emergency_des)).getText().toString());
        // Top padding is the status bar height plus 50 dp, e.g. a 24 px status bar at density 1
        // gives 74 px.
        assertEquals(WDBStatusBarUtils.getStatusBarHeight(page) + AppUtil.DensityUtil.dip2px(page, 50), tip.getPaddingTop());

        tip.findViewById(R.id.emergency_tip_content).performClick();
        assertEquals(gw.url() + "/h5/notice-logistics.html", TestHost.nextStarted().getDataString());
        tip.findViewById(R.id.iv_emergency_close).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        // Closing writes a tracking event with arg1=tradetip_close.
        assertTrue(TestHost.utEvents().stream().anyMatch(e -> e.contains("arg1=tradetip_close")));
        // This tip shows only once, so a new filter page has none after it was closed.
        assertNull(tipOf(open(RecommendFilterActivity.class, filterPage())));
    }

    @Test
    public void tipNeedsTheSwitchAndAMatchingPageAndAnAllTimeTipComesBack() {
        Activity page = openWithTip(MicroDetailItemActivity.class, microDetailPage());
        View tip = tipOf(page);
        // On the micro detail page the tip is padded 48 dp at the bottom.
        assertEquals(AppUtil.DensityUtil.dip2px(page, 48), tip.getPaddingBottom());
        tip.findViewById(R.id.iv_emergency_close).performClick();
        // This tip shows every time, so it comes back on a new page after being closed.
        assertTrue(tipOf(open(MicroDetailItemActivity.class, microDetailPage())) != null);

        assertNull(tipOf(open(PrecipitationCustomerDialog.class, new Intent(page, PrecipitationCustomerDialog.class)))); // no tip for it

        // The switch is read when a page opens: off hides the tip, and turning it back on shows it
        // again.
        ConfigCenter.getInstance().updateConfig("emergencyTipEnable", false);
        assertNull(tipOf(open(MicroDetailItemActivity.class, microDetailPage())));
        ConfigCenter.getInstance().updateConfig("emergencyTipEnable", true);
        assertTrue(tipOf(open(MicroDetailItemActivity.class, microDetailPage())) != null);
    }
}
