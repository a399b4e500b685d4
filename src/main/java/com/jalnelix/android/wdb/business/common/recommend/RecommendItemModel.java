/*
 * Serializable record for one recommendation card, either an item or a banner, read from the
 * response's items list. viewType picks the card layout, and jumpUrlType drives the exposure
 * experience flag. Nested types carry experience content and its creator, the experiment bucket,
 * tags and card style.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendItemModel implements Serializable {
    /**
     * Values for viewType. RecommendExposedUtil checks ITEM_BANNER_TYPE to log a card as a banner.
     */
    public static final int ITEM_TYPE = 0; //商品
    @Deprecated
    public static final int ITEM_GROUP_TYPE = 1;//商品拼团
    @Deprecated
    public static final int ITEM_CPM_TYPE = 2;//猜你喜欢
    public static final int ITEM_BANNER_TYPE = 3;//运营BANNER

    public String itemName;
    public String itemMainPic;
    public long itemPrice;//商品售价：单位分（经过兑换豆价格转换后的正常售价）
    /**
     * FullSpanGuessViewHolder strikes this through and shows it only when it differs from
     * itemPrice.
     */
    public long itemOriginalPrice;//商品原价：单位分（经过兑换豆价格转换后的原价）
    public String subPageUrl;
    public String type;
    public String name;
    public long recommendCnt;
    public String sellerId;
    public int isPointPrice; // == 1 则是豆
    public long itemPointPrice; // 打折豆成交价： 单位分
    public long itemPointOriginalPrice; //  原价豆成交价： 单位分
    public String pointDeductTitle; // 积分抵钱
    public int itemType;
    public String itemId;
    public long itemLowPrice;
    public long itemOriginalLowPrice;
    public long itemSoldout;
    public long itemStock;
    public int itemStatus;
    public String recommendedReasons;

    //埋点参数
    public String spoor;
    public int cardType;// !=1 CPM

    public long itemPoint;
    public long monPay;//红包优惠
    public int numOfInstalments;//分期

    public boolean mcSafeSpu;
    public String btnName;

    public String adId;

    /**
     * 真实感
     */

    public Experience experience;

    public boolean inCart;
    public List<TopTag> topTags;
    public String recReason; //"产品推荐理由" 减法项
    public BucketInfo bucketInfo; // 是否是"没定好"相关的实验组

    /**
     * 0 shows the picture, and 2 shows the video when videoId is set; 3 marks a banner.
     */
    public int viewType;
    public String videoId;
    public String picId;
    public String coverUrl;    //视频封面
    /**
     * 0 hides the ad label in FullSpanGuessViewHolder; any other value shows it.
     */
    public int adIcon;//默认不展示
    @Deprecated
    public String cpmTag;     //默认不展示 显示：("已成交"、“热买”、“上新”)

    public boolean isFx; // 是否是小嗨推广商品
    /**
     * When topTag is non-null, its data is loaded as the tag image and the tagList row is hidden.
     * tagList entries with type 130 are skipped.
     */
    @Deprecated
    public TopTag topTag;
    //和地址位置相关的制霸榜文案
    public List<TopTag> tagList;

    //淘宝优选商品icon
    public boolean taobaoShopIcon;

    //天猫优选商品icon
    public boolean tmallShopIcon;

    //是否限时不卖
    public boolean timingSold;
    //限时不卖持续时间
    public long timingSoldDuration;
    //新人专享活动
    public boolean newItem;

    /**
     * 低分项背景图
     */
    public String titleBackgroudPicUrl;

    //Banner
    public String jumpUrl;  //跳转地址
    public String bannerUrl;//banner地址
    /**
     * Only the value 2 changes the exposure event, setting experienceTag to 1.
     */
    public int jumpUrlType;
//       jumpUrlType:number - 跳转类型
//               0:普通URL
//               1:直播间
//               2:真实感H5
//               3:商品详情
//               4:拼团页面
//               5:积分商城
//               6:分销平台
//               7:商品详情WePHA
//               8:搜索结果页微页面
//               9:店铺详情
//               11:群控住页
//               12:旗舰店铺

    public String adsk;
    public boolean notReplacePicture;
    public boolean isUnlikeShow;

    /**
     * Only its presence is logged, as cardStyle 1 versus 0.
     */
    @Deprecated
    public CardStyle cardStyle;
    public List<RecommendItemModel> similarRecommendItems = new ArrayList<>();

    public static class Experience implements Serializable {
        public long id;
        public int type; // 1：买手秀，2：文字，3：图片，4：视频
        public String content;
        public int buyItemNum;
        public String recommendReason;
        public Creator creator;
    }

    public static class Creator implements Serializable {
        public String userId;
        public String userHeadUrl;
        public String userNickName;
    }

    public static class BucketInfo implements Serializable {
        public boolean commentFlood;

    }

    /**
     * False for a null bucket; otherwise returns the commentFlood flag.
     */
    public static boolean isRecommendBucket(BucketInfo bucketInfo) {
        return bucketInfo != null && bucketInfo.commentFlood;
    }

    public static class TopTag implements Serializable {
        public String name;
        public String color;
        public String data;
        /**
         * Type 130 tags are skipped in the guess-card tag row.
         */
        public int type;
        /**
         * FullSpanGuessViewHolder renders any nonzero value as an image.
         */
        public int showType;//0普通文字  1商品icon图片
    }

    public static class CardStyle implements Serializable {
        public String borderImgUrl;							//底图地址
        public String bottomImgUrl; 				//底部背景图地址
        public int type;									//类型
    }
}
