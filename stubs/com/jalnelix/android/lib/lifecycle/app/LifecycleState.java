// Stand-in for the maker's lifecycle library (com.jalnelix.android.lib.lifecycle), which can't be
// had: the lifecycle step AppLifecycleHelper reports for an activity or fragment.
package com.jalnelix.android.lib.lifecycle.app;

public enum LifecycleState {
    OnCreate, OnStart, OnResume, OnPause, OnStop, OnDestroy
}
