/*
 * An LruCache that forwards each entry removal to an optional listener with the key and old value:
 * eviction, explicit remove and replacement by put. containsKey looks the key up in a snapshot
 * copy, so checking does not change the recency order.
 */
package com.jalnelix.android.wdb.business.tool;

import android.util.LruCache;

/**
 * 支持删除通知回调.
 *
 * @param <K> the key type
 * @param <V> the value type
 */
public class NotifyLruCache<K, V> extends LruCache<K, V> {
    OnEntryRemovedListener<K, V> onEntryRemovedListener;

    public NotifyLruCache(int maxSize) {
        super(maxSize);
    }

    public NotifyLruCache(int maxSize, OnEntryRemovedListener<K, V> onEntryRemovedListener) {
        super(maxSize);
        this.onEntryRemovedListener = onEntryRemovedListener;
    }

    /**
     * The evicted flag and the new value are not passed on, so a replacement reaches the listener
     * like a removal.
     */
    @Override
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (null != onEntryRemovedListener) {
            onEntryRemovedListener.OnEntryRemoved(key, oldValue);
        }
    }

    /**
     * snapshot copies every entry, so this costs time in proportion to the cache size.
     */
    public boolean containsKey(K cacheKey) {
        return snapshot().containsKey(cacheKey);
    }

    public OnEntryRemovedListener getOnEntryRemovedListener() {
        return onEntryRemovedListener;
    }

    public void setOnEntryRemovedListener(OnEntryRemovedListener onEntryRemovedListener) {
        this.onEntryRemovedListener = onEntryRemovedListener;
    }

    interface OnEntryRemovedListener<K, V> {
        public void OnEntryRemoved(K key, V value);
    }
}
