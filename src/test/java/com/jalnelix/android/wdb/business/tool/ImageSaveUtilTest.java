/*
 * Checks the image-saving helper against a local gateway that serves image files. Downloads are
 * compared byte for byte with what the gateway serves, a bitmap save is decoded back as JPEG, and
 * failures arrive through the callback. Result records whichever callback fires, and await idles
 * the test host until one has fired, so each save finishes before its outcome is read. setUp marks
 * external storage as mounted for every test; one test removes it to reach the storage error.
 */
package com.jalnelix.android.wdb.business.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSaveUtilTest {

    private Gateway gw;
    private Application app;

    /** Remembers what the save reported. */
    private static class Result implements ImageSaveUtil.DownloadCallback {
        String path;
        Throwable failure;
        /**
         * Set by success, failure and cancel but not by progress, so a wait ends on the first
         * final outcome.
         */
        boolean done;

        public void onSuccess(String filePath) {
            path = filePath;
            done = true;
        }

        public void onFailure(Throwable throwable) {
            failure = throwable;
            done = true;
        }

        public void onCancel() {
            done = true;
        }

        public void onProgress(float progress) {
        }

        /**
         * Returns the same object so a call and its wait chain on one line.
         */
        Result await() {
            TestHost.idleUntil(() -> done);
            return this;
        }
    }

    @Before
    public void setUp() {
        gw = Gateway.start();
        app = RuntimeEnvironment.getApplication();
        // Gallery saves go to external storage, so it must be mounted before each test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        gw.stop();
    }

    private Result download(String url, String outPath) {
        Result result = new Result();
        ImageSaveUtil.downloadImageAsync(app, url, outPath, false, result);
        return result.await();
    }

    private byte[] served(String name) throws Exception {
        // The gateway's own bytes are fetched directly so the saved file can be compared with them
        // exactly.
        try (InputStream in = new URL(gw.url() + "/img/" + name).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A picture is downloaded from its url and saved in Pictures/qualator, with a toast naming the file. */
    @Test
    public void downloadsAPictureIntoTheGalleryAndToastsWhere() throws Exception {
        // The url carries a query after the file name, and the saved file name must still end in
        // .png.
        ImageSaveUtil.downloadImageAsyncWithToast(app, gw.url() + "/img/tea.png?w=750", true);
        TestHost.idleUntil(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        assertTrue(text, text.startsWith("图片已保存到 ") && text.endsWith(".png"));
        // The toast text after its fixed prefix is the saved file's path, which the test reopens.
        File saved = new File(text.substring("图片已保存到 ".length()));
        assertTrue(saved.getPath(), saved.getParentFile().getPath().endsWith("Pictures/qualator"));
        assertArrayEquals(served("tea.png"), Files.readAllBytes(saved.toPath()));
        // A tracking event mentioning down_image must be recorded for the download.
        assertTrue(TestHost.utEvents().toString(), TestHost.utEvents().toString().contains("down_image"));
    }

    @Test
    public void aGivenPathIsWrittenAsItIsAndFailuresAreReported() throws Exception {
        // a private file, not asked to be scanned: written in place, no media scan
        File out = new File(app.getFilesDir(), "share/cup.png");
        // The callback reports the absolute form of the path it was given.
        assertEquals(out.getAbsolutePath(), download(gw.url() + "/img/cup.png", out.getPath()).path);
        assertArrayEquals(served("cup.png"), Files.readAllBytes(out.toPath()));
        // An empty broadcast list means no media scan was requested.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // An empty url fails with IllegalArgumentException, and a file the gateway does not serve
        // fails with some throwable.
        assertTrue(download("", out.getPath()).failure instanceof IllegalArgumentException);
        assertNotNull(download(gw.url() + "/none.gif", out.getPath()).failure);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Result result = new Result();
        // With no output path the file goes to external storage, so removing it must fail with
        // this message.
        ImageSaveUtil.downloadImageAsync(app, gw.url() + "/img/cup.png", false, result);
        assertEquals("External storage not found", result.await().failure.getMessage());
    }

    @Test
    public void aBitmapIsSavedAsJpegInPictures() {
        // A 40 by 30 solid red bitmap lets the test check the saved size and colour.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Result result = new Result();
        ImageSaveUtil.saveBitmapAsync(app, bitmap, result);
        String path = result.await().path;
        assertTrue(path, path.endsWith(".jpeg") && path.contains("Pictures/qualator/"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap saved = BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        assertEquals(40, saved.getWidth());
        assertEquals(30, saved.getHeight());
        int pixel = saved.getPixel(20, 15);
        // JPEG is lossy, so the centre pixel is checked within a tolerance rather than for exact
        // red.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
    }

    @Test
    public void pathPartsForTheMediaStore() {
        // The name is whatever follows the last slash, which is empty for "/".
        assertEquals("a.jpg", PathUtil.getNameFormPath("/sdcard/DCIM/a.jpg"));
        assertEquals("", PathUtil.getNameFormPath("/"));
        // The folder is taken from under DCIM or Pictures, and nested folders under Pictures come
        // back joined as a//b. A file directly in Pictures, or outside both, gets the default
        // folder name. An empty path does not get that default.
        assertEquals("Camera", PathUtil.getPicDir("/sdcard/DCIM/Camera/x.jpg"));
        assertEquals("a//b", PathUtil.getPicDir("/sdcard/Pictures/a/b/x.jpg"));
        assertEquals("qualator", PathUtil.getPicDir("/sdcard/Pictures/x.jpg"));
        assertEquals("qualator", PathUtil.getPicDir("/data/x.jpg"));
        assertFalse(PathUtil.getPicDir("").equals("qualator"));
    }
}
