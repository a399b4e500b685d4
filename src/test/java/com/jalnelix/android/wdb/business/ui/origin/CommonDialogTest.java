/*
 * Tests the common dialog in both hosts it handles. In a FragmentActivity it shows as a fragment
 * tagged commonDialog, and in a plain Activity it shows as a Dialog fetched through ShadowDialog.
 * The tests check that title and body land in their views and that each button runs its listener
 * and closes the dialog. They also check the tracking parameter, and how body colour, body height,
 * window width, a missing title or left button, a replacing dialog and an empty body behave. Every
 * listener appends to one shared list, so its order records the whole click sequence.
 */
package com.jalnelix.android.wdb.business.ui.origin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {
    /**
     * JUnit makes a fresh instance for each test method, so this log starts empty in each test.
     */
    private final List<String> clicks = new ArrayList<>();

    /**
     * Builds a dialog with both buttons labelled, tracking parameter notify_cancel, and listeners
     * that log common or left.
     */
    private CommonDialog dialog(String title, String body) {
        return CommonDialog.newInstance().setTitleText(title).setBodyText(body).setLeftButtonText("取消")
                .setCommonButtonText("去开启").setWdutParam("notify_cancel")
                .setCommonListener(v -> clicks.add("common")).setLeftBtnListener(v -> clicks.add("left"));
    }

    /** The dialog shown in the activity, or null. */
    private static View shown(FragmentActivity activity) {
        // Idling first lets pending fragment transactions, whether showing or dismissing, run
        // before the lookup; otherwise a just-shown dialog would not be found yet.
        shadowOf(Looper.getMainLooper()).idle();
        CommonDialog dialog = (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("commonDialog");
        return dialog == null ? null : dialog.getView();
    }

    @Test
    public void buttonsRunTheirListenersAndCloseTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog("开启通知", "及时收到物流消息").showDialog(activity);
        View view = shown(activity);
        assertEquals("开启通知", ((TextView) view.findViewById(R.id.title)).getText().toString());
        assertEquals("及时收到物流消息", ((TextView) view.findViewById(R.id.body)).getText().toString());
        view.findViewById(R.id.common_button).performClick();
        // After the common button the fragment is gone, so the dialog dismissed itself.
        assertNull(shown(activity));
        dialog("开启通知", "及时收到物流消息").showDialog(activity);
        shown(activity).findViewById(R.id.left_button).performClick();
        assertNull(shown(activity));
        assertEquals(List.of("common", "left"), clicks);
        // The latest tracking event recorded by TestHost carries notify_cancel as arg1.
        assertTrue(TestHost.utEvents().get(TestHost.utEvents().size() - 1).contains("arg1=notify_cancel"));

        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        // Shown from a plain Activity, the dialog comes up as a Dialog rather than a fragment.
        dialog("提示", "正文").showDialog(plain);
        Dialog alert = ShadowDialog.getLatestDialog();
        alert.findViewById(R.id.common_button).performClick();
        assertFalse(alert.isShowing());
        // The left click on the already closed dialog adds nothing, so the log grows by only one
        // common.
        alert.findViewById(R.id.left_button).performClick();
        assertFalse(alert.isShowing());
        assertEquals(List.of("common", "left", "common"), clicks);
    }

    @Test
    public void bodyStyleWidthAndReplacingFollowTheSettings() {
        FragmentActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The body colour is given as a resource resolved against the activity and should read as
        // 0xFF333333.
        dialog("提示", "正文").setBodyTextColor(activity, R.color.wdb_ui_333).showDialog(activity);
        TextView body = shown(activity).findViewById(R.id.body);
        assertEquals(0xFF333333, body.getCurrentTextColor());
        int titleHeight = shown(activity).findViewById(R.id.title).getHeight();
        // The body's max height is half the screen height, less the title height, less 108. For
        // example, an 800-pixel screen with a 40-pixel title gives 400-40-108 = 252.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels / 2 - titleHeight - 108, body.getMaxHeight());
        CommonDialog first = (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("commonDialog");
        // The window width is 76 percent of the screen width, truncated to int. For example, 480
        // pixels gives 364.8, which becomes 364.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.76), first.getDialog().getWindow().getAttributes().width);

        // Showing a second dialog replaces the first, which is no longer added to the activity.
        dialog("", "没有标题的正文").isShowLeftButton(false).showDialog(activity);
        View view = shown(activity);
        assertFalse(first.isAdded());
        // With an empty title and no left button, the title and the middie_line view are gone and
        // the body uses the default bold typeface.
        assertEquals(View.GONE, view.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.middie_line).getVisibility());
        assertEquals(Typeface.DEFAULT_BOLD, ((TextView) view.findViewById(R.id.body)).getTypeface());
        dialog("提示", "").showDialog(activity);
        // An empty body makes the show fail. The RuntimeException surfaces when the looper runs
        // the pending transaction, not at the showDialog call.
        assertThrows(RuntimeException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }
}
