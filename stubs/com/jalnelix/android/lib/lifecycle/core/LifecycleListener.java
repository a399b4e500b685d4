// Stand-in for the maker's lifecycle library (com.jalnelix.android.lib.lifecycle): told each
// lifecycle step of the app's activities and of the fragments of its FragmentActivities.
package com.jalnelix.android.lib.lifecycle.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.jalnelix.android.lib.lifecycle.app.LifecycleState;
import com.jalnelix.android.lib.lifecycle.app.Parameter;

public interface LifecycleListener {
    void lifecycleCallback(LifecycleState lifecycleState, Activity activity, Parameter parameter);

    void lifecycleCallback(LifecycleState lifecycleState, Fragment fragment, Parameter parameter);
}
