package com.jalnelix.android.wdb.business.common.remind.response;

import java.io.Serializable;

/**
 * The cashier url for paying orders; it is usable when operation_type is SUCCESS.
 */
public class BuyerPayUrlResponse implements Serializable {
    public static int SUCCESS = 1;

    private int operation_type;
    private String cashier_url;

    public int getOperation_type() {
        return operation_type;
    }

    public void setOperation_type(int operation_type) {
        this.operation_type = operation_type;
    }

    public String getCashier_url() {
        return cashier_url;
    }

    public void setCashier_url(String cashier_url) {
        this.cashier_url = cashier_url;
    }
}
