/*
 * Holds the user id, wduss value and item id sent with a commodity collect request; each field is
 * public and can also be reached through its plain getter and setter.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class CollectCommodityRequest implements Serializable{

    /**
     * 用户id
     */
    public String userID;

    public String wduss;
    /**
     * 	商品id
     */
    public String itemId;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getWduss() {
        return wduss;
    }

    public void setWduss(String wduss) {
        this.wduss = wduss;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
