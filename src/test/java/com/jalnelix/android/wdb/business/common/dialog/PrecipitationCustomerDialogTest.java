/*
 * Opens the customer card dialog through the route helper, against a local gateway that serves the
 * QR image. It checks the shown texts, copying the WeChat id with a toast, and saving the QR
 * layout to the gallery. Saving first asks for the storage permission; the dialog writes a JPEG
 * through MediaStore only after a granted result comes back. Native graphics mode lets the saved
 * bytes decode to a real bitmap of the rendered size.
 */
package com.jalnelix.android.wdb.business.common.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.android.wdb.route.WDBRoute;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrecipitationCustomerDialogTest {
    /**
     * Each test instance starts its own gateway, and tearDown stops it.
     */
    private final Gateway gw = Gateway.start();

    @After
    public void tearDown() {
        gw.stop();
    }

    @Test
    public void routeShowsCardCopiesWeChatAndSavesQrToGalleryAfterAskingForStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> params = new HashMap<>();
        params.put("display_name", "山野茶铺 小满");
        params.put("remark", "加微信领新品试饮&好礼");
        // The QR image URL points at the local gateway, so loading it needs no network.
        params.put("weChatLogo", gw.url() + "/img/qr-shanye.png");
        params.put("weChat", "shanye_tea");
        // The route starts an intent; TestHost.nextStarted picks it up so the dialog can be built
        // from it.
        assertTrue(WDBRoute.navToConsumerAccumulate(app, params));
        Activity dialog = Robolectric.buildActivity(PrecipitationCustomerDialog.class, TestHost.nextStarted()).setup().get();
        assertEquals("山野茶铺 小满", text(dialog, R.id.display_name_tv));
        assertEquals("加微信领新品试饮&好礼", text(dialog, R.id.remark_tv));
        assertEquals("shanye_tea", text(dialog, R.id.wechat_tv));

        dialog.findViewById(R.id.copy_wechat_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("shanye_tea", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // storage not granted yet: the tap asks for it and saves once it is granted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowContentResolver resolver = shadowOf(dialog.getContentResolver());
        // The dialog's write goes to the URI of the first inserted row, so registering a stream on
        // that URI captures the JPEG bytes.
        ByteArrayOutputStream saved = new ByteArrayOutputStream(); // the first row of Robolectric's MediaStore
        resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        dialog.findViewById(R.id.save_qr_btn).performClick();
        // The permission request shows up as an activity started for a result, carrying the
        // permission names.
        ShadowActivity.IntentForResult ask = shadowOf(dialog).getNextStartedActivityForResult();
        String[] asked = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);
        // Nothing is written before the permission is granted.
        assertEquals(0, saved.size());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is applied both to the app and to the result handed back, as the system would
        // report it.
        shadowOf(dialog).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        // The save finishes off the main thread, so the test waits for its success toast.
        TestHost.idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The MediaStore insert row gives the relative path and MIME type.
        ContentValues row = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/qualator", row.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals("image/jpeg", row.getAsString(MediaStore.Images.Media.MIME_TYPE));
        // the QR layout rendered at 375 x 456 dp (density 1 here)
        Bitmap image = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // At density 1 a 375 x 456 dp layout gives a 375 x 456 px image.
        assertEquals(375, image.getWidth());
        assertEquals(456, image.getHeight());

        dialog.findViewById(R.id.subscribe_close_btn).performClick();
        assertTrue(dialog.isFinishing());
    }

    /**
     * Reads a TextView's current text as a String.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
