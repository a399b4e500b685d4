/*
 * Callback for load results; it receives null when the request fails.
 */
package com.jalnelix.android.wdb.business.common.recommend.envelope;

public interface RequestListener {
    void onResponse(CouponResp resp);
}
