// Stand-in for the maker's tracking client (com.jalnelix.android.lib.ut), which can't be had: tells
// whether the app is in the foreground from the count of started activities, and tells its
// callbacks when that count leaves or reaches zero. It hooks into the running Application
// (com.fenvolin.Globals.getApplication()) through the lifecycle library on first use; WDUT uses it
// too, so the module's start (UTUtil.init) hooks it before any activity starts.
package com.jalnelix.android.lib.ut.core.manager;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.fenvolin.Globals;
import com.jalnelix.android.lib.lifecycle.app.AppLifecycleHelper;
import com.jalnelix.android.lib.lifecycle.app.LifecycleState;
import com.jalnelix.android.lib.lifecycle.app.Parameter;
import com.jalnelix.android.lib.lifecycle.core.LifecycleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppStatusManager {
    private static final AppStatusManager INSTANCE = new AppStatusManager();

    private final List<AppStatusCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private Application mApplication;
    private int mStartedActivities;

    /**
     * Both pairs are told the same moves: to the foreground when the first activity starts, to the
     * background when the last started one stops.
     */
    public interface AppStatusCallback {
        void onForeground();

        void onBackground();

        void onApplicationForeground();

        void onApplicationBackground();
    }

    public static AppStatusManager getInstance() {
        INSTANCE.hook(Globals.getApplication());
        return INSTANCE;
    }

    public void addAppStatusCallback(AppStatusCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeAppStatusCallback(AppStatusCallback callback) {
        mCallbacks.remove(callback);
    }

    public boolean isApplicationForeground() {
        return mStartedActivities > 0;
    }

    private synchronized void hook(Application application) {
        if (application == null || application == mApplication) {
            return;
        }
        mApplication = application;
        mStartedActivities = 0;
        AppLifecycleHelper.getInstance(application).registerLifecycleListener(new LifecycleListener() {
            @Override
            public void lifecycleCallback(LifecycleState lifecycleState, Activity activity, Parameter parameter) {
                if (lifecycleState == LifecycleState.OnStart && mStartedActivities++ == 0) {
                    for (AppStatusCallback callback : mCallbacks) {
                        callback.onForeground();
                        callback.onApplicationForeground();
                    }
                } else if (lifecycleState == LifecycleState.OnStop && mStartedActivities > 0 && --mStartedActivities == 0) {
                    for (AppStatusCallback callback : mCallbacks) {
                        callback.onBackground();
                        callback.onApplicationBackground();
                    }
                }
            }

            @Override
            public void lifecycleCallback(LifecycleState lifecycleState, Fragment fragment, Parameter parameter) {
            }
        });
    }
}
