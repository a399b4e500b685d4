package com.tencent.lbssearch.object.result;

/**
 * Replacement of the Tencent search SDK's reverse geocoding answer: the administrative area of the point.
 */
public class Geo2AddressResultObject {

    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public AdInfo ad_info;
    }

    public static class AdInfo {
        public String nation;
        public String province;
        public String city;
    }
}
