/*
 * Response for both coupon calls: headline texts plus the coupon list, of which the card shows
 * only the first entry.
 */
package com.jalnelix.android.wdb.business.common.recommend.envelope;

import java.io.Serializable;
import java.util.List;

public class CouponResp implements Serializable {
    //优惠券副标题
    public String coupon_sub_title;
    //优惠券系统的话术，例如你有新优惠券可使用
    public String coupon_title;
    public List<CashCouponDetail> cashCouponDetailList;
}
