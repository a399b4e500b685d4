package com.jalnelix.android.wdb.business.common.recommend.model.response;

import java.io.Serializable;

/**
 * The shop behind a recommended item, with its id, display name and logo URL.
 */
public class ShopInfo implements Serializable {
    public String shopId;
    public String shopName;
    public String shopLogo;
}
