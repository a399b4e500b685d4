package com.jalnelix.android.wdb.business.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Small key/value settings of the module (one SharedPreferences file) and a bitmap file writer.
 */
public class FileUtils {

    private static final String SP_NAME = "wdb_file_utils";

    /**
     * Writes the bitmap as JPEG (quality 80) to the file, creating its folders. No media scan is
     * asked for; the caller decides.
     */
    public static void saveBitmapWithoutBroadcast(File file, Bitmap bitmap) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                throw new IOException("cannot compress bitmap to " + file);
            }
        }
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static Boolean loadBoolean(Context context, String key, Boolean defValue) {
        SharedPreferences sp = sp(context);
        return sp.contains(key) ? Boolean.valueOf(sp.getBoolean(key, false)) : defValue;
    }

    public static void saveString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * The stored value, or null when there is none.
     */
    public static String loadString(Context context, String key) {
        return sp(context).getString(key, null);
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
