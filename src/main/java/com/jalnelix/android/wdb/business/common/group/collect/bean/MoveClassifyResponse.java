/*
 * Holds the result of a move: a success flag, a collected flag and a boxed groupId that stays null
 * unless it is set.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class MoveClassifyResponse implements Serializable {

    /**
     * 是否收藏
     */
    public boolean hasCollect;

    public Long groupId;

    public boolean success;
}
