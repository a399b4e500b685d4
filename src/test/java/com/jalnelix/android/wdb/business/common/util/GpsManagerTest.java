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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpsManagerTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private Gateway gw;
    private FragmentActivity activity;
    private final List<String> results = new ArrayList<>();
    private final GpsManager.LocationCallback callback = new GpsManager.LocationCallback() {
        @Override
        public void onLocationSuccess(TencentLocation location) {
            results.add("success " + location.getCity());
        }

        @Override
        public void onLocationUnChanged(TencentLocation location) {
            results.add("unchanged " + location.getCity());
        }

        @Override
        public void onLocationFail(String errorString) {
            results.add("fail " + errorString);
        }

        @Override
        public void onLocationException(Exception e) {
            results.add("exception " + e);
        }
    };

    @Before
    public void setUp() {
        gw = Gateway.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        gw.stop();
    }

    /** The device reports a fix from its network provider. */
    private static void fix(double lat, double lng) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
    }

    @Test
    public void locatesThroughTheSystemWithItsAreaAndKeepsTheLastKnownLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE, COARSE);
        GpsManager gps = new GpsManager(activity, callback);
        assertTrue(PermissionUtil.checkPermission(activity, PermissionUtil.LOCATION_PERMISSIONS_TYPE, false));
        gps.requestLocation(60_000, 100);
        assertTrue(gps.isLocating());
        fix(30.28, 120.16);
        TestHost.idleUntil(() -> !results.isEmpty());
        assertEquals("[success 杭州市]", results.toString());
        assertFalse(gps.isLocating());
        GpsManager.LastKnownLocation last = GpsManager.getLastKnownLocation();
        assertEquals(120.16, last.longitude, 1e-9);
        assertEquals(30.28, last.latitude, 1e-9);
        assertEquals("杭州市 浙江省 中国", last.city + " " + last.province + " " + last.nation);

        gps.requestLocation(60_000, 100); // 30 m away within a minute: unchanged
        fix(30.2802, 120.1601);
        TestHost.idleUntil(() -> results.size() == 2);
        assertEquals("unchanged 杭州市", results.get(1));
        PermissionUtil.checkPermission(activity, PermissionUtil.LOCATION_PERMISSIONS_TYPE, false);
        gps.requestLocationNoCheck(60_000, 100);
        fix(22.54, 114.06);
        TestHost.idleUntil(() -> results.size() == 3);
        assertEquals("success 深圳市", results.get(2));
    }

    @Test
    public void permissionPromptRemembersADenialThatGatesLocatingUntilCleared() {
        GpsManager gps = new GpsManager(activity, callback);
        List<String> answers = new ArrayList<>();
        GpsManager.IRequestPermissionListener listener = new GpsManager.IRequestPermissionListener() {
            @Override
            public void onGranted() {
                answers.add("granted");
            }

            @Override
            public void onDenied() {
                answers.add("denied");
            }
        };
        GpsManager.requestLocationPermission(listener, activity);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("[denied]", answers.toString());
        assertTrue(GpsManager.getLocationPermissionDeny());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE, COARSE);
        GpsManager.requestLocationPermission(listener, activity); // not asked again
        gps.requestLocation(60_000, 100); // the stored denial holds even once granted
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(gps.isLocating());
        assertFalse(PermissionUtil.checkPermission(activity, PermissionUtil.LOCATION_PERMISSIONS_TYPE, false));
        assertTrue(PermissionUtil.checkPermission(activity, PermissionUtil.LOCATION_PERMISSIONS_TYPE, true)); // clears it
        assertFalse(GpsManager.getLocationPermissionDeny());

        // in the foreground, refusing only background location still counts as granted
        GpsManager.requestLocationPermission(listener, activity);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("[denied, granted]", answers.toString());
        gps.requestLocation(60_000, 100);
        assertTrue(gps.isLocating());

        assertFalse(PermissionUtil.checkPermission(activity, PermissionUtil.CAMERA_PERMISSIONS_TYPE, false));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtil.checkPermission(activity, PermissionUtil.CAMERA_PERMISSIONS_TYPE, false));
        assertFalse(PermissionUtil.checkPermission(activity, 0, false));
    }

    /** The system's answer to a permission request. */
    private void answer(int result) {
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = ask.intent.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, result);
        Intent answer = new Intent().putExtra(NAMES, names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, answer);
        ShadowLooper.idleMainLooper();
    }
}
