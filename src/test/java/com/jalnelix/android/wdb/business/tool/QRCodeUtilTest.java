/*
 * Checks the QR helper pixel by pixel against zxing's own encoder, run on the same content and
 * size with UTF-8, a zero margin and a given error-correction level. Dark modules must come out in
 * the chosen colour, black by default, and light modules white. Empty content yields null. With a
 * logo the level is raised to H whatever level is asked for, and the logo covers the middle fifth
 * of each side.
 */
package com.jalnelix.android.wdb.business.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeUtilTest {

    @Test
    public void darkModulesFollowTheContentAndEmptyContentGivesNull() throws Exception {
        Bitmap bitmap = QRCodeUtil.createQRImage("weixin:wdb-shop-42", 120, 120, null);
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // These hints must match the helper's: a different charset, level or margin would move the
        // modules and break the pixel match.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix expected = new QRCodeWriter().encode("weixin:wdb-shop-42", BarcodeFormat.QR_CODE, 120, 120, hints);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                assertEquals("pixel " + x + "," + y, expected.get(x, y) ? 0xFF000000 : 0xFFFFFFFF, bitmap.getPixel(x, y));
            }
        }
        // Empty content yields null instead of a bitmap.
        assertNull(QRCodeUtil.createQRImage("", 120, 120, null));
    }

    @Test
    public void aLogoForcesLevelHAndSitsInTheMiddleFifth() throws Exception {
        Bitmap logo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The logo colour differs from the code colour so its pixels can be told apart.
        logo.eraseColor(0xFF00AA00);
        // L is requested, yet the expected matrix is encoded at H, because a logo forces level H.
        Bitmap bitmap = QRCodeUtil.createQRImage("weixin:wdb-shop-42", 100, 100, 0xFF1020C0, logo, ErrorCorrectionLevel.L);
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix expected = new QRCodeWriter().encode("weixin:wdb-shop-42", BarcodeFormat.QR_CODE, 100, 100, hints);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                // A fifth of 100 is 20 pixels, centred at (100 - 20) / 2 = 40, so the logo spans
                // 40 to 59 on both axes.
                boolean inLogo = x >= 40 && x < 60 && y >= 40 && y < 60;
                int want = inLogo ? 0xFF00AA00 : expected.get(x, y) ? 0xFF1020C0 : 0xFFFFFFFF;
                assertEquals("pixel " + x + "," + y, want, bitmap.getPixel(x, y));
            }
        }
    }
}
