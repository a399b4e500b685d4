package com.jalnelix.android.wdb.weex.monitor;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking of Weex pages: render results and exceptions go to WDUT as events of the page (spm),
 * with the bundle url, the error and the caller's statistics as arguments.
 */
public class WeexWT {

    /**
     * Event of a failed render; exceptions are reported under it with their own arg1.
     */
    private static final int EVENT_RENDER_FAILED = 3203;

    public static void commit(String spm, int eventId, String arg1, String wxPath, String errorInfo, Map<String, ?> statistics) {
        HashMap<String, String> args = new HashMap<>();
        if (statistics != null) {
            for (Map.Entry<String, ?> entry : statistics.entrySet()) {
                args.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        args.put("wxPath", wxPath);
        if (errorInfo != null) {
            args.put("errorInfo", errorInfo);
        }
        WDUT.commitEvent(new TraceInfo.TraceBuilder().setEventId(eventId).setPage(spm).setArg1(arg1).setArgs(args));
    }

    /**
     * A render exception with the engine's error code.
     */
    public static void commitRenderException(String spm, String wxPath, String errCode, Map<String, ?> statistics) {
        commit(spm, EVENT_RENDER_FAILED, "renderException", wxPath, errCode, statistics);
    }

    /**
     * A JS exception of the page with the engine's error code.
     */
    public static void commitJSException(String spm, String wxPath, String errCode, Map<String, ?> statistics) {
        commit(spm, EVENT_RENDER_FAILED, "jsException", wxPath, errCode, statistics);
    }
}
