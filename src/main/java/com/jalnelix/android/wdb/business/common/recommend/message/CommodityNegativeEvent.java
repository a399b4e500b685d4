/*
 * Serializable holder pairing an item id with an activity string, with no behavior.
 */
package com.jalnelix.android.wdb.business.common.recommend.message;

import java.io.Serializable;

public class CommodityNegativeEvent implements Serializable {

    public String itemId;
    public String activityString;
}
