package com.tencent.map.geolocation;

/**
 * Replacement of the Tencent location SDK's fix: a position and, for admin-area requests, its administrative
 * area (null when unknown).
 */
public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    double getAltitude();

    String getNation();

    String getProvince();

    String getCity();
}
