package com.jalnelix.android.wdb.business.common.group.coupon.bean;

import java.io.Serializable;

/**
 * Request body of receiving a shop coupon.
 */
public class CouponReceiveRequest implements Serializable {

    public String couponId;
    public String couponType;
    /**
     * 领券的店铺
     */
    public String retailShopId;
    /**
     * 券所属的厂商
     */
    public String supplyShopId;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getRetailShopId() {
        return retailShopId;
    }

    public void setRetailShopId(String retailShopId) {
        this.retailShopId = retailShopId;
    }

    public String getSupplyShopId() {
        return supplyShopId;
    }

    public void setSupplyShopId(String supplyShopId) {
        this.supplyShopId = supplyShopId;
    }
}
