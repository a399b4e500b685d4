package com.jalnelix.android.wdb.business.common.model;

/**
 * Plain data holder. Missing fields stay 0 or null.
 */
public class SkinConfigBean {

    //id
    public int id;

    //version
    public int version;

    //url
    public String url;

    //start
    public long startTime;

    //end
    public long endTime;

}
