package com.jalnelix.android.wdb.business.ui.origin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.tool.AppUtil;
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
    private final List<String> clicks = new ArrayList<>();

    private CommonDialog dialog(String title, String body) {
        return CommonDialog.newInstance().setTitleText(title).setBodyText(body)
                .setLeftButtonText("取消").setCommonButtonText("去开启").setWdutParam("notify_cancel")
                .setCommonListener(v -> clicks.add("common")).setLeftBtnListener(v -> clicks.add("left"));
    }

    private static CommonDialog shown(FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (CommonDialog) activity.getSupportFragmentManager().findFragmentByTag("commonDialog");
    }

    @Test
    public void buttonsRunTheirListenersAndCloseTheDialog() {
        FragmentActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog("开启通知", "及时收到物流消息").showDialog(activity);
        CommonDialog shown = shown(activity);
        assertEquals("开启通知", ((TextView) shown.getView().findViewById(R.id.title)).getText().toString());
        assertEquals("及时收到物流消息", ((TextView) shown.getView().findViewById(R.id.body)).getText().toString());
        ((TextView) shown.getView().findViewById(R.id.common_button)).performClick();
        assertNull(shown(activity));

        dialog("开启通知", "及时收到物流消息").showDialog(activity);
        shown(activity).getView().findViewById(R.id.left_button).performClick();
        assertNull(shown(activity));
        assertEquals(List.of("common", "left"), clicks);
        assertTrue(TestHost.utEvents().get(TestHost.utEvents().size() - 1).contains("arg1=notify_cancel"));
    }

    @Test
    public void bodyStyleSizeAndReplacingFollowTheSettings() {
        FragmentActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        dialog("提示", "正文").setBodyTextColor(activity, R.color.wdb_ui_333).showDialog(activity);
        CommonDialog first = shown(activity);
        TextView body = first.getView().findViewById(R.id.body);
        assertEquals(0xFF333333, body.getCurrentTextColor());
        assertEquals(AppUtil.getScreenHeight(activity) / 2 - 108, body.getMaxHeight());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals((int) (width * 0.76), first.getDialog().getWindow().getAttributes().width);

        dialog("", "没有标题的正文").isShowLeftButton(false).showDialog(activity);
        CommonDialog second = shown(activity);
        assertTrue(first.isRemoving() || !first.isAdded());
        View view = second.getView();
        body = view.findViewById(R.id.body);
        assertEquals(View.GONE, view.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.left_button).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.middie_line).getVisibility());
        assertEquals(Typeface.DEFAULT_BOLD, body.getTypeface());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, activity.getResources().getDisplayMetrics()), body.getTextSize(), 0.01f);
        assertEquals(0xFF333333, body.getCurrentTextColor());

        dialog("提示", "").showDialog(activity);
        assertThrows(RuntimeException.class, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    @Test
    public void plainActivityGetsAnAlertDialogAndApplicationGetsNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog("提示", "正文").showDialog(activity.getApplication());
        assertNull(ShadowDialog.getLatestDialog());

        dialog("提示", "正文").showDialog(activity);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("正文", ((TextView) alert.findViewById(R.id.body)).getText().toString());
        alert.findViewById(R.id.common_button).performClick();
        assertTrue(alert.isShowing());
        alert.findViewById(R.id.left_button).performClick();
        assertEquals(List.of("common"), clicks);
        assertTrue(!alert.isShowing());
    }
}
