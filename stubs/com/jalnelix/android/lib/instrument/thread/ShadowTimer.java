package com.jalnelix.android.lib.instrument.thread;

import java.util.Timer;

/**
 * Replacement of the maker's thread instrumentation ShadowTimer (an outside library that can't be
 * had): a java.util.Timer whose thread carries the given name. The thread is a daemon, so a
 * timer left running does not keep a plain JVM (tests, launcher) alive.
 */
public class ShadowTimer {

    public static Timer newTimer(String name) {
        return new Timer(name, true);
    }
}
