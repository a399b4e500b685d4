package com.jalnelix.android.wdb.business.common.recommend.model.response;

import java.io.Serializable;
import java.util.List;

/**
 * Items for the micro detail page. Each item carries ids, name, main picture, price, collect and
 * top flags, tracking keys, comment info and an experience. Prices and counts are boxed Longs, so
 * they can be null. The nested CommentInfo and Creator are separate from the top-level classes of
 * the same names, and this Creator uses userNickName rather than nickName.
 */
public class MicroDetailItemResp implements Serializable {
    public List<Item> itemList;

    public static class Item implements Serializable {
        public String itemId;
        public String sellerId;
        public String itemName;
        public String itemMainPic;
        public Long itemPrice;
        public Long itemOriginalPrice;
        public boolean isCollect;
        public Long recommendCnt;
        public String spoor;
        public boolean isTop;
        public String adsk;
        public CommentInfo commentInfo;
        public Experience experience;
    }

    public static class CommentInfo implements Serializable {
        public String positiveRate;
    }

    public static class Experience implements Serializable {
        public int type;
        /**
         * Boxed, so a missing feed id stays null.
         */
        public Integer feedId;
        public String content;
        public String recommendReason;
        public Creator creator;
    }

    public static class Creator implements Serializable {
        public String userId;
        public String userNickName;
        public String userHeadUrl;
    }

}
