/*
 * Counts how many times a reminder dialog has appeared today for each key, in a small LRU map
 * stored as one JSON string through FileUtil under a fixed storage name. Each value has the form
 * "yyyy-MM-dd,count". Reading compares the day part with today and reports the count or 0.
 * Recording loads the map, increments or restarts the count, and writes the whole map back. Both
 * public operations go through loadCache, so results arrive in a callback rather than as return
 * values. One shared instance is created lazily.
 */
package compat.remind;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.alibaba.fastjson.TypeReference;
import com.fenvolin.qualator.buyer.util.FileUtil;
import com.jalnelix.android.wdb.route.util.RouteJsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class RemindDialogCache {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile RemindDialogCache instance;
    /**
     * Formats to day granularity in the device's default time zone, so "today" follows the local
     * calendar date.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Storage name used for both loading and saving; the per-dialog keys live inside the stored
     * map, not as separate entries.
     */
    private String cacheKey = "remind_dialog_appear_day_cache";

    public static RemindDialogCache getInstance() {
        if (instance == null) {
            synchronized (RemindDialogCache.class) {
                if (instance == null) {
                    instance = new RemindDialogCache();
                }
            }
        }
        return instance;
    }

    private RemindDialogCache() {
    }

    /**
     * 查询今天出现的次数
     */
    public void queryDayCount(final Context context, final String key, final DayCountListener listener) {
        // Every path that reads a cache reports through the listener, so a null listener is
        // rejected up front, while a null context or key returns silently and the listener is
        // never called.
        if (listener == null) {
            throw new RuntimeException("onTimeGetListener can not empty");
        }
        if (context == null || key == null) {
            return;
        }
        //读取缓存
        loadCache(context, cacheKey, new FileUtil.Action<LruCache<String, String>>() {
            @Override
            public void call(Object result) {
                handleCache((LruCache<String, String>) result);
            }

            public void handleCache(LruCache<String, String> cache) {
                if (cache == null || TextUtils.isEmpty(cache.get(key))) {
                    listener.onCountLoaded(0);
                } else {
                    String content = cache.get(key);
                    Date date = new Date();
                    date.setTime(System.currentTimeMillis());
                    String currentDay = dateFormat.format(date);
                    // records[0] is the day and records[1] the count, so "D,3" with D equal to
                    // today reports 3; a record from an earlier day reports 0, because counts do
                    // not carry across days.
                    String records[] = content.split(",");
                    if (records[0].equals(currentDay)) {
                        listener.onCountLoaded(Integer.valueOf(cache.get(key).split(",")[1]));
                    } else {
                        listener.onCountLoaded(0);
                    }
                }
            }
        });

    }

    /**
     * 记录弹窗出现。用于计算次数
     */
    public void recordAppear(final Context context, final String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The time is taken before loading, so the recorded day is the day of the call even if the
        // callback runs later.
        final long now = System.currentTimeMillis();
        //读取缓存
        loadCache(context, cacheKey, new FileUtil.Action<LruCache<String, String>>() {
            @Override
            public void call(Object result) {
                handleCache((LruCache<String, String>) result);
            }

            public void handleCache(LruCache<String, String> cache) {
                if (cache == null) {
                    // Capacity 10 matches the caches built in loadCache and parseCache; beyond 10
                    // keys LruCache evicts the least recently used one.
                    cache = new LruCache<>(10);
                }
                Date date = new Date();
                date.setTime(now);
                String currentDay = dateFormat.format(date);

                StringBuilder sb = new StringBuilder(currentDay);
                sb.append(",");
                String content = cache.get(key);
                // For example, a stored "D,2" with D equal to today becomes "D,3", while an empty
                // record or one from another day becomes "today,1".
                if (TextUtils.isEmpty(content) || !content.split(",")[0].equals(currentDay)) {
                    //跨天了，或者还没记录
                    sb.append(1);
                } else {
                    String records[] = content.split(",");
                    int times = Integer.valueOf(records[1]);
                    sb.append(times + 1);
                }
                // The put also makes this key the most recently used, and the whole map is saved
                // again on every record.
                cache.put(key, sb.toString());
                //存储备份
                saveCache(context, cache);
            }
        });

    }

    /**
     * 备份缓存
     */
    private void saveCache(Context context, LruCache<String, String> cache) {
        // An empty cache is not written, so whatever is already stored stays as it was.
        if (cache == null || cache.size() == 0) {
            return;
        }
        // The snapshot is ordered from least to most recently used, and parseCache re-inserts
        // entries in that order, which restores the recency after a reload.
        LinkedHashMap<String, String> map = (LinkedHashMap<String, String>) cache.snapshot();
        String content = RouteJsonUtil.toJson(map);
        if (TextUtils.isEmpty(content)) {
            return;
        }
        FileUtil.saveString(context, cacheKey, content);
    }


    /**
     * 加载缓存
     *
     */
    private void loadCache(final Context context, String key, final FileUtil.Action<LruCache<String, String>> action) {
        if (action == null) {
            return;
        }
        // Without a context or storage key, the action receives an empty cache of capacity 10 and
        // storage is not read.
        if (context == null || TextUtils.isEmpty(key)) {
            action.call(new LruCache<String, String>(10));
            return;
        }
        FileUtil.loadString(context, key, new FileUtil.Action<String>() {
            @Override
            public void call(Object result) {
                handleContent((String) result);
            }

            public void handleContent(String result) {
                LruCache<String, String> cache = parseCache(result, 10);
                action.call(cache);
            }
        });
    }

    /**
     * 解析缓存
     */

    private LruCache<String, String> parseCache(String content, int capacity) {
        LruCache<String, String> cache = new LruCache<>(capacity);
        // Empty or unparseable content makes fromJson log and return null, which leaves mapCount
        // at 0 and returns the empty cache.
        LinkedHashMap<String, String> map = RouteJsonUtil.fromJson(content, new TypeReference<LinkedHashMap<String, String>>() {
        });
        int mapCount = map != null ? map.size() : 0;
        if (mapCount > capacity) {
            mapCount = capacity;
        }
        if (mapCount <= 0) {
            return cache;
        }
        Set<Map.Entry<String, String>> entrys = map.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entrys.iterator();
        // Entries go in with stored order, each put becoming the most recent; LruCache itself
        // keeps at most capacity entries, evicting the earliest ones put.
        while (iterator.hasNext() && mapCount-- >= 0) {
            Map.Entry<String, String> next = iterator.next();
            cache.put(next.getKey(), next.getValue());
        }
        return cache;
    }

    /**
     * Receives today's appearance count for a key, 0 when nothing is recorded for today.
     */
    public interface DayCountListener {
        /**
         * 读取回调
         */
        void onCountLoaded(int count);
    }


}
