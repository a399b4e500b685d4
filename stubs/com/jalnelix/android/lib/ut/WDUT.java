// Stand-in for the maker's tracking client (com.jalnelix.android.lib.ut), which can't be had.
// Pages: each activity is a page, and so is each AppLifecycleFragment (the module's UTFragment and
// UTMVPFragment); a page is named by the activity's <meta-data android:name="spm"> in the manifest
// (or the fragment's SPMFragment.spm()), else by its simple class name. The page resumed last
// (a fragment only while visible to the user) is the current page; on a switch the page-switch
// listeners' maps are added to the new page's properties. Click (2101), exposure (2201) and custom
// events are written to android.util.Log with tag "WDUT" and their arguments. It hooks into the
// running Application (com.fenvolin.Globals.getApplication()) through the lifecycle library on
// first use; a new Application starts with no pages and no listeners.
package com.jalnelix.android.lib.ut;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.fenvolin.Globals;
import com.jalnelix.android.lib.lifecycle.app.AppLifecycleFragment;
import com.jalnelix.android.lib.lifecycle.app.AppLifecycleHelper;
import com.jalnelix.android.lib.lifecycle.app.LifecycleState;
import com.jalnelix.android.lib.lifecycle.app.Parameter;
import com.jalnelix.android.lib.lifecycle.app.SPMFragment;
import com.jalnelix.android.lib.lifecycle.core.LifecycleListener;
import com.jalnelix.android.lib.ut.bean.Page;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.lib.ut.core.manager.AppStatusManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WDUT {
    private static final String TAG = "WDUT";
    /** The event ids the module itself uses for clicks and exposures. */
    private static final int EVENT_CLICK = 2101;
    private static final int EVENT_EXPOSURE = 2201;

    private static final Map<Object, Page> sPages = new WeakHashMap<>();
    private static final List<IPageSwitchListener> sListeners = new CopyOnWriteArrayList<>();
    private static volatile Page sCurPage;
    private static Application sApplication;

    public static String getPageName(Activity activity) {
        hook();
        try {
            ActivityInfo info = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && !TextUtils.isEmpty(info.metaData.getString("spm"))) {
                return info.metaData.getString("spm");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not in the manifest: named by its class
        }
        return activity.getClass().getSimpleName();
    }

    public static String getPageName(Fragment fragment) {
        hook();
        if (fragment instanceof SPMFragment && !TextUtils.isEmpty(((SPMFragment) fragment).spm())) {
            return ((SPMFragment) fragment).spm();
        }
        return fragment.getClass().getSimpleName();
    }

    /**
     * The current page's name; "" before any page.
     */
    public static String getCurPage() {
        hook();
        Page page = sCurPage;
        return page == null ? "" : page.name;
    }

    /**
     * The same as getCurPage(), under the name TransformWebView calls.
     */
    public static String getCurrentPage() {
        return getCurPage();
    }

    /**
     * The current page itself (its properties may be changed); null before any page.
     */
    public static Page getCurPageObj() {
        hook();
        return sCurPage;
    }

    public static void appendPageProperty(Fragment fragment, Map<String, String> properties) {
        hook();
        pageOf(fragment, getPageName(fragment)).properties.putAll(properties);
    }

    public static void updatePageProperties(Map<String, String> properties) {
        hook();
        Page page = sCurPage;
        if (page != null) {
            page.properties.putAll(properties);
        }
    }

    public static void addPageSwitchListener(IPageSwitchListener listener) {
        hook();
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void setLocation(String longitude, String latitude) {
        Log.i(TAG, "location longitude=" + longitude + " latitude=" + latitude);
    }

    public static void commitEvent(TraceInfo.TraceBuilder builder) {
        TraceInfo info = builder.build();
        log("event", info.eventId, TextUtils.isEmpty(info.page) ? getCurPage() : info.page, info.arg1, info.args);
    }

    public static void commitClickEvent(String arg1) {
        commitClickEvent(arg1, null);
    }

    public static void commitClickEvent(String arg1, Map<String, ?> args) {
        log("click", EVENT_CLICK, getCurPage(), arg1, args);
    }

    public static void trackClickEvent(String arg1) {
        commitClickEvent(arg1, null);
    }

    public static void trackClickEvent(String arg1, Map<String, ?> args) {
        commitClickEvent(arg1, args);
    }

    public static void trackExposure(Map<String, ?> args, String page) {
        trackExposure(args, page, "");
    }

    public static void trackExposure(Map<String, ?> args, String page, String arg1) {
        log("exposure", EVENT_EXPOSURE, page, arg1, args);
    }

    /**
     * An exposure on the current page.
     */
    public static void trackExposure(String arg1, Map<String, ?> args) {
        trackExposure(args, getCurPage(), arg1);
    }

    private static void log(String kind, int eventId, String page, String arg1, Map<String, ?> args) {
        Log.i(TAG, kind + " " + eventId + " page=" + page + " arg1=" + arg1 + " args=" + args);
    }

    private static Page pageOf(Object owner, String name) {
        synchronized (sPages) {
            Page page = sPages.get(owner);
            if (page == null) {
                page = new Page(name);
                sPages.put(owner, page);
            }
            return page;
        }
    }

    private static void switchTo(Object owner, String name) {
        Page page = pageOf(owner, name);
        Page from = sCurPage;
        if (page == from) {
            return;
        }
        if (from != null) {
            for (IPageSwitchListener listener : sListeners) {
                HashMap<String, String> extras = listener.onPageSwitch(from, page.name);
                if (extras != null) {
                    page.properties.putAll(extras);
                }
            }
        }
        sCurPage = page;
        Log.i(TAG, "page " + page.name + " from=" + (from == null ? "" : from.name) + " properties=" + page.properties);
    }

    private static synchronized void hook() {
        Application application = Globals.getApplication();
        if (application == null || application == sApplication) {
            return;
        }
        sApplication = application;
        synchronized (sPages) {
            sPages.clear();
        }
        sListeners.clear();
        sCurPage = null;
        // Counting started activities has to begin with the tracking client.
        AppStatusManager.getInstance();
        AppLifecycleHelper.getInstance(application).registerLifecycleListener(new LifecycleListener() {
            @Override
            public void lifecycleCallback(LifecycleState lifecycleState, Activity activity, Parameter parameter) {
                if (lifecycleState == LifecycleState.OnResume) {
                    switchTo(activity, getPageName(activity));
                }
            }

            @Override
            public void lifecycleCallback(LifecycleState lifecycleState, Fragment fragment, Parameter parameter) {
                if (lifecycleState == LifecycleState.OnResume && fragment instanceof AppLifecycleFragment
                        && fragment.getUserVisibleHint() && !fragment.isHidden()) {
                    switchTo(fragment, getPageName(fragment));
                }
            }
        });
    }
}
