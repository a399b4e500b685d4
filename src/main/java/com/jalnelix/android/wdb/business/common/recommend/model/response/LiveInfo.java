package com.jalnelix.android.wdb.business.common.recommend.model.response;

import java.io.Serializable;

/**
 * A live broadcast attached to a recommended item: id, URL, preview text, title, selling point and
 * coupon flag.
 */
public class LiveInfo implements Serializable {
    public int liveId;
    public String liveUrl;
    public String prePost;
    public String liveTitle;
    public String valuePoint;
    public boolean couponAvailable;
}
