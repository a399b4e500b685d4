package com.fenvolin.qualator.buyer.appconfig;

import com.qualator.configcenter.ConfigCenter;

import org.json.JSONObject;

/**
 * Replacement of the host app's ConfigUtil (an outside library that can't be had): reads the
 * config center's settings.
 */
public class ConfigUtil {

    /**
     * The value of key as a JSON object; null when absent or not an object.
     */
    public static JSONObject getConfig(String key) {
        String text = ConfigCenter.getInstance().getConfigSync(key, String.class);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text of a pay setting (JSON text, e.g. "true"); null when absent.
     */
    public static String getConfigPay(String key) {
        return ConfigCenter.getInstance().getConfigSync(key, String.class);
    }
}
