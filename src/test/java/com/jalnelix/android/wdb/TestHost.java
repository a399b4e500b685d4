package com.jalnelix.android.wdb;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the host app gives the module's tests: its own pages behind the routes the module opens, and
 * a main looper that lets the gateway's replies in.
 */
public final class TestHost {
    /** The host activity that answers every route of the app that the module itself doesn't serve. */
    public static final String HOST_PAGE = "com.fenvolin.qualator.buyer.HostPage";

    private TestHost() {
    }

    /** Registers the host pages: every weidianbuyer://wdb/... route and http(s) links (the host's web view). */
    public static void answerHostRoutes() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName host = new ComponentName(RuntimeEnvironment.getApplication(), HOST_PAGE);
        pm.addActivityIfNotPresent(host);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.setPriority(-1); // the module's own screens come first
        for (String scheme : new String[]{"weidianbuyer", "http", "https"}) {
            filter.addDataScheme(scheme);
        }
        pm.addIntentFilterForActivity(host, filter);
    }

    /** Runs the main looper until the condition holds (replies come from other threads), or fails after 5 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 5 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the module started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The tracking events written so far ("WDUT" log lines). */
    public static List<String> utEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WDUT")) {
            events.add(item.msg);
        }
        return events;
    }
}
