/*
 * Holds a shop id, a type string and a shop note for a shop update request.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class UpdateCGShopRequest implements Serializable {
    public String shopId;
    public String type;

    public String shopNote;

}
