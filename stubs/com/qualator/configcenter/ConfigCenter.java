package com.qualator.configcenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvolin.Globals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of the host's config center client (an outside library that can't be had): values
 * come from the settings file settings.json next to this class (on the class path); the host
 * pushes changed values with updateConfig, which tells the change listeners of that key. An absent
 * key gives null.
 */
public class ConfigCenter {

    public interface OnConfigChangedListener {
        void configChanged(String key, Object value);
    }

    // One per running Application: a new one (each Robolectric test) starts afresh.
    private static ConfigCenter sInstance;
    private static Object sOwner;

    private final Map<String, Object> mValues = new ConcurrentHashMap<>();
    private final Map<String, List<OnConfigChangedListener>> mListeners = new ConcurrentHashMap<>();

    private ConfigCenter() {
        try (InputStream in = ConfigCenter.class.getResourceAsStream("settings.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            JSONObject settings = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            mValues.putAll(settings);
        } catch (Exception e) {
            throw new IllegalStateException("settings.json of ConfigCenter not readable", e);
        }
    }

    public static synchronized ConfigCenter getInstance() {
        Object app = Globals.getApplication();
        if (sInstance == null || sOwner != app) {
            sOwner = app;
            sInstance = new ConfigCenter();
        }
        return sInstance;
    }

    /**
     * The value of key as type: a String gets the value's text (JSON text for objects and arrays),
     * other types are parsed from it. Null when the key is absent or the value doesn't fit the type.
     */
    public <T> T getConfigSync(String key, Class<T> type) {
        String text = textOf(mValues.get(key));
        if (text == null || type == String.class) {
            return type.cast(text);
        }
        try {
            return JSON.parseObject(text, type);
        } catch (Exception e) {
            return null;
        }
    }

    public <T> T getConfigSync(Context context, String key, Class<T> type) {
        return getConfigSync(key, type);
    }

    public synchronized void addConfigChangedListener(String key, OnConfigChangedListener listener) {
        List<OnConfigChangedListener> listeners = mListeners.get(key);
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            mListeners.put(key, listeners);
        }
        listeners.add(listener);
    }

    public void addConfigChangedListener(Context context, String key, OnConfigChangedListener listener) {
        addConfigChangedListener(key, listener);
    }

    /**
     * The host's push of a changed value (null removes the key, silently). The listeners of the key
     * get the new value's text, on the calling thread, when it differs from the current one.
     */
    public void updateConfig(String key, Object value) {
        if (value == null) {
            mValues.remove(key);
            return;
        }
        String text = textOf(value);
        if (text.equals(textOf(mValues.get(key)))) {
            return;
        }
        mValues.put(key, value);
        List<OnConfigChangedListener> listeners = mListeners.get(key);
        if (listeners != null) {
            for (OnConfigChangedListener listener : listeners) {
                listener.configChanged(key, text);
            }
        }
    }

    private static String textOf(Object value) {
        if (value == null || value instanceof String) {
            return (String) value;
        }
        return JSON.toJSONString(value);
    }
}
