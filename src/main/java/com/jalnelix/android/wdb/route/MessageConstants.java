/*
 * Declares 31 public string constants that serve as event names, so the code that raises an event
 * and the code that reacts to it can share one literal. The class has no behavior or state, and
 * all 31 values are distinct. Values cannot be derived from the field names: some carry an
 * "event_" prefix and some don't, and case differs in places.
 */
package com.jalnelix.android.wdb.route;

public class MessageConstants {
    /**
     * The value ends in a capital "Shop", unlike the all-lower-case values around it, so any
     * matching literal must keep that case.
     */
    public static final String EVENT_SHOP_COLLECT_FROM_SHOP = "shop_collect_from_Shop";
    public static final String EVENT_PLATFORM_SHARE_SUCCESS = "platform_share_success";//分享成功

    public static final String EVENT_PLATFORM_SHARE_FAIL = "platform_share_fail";//分享失败

    public static final String EVENT_PLATFORM_SHARE_CANCEL = "platform_share_cancel";//取消分享

    public static final String EVENT_SHOP_SPECIAL_COLLECT = "shop_special_collect";//优享收采成功

    public static final String EVENT_GOODS_COLLECT = "goods_collect";//商品收藏

    public static final String EVENT_USER_COLLECT = "user_collect";//用户收藏

    public static final String EVENT_USER_INIT_SEL_TAG = "user_init_sel_tag";

    public static final String EVENT_SHOP_COLLECT_GUIDE = "shop_collect_guide";

    public static final String EVENT_MAIN_FEED_TAB_TWEET_MESSAGE = "main_feed_tab_tweet_message";//动态数据

    public static final String EVENT_MAIN_FOLLOW_TAB_MESSAGE_COUNT = "main_follow_tab_message_count";//关注数据（私信消息、通知等）

    public static final String EVENT_SKU_SELECT = "sku_select";//商品详情选择规格后通知

    public static final String EVENT_SKU_EDIT = "sku_edit";//商品详情编辑sku

    public static final String EVENT_MINI_SKU_SELECT = "mini_sku_select";//商品详情选择规格后通知小单

    public static final String EVENT_ORDER_CONFIRM_SKU_EDIT = "order_confirm_sku_edit";//编辑订单确认中商品的规格

    public static final String EVENT_BACK_USER_LIST_REFRESH = "back_user_list_refresh";//老客列表刷新

    public static final String EVENT_FEED_COMMENT_CALL_REPLY = "feed_comment_call_reply";//回复可以收键盘

    public static final String EVENT_REFRESH_ORDER_DETAIL = "event_refresh_order_detail";//刷新订单详情

    public static final String EVENT_COMMODITY_NEGATIVE = "event_commodity_negative";//证照实名下架

    public static final String EVENT_DYNAMIC_CONTENT_LIKE = "event_dynamic_content_like";//点赞动作

    public static final String EVENT_HOME_TAB_CHANGE = "event_home_tab_change";//底部tab切换事件

    public static final String EVENT_IM_FINISH = "im_finish";

    public static final String EVENT_IM_DELETE_FRIEND = "im_delete_friend";

    /**
     * The value mixes case: "TOP_SHOP" is upper case while the rest of the string is lower case.
     */
    public static final String EVENT_FOLLOW_TOP_SHOP = "event_follow_TOP_SHOP";//动态页置顶店铺事件

    public static final String EVENT_FOLLOW_AD_STATE = "follow_ad_state";

    public static final String EVENT_FOLLOW_BUBBLE = "event_follow_bubble";//动态页气泡弹出

    /**
     * Its value begins with the whole value of EVENT_FOLLOW_BUBBLE, so the two stay distinct only
     * under a full-string comparison, not a prefix match.
     */
    public static final String EVENT_FOLLOW_BUBBLE_SHOWED = "event_follow_bubble_showed";//动态页气泡弹出过了

    public static final String EVENT_SHOW_DYNAMIC_DIALO = "show_dynamic_dialog";

    public static final String EVENT_SCHEME_JUMP_TIP = "scheme_jump_tip";//shceme跳转提示

    public static final String EVENT_SKIN_CHANGE = "event_skin_change";//主题切换

    public static final String EVENT_REFRESH_CART = "event_refresh_cart";//刷新购物车
}
