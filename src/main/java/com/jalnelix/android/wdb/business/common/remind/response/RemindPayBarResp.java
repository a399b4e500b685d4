package com.jalnelix.android.wdb.business.common.remind.response;

import java.io.Serializable;

/**
 * Unpaid-order reminder bar of a page.
 */
public class RemindPayBarResp implements Serializable {
    /**
     * Time left to pay, in ms.
     */
    public Long leftTime;
    public String titleText;
    public String jumpUrl;
    public RemindPayToastResp.OrderInfo orderInfo;
}
