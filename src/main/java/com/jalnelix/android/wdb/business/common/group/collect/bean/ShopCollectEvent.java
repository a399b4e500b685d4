/*
 * Pairs a shop id with the collected flag for that shop.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class ShopCollectEvent implements Serializable {

    public boolean collected;

    public String shopId;

}
