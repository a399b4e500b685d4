/*
 * Declares the string pieces from which in-app route URIs are built and read: schemes and hosts,
 * destination paths, and query or extra keys. RouteUtils.getRouteURL joins them as scheme + "://"
 * + host + "/" + path, then an optional "?" and encoded pairs. When only a path is given, it falls
 * back to ROUTE_SCHEME_WDB and ROUTE_HOST_WDB. Several paths share one value, so those constants
 * lead to the same URI, and key constants such as FEED_DETAIL_ID and SEARCH_RESULT_ID are equal
 * too.
 */
package com.jalnelix.android.wdb.route;

public class RouteConstants {
    public static final String ROUTE_QR_ACTION = "action_qr_result";//二维码扫描结果界面

    public static final String ROUTE_WDB_QR_HISTORY = "wdb_qr_history";//二维码历史记录

    public static final String ROUTE_WDB_QR_CODE = "wdb_qr_code";//二维码生成

    public final static String ROUTE_PERSONAL_FEED_LIST = "person_feed_list";

    /**
     * The value "shop_new_list" does not echo the constant's name, so look up the value rather
     * than guessing it from the name.
     */
    public static final String ROUTE_FEED_DIS_DETAIL = "shop_new_list";//发现推荐动态列表

    public final static String ROUTE_FEED_DAILY_COLLECT = "daily_collect_list";

    public final static String ROUTE_FEED_ACTIVITY_DETAIL = "feed_activity_detail";//动态详情,新接口

    public final static String ROUTE_DYNAMIC_IMAGE_PREVIEW = "dynamic_image_preview";//动态单图查看

    /**
     * ROUTE_SCHEME_HTTP and ROUTE_SCHEME_HTTPS fit the scheme argument of the four-argument
     * getRouteURL. Pairing one with ROUTE_HOST_H5 and ROUTE_PATH_GOODS_DETAIL_H5 yields the
     * scheme, "://", that host, "/", then the multi-segment page path.
     */
    public final static String ROUTE_SCHEME_HTTP = "http";

    public final static String ROUTE_SCHEME_HTTPS = "https";

    /**
     * Default scheme of the one- and two-argument getRouteURL overloads; with ROUTE_HOST_WDB and
     * the path "cart" the result is this scheme followed by "://wdb/cart".
     */
    public final static String ROUTE_SCHEME_WDB = "weidianbuyer";

    public final static String ROUTE_SCHEME_KDAPP = "kdapp";

    /**
     * Default host paired with ROUTE_SCHEME_WDB; getRouteURL inserts "/" after the host, so the
     * paths here are written without a leading slash.
     */
    public final static String ROUTE_HOST_WDB = "wdb";

    public final static String ROUTE_HOST_I = "i.shop.example";

    public final static String ROUTE_HOST_H5 = "h5.shop.example";

    /**
     * Same value as ROUTE_PATH_PERSONAL_PROFILE, so both build an identical URI.
     */
    public static final String ROUTE_PATH_PERSON_MAIN_PAGE = "person_profile";

    public static final String ROUTE_PATH_RECOMMOND_SHOP = "shop_suggest";//好店推荐

    /**
     * The four ROUTE_LITEA_ values share the "liteav_" prefix and are single-segment paths.
     */
    public static final String ROUTE_LITEA_RECORD = "liteav_record";//视频录制界面

    public static final String ROUTE_LITEA_PUBLISH_FEED = "liteav_publish_feed";//视频发表界面

    public static final String ROUTE_LITEA_PLAY_FEED_DETAIL = "liteav_player_feed_detail";//视频播放界面

    public static final String ROUTE_LITEA_PUBLISH_LINK_FEED = "liteav_publish_link_feed";//录制页直接跳转发布页

    public static final String ROUTE_LITEA_PUBLISH_WRITE_FEED = "liteav_publish_write_feed";//发布流程文字图片编辑页

    public static final String ROUTE_PATH_FEED_SEARCH_IN_SHOP_RESULT = "search_in_shop_feed_result";

    public static final String ROUTE_PATH_HOME_ACCOUNT = "account";

    public static final String ROUTE_PATH_HOME_SEARCH = "search";

    /**
     * Same value as ROUTE_PATH_HOME, just as ROUTE_PATH_HOME_ACCOUNT equals ROUTE_PATH_ACCOUNT;
     * either name of such a pair gives the same route.
     */
    public static final String ROUTE_PATH_HOME_FIND = "home";

