/*
 * Describes one coupon as strings; type picks the amount shown, with 1 giving
 * min_amount~max_amount and any other value giving currency.
 */
package com.jalnelix.android.wdb.business.common.recommend.envelope;

import java.io.Serializable;

public class CashCouponDetail implements Serializable {
    //优惠券的使用说明，例如：满300可用
    public String condition_text;
    //优惠券面值（当type=0时生效)
    public String currency;
    //优惠券结束时间
    public String end_time;
    //优惠券浮动面额最大值 (当type=1时生效)
    public String max_amount;
    //优惠券浮动面额最小值(当type=1时生效)
    public String min_amount;
    //优惠券的使用提醒，例如：1天后过期
    public String remind_text;
    //优惠券标题
    public String title;
    //0，固定券；1，浮动面值
    public int type;
}
