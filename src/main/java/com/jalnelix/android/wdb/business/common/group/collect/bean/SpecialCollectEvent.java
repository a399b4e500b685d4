/*
 * Pairs a shop id with its special collected flag, built either through the constructors or
 * through a static factory.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class SpecialCollectEvent implements Serializable {

    public boolean specialCollected;

    public String shopId;

    public SpecialCollectEvent(boolean specialCollected, String shopId) {
        this.specialCollected = specialCollected;
        this.shopId = shopId;
    }

    /**
     * Leaves specialCollected false and shopId null until the fields are set.
     */
    public SpecialCollectEvent() {}

    /**
     * Takes shopId first and the flag second, the reverse of the two-argument constructor, and
     * swaps them when passing them on.
     */
    public static SpecialCollectEvent obtainSpecialCollectEvent(String shopId, boolean specialCollected) {
        return new SpecialCollectEvent(specialCollected, shopId);
    }
}