    /**
     * Same value as ROUTE_PATH_FULL_VIDEO_LIST.
     */
    public static final String ROUTE_PATH_HOME_VIDEO_SCROLLER = "full_video_list";

    public static final String ROUTE_PATH_HOME_LAST = "last";

    public static final String ROUTE_PATH_CATEGORY_DETAIL = "category_detail";//logo列表

    public static final String ROUTE_PATH_SIMILARITY_SHOP = "similar_shop";//相似店铺

    /**
     * ROUTE_PATH_IM_CHAT_LIST, ROUTE_PATH_CHAT_LIST and ROUTE_PATH_CHATLIST all hold "chat_list",
     * so the three are interchangeable when building a URI.
     */
    public static final String ROUTE_PATH_IM_CHAT_LIST = "chat_list";//聊天列表

    public static final String ROUTE_PATH_IM_CHAT_VIEW = "chat_view";//聊天列表

    public static final String ROUTE_PATH_IM_CHAT_DIALOG = "chat_dialog";//聊天对话

    public static final String ROUTE_PATH_IM_BLOCK_LIST = "im_block_list";//黑名单

    public static final String ROUTE_PATH_IM_COMMUNICITY_GROUP_MESSAGE = "im_group_message";

    public static final String ROUTE_PATH_IM_CHAT_HISTORY = "chat_history";//聊天记录

    public static final String ROUTE_PATH_NEW_FRIEND = "new_friend";//新的朋友

    public static final String ROUTE_PATH_SEARCH_TAG = "search_tag";//搜标签

    public static final String ROUTE_PATH_GUIDE_PAGE = "guide_page";//新手引导

    public static final String ROUTE_PATH_GUIDE_SELECT_TAGS_PAGE = "guide_select_tags_page";//选择标签

    public static final String ROUTE_BACKUSER_EDIT = "repur_say_edit";

    public static final String ROUTE_BACKUSER_LIST = "repur_say_list";

    public static final String ROUTE_BACKUSER_SUCCESS = "repur_say_success";

    public static final String ROUTE_PATH_CHOOSE_ACTIVITY = "choose_activity";

    public static final String ROUTE_PATH_PUSH_MSG_HANDLER = "push_msg_handler";

    public static final String ROUTE_PATH_MESSAGE_LIST = "message_list";//消息列表

    public static final String ROUTE_CERTIFY = "certify";

    public static final String ROUTE_PATH_GROUP_MANAGER = "group_manage";//群聊详情

    public static final String ROUTE_PATH_DISCOVER_GROUP = "group_discover";//发现群

    public static final String ROUTE_PATH_CREATE_GROUP = "group_create";//创建群聊

    public static final String ROUTE_PATH_COMMUNICITY_GROUP_DETAIL = "group_detail";

    public static final String ROUTE_PATH_COMMUNICITY_GROUP_MESSAGE = "group_message";

    public static final String ROUTE_PATH_GOODS_THEME = "goods_topic";//专题

    public static final String ROUTE_HOME_TOWN_LIST = "home_town_list";

    public static final String ROUTE_SHOP_STREET = "street";

    public static final String ROUTE_PATH_EVALUATION_DETAIL = "evaluation_detail";//评价详情

    public static final String ROUTE_PATH_SPU_EVALUATION_DETAIL = "spu_evaluation_detail";//SPU评价详情

    public static final String ROUTE_PATH_GALLERY = "gallery";//图库

    public static final String ROUTE_PATH_PRODUCT_COLLECT = "product_collect";//店铺收藏商品

    public static final String ROUTE_PATH_CROP_IMAGE = "crop_image";

    public static final String ROUTE_PATH_COMMENT_IMAGE = "comment_image";

    public static final String ROUTE_PATH_ADD_TAG_NAME = "add_tag_name";

    public static final String ROUTE_PATH_FEED_PIC_PREVIEW = "feed_pic_preview";

    /**
     * Contains a dot and a hyphen; getRouteURL appends paths unencoded, so the value reaches the
     * URI exactly as written.
     */
    public static final String ROUTE_PATH_MY_COUPONS_PHP = "my-coupons.php";

    public static final String ROUTE_FULL_VIDEO = "full_video";

    public static final String ROUTE_PATH_WEBVIEW = "webview";

