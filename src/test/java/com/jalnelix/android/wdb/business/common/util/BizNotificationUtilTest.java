/*
 * Checks the dialog shown when push notifications are off. By default it has a title, a
 * go-to-settings button and a cancel button, and the main button opens the app's notification
 * settings and records two UT events. After the device manufacturer is changed, the same call with
 * a custom text shows one acknowledge button, hides the left button, and starts nothing on click.
 */
package com.jalnelix.android.wdb.business.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BizNotificationUtilTest {

    /**
     * Reads the shown text of a dialog view; the cast fails if the id is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void tipDialogLeadsToNotificationSettingsExceptOnMiui() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BizNotificationUtil.showTipDialog(activity);
        // Idled so that anything showTipDialog posted has run before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您已经关闭了“微店”推送通知", text(dialog, R.id.title));
        assertEquals("去设置", text(dialog, R.id.common_button));
        assertEquals("取消", text(dialog, R.id.left_button));
        dialog.findViewById(R.id.common_button).performClick();
        // ACTION_APP_NOTIFICATION_SETTINGS is the platform action for this app's notification
        // settings page.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // The message argument prints all recorded events when the assertion fails.
        assertTrue(TestHost.utEvents().toString(), TestHost.utEvents().stream().anyMatch(e -> e.contains("notification_up")));
        assertTrue(TestHost.utEvents().stream().anyMatch(e -> e.contains("notification_open")));

        ShadowBuild.setManufacturer("Xiaomi"); // MIUI on O and later: a plain notice
        BizNotificationUtil.showTipDialog(activity, "通知已关闭");
        ShadowLooper.idleMainLooper();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("知道了", text(dialog, R.id.common_button));
        assertEquals(View.GONE, dialog.findViewById(R.id.left_button).getVisibility());
        dialog.findViewById(R.id.common_button).performClick();
        // Null means that the click started no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
