package com.fenvolin.lib.log;

import android.util.Log;

/**
 * Replacement of the host framework's Logger (an outside library that can't be had): writes to
 * android.util.Log under its tag.
 */
public class Logger {
    private final String mTag;

    public Logger(String tag) {
        mTag = tag;
    }

    public void d(String msg) {
        Log.d(mTag, String.valueOf(msg));
    }

    public void i(String msg) {
        Log.i(mTag, String.valueOf(msg));
    }

    public void w(String msg, Throwable tr) {
        Log.w(mTag, String.valueOf(msg), tr);
    }

    public void e(String msg) {
        Log.e(mTag, String.valueOf(msg));
    }

    public void e(String msg, Throwable tr) {
        Log.e(mTag, String.valueOf(msg), tr);
    }
}
