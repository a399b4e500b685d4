package com.jalnelix.android.wdb.business.common.remind.request;

import java.io.Serializable;
import java.util.List;

/**
 * Asks the cashier url for paying the given orders.
 */
public class BuyerPayUrlRequest implements Serializable {
    private List<String> order_ids;
    /**
     * "1" to pay in installments, "0" not.
     */
    private String use_installment;

    public List<String> getOrder_ids() {
        return order_ids;
    }

    public void setOrder_ids(List<String> order_ids) {
        this.order_ids = order_ids;
    }

    public String getUse_installment() {
        return use_installment;
    }

    public void setUse_installment(String use_installment) {
        this.use_installment = use_installment;
    }
}
