/*
 * Serializable request that carries a market name and a referrer. Each has a plain getter and
 * setter, and both stay null until set.
 */
package com.jalnelix.android.wdb.business.common.usergroup.bean;

import java.io.Serializable;

public class NewUserGroupRequest implements Serializable {

    private String marketName;
    private String referrer;

    public String getMarketName() {
        return marketName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }


}
