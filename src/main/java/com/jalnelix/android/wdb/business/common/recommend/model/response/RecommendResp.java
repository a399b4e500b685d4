package com.jalnelix.android.wdb.business.common.recommend.model.response;

import com.jalnelix.android.wdb.business.common.recommend.model.response.filter.FilterInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of recommendations: items, a last-page flag, timings for showing similar items, filter
 * info, a coupon card, a type and title styling.
 */
public class RecommendResp implements Serializable {
    public boolean lastPage;
    public long showSimilarMaxTime;
    public long showSimilarItemsTime;
    /**
     * Starts as an empty list, so a response with no items still gives a non-null list unless the
     * field is reassigned.
     */
    public List<RecommendItemModel> items = new ArrayList<>();
    public FilterInfo filterInfo;
    public ItemCouponCard itemCouponCard; //填充一个卡片
    public String type;
    public StyleInfo styleInfo;

    /**
     * Returns the field itself rather than a copy, so a caller that changes the list changes this
     * response.
     */
    public List<RecommendItemModel> getItemRecommendList() {
        return items;
    }

    public static class CouponInfo implements Serializable {
        public String shopId;
        public String couponId;
        /**
         * Boxed Integers here, while ShopCouponReq stores full and reduce as floats.
         */
        public Integer full;
        public Integer reduce;
        public int bizType;
        public boolean received;
    }

    public static class ItemCouponCard implements Serializable {
        public CouponInfo couponInfo;
        public String title;
        public String adsk;
        public String spoor;
        public String itemName;
        public String itemMainPic;
        public String itemId;
        public String sellerId;
        /**
         * Boxed Integers here, whereas RecommendItemModel uses primitive longs for the same
         * prices.
         */
        public Integer itemOriginalPrice;
        public Integer itemPrice;
    }

    public static class StyleInfo implements Serializable {
        public String titleBackground;
    }

}
