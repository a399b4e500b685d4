/*
 * Resolves and slices image file paths: getPicturePath asks a content provider for the image data
 * column of a uri, while the other two methods split a slash-separated path to pull out the file
 * name or the folder chain under a DCIM or Pictures segment. The methods share no state and can be
 * called in any order.
 */
package com.jalnelix.android.wdb.business.tool;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.yl.lib.privacy_proxy.PrivacyProxyResolver;

public class PathUtil {
    /**
     * Queries through PrivacyProxyResolver.Proxy with where and selectionArgs as the selection and
     * reads only the first row; a null or empty cursor gives null.
     */
    public static String getPicturePath(Context context, Uri uri, String where, String[] selectionArgs) {
        Cursor cursor = null;
        String imgPath = null;
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        try {
            cursor = PrivacyProxyResolver.Proxy.query(context.getContentResolver(), uri, filePathColumn, where, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                imgPath = cursor.getString(columnIndex);
            }
        } finally {
            // Runs in finally, so the cursor is closed even when getColumnIndexOrThrow throws
            // because the column is absent.
            if (cursor != null)
                cursor.close();
        }
        return imgPath;
    }

    public static String getNameFormPath(String path) {
        // Null or empty input gives "", never null.
        if (TextUtils.isEmpty(path)) return "";
        // "/sdcard/DCIM/x.jpg" splits to ["", "sdcard", "DCIM", "x.jpg"] and yields "x.jpg"; split
        // drops trailing empty strings, so "a/b/" yields "b".
        String[] pathArray = path.split("/");
        // Reached for input made only of slashes such as "/", where every piece is an empty
        // trailing string and split returns nothing.
        if (pathArray.length == 0) {
            return "";
        }
        return pathArray[pathArray.length - 1];
    }

    /**
     * Joins the folders between the first "DCIM" or "Pictures" segment and the file name with
     * "//". For example, ".../DCIM/Camera/x.jpg" gives "Camera" and ".../Pictures/a/b/x.jpg" gives
     * "a//b". Returns "qualator" when there is no such segment or nothing lies between.
     */
    public static String getPicDir(String path) {
        // Empty input gives "" while a path without a matching segment gives "qualator", so
        // callers see two different fallbacks.
        if (TextUtils.isEmpty(path)) return "";
        String[] pathArray = path.split("/");
        for (int i = 0; i < pathArray.length; i++) {
            // Only the first DCIM or Pictures segment counts; any later one is treated as an
            // ordinary folder.
            if ("DCIM".equals(pathArray[i]) || "Pictures".equals(pathArray[i])) {
                StringBuilder builder = new StringBuilder();
                // The bound length - 1 leaves out the last piece, taken as the file name, so a
                // file directly under DCIM leaves the builder empty.
                for (int k = i + 1; k < pathArray.length - 1; k++) {
                    if (!TextUtils.isEmpty(builder)) {
                        builder.append("//");
                        builder.append(pathArray[k]);
                    } else {
                        builder.append(pathArray[k]);
                    }
                }
                return TextUtils.isEmpty(builder) ? "qualator" : builder.toString();
            }
        }
        return "qualator";
    }

}
