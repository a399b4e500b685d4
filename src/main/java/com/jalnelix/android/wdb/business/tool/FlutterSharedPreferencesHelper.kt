package com.jalnelix.android.wdb.business.tool

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.fenvolin.Globals

class FlutterSharedPreferencesHelper {

    companion object {

        // 常量 ------------------------------
        private const val SHARED_PREFERENCES_NAME = "FlutterSharedPreferences"
        /**
         * Every key gets this prefix, e.g. "token" is stored as "flutter.token". Together with the
         * file name above, this matches the layout of Flutter's shared_preferences plugin, so both
         * sides see the same entries.
         */
        private const val _prefix = "flutter."

        // interface ------------------------------
        /**
         * 保存布尔值
         *
         * @param context  上下文
         * @param key      键
         * @param value    值
         */
        fun saveBoolean(context: Context, key: String, value: Boolean) {
            // apply() writes to disk in the background. A read in this process right after still
            // sees the new value.
            getSharedPreferences(context).edit().putBoolean(transformKey(key), value).apply()
        }

        /**
         * 保存字符串
         *
         * @param context  上下文
         * @param key      键
         * @param value    值
         */
        fun saveString(context: Context, key: String, value: String) {
            getSharedPreferences(context).edit().putString(transformKey(key), value).apply()
        }


        /**
         * 保存int值
         *
         * @param context  上下文
         * @param key      键
         * @param value    值
         */
        fun saveInt(context: Context, key: String, value: Int) {
            getSharedPreferences(context).edit().putLong(transformKey(key), value.toLong()).apply()
        }

        /**
         * 读取布尔值
         *
         * @param context       上下文
         * @param key           键
         * @param defaultValue  默认值
         * @return 返回保存的值
         */
        fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean {
            // Keys must be passed without the prefix; transformKey adds it, so a prefixed key
            // would end up with two prefixes.
            return getSharedPreferences(context).getBoolean(transformKey(key), defaultValue)
        }

        /**
         * 读取字符串
         *
         * @param context      上下文
         * @param key          键
         * @param defaultValue 默认值
         * @return 保存的值
         */
        fun getString(context: Context, key: String, defaultValue: String): String {
            return getSharedPreferences(context).getString(transformKey(key), defaultValue) ?: defaultValue
        }

        /**
         * 读取int值
         *
         * @param context      上下文
         * @param key          键
         * @param defaultValue 默认值
         * @return 保存的值
         */
        fun getInt(context: Context, key: String, defaultValue: Int): Int {
            return getSharedPreferences(context).getLong(transformKey(key), defaultValue.toLong()).toInt()
        }

        // key处理 ------------------------------
        /**
         * flutter的key需要在传入进来的key值之前做点处理
         *
         * @param key 传入的原始key
         * @return 转换成标准flutter格式的key
         */
        private fun transformKey(key: String): String {
            // No check is done, so an empty key becomes just the bare prefix.
            return _prefix + key
        }

        // SharedPreferences ------------------------------
        private fun getSharedPreferences(context: Context?): SharedPreferences {
            // A null context falls back to the application context. The file is opened in private
            // mode, so only this app can read it.
            val mContext: Context = context ?: (Globals.getApplication() as Application) as Context
            return mContext.getSharedPreferences(
                SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE
            )
        }
    }

}
