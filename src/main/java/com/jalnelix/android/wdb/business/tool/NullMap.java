/*
 * A HashMap whose put skips null values and empty strings, leaving any existing mapping for that
 * key unchanged.
 */
package com.jalnelix.android.wdb.business.tool;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class NullMap<K, V> extends HashMap<K, V> {

    public NullMap(int capacity) {
        super(capacity);
    }

    public NullMap(int capacity, float loadFactor) {
        super(capacity, loadFactor);
    }

    public NullMap() {
        super();
    }

    public NullMap(Map<? extends K, ? extends V> map) {
        super(map);
    }

    @Override
    public V put(K k, V v) {
        // Returns the rejected value, not the previous mapping; put("k", "") returns "" even when
        // "k" is mapped.
        if (checkNull(v)) {
            return v;
        }
        return super.put(k, v);
    }

    private boolean checkNull(V v) {
        if (v == null) {
            return true;
        }
        if (v instanceof String) {
            return TextUtils.isEmpty((String) v);
        }
        return false;
    }

}
