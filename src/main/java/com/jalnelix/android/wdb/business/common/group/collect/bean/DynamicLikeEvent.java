/*
 * Carries a praise or unpraise flag together with the string id, numeric feedId and authorId it
 * refers to.
 */
package com.jalnelix.android.wdb.business.common.group.collect.bean;

import java.io.Serializable;

public class DynamicLikeEvent implements Serializable {

    /**
     * 点赞/或取消点赞
     */
    public boolean isPraised;

    public String id;

    public int feedId;

    public String authorId;
}
