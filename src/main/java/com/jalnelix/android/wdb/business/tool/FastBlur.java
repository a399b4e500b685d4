package com.jalnelix.android.wdb.business.tool;

import android.graphics.Bitmap;

/**
 * Frosted-glass blur: two box-blur passes (rows, then columns) of the given radius over the ARGB
 * pixels.
 */
public class FastBlur {

    /**
     * @param canReuseInBitmap blur sentBitmap itself when it is mutable; otherwise a copy is made
     * @return the blurred bitmap; sentBitmap unchanged when radius is below 1
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        if (radius < 1) {
            return sentBitmap;
        }
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0) {
            return bitmap;
        }
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        boxBlur(pix, tmp, w, h, radius, 1, w);   // rows: step 1 inside a row of w pixels
        boxBlur(tmp, pix, h, w, radius, w, 1);   // columns: step w inside a column of h pixels
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its radius neighbours along lines of length len (count lines), the
     * edges clamped. step is the index distance inside a line, next the distance between lines.
     */
    private static void boxBlur(int[] in, int[] out, int len, int count, int radius, int step, int next) {
        int div = radius * 2 + 1;
        for (int line = 0; line < count; line++) {
            int base = line * next;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, len) * step];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[base + i * step] = (a / div) << 24 | (r / div) << 16 | (g / div) << 8 | (b / div);
                int add = in[base + clamp(i + radius + 1, len) * step];
                int sub = in[base + clamp(i - radius, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                r += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : i >= len ? len - 1 : i;
    }
}
