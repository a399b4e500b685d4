package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Replacement of the Tencent map SDK's point type: a latitude and longitude in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
