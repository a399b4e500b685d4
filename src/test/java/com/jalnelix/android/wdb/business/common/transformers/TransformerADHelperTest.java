/*
 * Drives the ad-slot helper end to end against a local gateway that is started once for the class.
 * It waits for the slot data fetched at app start, then registers a slot with an unknown code name
 * and a web slot, and checks that only the web slot loads a page URL. That URL is built from the
 * gateway address and the page properties. It then calls the JS bridge as the page would, first to
 * size the web view from a height-to-width ratio and then to hide the slot, while counting
 * listener calls. Finally it renders an image slot and clicks it to open its link.
 */
package com.jalnelix.android.wdb.business.common.transformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.transformers.view.TransformWebView;
import com.jalnelix.android.wdb.business.common.transformers.view.TransformerADView;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.android.wdb.webview.WDBJSBridge;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TransformerADHelperTest {
    private static Gateway gw;

    @BeforeClass
    public static void startGateway() {
        gw = Gateway.start();
    }

    @AfterClass
    public static void stopGateway() {
        gw.stop();
    }

    @Test
    public void webSlotShowsTopMaterialSizedAndHiddenByItsPageAndImageSlotOpensItsLink() {
        TransformerADHelper helper = TransformerADHelper.getInstance();
        // Without the null, the idle wait below would end at once on whatever data an earlier test
        // left in the singleton.
        helper.setTransformerData(null); // the app's start fetched the slots: wait for that reply
        TestHost.idleUntil(() -> helper.getTransformerData() != null);
        TestHost.answerHostRoutes();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The adsk property set here is what must appear as the query of the web slot's loaded
        // URL.
        WDUT.updatePageProperties(Collections.singletonMap("adsk", "ad9"));
        LinearLayout root = new LinearLayout(activity);
        activity.setContentView(root);
        TransformerADView other = new TransformerADView(activity);
        other.setCodeName("no_such_space");
        TransformerADView slot = new TransformerADView(activity);
        slot.setCodeName("wdb_transformer_web");
        root.addView(other);
        // The width of 400 is the basis of the later height check: a hwRatio of 4 gives 400 / 4 =
        // 100 px.
        root.addView(slot, new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        int[] seen = new int[3]; // rendered, removed, banner clicks
        slot.setRenderWebViewListener(() -> seen[0]++);
        slot.setRemoveListener(() -> seen[1]++);
        slot.setBannerClickListener(() -> seen[2]++);
        TransformWebView web = slot.findViewById(R.id.webview_transform);
        ShadowWebView page = shadowOf(web);
        // Robolectric's WebView fetches nothing, so the shadow fires the client's page-start and
        // page-finish callbacks by hand.
        page.performSuccessfulPageLoadClientCallbacks();
        // The slot with an unknown code name is registered too; it is expected to load no URL at
        // all.
        helper.registerADView(activity, other);
        helper.registerADView(activity, slot);
        // Runs the work posted to the main looper by the two registrations, including the URL
        // load.
        ShadowLooper.idleMainLooper();

        assertNull(shadowOf((TransformWebView) other.findViewById(R.id.webview_transform)).getLastLoadedUrl());
        // positionSort 9 (slot-fruit) before 5, with the page's properties in the query
        assertEquals(gw.url() + "/h5/slot-fruit.html?adsk=ad9", page.getLastLoadedUrl());
        // The 7101 event with loadUrlTime is expected as soon as the URL loads; the showUrlTime
        // one is expected only after the height refresh.
        assertTrue(TestHost.utEvents().stream().anyMatch(e -> e.contains("7101") && e.contains("loadUrlTime")));
        // the page calls window.WDBJSBridge.call(module, identifier, params, callbackId)
        WDBJSBridge bridge = (WDBJSBridge) page.getJavascriptInterface(WDBJSBridge.JS_NAME);
        // The arguments are, in order, the module, the method, the JSON params and the callback id
        // that the answer script must name.
        bridge.call("WDTransformer", "refreshHeight", "{\"hwRatio\":4}", "cb1");
        ShadowLooper.idleMainLooper();
        assertEquals(400 / 4, web.getLayoutParams().height);
        // After the refresh the web view must be fully opaque, and the evaluated script must
        // answer callback cb1.
        assertEquals(1f, web.getAlpha(), 0f);
        assertTrue(page.getLastEvaluatedJavascript().contains("WDBJSBridgeCallback(\"cb1\""));
        assertTrue(TestHost.utEvents().stream().anyMatch(e -> e.contains("7101") && e.contains("showUrlTime")));
        bridge.call("WDTransformer", "refreshHeight", "{\"hwRatio\":0}", "cb2"); // no ratio: size kept
        bridge.call("WDTransformer", "hidden", "{}", "cb3");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, slot.getVisibility());
        // One render, from the refresh that had a ratio, and one remove, from the hidden call; the
        // zero-ratio refresh adds no render.
        assertEquals("1 1", seen[0] + " " + seen[1]);

        // The image address and the click-through address, both served by the gateway.
        String[] material = {gw.url() + "/img/slot-spring.png", gw.url() + "/h5/slot-spring.html"};
        // Made visible again because the hidden call set the slot to GONE.
        slot.setVisibility(View.VISIBLE);
        slot.renderImage(material[0], material[1]);
        ViewGroup image = slot.findViewById(R.id.img_transform);
        // Rendering an image hides the web view, so only one kind of material shows.
        assertEquals(View.GONE, web.getVisibility());
        image.getChildAt(0).performClick();
        // The click starts an activity whose data is the link passed as the second argument to
        // renderImage, and it counts one banner click.
        assertEquals(material[1], TestHost.nextStarted().getDataString());
        assertEquals(1, seen[2]);
    }
}
