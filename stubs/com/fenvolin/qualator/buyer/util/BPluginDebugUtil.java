package com.fenvolin.qualator.buyer.util;

import com.qualator.configcenter.ConfigCenter;

/**
 * Replacement of the host app's BPluginDebugUtil (an outside library that can't be had): the debug
 * flag, from the config center's "debug" setting.
 */
public class BPluginDebugUtil {

    public static boolean isDebug() {
        return Boolean.TRUE.equals(ConfigCenter.getInstance().getConfigSync("debug", Boolean.class));
    }
}
