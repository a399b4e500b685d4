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

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class QRCodeUtilTest {

    @Test
    public void darkModulesFollowTheContentAndEmptyContentGivesNull() throws Exception {
        Bitmap bitmap = QRCodeUtil.createQRImage("weixin:wdb-shop-42", 120, 120, null);
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix expected = new QRCodeWriter().encode("weixin:wdb-shop-42", BarcodeFormat.QR_CODE, 120, 120, hints);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 120; x++) {
                assertEquals("pixel " + x + "," + y, expected.get(x, y) ? 0xFF000000 : 0xFFFFFFFF, bitmap.getPixel(x, y));
            }
        }
        assertNull(QRCodeUtil.createQRImage("", 120, 120, null));
    }
}
