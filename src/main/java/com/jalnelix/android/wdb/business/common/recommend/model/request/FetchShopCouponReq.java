package com.jalnelix.android.wdb.business.common.recommend.model.request;

import java.io.Serializable;

/**
 * Request body of fetching a shop coupon from a recommend card; retailId is set for coupons of a
 * supplier's shop (bizType 2).
 */
public class FetchShopCouponReq implements Serializable {

    public String couponId;
    public String shopId;
    public String retailId;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getRetailId() {
        return retailId;
    }

    public void setRetailId(String retailId) {
        this.retailId = retailId;
    }
}
