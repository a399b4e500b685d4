/*
 * Holds the reply to a coupon claim: the coupon id, its coupon status, a fetch count, a message
 * and the receive status that CouponReceiveCenter maps to a toast.
 */
package com.jalnelix.android.wdb.business.common.group.coupon.bean;

public class ReceiveCouponInfo {

    public long couponId;
    public int couponStatus;
    public int fetchCount;
    public String receiveMessage;
    public int receiveStatus;


    public long getCouponId() {
        return couponId;
    }

    /**
     * Takes an int and widens it into the long field, so ids beyond the int range cannot be set
     * through this method.
     */
    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }


    /**
     * Reads the couponStatus field, which is separate from receiveStatus.
     */
    public int getCouponState() {
        return couponStatus;
    }

    public void setCouponState(int couponState) {
        this.couponStatus = couponState;
    }

    public String getReceiveMessage() {
        return receiveMessage;
    }

    public void setReceiveMessage(String receiveMessage) {
        this.receiveMessage = receiveMessage;
    }


    public int getReceiveStatus() {
        return receiveStatus;
    }

    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    /**
     * fetchCount has a getter but no setter, so it is only filled by writing the public field
     * directly.
     */
    public int getFetchCount() {
        return fetchCount;
    }

}
