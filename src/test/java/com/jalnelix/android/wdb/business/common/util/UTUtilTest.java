/*
 * Checks how page tracking carries click-source parameters from one shown page to the next. Each
 * page is a fragment swapped into the activity's content view by show, which then reads the
 * tracking library's current page name and properties. The TreeMap sorts the keys so the expected
 * strings compare in a fixed order. One activity is used throughout, and its launch intent carries
 * the query parameters. Each assertion depends on the page shown just before it, so the order of
 * the switches matters.
 */
package com.jalnelix.android.wdb.business.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jalnelix.android.lib.lifecycle.app.AppLifecycleFragment;
import com.jalnelix.android.lib.lifecycle.app.SPMFragment;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.base.UTFragment;
import com.qualator.configcenter.ConfigCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class UTUtilTest {

    /** A host page of the module's tracked kind, reading its params from the page's URL. */
    public static class ShopPage extends UTFragment implements SPMFragment {
        @Override
        public String spm() {
            return "shop";
        }
    }

    /** Another host page, named by its argument. */
    public static class OtherPage extends AppLifecycleFragment implements SPMFragment {
        @Override
        public String spm() {
            // The name comes only from the arguments, so a page must be built through other, which
            // sets them, before it is shown.
            return getArguments().getString("spm");
        }
    }

    private FragmentActivity activity;

    /** Shows the page in place of the last one; the current page's properties. */
    private String show(Fragment page) {
        // commitNow makes the swap synchronous, and idling the main looper lets the callbacks
        // posted by the switch run before the current page is read.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        return WDUT.getCurPage() + " " + new TreeMap<>(WDUT.getCurPageObj().properties);
    }

    private static Fragment other(String spm) {
        Bundle args = new Bundle();
        args.putString("spm", spm);
        OtherPage page = new OtherPage();
        page.setArguments(args);
        return page;
    }

    @Test
    public void switchListenersCarryCpcParamsToListedPagesAndTheSourceToH5() {
        // The shopId, actionId and adsk query parameters of this launch URL become ShopPage's
        // properties, as the first assertion shows.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weidianbuyer://wdb/shop_detail?shopId=s101&actionId=a1&adsk=k1"));
        activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        assertEquals("shop {actionId=a1, adsk=k1, shopId=s101}", show(new ShopPage()));
        assertEquals("shop {}", show(other("shop"))); // shop to itself: not handed on
        show(new ShopPage());
        // Traced: after shop comes item, which receives actionId and adsk but not shopId.
        assertEquals("item {actionId=a1, adsk=k1}", show(other("item")));
        assertEquals("order {}", show(other("order"))); // not a cpc page
        show(new ShopPage());
        show(other("item"));
        // After shop then item, the H5 page gets the same parameters plus wfr, which names the
        // page it came from, item.
        assertEquals("H5 {actionId=a1, adsk=k1, wfr=item}", show(other("H5")));

        // Once the config lists only item, moving from H5 to H5 carries nothing over except the
        // source, wfr=H5.
        ConfigCenter.getInstance().updateConfig("cpcPages", "[\"item\"]");
        assertEquals("H5 {wfr=H5}", show(other("H5")));

        HashMap<String, String> args = new HashMap<>();
        args.put("itemId", "i1001");
        UTUtil.commitItemExposure(UTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE, args);
        // TestHost keeps each tracking event as a string, and this one must be recorded against
        // the current page, H5, with the itemId it was given.
        assertTrue(TestHost.utEvents().stream().anyMatch(e -> e.startsWith("event 2201 page=H5") && e.contains("itemId=i1001")));
    }
}
