package com.jalnelix.android.wdb.business.common.recommend.model.response;

import com.jalnelix.android.wdb.business.common.recommend.model.response.filter.FilterItemInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One entry in a recommendation stream, covering plain goods, ads, banners, live rooms, feeds,
 * filters and coupon cards. Its fields are item data, merlion adapter fields, display tags and
 * tracking keys. Static helpers read the A/B bucket flags. setViewType picks the layout type from
 * the server value and whether liveInfo is present. The nested types hold the experience, creator,
 * quote, card style, bucket and tag data.
 */
public class RecommendItemModel implements Serializable {
    /**
     * Values up to 6 arrive from the server; the 1000x values are set on the client.
     */
    public static final int ITEM_TYPE = 0;
    public static final int ITEM_OLD_CPM_TYPE = 2;
    public static final int ITEM_BANNER_TYPE = 3;
    public static final int ITEM_CPM_TYPE = 4;
    public static final int ITEM_LIVE_ROOM_TYPE = 5;
    public static final int ITEM_FEED_TYPE = 6;//微详情
    /**
     * Not final, so it can be reassigned; its starting value 3 equals ITEM_BANNER_TYPE, so a bare
     * 3 is ambiguous between them.
     */
    public static int USER_PREFER_CARD = 3;
    public static final int ITEM_LIVE_TYPE = 10005;
    public static final int ITEM_FILTER_TYPE = 10006;
    public static final int ITEM_COUPON_TYPE = 10007;

    @Deprecated
    public TopTag topTag; //苹果手机内置结构目前没有用到
    /**
     * The list form of tags, to use in place of the deprecated single topTag.
     */
    public List<RecommendItemModel.TopTag> topTags;
    public String spoor;

    @Deprecated
    public CardStyle cardStyle;
    public int cardType;

    /**
     * 首页推荐
     *
     * @param bucketInfo
     * @return
     */
    public static boolean isRecommendBucket(BucketInfo bucketInfo) {
        // A null bucket counts as not in the experiment rather than failing.
        if (bucketInfo == null) {
            return false;

        }
        return bucketInfo.commentFlood;
    }

    /**
     * 商品标题标签
     *
     * @param bucketInfo
     * @return
     */
    public static boolean isTitleTagBucket(BucketInfo bucketInfo) {
        // The same null rule as isRecommendBucket, applied to the title tag flag.
        return bucketInfo != null && bucketInfo.itemTitleTagFlood;
    }



    public String picId;
    public int itemType;
    public int numOfInstalments;
    public int itemDiscount;
    public int itemStatus;
    public String sellerId;
    public long monPay;
    public int isPointPrice;
    public long itemPointPrice;
    public long itemPoint;

    //商品基本数据
    public String itemId;
    public String itemName;
    public String itemMainPic;
    public long itemPrice;      //单位分
    public long itemSoldout;         //商品库存
    public long itemLowPrice;       //活动价
    public long itemOriginalPrice;           //原价,单位分
    public long itemOriginalLowPrice;        //原始活动价
    public long itemStock;
    public long recommendCnt;

    //销量
    public Long salesAll;

    //merlion适配字段 ============ start ============
    public String type;             // itemModeType
    public String subPageUrl;
    public String titleBackgroudPicUrl;
    public String similarRecommendSource; //猜你喜欢带入
    //可能需要解析的
    public int jumpUrlType; // 1 sub_page; 2 air_page_jumpurl; 3 外链
    public String jumpUrl;
    public String name;     // 已被itemName(为nativeUI展示准备) 替换
    public String coverUrl;
    public int adIcon;
    public String adId;
    public String adsk;
    public String btnName;
    public String adShopId;
    //======== end ========
    public long itemPointOriginalPrice;// *新增,单位分logic_原始积分

    public ShopInfo shopInfo;
    public CommentInfo commentInfo;
    public Experience experience;

    //live
    public LiveInfo liveInfo;

    //banner
    public String bannerUrl;

    //feed
    public Feed feed;

    //filter
    public List<FilterItemInfo> filterList;

    //itemstatus
    public boolean exposed;//在正常曝光期内

    public boolean inCart;//加入购物车
    public boolean isUnlikeShow;//不喜欢

    public boolean timingSold;

    public String recommendedReasons;

    /**
     * Shares its type with the card that RecommendResp holds at the top level.
     */
    public RecommendResp.ItemCouponCard itemCouponCard;

    public String recReason;
    public boolean isFx;

    public long timingSoldDuration;

    public boolean newItem; // 猜你喜欢新品标记

    /**
     * Starts at 0 unless something sets it.
     */
    public int localSpecialType = 0;

    public boolean mcSafeSpu; // 是否为安全发货SPU

    /**
     * Read through the static isRecommendBucket and isTitleTagBucket helpers, which both accept
     * null.
     */
    public BucketInfo bucketInfo;

    public String pointDeductTitle; // 积分抵扣文字

    public boolean taobaoShopIcon;
    public boolean tmallShopIcon;
    public List<TopTag> itemTitleTags;
    public List<TopTag> tagList;
    public List<TopTag> topRecTags;

    public boolean notReplacePicture;
    public String contentType;
    public Saying saying;

    public String videoId;

    public static class Saying implements Serializable {
        public long id;
        public String text;
        public SayingAuthor sayingAuthor;
    }

    public static class SayingAuthor implements Serializable {
        public String userDes;
        public String userId;
        public String headUrl;
        public String nickName;
    }

    /**
     * Public, so a direct write skips the live-room rule in setViewType.
     */
    public int viewType;

    public void setViewType(int viewType) {

        // Banner, ad, live room and feed types from the server always win. Any other value becomes
        // ITEM_LIVE_TYPE when liveInfo is set: 3 stays 3, and 0 with liveInfo becomes 10005 but
        // stays 0 without it. Set liveInfo before calling this method, or the override is missed.
        if (viewType == ITEM_BANNER_TYPE || viewType == ITEM_CPM_TYPE || viewType == ITEM_LIVE_ROOM_TYPE || viewType == ITEM_FEED_TYPE) { // 以服务端下发为准
            this.viewType = viewType;
        } else if (liveInfo != null) {
            this.viewType = ITEM_LIVE_TYPE;
        } else {
            this.viewType = viewType;

        }

    }


    public static class Experience implements Serializable {
        public int type;
        public String content;
        public String recommendReason;
        public Creator creator;
        public int buyItemNum;
        public long id;
    }

    public static class Creator implements  Serializable {
        public String userId;
        public String userNickName;
        public String userHeadUrl;

    }

    public static class CardStyle implements Serializable {
        public int type;// 4-标签类型,5-card类型
        public String borderImgUrl;
        public String bottomImgUrl;
    }

    /**
     * Each flag marks whether the item is in one experiment group; the defaults are all false.
     */
    public static class BucketInfo implements Serializable {
        public boolean commentFlood;      //评论影响的流
        public boolean itemTitleTagFlood;       // 商品标题标签
        public boolean itemLongPicFlood;        //商品主图
        public boolean itemDetailListFlood;     //商品详情列表
        public boolean jumpToLiveFlood;         // 直播跳转落地页
    }

    public static class TopTag implements Serializable {
        public int type;
        public int showType;
        /**
         * The color fields are strings in the documented form, kept unparsed here.
         */
        public String color;  // # + 8位颜色 +alpha
        public String data;
        public String name;
        public String bgColor;      //背景 # + 8位颜色 + alpha

    }
}
