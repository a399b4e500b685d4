/*
 * Checks skin switching in SkinUtil against a local gateway. Inside its time window, the skin
 * archive is downloaded and unpacked, and an event_skin_change message carries the skin bean.
 * skinChange then applies text, state colors, state images and a background color to views.
 * Outside the window, before or after, the stored skin and config are cleared and the event
 * carries no bean. Because SkinUtil keeps static state, each start resets four of its static
 * fields by reflection, and the test object subscribes to the messager to collect events.
 */
package com.jalnelix.android.wdb.business.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenvolin.qualator.buyer.util.FileUtil;
import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.model.SkinAttributesDefBean;
import com.jalnelix.android.wdb.business.common.model.SkinChangeEvent;
import com.qualator.wdimage.imagelib.view.WdImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkinUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onSkinChange; each check waits until it holds an event and reads the first one.
     */
    private final List<SkinChangeEvent> events = new ArrayList<>();
    private Gateway gw;

    @Before
    public void setUp() throws Exception {
        gw = Gateway.start();
        newStart();
        // Registering makes onSkinChange receive messages on the event_skin_change route.
        WDMessager.getInstance().register(this);
    }

    /** SkinUtil keeps its state for the life of the process: a new start of the app begins without it. */
    private static void newStart() throws Exception {
        // The names must match SkinUtil's static fields; getDeclaredField throws
        // NoSuchFieldException for a missing one.
        for (String name : new String[]{"isCurrentChangeSkin", "savePath", "skinBean", "configBean"}) {
            Field field = SkinUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            // The receiver is null because the fields are static; setting null on a primitive
            // field would throw IllegalArgumentException, so all four must be reference types.
            field.set(null, null);
        }
    }

    @After
    public void tearDown() {
        gw.stop();
    }

    @WDSubscribe(route = "event_skin_change")
    public void onSkinChange(WDMessage message) {
        // The message value is cast, so a value of another type would throw ClassCastException.
        events.add((SkinChangeEvent) message.getValue());
    }

    private SkinChangeEvent checkChangeSkin() {
        SkinUtil.checkChangeSkin(app);
        // The skin check finishes asynchronously; the wait ends once the first event is posted.
        TestHost.idleUntil(() -> !events.isEmpty());
        return events.get(0);
    }

    @Test
    public void inItsWindowTheSkinIsDownloadedAndAppliedToViews() {
        SkinChangeEvent event = checkChangeSkin();
        assertTrue(SkinUtil.isChangeSkin());
        assertEquals("首页", event.skinBean.getMapAttributes().get("tab_home").txt);
        // SKIN_ZIP_PATH holds the directory the archive was unpacked into, where theme.json must
        // exist.
        String dir = FileUtil.loadString(app, SkinUtil.SKIN_ZIP_PATH);
        assertTrue(new File(dir, "theme.json").isFile());

        SkinAttributesDefBean tab = new SkinAttributesDefBean();
        tab.isSelect = true;
        TextView title = new TextView(app);
        assertTrue(SkinUtil.skinChange(app, title, tab, event.skinBean, "tab_home", true));
        assertEquals("首页", title.getText().toString());
        // The color for the empty state set is the normal text color, and the color for
        // state_selected is the selected one.
        assertEquals(0xff666666, title.getTextColors().getColorForState(new int[0], 0));
        assertEquals(0xffff4a48, title.getTextColors().getColorForState(new int[]{android.R.attr.state_selected}, 0));

        WdImageView icon = new WdImageView(app);
        assertTrue(SkinUtil.skinChange(app, icon, tab, event.skinBean, "tab_cart", true));
        icon.setSelected(true);
        // The first pixel of each resource file is compared with the current drawable's bitmap, so
        // toggling selection must switch between tab_cart_s.png and tab_cart.png.
        int selected = BitmapFactory.decodeFile(dir + "/resources/tab_cart_s.png").getPixel(0, 0);
        assertEquals(selected, ((BitmapDrawable) icon.getDrawable().getCurrent()).getBitmap().getPixel(0, 0));
        icon.setSelected(false);
        int normal = BitmapFactory.decodeFile(dir + "/resources/tab_cart.png").getPixel(0, 0);
        assertEquals(normal, ((BitmapDrawable) icon.getDrawable().getCurrent()).getBitmap().getPixel(0, 0));

        FrameLayout bar = new FrameLayout(app);
        // An empty attributes bean is enough for the bar's background color to be applied.
        assertTrue(SkinUtil.skinChange(app, bar, new SkinAttributesDefBean(), event.skinBean, "tab_bar", true));
        assertEquals(0xfffff6e5, ((ColorDrawable) bar.getBackground()).getColor());
    }

    @Test
    public void beforeOrAfterItsWindowTheStoredSkinClears() throws Exception {
        // The gateway's data is edited in place, so later requests serve the changed offsets.
        JSONObject material = gw.data().getJSONObject("exhibits").getJSONArray("wdbtabicon").getJSONObject(0)
                .getJSONArray("materials").getJSONObject(0);
        // Offsets are minutes from now: 30 to 90 is a window that has not begun, and -90 to -30 is
        // one that has ended.
        for (int[] window : new int[][]{{30, 90}, {-90, -30}}) {
            // Reset each round so that the stored values written next are read afresh.
            newStart();
            FileUtil.saveString(app, SkinUtil.SKIN_ZIP_SHAREPRE, "{\"custom\":{}}"); // left by an earlier run
            FileUtil.saveString(app, SkinUtil.SKIN_ZIP_CONFIG, "{\"id\":2,\"version\":1}");
            material.put("startOffsetMinutes", window[0]);
            material.put("endOffsetMinutes", window[1]);
            events.clear();
            // The event carries a null bean, and every stored skin value must then read as
            // cleared.
            assertNull(checkChangeSkin().skinBean);
            assertFalse(SkinUtil.isChangeSkin());
            assertNull(SkinUtil.getSkinBean(app));
            assertNull(SkinUtil.getConfigBean(app));
        }
    }
}