    public static final String ROUTE_PATH_PAY = "pay";//支付统一入口

    public static final String ROUTE_PATH_SELECT_ITEMS = "select_items";//哒语私信中选择商品

    public static final String ROUTE_PATH_BUSINESS_CIRCLE_LEVEL3 = "business_circle_level3";//三级商铺分类

    public static final String ROUTE_PATH_SEND_DYNAMIC_CHOOSER = "send_dynamic_chooser";//选择发态态

    /**
     * FEED_DETAIL_ID and SEARCH_RESULT_ID are both "id". A map filled with both keys keeps a
     * single entry, and queryToMap likewise returns one value for "id".
     */
    public final static String FEED_DETAIL_ID = "id";//动态详情

    public static final String SEARCH_RESULT_ID = "id";//搜索

    /**
     * Query keys such as this one go into getRouteURL's params map, where map2Pair URL-encodes the
     * value but writes the key as is.
     */
    public static final String FEED_DETAIL_AUTHOR_ID = "author_id";//动态详情

    public static final String SEARCH_RESULT_TYPE = "type";//搜索

    /**
     * MSG_INDEX through MSG_TITLES are keys for the message page; MSG_SCOPEID and MSG_SCOPES
     * differ only by a trailing "s", as do MSG_TITLE and MSG_TITLES.
     */
    public static final String MSG_INDEX = "index";//消息页面第一项

    public static final String MSG_SCOPEID = "scopeId";//消息页面第一项

    public static final String MSG_TITLE = "title";//消息页面第一项

    public static final String MSG_SCOPES = "scopeIds";//消息页面第一项

    public static final String MSG_TITLES = "titles";//消息页面第一项

    public final static String ROUTE_PATH_EDIT_MARKNAME = "edit_mark";//备注名

    public final static String ROUTE_PATH_EDIT_NICKNAME = "edit_nickname";//修改名称

    public static final String ROUTE_PATH_NOTIFY_SETTINGS = "notify_setting";//消息提醒设置

    public static final String ROUTE_PATH_GOODS_DETAIL = "goods_detail";//商品详情

    /**
     * Holds slashes, so it spans three directory segments plus a file name; it fits getRouteURL's
     * path slot directly because the path is never encoded.
     */
    public static final String ROUTE_PATH_GOODS_DETAIL_H5 = "m/wb-item/detail/index.html";//商品详情

    /**
     * GOODS_DETAIL_ID ("itemId") and GOODS_DETAIL_ID2 ("itemID") differ only in the case of the
     * last letter. Keys from queryToMap are compared case-sensitively, so a reader accepting
     * either form has to look up both.
     */
    public static final String GOODS_DETAIL_ID = "itemId";//商品详情原生id

    public static final String GOODS_DETAIL_ID2 = "itemID";//商品详情有赞id

    public static final String ROUTE_PATH_COMMODITY_COMMENTLIST = "goods_comments";//商品详情里的评论列表

    public static final String ROUTE_PATH_COMMODITY_FILTER = "shop_category";//商品详情里的分类搜索

    public static final String ROUTE_PATH_MSGLIST = "msg_default_list";//普通爱messagelist页面

    public static final String ROUTE_PATH_USER_DYNAMIC = "user_dynamic";//动态页面

    public static final String ROUTE_PATH_PERSONAL_PROFILE = "person_profile";//动态页面

    public static final String ROUTE_PATH_MSGINTERACT = "msg_interact_list";//普通消息类互动页面

    public static final String ROUTE_PATH_EDIT_PROFILE = "seller_profile_edit_signature";//编辑个人资料

    public static final String ROUTE_PATH_SELECT_SELLER_NOTE = "select_seller_note";//卖家备注

    public static final String ROUTE_PATH_SELECT_GOODS_LINK = "select_goods_link";//商品链接

    public static final String ROUTE_PATH_SELECT_TAGS = "select_tags";//推荐标签

    public static final String ROUTE_PATH_SELECT_PIC = "select_pic";//动态配图

    public static final String ROUTE_PATH_SHOP_ALL_GOODS = "shop_all_goods";//店铺里的全部商品列表

    public static final String ROUTE_PATH_SHOP_RELATE_GOODS = "shop_relate_goods";//相关店铺所有商品列表

    public static final String ROUTE_FOOTPRINT = "wdb_footprint";//我的足迹

    public static final String ROUTE_PATH_GOOD_SHOP = "good_shop";//首页-好店

