/*
 * Holds the fields of a request that moves a shop into a group, with its original group, remark
 * and further tracking values.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class UpdateShopToClassifyRequest implements Serializable {

    /**
     * Starts as the string "0", so a request sent without setting it carries "0" and not null.
     */
    public String groupId = "0";

    public String shopId;

    public String originalGroupId;

    public String remark;

    public String adsk;

    public String actionId;

    public String tagName;

    /**
     * Prints only groupId, shopId, originalGroupId and remark; adsk, actionId and tagName are left
     * out of the text.
     */
    @Override
    public String toString() {
        return "UpdateShopToClassifyRequest{" +
                "groupId='" + groupId + '\'' +
                ", shopId='" + shopId + '\'' +
                ", originalGroupId='" + originalGroupId + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
