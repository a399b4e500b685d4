package com.tencent.map.geolocation;

import android.location.Location;

/**
 * Replacement of the Tencent location SDK's helpers: the distance in metres between two fixes.
 */
public class TencentLocationUtils {

    public static double distanceBetween(TencentLocation a, TencentLocation b) {
        float[] result = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), result);
        return result[0];
    }
}
