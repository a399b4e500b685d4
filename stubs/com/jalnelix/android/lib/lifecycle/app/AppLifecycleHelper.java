// Stand-in for the maker's lifecycle library (com.jalnelix.android.lib.lifecycle), which can't be
// had: turns the Application's activity lifecycle callbacks, and the fragment lifecycle callbacks
// of each FragmentActivity (child fragments included), into LifecycleListener calls. One helper per
// Application.
package com.jalnelix.android.lib.lifecycle.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalnelix.android.lib.lifecycle.core.LifecycleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLifecycleHelper implements Application.ActivityLifecycleCallbacks {
    private static AppLifecycleHelper sInstance;

    private final Application mApplication;
    private final List<LifecycleListener> mListeners = new CopyOnWriteArrayList<>();

    private final FragmentManager.FragmentLifecycleCallbacks mFragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            dispatch(LifecycleState.OnCreate, f, savedInstanceState);
        }

        @Override
        public void onFragmentStarted(FragmentManager fm, Fragment f) {
            dispatch(LifecycleState.OnStart, f, null);
        }

        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            dispatch(LifecycleState.OnResume, f, null);
        }

        @Override
        public void onFragmentPaused(FragmentManager fm, Fragment f) {
            dispatch(LifecycleState.OnPause, f, null);
        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            dispatch(LifecycleState.OnStop, f, null);
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            dispatch(LifecycleState.OnDestroy, f, null);
        }
    };

    private AppLifecycleHelper(Application application) {
        mApplication = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized AppLifecycleHelper getInstance(Application application) {
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new AppLifecycleHelper(application);
        }
        return sInstance;
    }

    public void registerLifecycleListener(LifecycleListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    private void dispatch(LifecycleState state, Activity activity, Bundle bundle) {
        Parameter parameter = new Parameter(bundle);
        for (LifecycleListener listener : mListeners) {
            listener.lifecycleCallback(state, activity, parameter);
        }
    }

    private void dispatch(LifecycleState state, Fragment fragment, Bundle bundle) {
        Parameter parameter = new Parameter(bundle);
        for (LifecycleListener listener : mListeners) {
            listener.lifecycleCallback(state, fragment, parameter);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .registerFragmentLifecycleCallbacks(mFragmentCallbacks, true);
        }
        dispatch(LifecycleState.OnCreate, activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        dispatch(LifecycleState.OnStart, activity, null);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatch(LifecycleState.OnResume, activity, null);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatch(LifecycleState.OnPause, activity, null);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dispatch(LifecycleState.OnStop, activity, null);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dispatch(LifecycleState.OnDestroy, activity, null);
    }
}
