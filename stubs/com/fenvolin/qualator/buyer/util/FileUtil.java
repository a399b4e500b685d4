package com.fenvolin.qualator.buyer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.jalnelix.android.lib.executor.VExecutorManager;

/**
 * Replacement of the host app's FileUtil (an outside library that can't be had): key/value storage
 * in the app's SharedPreferences, with an asynchronous string load.
 */
public class FileUtil {

    /**
     * Receives the result of an asynchronous load (on the main thread).
     */
    public interface Action<T> {
        void call(Object result);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String loadString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * Reads on a worker thread and hands the value to action on the main thread.
     */
    public static void loadString(final Context context, final String key, final Action<String> action) {
        VExecutorManager.INSTANCE.io().execute(new Runnable() {
            @Override
            public void run() {
                final String value = loadString(context, key);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        action.call(value);
                    }
                });
            }
        });
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean loadBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static long loadLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void saveLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void clearValue(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
