/*
 * The MIME type comes from the lowercased text after the last dot, so "a.PNG" looks up "png", else
 * image/jpeg; before Android Q the folder is created.
 */
package com.fenvolin.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Replacement of the host framework's MediaFileCompatUtil (an outside library that can't be had):
 * creates a media store image entry under Pictures/dir, to be written through the content
 * resolver.
 */
public class MediaFileCompatUtil {

    public static class Create {

        public static Uri createImageContentUriInPictures(Context context, String dir, String name) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType != null ? mimeType : "image/jpeg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + dir);
            } else {
                File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), dir);
                pictures.mkdirs();
                values.put(MediaStore.Images.Media.DATA, new File(pictures, name).getAbsolutePath());
            }
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }
}
