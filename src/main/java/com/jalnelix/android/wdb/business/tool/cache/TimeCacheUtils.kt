package com.jalnelix.android.wdb.business.tool.cache

import android.content.Context
import android.content.SharedPreferences
import com.jalnelix.android.wdb.business.tool.AppUtil

/**
 * Timed values for TimeLessDiskCache: a value is stored as "<expiry ms>_<value>" in one
 * SharedPreferences file and counts as valid until its expiry time has passed.
 */
class TimeCacheUtils {

    companion object Utils {

        private const val SP_NAME = "wdb_time_less_disk_cache"
        private const val SEPARATOR = '_'

        /**
         * first: whether the key is stored; second: its stored timed value, or null when it is not.
         */
        fun loadFromSp(key: String, default: String): Pair<Boolean, Any?> {
            val sp = sp()
            return if (sp.contains(key)) Pair(true, sp.getString(key, default)) else Pair(false, null)
        }

        fun saveToSp(key: String, timeValue: String) {
            sp().edit().putString(key, timeValue).apply()
        }

        fun clearData(key: String) {
            sp().edit().remove(key).apply()
        }

        /**
         * value stamped with the time it expires: now + duration (ms).
         */
        fun buildTimeValue(value: String, duration: Long): String {
            return "" + (System.currentTimeMillis() + duration) + SEPARATOR + value
        }

        /**
         * True for a well-formed timed value whose expiry time is still ahead.
         */
        fun isValid(timeValue: String): Boolean {
            val expiry = expiryOf(timeValue) ?: return false
            return System.currentTimeMillis() < expiry
        }

        /**
         * The value part of a timed value, or default when it is not one.
         */
        fun parseValue(timeValue: String, default: String): String {
            if (expiryOf(timeValue) == null) {
                return default
            }
            return timeValue.substring(timeValue.indexOf(SEPARATOR) + 1)
        }

        private fun expiryOf(timeValue: String): Long? {
            val index = timeValue.indexOf(SEPARATOR)
            return if (index <= 0) null else timeValue.substring(0, index).toLongOrNull()
        }

        private fun sp(): SharedPreferences {
            return AppUtil.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        }
    }
}
