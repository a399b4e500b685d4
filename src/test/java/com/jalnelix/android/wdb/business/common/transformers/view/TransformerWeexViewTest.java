/*
 * Checks the Weex ad slot through its helper against a gateway started once for the class.
 * Registering a slot with a known code name renders a Weex bundle from the gateway into the slot.
 * The slot stays hidden until the page's transformers module reports a usable height ratio. An
 * expose made while loading is held and delivered once the slot shows, and the module's remove
 * hides the slot, destroys the instance and fires the remove listener. Finally a bad page address
 * must report a render failure, and destroying the activity must drop the helper's view list for
 * it.
 */
package com.jalnelix.android.wdb.business.common.transformers.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.transformers.TransformerWeexHelper;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.stream.Collectors;


@RunWith(RobolectricTestRunner.class)
public class TransformerWeexViewTest {
    private static Gateway gw;

    @BeforeClass
    public static void startGateway() {
        gw = Gateway.start();
    }

    @AfterClass
    public static void stopGateway() {
        gw.stop();
    }

    /** The "expose" events the page's JS got. */
    private static List<ShadowLog.LogItem> exposed() {
        // Counts log lines of tag WXSDKInstance whose message starts with "globalEvent expose";
        // the size is the number of expose events the page received.
        return ShadowLog.getLogsForTag("WXSDKInstance").stream().filter(i -> i.msg.startsWith("globalEvent expose")).collect(Collectors.toList());
    }

    @Test
    public void weexSlotRendersShowsOnRatioExposesAndRemovesThroughTheModule() throws Exception {
        TransformerWeexHelper helper = TransformerWeexHelper.getInstance();
        // Nulling the data makes the idle wait end only on a fresh reply, not on data left in the
        // singleton.
        helper.setTransformerData(null);
        TestHost.idleUntil(() -> helper.getTransformerData() != null);
        // The controller is kept so that the activity can later be driven through pause, stop and
        // destroy.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        TransformerWeexView slot = new TransformerWeexView(activity);
        root.addView(slot);
        int[] removed = new int[1];
        slot.setRemoveListener(() -> removed[0]++);
        // The code name is set before registerWeexView, and the bundle asserted below is the one
        // expected for this name.
        slot.setCodeName("order_guessLike_cybertron_space");
        helper.registerWeexView(activity, slot);

        // Hidden straight after registering: the slot shows only once the page reports a height.
        assertEquals(View.GONE, slot.getVisibility());
        // mInstance is read directly; after remove it must be null.
        WXSDKInstance page = slot.mInstance;
        ShadowLooper.idleMainLooper();
        // The bundle URL carries wh_weex=true, and the instance's container view becomes the
        // slot's first child.
        assertEquals(gw.url() + "/h5/weex-guess.js?wh_weex=true", page.getBundleUrl());
        assertEquals(page.getContainerView(), slot.getChildAt(0));
        assertTrue(TestHost.utEvents().stream().anyMatch(e -> e.contains("3202") && e.contains("RenderSuccess")));

        slot.expose(); // still loading: held until the page reports its size
        assertTrue(exposed().isEmpty());
        // A negative ratio keeps the slot hidden; the 0.4 ratio below shows it and releases the
        // held expose, giving exactly one expose event.
        WXSDKEngine.callModuleMethod(page, "transformers", "refreshHeight", -1.0);
        assertEquals(View.GONE, slot.getVisibility());
        WXSDKEngine.callModuleMethod(page, "transformers", "refreshHeight", 0.4);
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(1, exposed().size());

        WXSDKEngine.callModuleMethod(page, "transformers", "remove");
        assertEquals(View.GONE, slot.getVisibility());
        assertEquals(1, removed[0]);
        // Remove both destroys the instance and clears the slot's reference to it.
        assertTrue(page.isDestroy());
        assertNull(slot.mInstance);

        slot.onCreate("order"); // a page address that is no url: reported as a failed render
        slot.render("not a url");
        // The non-URL address is expected to produce two 3203 events: a renderException carrying
        // -9601 and a renderFailed.
        assertTrue(TestHost.utEvents().stream().anyMatch(e -> e.contains("3203") && e.contains("renderException") && e.contains("-9601")));
        assertTrue(TestHost.utEvents().stream().anyMatch(e -> e.contains("3203") && e.contains("renderFailed")));
        controller.pause().stop().destroy(); // the helper forwards the lifecycle and drops the activity
        // Null means that the helper tracks no views for the destroyed activity.
        assertNull(helper.getTransformerWeexViewList(activity));
    }
}
