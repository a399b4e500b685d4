package com.tencent.map.geolocation;

/**
 * Replacement of the Tencent location SDK's listener: each fix with its error code (ERROR_OK on success)
 * and reason.
 */
public interface TencentLocationListener {

    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
