package com.jalnelix.android.wdb.business.common.transformers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.transformers.thor.data.TransformerResp;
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

    /** The app's start fetched the slots; waits for that reply (earlier tests may have left older data). */
    private static TransformerResp slots() {
        TransformerADHelper.getInstance().setTransformerData(null);
        TestHost.idleUntil(() -> TransformerADHelper.getInstance().getTransformerData() != null);
        return TransformerADHelper.getInstance().getTransformerData();
    }

    @Test
    public void webSlotLoadsTopMaterialAndPageSizesAndHidesItThroughThePlugin() {
        slots();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WDUT.updatePageProperties(Collections.singletonMap("adsk", "ad9"));
        TransformerADView slot = new TransformerADView(activity);
        slot.setCodeName("wdb_transformer_web");
        activity.setContentView(slot, new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        int[] rendered = new int[1];
        int[] removed = new int[1];
        slot.setRenderWebViewListener(() -> rendered[0]++);
        slot.setRemoveListener(() -> removed[0]++);
        TransformWebView web = slot.findViewById(R.id.webview_transform);
        ShadowWebView page = shadowOf(web);
        page.performSuccessfulPageLoadClientCallbacks();
        TransformerADHelper.getInstance().registerADView(activity, slot);
        // positionSort 9 (slot-fruit) comes before 5, with the page's properties in the query
        assertEquals(gw.url() + "/h5/slot-fruit.html?adsk=ad9", page.getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        ShadowLooper.idleMainLooper();
        assertTrue(TestHost.utEvents().toString(), TestHost.utEvents().stream().anyMatch(e -> e.contains("7101") && e.contains("loadUrlTime")));

        // the page calls the bridge as window.WDBJSBridge.call(module, identifier, params, callbackId)
        WDBJSBridge bridge = (WDBJSBridge) page.getJavascriptInterface(WDBJSBridge.JS_NAME);
        bridge.call("WDTransformer", "refreshHeight", "{\"hwRatio\":4}", "cb1");
        ShadowLooper.idleMainLooper();
        assertEquals(400 / 4, web.getLayoutParams().height);
        assertEquals(1f, web.getAlpha(), 0f);
        assertEquals(1, rendered[0]);
        assertTrue(page.getLastEvaluatedJavascript().contains("WDBJSBridgeCallback(\"cb1\""));
        assertTrue(TestHost.utEvents().stream().anyMatch(e -> e.contains("7101") && e.contains("showUrlTime")));

        bridge.call("WDTransformer", "refreshHeight", "{\"hwRatio\":0}", "cb2"); // not a ratio: size kept
        bridge.call("WDTransformer", "hidden", "{}", "cb3");
        ShadowLooper.idleMainLooper();
        assertEquals(1, rendered[0]);
        assertEquals(View.GONE, slot.getVisibility());
        assertTrue(removed[0] >= 1);
    }

    @Test
    public void imageSlotOpensItsJumpUrlOnTapAndOnlyMatchingCodesRender() {
        TransformerResp.MaterialData material = slots().dataList.get(0).dataList.get(1);
        TestHost.answerHostRoutes();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        TransformerADView slot = new TransformerADView(activity);
        root.addView(slot);
        int[] clicks = new int[1];
        slot.setBannerClickListener(() -> clicks[0]++);
        slot.setCodeName("no_such_space");
        TransformerADHelper.getInstance().registerADView(activity, slot);
        assertEquals(null, shadowOf((TransformWebView) slot.findViewById(R.id.webview_transform)).getLastLoadedUrl());

        slot.renderImage(material.renderImage, material.redirectUrl);
        ViewGroup image = slot.findViewById(R.id.img_transform);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(View.GONE, slot.findViewById(R.id.webview_transform).getVisibility());
        image.getChildAt(0).performClick();
        Intent opened = TestHost.nextStarted();
        assertEquals(gw.url() + "/h5/slot-spring.html", opened.getDataString());
        assertEquals(1, clicks[0]);
    }
}
