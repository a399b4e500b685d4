/*
 * Checks the report helper. An item or shop report opens a page through routing: the ids are
 * filled into a template url, which is then URL-encoded into the url parameter of a base page. An
 * unknown source opens nothing. The jubao_new config can switch off either kind or supply its own
 * url. TestHost.answerHostRoutes lets route starts reach the test host, where nextStarted reads
 * them one at a time.
 */
package com.jalnelix.android.wdb.business.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalnelix.android.wdb.TestHost;
import com.qualator.configcenter.ConfigCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class ReportUtilTest {

    private static final String BASE = "https://i.qualator.com/report/index.html?url=";

    /** The report page of an item or shop opens through Nav at the configured url with the ids filled in. */
    @Test
    public void reportPagesOpenWithTheIdsFilledInAndEncoded() throws Exception {
        TestHost.answerHostRoutes();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An item report fills both itemID and shopID; a shop report fills only shopID, so its
        // second id can be null.
        ReportUtil.report(activity, ReportUtil.FROM_ITEM, "i1001", "s2001");
        assertEquals(BASE + URLEncoder.encode("https://i.qualator.com/report/item.html?itemID=i1001&shopID=s2001", "UTF-8"),
                TestHost.nextStarted().getDataString());
        ReportUtil.report(activity, ReportUtil.FROM_SHOP, "s2001", null);
        assertEquals(BASE + URLEncoder.encode("https://i.qualator.com/report/shop.html?shopID=s2001", "UTF-8"),
                TestHost.nextStarted().getDataString());
        // A source other than the two constants opens nothing.
        ReportUtil.report(activity, 3, "i1001", "s2001");
        assertNull(TestHost.nextStarted());
        // With both flags false, neither kind opens a page.
        ConfigCenter.getInstance().updateConfig("jubao_new", "{\"is_active_item\":false,\"is_active_shop\":false}");
        ReportUtil.report(activity, ReportUtil.FROM_ITEM, "i1001", "s2001");
        ReportUtil.report(activity, ReportUtil.FROM_SHOP, "s2001", null);
        assertNull(TestHost.nextStarted());
    }

    @Test
    public void theConfigSwitchesEachEntry() {
        // With no config entry yet, item reports are on by default.
        assertTrue(ReportUtil.isReportItemActive());
        ConfigCenter.getInstance().updateConfig("jubao_new", "{\"is_active_shop\":true,\"shopurl\":\"https://r.example/?url=s#shopID#\"}");
        // A config that lacks is_active_item turns item reports off and gives a null item url. The
        // shop url comes back as written, with its placeholder still in it.
        assertFalse(ReportUtil.isReportItemActive());
        assertNull(ReportUtil.getReportItemUrl());
        assertTrue(ReportUtil.isReportShopActive());
        assertEquals("https://r.example/?url=s#shopID#", ReportUtil.getReportShopUrl());
        // A null config switches shop reports off as well.
        ConfigCenter.getInstance().updateConfig("jubao_new", null);
        assertFalse(ReportUtil.isReportShopActive());
        assertNull(ReportUtil.getReportShopUrl());
    }
}
