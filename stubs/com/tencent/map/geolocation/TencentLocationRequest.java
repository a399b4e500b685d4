package com.tencent.map.geolocation;

/**
 * Replacement of the Tencent location SDK's request: how much a fix carries (REQUEST_LEVEL_ADMIN_AREA and up:
 * its nation, province and city).
 */
public class TencentLocationRequest {

    public static final int REQUEST_LEVEL_ADMIN_AREA = 3;

    private int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public int getRequestLevel() {
        return requestLevel;
    }
}
