package com.jalnelix.android.wdb.business.common.recommend.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * A buyer's experience post: creator, title, text, picture URLs with a count, and the item it
 * concerns.
 */
public class BuyerExper implements Serializable {
    public String id;
    public Creator creator;
    public String title;
    public String content;
    public List<String> pics;
    public int picNum;
    public String itemId;
}
