package com.fenvolin.qualator.buyer.util;

import com.fenvolin.Globals;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of the host app's LoginStatusNotificationCenter (an outside library that can't be
 * had): tells sign-in changes to the observers registered now, and keeps the latest change for each
 * flagged object that was not observing, to be pulled when it comes back.
 */
public class LoginStatusNotificationCenter {

    public enum STATUS {
        NONE, LOGIN, LOGOUT
    }

    public interface LoginStatusObserver {
        void observe(STATUS status);
    }

    // One per running Application: a new one (each Robolectric test) starts afresh.
    private static LoginStatusNotificationCenter sInstance;
    private static Object sOwner;

    private final Map<Object, STATUS> mFlags = new WeakHashMap<>();
    private final List<LoginStatusObserver> mObservers = new CopyOnWriteArrayList<>();

    public static synchronized LoginStatusNotificationCenter getInstance() {
        Object app = Globals.getApplication();
        if (sInstance == null || sOwner != app) {
            sOwner = app;
            sInstance = new LoginStatusNotificationCenter();
        }
        return sInstance;
    }

    public synchronized void registerLoginStatusFlag(Object owner) {
        mFlags.put(owner, STATUS.NONE);
    }

    public synchronized void unRegisterLoginStatusFlag(Object owner) {
        mFlags.remove(owner);
    }

    public void registerObserver(LoginStatusObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unRegisterObserver(LoginStatusObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * The change kept for owner since it last pulled (NONE when there is none), and clears it.
     */
    public synchronized STATUS pullLoginStatus(Object owner) {
        STATUS status = mFlags.get(owner);
        if (status == null) {
            return STATUS.NONE;
        }
        mFlags.put(owner, STATUS.NONE);
        return status;
    }

    /**
     * Called by the sign-in service on a change.
     */
    public void notifyLoginStatus(STATUS status) {
        synchronized (this) {
            for (Map.Entry<Object, STATUS> flag : mFlags.entrySet()) {
                flag.setValue(mObservers.contains(flag.getKey()) ? STATUS.NONE : status);
            }
        }
        for (LoginStatusObserver observer : mObservers) {
            observer.observe(status);
        }
    }
}
