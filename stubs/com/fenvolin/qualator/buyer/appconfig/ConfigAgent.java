package com.fenvolin.qualator.buyer.appconfig;

import com.qualator.configcenter.ConfigCenter;

/**
 * Replacement of the host app's ConfigAgent (an outside library that can't be had): the text of a
 * config center setting, null when absent.
 */
public class ConfigAgent {

    public static String getConfigParams(String key) {
        return ConfigCenter.getInstance().getConfigSync(key, String.class);
    }
}
