package com.jalnelix.android.wdb.weex;

import com.taobao.weex.common.WXJSExceptionInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The module's Weex hub: the engine's JS exception reports come in through onJSException and go
 * to every registered listener (each Weex view checks whether the report is its own).
 */
public class VDWeex {

    private static final VDWeex INSTANCE = new VDWeex();

    private final List<WeexJsExceptionListener> jsExceptionListeners = new CopyOnWriteArrayList<>();

    private VDWeex() {
    }

    public static VDWeex getInstance() {
        return INSTANCE;
    }

    public void registerJSExceptionListener(WeexJsExceptionListener listener) {
        if (listener != null && !jsExceptionListeners.contains(listener)) {
            jsExceptionListeners.add(listener);
        }
    }

    public void unRegisterJSExceptionListener(WeexJsExceptionListener listener) {
        jsExceptionListeners.remove(listener);
    }

    /**
     * Entry for the engine's JS exception reports (the form of the engine's JS exception
     * adapter).
     */
    public void onJSException(WXJSExceptionInfo exceptionInfo) {
        for (WeexJsExceptionListener listener : jsExceptionListeners) {
            listener.onJSException(exceptionInfo);
        }
    }

    public interface WeexJsExceptionListener {
        void onJSException(WXJSExceptionInfo exceptionInfo);
    }
}
