package com.jalnelix.android.wdb.business.common.recommend.model.response;

import java.io.Serializable;

/**
 * Comment statistics for an item, holding one rate kept as text.
 */
public class CommentInfo implements Serializable {
    public String positiveRate; //7天好评率
}