    public static final String ROUTE_PATH_HOME = "home";

    public static final String ROUTE_PATH_CART = "cart";

    public static final String ROUTE_PATH_ACCOUNT = "account";

    public static final String ROUTE_PATH_FOLLOW = "follow";

    public static final String ROUTE_PATH_DYNAMIC = "dynamic";

    public final static String ROUTE_PATH_USER_INFO = "user_info";//用户信息

    public final static String ROUTE_PATH_DYNAMIC_DETAIL = "dynamic_detail";//动态详情

    public static final String ROUTE_PATH_NEW_FEED_DETAIL = "feed_detail";//动态详情,新接口

    /**
     * ROUTE_PATH_RELEASE_DYNAMIC and ROUTE_PATH_PUBLISH_FEED hold different values, so they are
     * separate routes despite their similar names.
     */
    public static final String ROUTE_PATH_RELEASE_DYNAMIC = "new_dynamic_post";//发布动态

    public static final String ROUTE_PATH_PUBLISH_FEED = "publish_feed";

    public static final String ROUTE_PATH_COMMENT_DETAIL = "feed_comment_detail";//评论详情

    public static final String ROUTE_PATH_COMMENT_REPLY_DETAIL = "feed_comment_reply_detail";//评论回复详情

    public static final String ROUTE_PATH_TIPS_DETAIL = "buyer_tips";//买家说详情

    public static final String ROUTE_PATH_TIPS_FEED = "buyer_tips_feed";

    public static final String ROUTE_PATH_MSG_BOX = "msg_box";//消息盒子

    public static final String ROUTE_PATH_MSG_LIST = "msg_list";//消息列表

    public static final String ROUTE_PATH_REGISTER_INPUTPHONE = "register_input_phone";//注册-输入手机号

    public static final String ROUTE_PATH_REGISTER_OR_RESETPASSWD = "register_or_resetpasswd";//注册或者重设密码-②设置密码

    public static final String ROUTE_PATH_CREATE_CLASSIFY = "create_classify";//侧边分类创建页

    public static final String ROUTE_PATH_SEARCHING_ORDER = "searching_order";

    public static final String ROUTE_PATH_SEARCH_ORDER_RESULT = "order_search_result";

    public static final String ROUTE_PATH_SEARCH_ADDRESS = "search_address";

    /**
     * A camelCase value among mostly snake_case paths; paths are copied into the URI unchanged, so
     * the case is kept.
     */
    public static final String ROUTE_PATH_SPU_SUBPAGE = "spuDetail";//spu商品详情子页面跳转(h5用)

    public static final String ROUTE_PATH_SPU_SUBPAGE_INTERNAL = "spuDetail_internal";//spu商品子页面跳转去原生商品详情页

    public static final String ROUTE_PATH_SEARCH_SHOP_RESULT = "search_shop_result";//店铺搜索结果

    public static final String ROUTE_PATH_SEARCH_GOODS_RESULT_INTERNAL = "search_goods_result_internal";//店铺搜索结果

    /**
     * Its value "search_new" differs from ROUTE_PATH_HOME_SEARCH's "search", so the two routes do
     * not collide.
     */
    public static final String ROUTE_PATH_SEARCH_BOX = "search_new";//搜索框

    public static final String ROUTE_PATH_SEARCH_PRODUCT_IN_SHOP = "search_product_in_shop";//新店内商品搜索

    public static final String ROUTE_PATH_SEARCH_IN_SHOP = "search_in_shop";//店内搜索专用

    public static final String ROUTE_PATH_SEARCH_GOODS_RESULT = "search_goods_result";//商品搜索结果

    public static final String ROUTE_PATH_SHOP_CATEGORY_LIST = "shop_category_list";//店铺分类列表

    public static final String ROUTE_PATH_SERCH_SEC = "search_sec";//仿抖音，一个输入框，有tab

    public static final String ROUTE_PATH_FULL_VIDEO_LIST = "full_video_list";

    public static final String ROUTE_PATH_SHOP_DETAIL = "shop_detail";//店铺首页

    /**
     * A multi-segment page path of the same shape as ROUTE_PATH_GOODS_DETAIL_H5; getRouteURL
     * places it after the host and "/" unchanged.
     */
    public static final String ROUTE_PATH_SHOP_DETAIL_H5 = "m/wb-shop/detail/index.html";//店铺首页-H5

