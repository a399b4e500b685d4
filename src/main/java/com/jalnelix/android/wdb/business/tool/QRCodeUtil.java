/*
 * Renders text as a QR code bitmap with ZXing and optionally stamps a scaled logo in its center.
 * The three shorter createQRImage overloads fill in defaults, opaque black and level L, and all
 * reach the six-argument version, which encodes, paints each module into an ARGB pixel array and
 * hands the bitmap to addLogo when a logo is given. Any failure yields null instead of an
 * exception.
 */
package com.jalnelix.android.wdb.business.tool;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二維碼的工具類
 */
public class QRCodeUtil {
    /**
     * 生成二維碼Bitmap
     *
     * @param content   内容
     * @param widthPix  圖片寬度
     * @param heightPix 圖片高度
     * @param logoBm    中間圖片
     * @return 二維碼圖片
     */
    public static Bitmap createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm) {
        return createQRImage(content, widthPix, heightPix, logoBm, ErrorCorrectionLevel.L);
    }

    public static Bitmap createQRImage(String content, int widthPix, int heightPix, int qrFrontColor, Bitmap logoBm) {
        return createQRImage(content, widthPix, heightPix, qrFrontColor, logoBm, ErrorCorrectionLevel.L);
    }

    public static Bitmap createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, ErrorCorrectionLevel errorCorrectionLevel) {
        // 0xFF000000 is opaque black in ARGB.
        return createQRImage(content, widthPix, heightPix, 0xFF000000, logoBm, errorCorrectionLevel);
    }

    /**
     * 生成二維碼Bitmap
     *
     * @param content             内容
     * @param widthPix            圖片寬度
     * @param heightPix           圖片高度
     * @param logoBm              中間圖片
     * @return 二維碼圖片
     */
    public static Bitmap createQRImage(String content, int widthPix, int heightPix, int qrFrontColor, Bitmap logoBm, ErrorCorrectionLevel errorCorrectionLevel) {
        Bitmap bitmap = null;
        try {
            // Null or empty content returns null before any encoding work.
            if (content == null || "".equals(content)) {
                return null;
            }

            //配置参数
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //容错级别
            if (logoBm != null) {
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            } else {
                hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            //设置空白边距的宽度
            hints.put(EncodeHintType.MARGIN, 0);
            //图像数据转换，使用了矩阵转换
            QRCodeWriter writer = new QRCodeWriter();
            // ZXing scales the matrix to widthPix by heightPix, so every pixel of the loops below
            // has a matching cell.
            BitMatrix bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            // Row-major layout: pixel (x, y) sits at y * widthPix + x, e.g. with widthPix 200, (3,
            // 2) is index 403; a 1000 by 1000 image allocates one million ints.
            int[] pixels = new int[widthPix * heightPix];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * widthPix + x] = qrFrontColor;
                    } else {
                        // Unset modules are opaque white, so the background is never transparent.
                        pixels[y * widthPix + x] = 0xFFFFFFFF;
                    }
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

            if (logoBm != null) {
                bitmap = addLogo(bitmap, logoBm);
            }
        } catch (Throwable t) {
            bitmap = null;
            t.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // Returns null for a missing or zero-sized source, the source unchanged for a missing or
        // zero-sized logo, otherwise a new bitmap with the logo drawn on top, or null if drawing
        // throws.
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }

        //logo缩小的比例
        float sx = srcHeight * 1.0f / 5.0f / logoHeight;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling is about the center and the logo is then centered in unscaled coordinates,
            // so a point c + d maps to c + sx * d and the scaled logo stays centered.
            canvas.scale(sx, sx, srcWidth / 2, srcHeight / 2);

            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);

            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }
        return bitmap;
    }
}
