package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Request body carrying the ids of the items to uncollect in one call.
 */
public class CancelCollectCommodityRequest implements Serializable {

    /**
     * 商品id列表
     */
    public List<String> itemId;

    public List<String> getItemId() {
        return itemId;
    }

    public void setItemId(List<String> itemId) {
        this.itemId = itemId;
    }
}
