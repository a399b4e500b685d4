package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Replacement of the Tencent search SDK's reverse geocoding request. Only the point is sent: the gateway
 * stand-in serves the administrative area, no nearby places, so the place options are accepted and unused.
 */
public class Geo2AddressParam {

    private LatLng location;

    public Geo2AddressParam(LatLng location) {
        this.location = location;
    }

    public Geo2AddressParam location(LatLng location) {
        this.location = location;
        return this;
    }

    public LatLng getLocation() {
        return location;
    }

    public Geo2AddressParam getPoi(boolean getPoi) {
        return this;
    }

    public Geo2AddressParam setPoiOptions(PoiOptions options) {
        return this;
    }

    public static class PoiOptions {

        public PoiOptions setPolicy(int policy) {
            return this;
        }
    }
}
