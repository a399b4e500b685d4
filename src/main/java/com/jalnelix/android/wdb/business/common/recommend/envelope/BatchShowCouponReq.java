/*
 * Request body shared by both coupon calls; the view holder fills in only page.
 */
package com.jalnelix.android.wdb.business.common.recommend.envelope;

import java.io.Serializable;

public class BatchShowCouponReq implements Serializable {
    //请求的渠道
    public String channel = "native";
    public String itemId;
    public String orderNo;
    public String shopId;
    public String page;
}
