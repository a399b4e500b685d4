/*
 * Caches strings that expire, using a ConcurrentHashMap in memory in front of storage handled by
 * TimeCacheUtils.Utils. put wraps the value with its duration through buildTimeValue and writes
 * the result to both layers. get tries memory first and then loadFromSp, and checks the stored
 * value with isValid. A valid entry is returned parsed with true; an invalid one is removed from
 * both layers and the default is returned with false.
 */
package com.jalnelix.android.wdb.business.tool.cache

import android.text.TextUtils
import java.util.concurrent.ConcurrentHashMap
import kotlin.Pair

/**
 * @description 硬盘缓存，超过时间会被清除
 */
class TimeLessDiskCache {
    /**
     * Holds the wrapped time values, not the raw strings that callers passed in.
     */
    private val paramMap = ConcurrentHashMap<String, String>()

    /**
     * key - 键
     * default - 默认值
     * 返回值 - Pair<Boolean,String>
     *     first - 是否有效
     *     second - 返回值
     */
    fun get(key: String, default: String): Pair<Boolean, String> {
        var timeValue: String = if (paramMap.containsKey(key)) {
            // ConcurrentHashMap holds no nulls, so null here means the key was removed after
            // containsKey, and the default is used.
            paramMap[key] ?: default
        } else {
            val loadedValue = TimeCacheUtils.Utils.loadFromSp(key, "")
            if (loadedValue.first) {
                (loadedValue.second?.toString() ?: default)
            } else {
                loadedValue.second?.toString() ?: default
            }
        }
        return timeValue.let {
            if (TimeCacheUtils.Utils.isValid(it)) {
                Pair(true, TimeCacheUtils.Utils.parseValue(it, default))
            } else {
                TimeCacheUtils.Utils.clearData(key)
                paramMap.remove(key)
                // An invalid entry is cleared, and the default is returned with false.
                Pair(false, default)
            }
        }
    }

    /**
     * 存储
     * key-键
     * value-值
     * duration-有效时长
     */
    fun put(key: String, value: String, duration: Long) {
        // An empty key is dropped, so get on it falls through to storage.
        if (TextUtils.isEmpty(key)) {
            return
        }
        val timeValue = TimeCacheUtils.Utils.buildTimeValue(value, duration)
        paramMap[key] = timeValue
        TimeCacheUtils.Utils.saveToSp(key, timeValue)
    }

}
