/*
 * Checks locating through GpsManager under Robolectric. The first test grants location permission,
 * starts a local gateway and feeds simulated network fixes to the system LocationManager. It then
 * checks the order of callbacks and the stored last known location with its city, province and
 * nation. The second test checks that a refused permission prompt is stored as a denial, which
 * blocks locating and permission checks until PermissionUtil.checkPermission is called with true.
 * It also checks that a later prompt, refused only in part, reports granted. Every callback
 * appends to heard, so each assertion reads the order of events as text.
 */
package com.jalnelix.android.wdb.business.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.fragment.app.FragmentActivity;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.tencent.map.geolocation.TencentLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpsManagerTest {
    /**
     * Fine and coarse location: the first test grants both, and refuse answers both as denied.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final int TYPE = PermissionUtil.LOCATION_PERMISSIONS_TYPE;
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Each callback adds one entry of kind plus city, message or exception, so the list reads as
     * the ordered callback results.
     */
    private final List<String> heard = new ArrayList<>();
    private final GpsManager.LocationCallback callback = new GpsManager.LocationCallback() {
        @Override
        public void onLocationSuccess(TencentLocation location) {
            heard.add("success " + location.getCity());
        }

        @Override
        public void onLocationUnChanged(TencentLocation location) {
            heard.add("unchanged " + location.getCity());
        }

        @Override
        public void onLocationFail(String errorString) {
            heard.add("fail " + errorString);
        }

        @Override
        public void onLocationException(Exception e) {
            heard.add("exception " + e);
        }
    };

    /** The device's network provider reports a fix. */
    private static void fix(double lat, double lng) {
        // Tagged with the network provider, so simulateLocation delivers it to listeners of that
        // provider.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    @Test
    public void locatesThroughTheSystemWithItsAreaAndKeepsTheLastKnownLocation() {
        Gateway gw = Gateway.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        GpsManager gps = new GpsManager(activity, callback);
        // With permission granted and no stored denial, the check passes without needing to clear
        // anything.
        assertTrue(PermissionUtil.checkPermission(activity, TYPE, false)); // (makes a manager of its own)
        // The test reads the arguments as a 60 000 ms window and a 100 m distance. The next fix is
        // about 24 m away (0.0002° of latitude ≈ 22 m, 0.0001° of longitude ≈ 10 m here), so it
        // must come back as unchanged.
        gps.requestLocation(60_000, 100);
        assertTrue(gps.isLocating());
        fix(30.28, 120.16);
        // Runs the looper until a callback has fired, because the result arrives asynchronously.
        TestHost.idleUntil(() -> !heard.isEmpty());
        assertEquals("[success 杭州市]", heard.toString());
        GpsManager.LastKnownLocation last = GpsManager.getLastKnownLocation();
        // In the expected string the longitude comes first, then the latitude.
        assertEquals("120.16 30.28 杭州市 浙江省 中国", last.longitude + " " + last.latitude + " " + last.city + " " + last.province + " " + last.nation);

        gps.requestLocation(60_000, 100); // 30 m away within a minute: unchanged
        fix(30.2802, 120.1601);
        TestHost.idleUntil(() -> heard.size() == 2);
        // requestLocationNoCheck skips the permission check, so the check is run explicitly first.
        PermissionUtil.checkPermission(activity, TYPE, false);
        gps.requestLocationNoCheck(60_000, 100);
        // A fix in another city, far beyond 100 m, counts as a change and gives success again.
        fix(22.54, 114.06);
        TestHost.idleUntil(() -> heard.size() == 3);
        assertEquals("[success 杭州市, unchanged 杭州市, success 深圳市]", heard.toString());
        gw.stop();
    }

    @Test
    public void permissionPromptRemembersADenialThatGatesLocatingUntilCleared() {
        GpsManager gps = new GpsManager(activity, callback);
        GpsManager.IRequestPermissionListener listener = new GpsManager.IRequestPermissionListener() {
            @Override
            public void onGranted() {
                heard.add("granted");
            }

            @Override
            public void onDenied() {
                heard.add("denied");
            }
        };
        // The prompt is started as an activity for result; refuse answers it with every permission
        // denied.
        GpsManager.requestLocationPermission(listener, activity);
        refuse();
        // The refusal is kept as a stored denial flag.
        assertTrue(GpsManager.getLocationPermissionDeny());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        GpsManager.requestLocationPermission(listener, activity); // not asked again
        gps.requestLocation(60_000, 100); // the stored denial holds even once granted
        // Neither call started a permission prompt.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(gps.isLocating());
        // While the denial is stored, the check fails even with the permissions granted, unless it
        // is told to clear the denial.
        assertFalse(PermissionUtil.checkPermission(activity, TYPE, false));
        assertTrue(PermissionUtil.checkPermission(activity, TYPE, true)); // clears it
        assertFalse(GpsManager.getLocationPermissionDeny());

        GpsManager.requestLocationPermission(listener, activity);
        refuse(); // in the foreground, refusing only background location counts as granted
        // The first prompt's denial is followed by this prompt's grant; no location callback has
        // fired yet.
        assertEquals("[denied, granted]", heard.toString());
        gps.requestLocation(60_000, 100);
        assertTrue(gps.isLocating());
    }

    /** The system answers the pending request: every permission asked for refused. */
    private void refuse() {
        // Idled first so that the prompt started by requestLocationPermission exists before it is
        // read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        // The extra key of the platform permission-request intent; the asked names are echoed back
        // with a results array of the same length, all set to denied.
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        int[] results = new int[ask.intent.getStringArrayExtra(names).length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        Intent answer = new Intent().putExtra(names, ask.intent.getStringArrayExtra(names))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Delivers the answer as the result of the pending request; idling afterwards lets the
        // listener run.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, answer);
        ShadowLooper.idleMainLooper();
    }
}
