/*
 * Holds the single shop id sent with a special attention request.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class SpecialAttentionRequest implements Serializable {
    public String shopId;
}
