package com.fenvolin.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Replacement of the host framework's FilePathUtil (an outside library that can't be had): tells
 * whether a path lies in this app's private storage (its data directory or its external app
 * directory), where no media store entry is needed.
 */
public class FilePathUtil {

    public static boolean isPrivateFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return false;
        }
        String target = new File(path).getAbsolutePath();
        if (isUnder(target, context.getFilesDir().getParentFile())) {
            return true;
        }
        File externalFiles = context.getExternalFilesDir(null);
        return externalFiles != null && isUnder(target, externalFiles.getParentFile());
    }

    private static boolean isUnder(String path, File dir) {
        return dir != null && path.startsWith(dir.getAbsolutePath() + File.separator);
    }
}
