package com.jalnelix.android.wdb.weex.instance;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The module's Weex instance: the engine's instance plus the cache folder of its bundles and the
 * tracking parameters of its page.
 */
public class WDWeexInstance extends WXSDKInstance {

    /**
     * STRATEGY_NONE: bundles are never kept; STRATEGY_COMMON: bundles may be kept in the cache
     * folder.
     */
    public enum WXCacheStrategy {
        STRATEGY_NONE, STRATEGY_COMMON
    }

    private static final String CACHE_DIR = "wdweex";

    private final Context context;
    private final Map<String, String> userTrackParameters = new HashMap<>();

    public WDWeexInstance(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * With STRATEGY_NONE the kept bundles are dropped now.
     */
    public void setCacheStrategy(WXCacheStrategy cacheStrategy) {
        if (cacheStrategy == WXCacheStrategy.STRATEGY_NONE) {
            deleteCacheFile();
        }
    }

    /**
     * Deletes the kept bundles, so the next render loads a fresh one.
     */
    public void deleteCacheFile() {
        delete(new File(context.getCacheDir(), CACHE_DIR));
    }

    /**
     * A parameter reported with the tracking of this instance's page.
     */
    public void addUserTrackParameter(String key, String value) {
        userTrackParameters.put(key, value);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