    public static final String ROUTE_PATH_CHECKIN = "checkin";//新老店铺入驻入口

    /**
     * Apart from the two H5 page paths, this is the only value here containing a "/"; it yields
     * two segments after the host, "dynamic" and "order_comment_media_preview".
     */
    public final static String ROUTE_PATH_COMMENT_MEDIA_PREVIEW = "dynamic/order_comment_media_preview";//订单评价查看界面

    public final static String ROUTE_PATH_DYNAMIC_IMAGE = "dynamic_image";//图片选择

    public final static String ROUTE_PATH_VIDEO_POST = "dynamic_video_post";//视频发布页

    public final static String ROUTE_PATH_VIDEO_SELECT = "dynamic_video_parse";//视频选择页

    public final static String ROUTE_PATH_SHOP_COLLECT = "shop_collect";//我的店铺收藏页面

    public final static String ROUTE_PATH_MINE_SHOP_COLLECT = "collect_shop_tab";//我的店铺收藏页面

    public final static String ROUTE_PATH_FREE_FOOD = "free_food";//免单商品列表页

    public final static String ROUTE_PATH_LIVE_PAGE = "video_live";//直播列表页

    public final static String ROUTE_FOLLOW_MARKET_ACTIVITY_DETAIL = "feed_market_detail";//动态市场活动详情页

    public final static String ROUTE_PATH_ORDER_LIST = "order_list";//订单列表

    public final static String ROUTE_PATH_ORDER_DETAIL = "order_detail";//订单详情

    public final static String ROUTE_PATH_CHAT_LIST = "chat_list";//会话列表

    public final static String ROUTE_PATH_CHATLIST = "chat_list";//会话列表

    public final static String ROUTE_PATH_CONSUMER_ACCUMULATE = "precipitation_customer_dialog";//边聊边赚

    public final static String ROUTE_PATH_MY_COUPONS = "my_coupons";//卡券夹

    public final static String ROUTE_PATH_CLEAN_CACHE = "clean_cache";//清理缓存

    public final static String ROUTE_PATH_TAG_IMAGE = "tag_image";

    public final static String ROUTE_PATH_SINA_SHARE = "sina_share";

    public final static String ROUTE_PATH_COMMUNITY = "community";//社群

    public final static String ROUTE_PATH_SETTINGS = "settings";//设置

    public final static String ROUTE_PATH_LOGIN_PAGE = "login_page";//登录

    public final static String ROUTE_PATH_MY_BANK_CARD = "my_bank_card";//我的银行卡

    public final static String ROUTE_PATH_RELEASE_ACTIVITY = "release_activity";//发布市场活动

    public final static String ROUTE_PATH_FEED_TAGS_COVERGE = "feed_tag_detail";//标签聚合

    public final static String ROUTE_PATH_SHOP_TAGS_COVERGE = "shop_tag_detail";//标签聚合

    public final static String ROUTE_PATH_UPDATE_GENDER = "update_gender";//更新性别

    public final static String ROUTE_PATH_UPDATE = "update_page";//更新页

    public final static String ROUTE_PATH_CONFIRM_CHANGE_PASSWORD = "confirm_change_pwd";//确认修改密码

    public final static String ROUTE_PATH_RECHARGE_MONEY = "recharge_money";//充值

    /**
     * SHOP_DETAIL_ID is camelCase "shopId", while SHOP_DETAIL_SUBID is lower-case "subid" and
     * IM_SUBID is "sub_id". Each key must be spelled exactly as given, because query parsing
     * compares keys as plain strings.
     */
    public final static String SHOP_DETAIL_ID = "shopId";//店铺详情原生id

    public static final String SHOP_DETAIL_SUBID = "subid";//有赞id

    public final static String IM_SUBID = "sub_id";//im分销自定义字段

    public final static String IM_SUBTYPE = "sub_type";//im分销自定义字段

    public final static String IM_SELLER_ID = "sid";//im卖家id

    public final static String IM_CHAT_TYPE = "key_chat_type";//im聊天类型

    /**
     * FLUTTER_KEY and FLUTTER_ROUTE use hyphens, unlike the other keys; map2Pair writes keys
     * unencoded, and a hyphen needs no escaping in a URI query.
     */
    public static final String FLUTTER_KEY = "flutter-key";

    public static final String FLUTTER_ROUTE = "flutter-path";

}
