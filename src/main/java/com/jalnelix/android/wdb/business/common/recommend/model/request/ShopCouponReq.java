/*
 * A shop coupon entry that mixes request fields (type, shopId, amounts, couponId) with ready-made
 * display text, a jump target and the buyer's fetch status. Two groups of int constants are
 * defined, coupon status 0 to 3 and list row kind 0 to 2. The groups overlap in value, so a bare
 * 0, 1 or 2 does not tell you which group it belongs to. Only type and shopId have accessors;
 * every other field is read directly.
 */
package com.jalnelix.android.wdb.business.common.recommend.model.request;

import java.io.Serializable;

public class ShopCouponReq implements Serializable {
    public String type;
    /**
     * The default 2 is the same value as COUPON_ITEM.
     */
    public int itemType = 2;
    /**
     * A boxed Integer, so null means no business type was set, unlike the primitive itemType.
     */
    public Integer bizType;

    public String shopId;
    /**
     * The threshold and discount amounts stay 0 unless they are set.
     */
    public float full;
    public float reduce;

    public boolean inflateCoupon;
    public boolean nonThreshold;
    public long couponId;
    public static final int COUPON_STATUS_UNCOLLECTED = 0;
    public static final int COUPON_STATUS_COLLECTED = 1;//领取还没用
    public static final int COUPON_STATUS_ALL_OVER = 2;
    public static final int COUPON_STATUS_HAS_BUYER = 3;

    public static final int UNFETCHED_BUYER_COUPON_TITLE = 0;
    public static final int ALREADY_FETCHED_BUYER_COUPON_TITLE = 1;
    public static final int COUPON_ITEM = 2;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String reduceText;//减省
    public String scopeText;
    public String thresholdText;//满
    public String flagImg;
    public String couponTypeText;
    public String leftPriceUnitText;
    public String headPriceText;
    public String tailPriceText;
    public String rightPriceUnitText;
    public String startTimeStr;
    public String endTimeStr;
    public String tipsText;
    public String jumpUrl;
    public int buyerFetchStatus;
    public String retailId;
}
