package com.qualator.framework.bundle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Plain stand-in for the host's plugin framework PluginPresenter (the plugin host, not rebuilt):
 * the module runs as part of the app, so context, theme and starts stay as they are.
 */
public class PluginPresenter {

    public PluginPresenter(Activity activity) {
    }

    public void onCreate() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public Context createContext(Context base) {
        return base;
    }

    /**
     * 0: no theme of the plugin host, the requested one is kept.
     */
    public int getTheme(int resId) {
        return 0;
    }

    /**
     * False: the host does nothing with the start, it goes on as usual.
     */
    public boolean startActivityForResult(Intent intent) {
        return false;
    }
}
