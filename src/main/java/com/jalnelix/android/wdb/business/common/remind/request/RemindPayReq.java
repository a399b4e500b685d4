package com.jalnelix.android.wdb.business.common.remind.request;

import java.io.Serializable;

/**
 * Request of the unpaid-order reminders; sellerId limits them to one shop's orders.
 */
public class RemindPayReq implements Serializable {
    public String sellerId;
}
