/*
 * Declares the two remote coupon calls in the doraemon scope, one listing coupons to show and one
 * claiming them, and both answer asynchronously with a CouponResp through a ThorCallback.
 */
package com.jalnelix.android.wdb.business.common.recommend.envelope;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;

public interface DoraemonService {
    /**
     * 批量可领取优惠券优惠券
     */
    @ThorApi(name = "batchFetchCoupon", scope = "doraemon", version = "1.0")
    void batchFetchCoupon(BatchShowCouponReq req, ThorCallback<CouponResp> callback);

    /**
     * 批量可显示优惠券
     */
    @ThorApi(name = "batchShowCouponFilterFetch", scope = "doraemon", version = "1.0")
    void batchShowCoupon(BatchShowCouponReq req, ThorCallback<CouponResp> callback);

}
