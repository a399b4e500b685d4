package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.map.tools.net.http.HttpResponseListener;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement of the Tencent location SDK's manager, on the system LocationManager. A request listens to
 * the network provider (the system throws IllegalArgumentException "provider \"network\" does not exist"
 * on a device without one) and to GPS where the device has it, and hands each fix on, on the main thread,
 * until removeUpdates. For admin-area requests the fix's nation, province and city come from
 * TencentSearch.geo2address (the gateway stand-in), null when that fails. Fixes keep the system's WGS84
 * coordinates whatever coordinate type is set.
 */
public class TencentLocationManager {

    public static final int COORDINATE_TYPE_WGS84 = 0;

    private static TencentLocationManager sInstance;

    private final Context context;
    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();
    private TencentLocation lastLocation;
    private int coordinateType = COORDINATE_TYPE_WGS84;

    private TencentLocationManager(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** One per running Application: a new one (each Robolectric test) starts afresh. */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (sInstance == null || sInstance.context != context.getApplicationContext()) {
            sInstance = new TencentLocationManager(context.getApplicationContext());
        }
        return sInstance;
    }

    /** The last fix handed on, else the newest one the system's enabled providers know; null without one. */
    public TencentLocation getLastKnownLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }
        Location best = null;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best == null ? null : new Fix(best, null);
    }

    /** Returns 0 when listening, 1 without the location permission. */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        LocationListener systemListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                handOn(request, listener, this, location);
            }
        };
        listeners.put(listener, systemListener);
        try {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, systemListener, Looper.getMainLooper());
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, systemListener, Looper.getMainLooper());
            }
        } catch (RuntimeException e) {
            removeUpdates(listener);
            if (e instanceof SecurityException) {
                return 1;
            }
            throw e;
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener systemListener = listeners.remove(listener);
        if (systemListener != null) {
            locationManager.removeUpdates(systemListener);
        }
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    private void handOn(TencentLocationRequest request, final TencentLocationListener listener,
                        final LocationListener systemListener, final Location location) {
        if (request.getRequestLevel() < TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA) {
            deliver(listener, systemListener, new Fix(location, null));
            return;
        }
        new TencentSearch(context).geo2address(new Geo2AddressParam(new LatLng(location.getLatitude(), location.getLongitude())),
                new HttpResponseListener<Geo2AddressResultObject>() {
                    @Override
                    public void onSuccess(int statusCode, Geo2AddressResultObject result) {
                        deliver(listener, systemListener, new Fix(location, result.result == null ? null : result.result.ad_info));
                    }

                    @Override
                    public void onFailure(int statusCode, String message, Throwable throwable) {
                        deliver(listener, systemListener, new Fix(location, null));
                    }
                });
    }

    private void deliver(TencentLocationListener listener, LocationListener systemListener, Fix fix) {
        // A fix that arrives after removeUpdates (or a newer request of the listener) is dropped.
        if (listeners.get(listener) != systemListener) {
            return;
        }
        lastLocation = fix;
        listener.onLocationChanged(fix, TencentLocation.ERROR_OK, "OK");
    }

    private static class Fix implements TencentLocation {
        private final Location location;
        private final Geo2AddressResultObject.AdInfo adInfo;

        Fix(Location location, Geo2AddressResultObject.AdInfo adInfo) {
            this.location = location;
            this.adInfo = adInfo;
        }

        @Override
        public double getLatitude() {
            return location.getLatitude();
        }

        @Override
        public double getLongitude() {
            return location.getLongitude();
        }

        @Override
        public double getAltitude() {
            return location.getAltitude();
        }

        @Override
        public String getNation() {
            return adInfo == null ? null : adInfo.nation;
        }

        @Override
        public String getProvince() {
            return adInfo == null ? null : adInfo.province;
        }

        @Override
        public String getCity() {
            return adInfo == null ? null : adInfo.city;
        }
    }
}
