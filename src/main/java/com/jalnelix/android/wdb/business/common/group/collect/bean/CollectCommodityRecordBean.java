/*
 * Records one commodity collect entry, with product, user and request ids, a collect status, a
 * used flag and a system time, and can copy most of these values from another record.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class CollectCommodityRecordBean extends CollectBaseBean implements Serializable {


    public static final int COLLECT = 1;//已收藏
    public static final int UN_COLLECT = 0;//未收藏

    public static final int FINISH = 1;//已用
    public static final int UN_FINISH = 0;//未用

    public String productId;

    public String userId;

    public String reqId;

    public int status;// 状态

    public int finish;//已用

    public long systemTime;

    /**
     * Copies the ids, the finish flag and the time from others, but leaves status and the
     * inherited code, success and hasFavorite unchanged; others must be non-null or the first read
     * throws a NullPointerException.
     */
    public void copyFromOthers(CollectCommodityRecordBean others) {
        this.productId = others.productId;
        this.userId = others.userId;
        this.reqId = others.reqId;
        this.finish = others.finish;
        this.systemTime = others.systemTime;
    }
}
