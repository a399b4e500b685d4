/*
 * Carries the shared result of a collect operation: a numeric code that starts at STATUS_SUCCESS
 * (0), a success flag and a flag for showing a favorite hint.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class CollectBaseBean implements Serializable{
    /**
     * 结果
     */
    public int code = STATUS_SUCCESS;

    public static final int STATUS_FAIL = -1;
    public static final int STATUS_SUCCESS = 0;
    /**
     * 是否操作成功
     */
    public boolean success;
    /**
     * 是否显示收藏过的提示语
     */
    public boolean hasFavorite;
}
