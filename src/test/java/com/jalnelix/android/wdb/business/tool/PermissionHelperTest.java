/*
 * Drives the permission helper through Robolectric's permission request flow. refuse plays the
 * system's part: it sets whether a rationale should be shown, takes the request the helper started
 * for a result, and feeds back a denial in the request's extras. The callbacks append to heard, so
 * the final assertion checks the order of all three outcomes across the test. A refusal with a
 * rationale gives the denied tip. A refusal without one gives a dialog leading to the app's
 * settings. A granted permission needs no request.
 */
package com.jalnelix.android.wdb.business.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity and an empty
     * heard.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final StringBuilder heard = new StringBuilder();
    private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            heard.append("granted ");
        }

        @Override
        public void onDenied() {
            heard.append("denied ");
        }

        @Override
        public void onNeverAskAgain() {
            heard.append("never ");
        }
    };

    /** The system refuses the pending request; may it ask again? */
    private void refuse(boolean rationale) {
        // true leads to onDenied with the denied tip; false leads to onNeverAskAgain.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, rationale);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        // The plain list of started activities is drained as well, so the later settings check
        // reads the settings intent and not this request.
        shadowOf(activity).getNextStartedActivity(); // the same start, in the plain list
        // Names and results are parallel arrays, one entry per requested permission.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, answer);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void refusalsGiveTheirTipOrLeadToSettings() {
        // With a rationale allowed, the refusal shows the deniedTip text as a toast.
        new PermissionHelper.Builder().permission(CAMERA).deniedTip("需要相机才能扫码").build().prepare(activity, callback);
        refuse(true);
        assertEquals("需要相机才能扫码", ShadowToast.getTextOfLatestToast());

        // No message of its own is given, so the dialog shows the text asserted below.
        PermissionHelper guide = new PermissionHelper.Builder().permission(CAMERA).neverAskTip(true, null).build();
        guide.prepare(activity, callback);
        refuse(false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("请在设置中开启所需的权限，以正常使用功能", shadowOf(dialog).getMessage().toString());
        // The positive button opens the app's details screen in system settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Once the permission is granted, prepare reports onGranted straight away, which completes
        // the order denied, never, granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        guide.prepare(RuntimeEnvironment.getApplication(), callback); // not an activity: asks through the top one
        assertEquals("denied never granted ", heard.toString());
    }
}
