package com.jalnelix.android.wdb.business.common.recommend.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * One feed card: its id and kind, today's buy count, display time, video or GIF media, text,
 * images, view count, author, buyer experience and linked item ids. The kind constants 0, 61 and
 * 101 are not contiguous.
 */
public class Feed implements Serializable {

    public static final int IMAGE_TEXT = 0;//图文
    public static final int VIDEO = 61;//视频

    public static final int BUYER_TIPS = 101; //买家攻略
    public String feedId;
    public int feedType;
    public int buyNum;//今日买
    public long showTime;//显示文案时间
    public String vid;
    public String gifUrl;
    public String thumbnail;
    public String feedContent;
    public List<String> feedImg;
    public long viewCount;
    public AuthorInfo authorInfo;
    public BuyerExper buyerExper;
    public int newItemCount;
    public List<String> itemIds;//微详情id
}
