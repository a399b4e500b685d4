package com.fenvolin.qualator.buyer.util;

import com.fenvolin.lib.log.Logger;

/**
 * Replacement of the host app's LogUtil (an outside library that can't be had): its shared Logger.
 */
public class LogUtil {
    private static final Logger sLogger = new Logger("wdb");

    public static Logger getLogger() {
        return sLogger;
    }
}
