package com.jalnelix.android.wdb.business.common.remind.response;

import java.io.Serializable;
import java.util.List;

/**
 * Unpaid-order reminder shown by OrderRemindPayDialog (it travels in the dialog's intent, hence
 * Serializable throughout).
 */
public class RemindPayToastResp implements Serializable {
    public String titleText;
    /**
     * Time left to pay, in ms.
     */
    public Long leftTime;
    /**
     * The reason line: leftText, middleText (highlighted), rightText.
     */
    public String leftText;
    public String middleText;
    public String rightText;
    public String strategyType;
    /**
     * 1: pay by opening jumpUrl; 2: pay through the cashier url of the order.
     */
    public int payType;
    public String jumpUrl;
    public OrderInfo orderInfo;

    public static class OrderInfo implements Serializable {
        public String orderId;
        public String totalPrice;
        public int quantity;
        public List<ItemInfo> itemInfos;
    }

    public static class ItemInfo implements Serializable {
        public String imgHead;
        public String itemTitle;
    }
}
