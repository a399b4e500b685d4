// Replacement for the image library (com.qualator.wdimage.imagelib), which can't be had.
// Remembers, by path, the final url under which the image views and fetches of this library last
// asked for a picture (the last 256 paths), so another screen can show the cached picture of a
// path (e.g. as a skeleton) at once.
package com.qualator.wdimage.imagelib.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class UrlCacheUtils {
    private static final Map<String, String> FINAL_URLS = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > 256;
        }
    };

    public static synchronized void put(Uri finalUri) {
        if (finalUri != null && finalUri.getPath() != null) {
            FINAL_URLS.put(finalUri.getPath(), finalUri.toString());
        }
    }

    /**
     * The final url last asked for a picture of this path, or null when none was.
     */
    public static synchronized String getFinalUrl(String path) {
        return FINAL_URLS.get(path);
    }
}
