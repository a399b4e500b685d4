package com.jalnelix.android.wdb.business.common.recommend.model.response;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FetchShopCouponResp implements Serializable {
    public boolean isCouldContinueFetch() {
        return couldContinueFetch;
    }

    public void setCouldContinueFetch(boolean couldContinueFetch) {
        this.couldContinueFetch = couldContinueFetch;
    }

    @JSONField(name = "could_continue_fetch")
    boolean couldContinueFetch; //可以继续领

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    int stock;

    @JSONField(name = "buyer_coupon_status")
    int buyerCouponStatus;

    public int getBuyerCouponStatus() {
        return buyerCouponStatus;
    }

    public void setBuyerCouponStatus(int buyerCouponStatus) {
        this.buyerCouponStatus = buyerCouponStatus;
    }
}
