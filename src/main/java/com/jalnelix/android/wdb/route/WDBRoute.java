/*
 * Maps named screens of the app to navigation calls. Nearly every public static method passes a
 * fixed route name, and sometimes a string map, to RouteUtils.getRouteURL, then hands the result
 * to a RouteUtils.route overload and usually returns that call's boolean. Extra data travels one
 * of three ways: a string map folded into the URL, a Bundle passed next to the URL, or the
 * six-argument route form, whose third to sixth positions each method fills with flags, a bundle
 * and a request code. webviewPost and webviewGet bypass RouteUtils and drive a Nav instance with
 * the caller's raw url, and activateApp starts an activity from a hand-built Intent.
 */
package com.jalnelix.android.wdb.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.fenvolin.nav.Nav;

import java.util.HashMap;
import java.util.Map;

/**
 * Declares no fields, so no method depends on another having run first. Overloads that share a
 * name differ by whether their extra data goes into the route URL as a map or beside it as a
 * Bundle, so the argument types decide which path a call takes.
 */
public class WDBRoute {

    /***
     * 以启动器入口的方式打开指定界面
     * @param sourceActivity 发起跳转的context
     * @param destinationActivity 要打开的界面
     */
    public static void activateApp(Context sourceActivity, Class<? extends Activity> destinationActivity) {
        // The explicit Intent names the destination class directly and does not go through a route
        // name, unlike the other methods here.
        Intent intent = new Intent(sourceActivity, destinationActivity);
        // Adding CATEGORY_LAUNCHER together with ACTION_MAIN on the next line gives the Intent the
        // same action and category as a launcher icon start.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setAction(Intent.ACTION_MAIN);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the destination already runs in the task, Android
        // finishes the activities above it instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Unlike webviewPost and webviewGet, this method does not check whether the context is an
        // Activity before starting, and it returns nothing, so callers get no success result.
        sourceActivity.startActivity(intent);
    }

    /**
     * The caller supplies the route name, and no parameters or flags are added. homeTop is the
     * variant that adds task flags.
     */
    public static boolean home(Context context, String action) {
        return RouteUtils.route(context, RouteUtils.getRouteURL(action));
    }

    public static boolean homeTop(Context context, String action) {
        // SINGLE_TOP and CLEAR_TOP go in the third and fourth positions of the four-argument form.
        // backUserListTop passes the same two flags through the six-argument form with trailing
        // nulls.
        return RouteUtils.route(context, RouteUtils.getRouteURL(action), Intent.FLAG_ACTIVITY_SINGLE_TOP, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    /***
     * 跳往店铺内搜索页
     * @param context         上下文
     * @param requestCode     Intent.startActivityForResult,可不填
     * @param bundle          传值
     */
    public static boolean searchGoodsResultInShop(Context context, Integer requestCode, Bundle bundle) {
        // A non-null requestCode goes in the sixth argument with the bundle in the fifth. A null
        // requestCode uses the bundle-only overload instead.
        if (requestCode != null) {
            return RouteUtils.route(context, RouteUtils.getRouteURL("search_product_in_shop"), null, null, bundle, requestCode);
        } else {
            return RouteUtils.route(context, RouteUtils.getRouteURL("search_product_in_shop"), bundle);
        }
    }

    /***
     *
     * 商品页跳转到店铺内搜索
     * @param context
     * @param bundle
     */
    public static boolean searchGoodsInShop(Context context, Bundle bundle) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("search_in_shop"), bundle);
    }

    /***
     * 搜索
     *
     * @param context     上下文
     * @param requestCode 不为空时附加 FLAG_ACTIVITY_CLEAR_TOP,可不填
     * @param params      路由参数
     */
    public static boolean searchGoods(Context context, Integer requestCode, Map<String, String> params) {
        if (requestCode != null) {
            // Only whether requestCode is null matters: its value is never forwarded. A non-null
            // value adds Intent.FLAG_ACTIVITY_CLEAR_TOP in the third position with the other three
            // slots null, and null takes the plain URL-only call. params go into the URL in both
            // branches.
            return RouteUtils.route(context, RouteUtils.getRouteURL("search_goods_result", params), Intent.FLAG_ACTIVITY_CLEAR_TOP, null, null, null);
        } else {
            return RouteUtils.route(context, RouteUtils.getRouteURL("search_goods_result", params));
        }
    }

    /***
     * 跳往好店页
     * @param context 上下文
     *
     */
    public static boolean goodShopDetail(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("good_shop"));
    }

    /***
     * 跳转到全部品类页
     *
     * @param context 上下文
     * @param bundle  所需的bundle
     */
    public static boolean allCategoryPage(Context context, Bundle bundle) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("shop_all_goods"), bundle);
    }

    public static boolean shopRelateGoods(Context context, Bundle bundle) {
        // The bundle travels beside a URL that has no parameters, so any data the screen needs
        // must be in the bundle.
        return RouteUtils.route(context, RouteUtils.getRouteURL("shop_relate_goods"), bundle);
    }

    /***
     * 相似店铺页
     * @param context
     * @param args
     */
    public static boolean similarityShop(Context context, Bundle args) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("similar_shop"), args);
    }

    /**
     * 视频列表页
     *
     * @param context
     * @param bundle
     */
    public static boolean fullVideoList(Context context, Bundle bundle) {
        // videoScrollerPage routes the same "full_video_list" name with the same argument shape,
        // so both methods lead to the same call.
        return RouteUtils.route(context, RouteUtils.getRouteURL("full_video_list"), bundle);
    }

    /***
     * 打开网页
     * @param context
     * @param params
     */
    public static boolean webview(Context context, Map<String, String> params) {
        // params are folded into the route URL here, whereas webviewPost and webviewGet pass the
        // caller's url to Nav unchanged.
        return RouteUtils.route(context, RouteUtils.getRouteURL("webview", params));
    }

    public static boolean webviewPost(Context context, String url, String title, HashMap<String, String> postParams, Bundle bundle) {
        // TextUtils.isEmpty is true for both null and "", so a null context or a null or empty url
        // returns false without building a Nav.
        if (context != null && !TextUtils.isEmpty(url)) {
            Nav nav = Nav.from(context);
            // A missing bundle is replaced by a new one. A bundle the caller passes is changed in
            // place: "title" and "post_params" are written into the caller's own object.
            if (bundle == null) {
                bundle = new Bundle();
            }
            if (!TextUtils.isEmpty(title)) {
                bundle.putString("title", title);
            }
            // An empty map is not stored at all, so the page sees no "post_params" key rather than
            // an empty map. HashMap is Serializable, which putSerializable needs.
            if (postParams != null && !postParams.isEmpty()) {
                bundle.putSerializable("post_params", postParams);
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as an application context, so the flag is added only
            // in that case.
            if (!(context instanceof Activity)) {
                nav.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Flags are set on the Nav before withExtras and toUri run, and the boolean from toUri
            // is this method's result.
            return nav.withExtras(bundle).toUri(url);
        } else {
            return false;
        }
    }

    public static boolean webviewPost(Context context, String url, String title, HashMap<String, String> postParams) {
        // Passing null as the bundle makes the five-argument form create a new Bundle, so no
        // caller-owned object is changed.
        return webviewPost(context, url, title, postParams, null);
    }

    /***
     * 网页get请求
     * @param context
     * @param url
     * @param title
     * @param headers
     */
    public static boolean webviewGet(Context context, String url, String title, HashMap<String, String> headers) {
        // Same guard as webviewPost: a null context or a null or empty url gives false.
        if (context != null && !TextUtils.isEmpty(url)) {
            // A new Bundle is built on every call, because this method accepts no caller bundle.
            Bundle bundle = new Bundle();
            // The url is written to the Android log at error level on every call that passes the
            // guard.
            Log.e("url......", "" + url);
            // "isGetRequest" is always true here. This key is the only extra that webviewPost
            // never sets, so it separates the two request styles.
            bundle.putBoolean("isGetRequest", true);
            if (!TextUtils.isEmpty(title)) {
                bundle.putString("title", title);
            }
            // Unlike postParams in webviewPost, an empty headers map is still stored; only null
            // skips the key.
            if (headers != null) bundle.putSerializable("headers", headers);
            // Despite its name, this local holds Intent.FLAG_ACTIVITY_NEW_TASK and is not a
            // request code. null means no flag is needed because the context is an Activity.
            Integer requestCode = null;
            if (!(context instanceof Activity)) {
                requestCode = Intent.FLAG_ACTIVITY_NEW_TASK;
            }
            Nav nav = Nav.from(context);
            // withFlags runs only when the context was not an Activity, mirroring the instanceof
            // check in webviewPost.
            if (requestCode != null) {
                nav.withFlags(requestCode);
            }
            return nav.withExtras(bundle).toUri(url);
        } else {
            return false;
        }
    }

    /***
     * 跳转至动态详情页
     * @param context
     * @param params
     */
    public static boolean feedDetail(Context context, Map<String, String> params) {
        // Routes "dynamic_detail", a different route name from the "feed_detail" that
        // navToFeedDetail uses, though both take a parameter map.
        return RouteUtils.route(context, RouteUtils.getRouteURL("dynamic_detail", params));
    }

    /***
     * 跳出打卡成功弹窗
     *
     * @param context        上下文
     * @param integrateAdd   获得的签到积分
     */
    public static void signAlarm(Context context, int integrateAdd) {
        // integrateAdd is autoboxed and passed in the third position, the same slot that
        // selectVideo and userInfoPage use for a request code. The boolean result is discarded,
        // since this method is void.
        RouteUtils.route(context, RouteUtils.getRouteURL("checkin"), integrateAdd);
    }

    /***
     * 显示当前用户的优惠券
     * @param context 上下文
     */
    public static boolean userCoupons(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("my_coupons"));
    }


    public static boolean setting(Context context) {
        // The route name contains a slash. It is passed to getRouteURL like any other name, as
        // notifySetting and navToCommentMediaPreview also do.
        return RouteUtils.route(context, RouteUtils.getRouteURL("dynamic/settings"));
    }

    public static boolean notifySetting(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("dynamic/notify_setting"));
    }

    /***
     * 选择兴趣标签
     * @param context
     * @param bundle
     * @param resultCode
     */
    public static boolean selectTags(Context context, Bundle bundle, Integer resultCode) {
        // resultCode is an Integer and may be null; it is passed unchanged in the sixth position,
        // with both flag positions null.
        return RouteUtils.route(context, RouteUtils.getRouteURL("select_tags"),
                null, null, bundle, resultCode);
    }

    public static boolean chooseActivity(Context context, Bundle bundle, Integer resultCode) {
        return RouteUtils.route(context,
                RouteUtils.getRouteURL("choose_activity"),
                null, null, bundle, resultCode);
    }

    /***
     * 充值话费
     * @param context
     * @param bundle
     * @param resultCode
     */
    @Deprecated
    public static boolean rechargeMoney(Context context, Bundle bundle, Integer resultCode) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("recharge_money"), null, null, bundle, resultCode);
    }

    /***
     * 跳转至店铺
     *
     * @param context
     * @param params
     */
    public static boolean shopDetail(Context context, Map<String, String> params) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("shop_detail", params));
    }

    /***
     * 商品详情页
     *
     * @param context
     * @param params
     */
    public static boolean goodsDetail(Context context, Map<String, String> params) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("goods_detail", params));
    }

    /***
     * 跳转到IM客户端的聊天详情页
     * @param context
     * @param hashMap    路由参数
     * @param resultCode
     */
    public static boolean imChatDetail(Context context, Map<String, String> hashMap, Integer resultCode) {
        // The map goes into the URL, and the bundle position is null, so resultCode is the only
        // value passed in the six-argument form's last four positions.
        return RouteUtils.route(context, RouteUtils.getRouteURL("chat_view", hashMap), null, null, null, resultCode);
    }

    /***
     * 跳转到IM客户端的聊天弹窗
     * @param context
     * @param hashMap 路由参数
     */
    public static boolean imChatDialog(Context context, Map<String, String> hashMap) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("chat_dialog", hashMap));
    }

    /***
     * 跳转到IM客户端的聊天列表
     *
     * @param context
     */
    public static boolean imChatList(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("chat_list"));
    }

    /***
     * 跳转IM聊天记录的界面
     *
     * @param context
     * @param map
     */
    public static boolean imChatHistory(Context context, Map<String, String> map) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("chat_history", map));
    }

    public static boolean pay(Context context, Bundle bundle) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("pay"), bundle);
    }

    public static boolean community(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("community"));
    }

    /***
     * 商品评价详情页
     * @param hashMap 路由参数
     */
    public static boolean commodityComment(Context context, Map<String, String> hashMap) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("goods_comments", hashMap));
    }

    /**
     * 店铺分类筛选界面
     *
     * @param context
     * @param hashMap     路由参数
     * @param requestCode
     * @param bundle
     */
    public static boolean commodityFilter(Context context, Map<String, String> hashMap, Integer requestCode, Bundle bundle) {
        // The request code is the sixth argument, with no flags; shopCategoryList uses the same slot.
        return RouteUtils.route(context, RouteUtils.getRouteURL("shop_category", hashMap), null, null, bundle, requestCode);
    }

    /**
     * 店铺分类列表
     */
    public static boolean shopCategoryList(Context context, Integer requestCode, Bundle bundle) {
        // Same argument layout as commodityFilter: bundle in the fifth position, request code in
        // the sixth.
        return RouteUtils.route(context, RouteUtils.getRouteURL("shop_category_list"), null, null, bundle, requestCode);
    }

    /***
     * 跳转评价详情页
     *
     * @param context
     * @param spuId    商品spuId
     * @param sellerId 商品sellerId
     */
    public static boolean evaluationDetail(Context context, String spuId, String sellerId) {
        // Each id goes into the map as given, so a null spuId or sellerId is stored as a null
        // value. HashMap permits that, and getRouteURL receives it as is.
        HashMap<String, String> map = new HashMap<>(1);
        map.put("spuId", spuId);
        map.put("sellerId", sellerId);
        return RouteUtils.route(context, RouteUtils.getRouteURL("evaluation_detail", map));
    }

    /**
     * 跳转搜索界面
     *
     * @param context
     * @param hashMap 路由参数
     */
    public static boolean searchNew(Context context, Map<String, String> hashMap) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("search_new", hashMap));
    }

    /**
     * 评论相关，选择图片
     *
     * @param context
     * @param extras
     */
    public static boolean commentImage(Context context, Bundle extras) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("comment_image"), extras);
    }
    
    /**
     * 动态图片预览
     *
     * @param context
     * @param extras
     */
    public static boolean dynamicImagePreview(Context context, Bundle extras) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("dynamic_image_preview"), extras);
    }

    public static boolean dynamicImage(Context context, Bundle bundle, Integer requestCode) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("dynamic_image"),
                null, null, bundle, requestCode);
    }

    /***
     * 跳转至我的银行卡列表
     * @param context
     * @param bundle
     */
    public static boolean myBankCard(Context context, Bundle bundle) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("my_bank_card"), bundle);
    }

    /**
     * 跳转到检测新版本页面
     * @param context
     * @param requestCode Intent.startActivityForResult,可不填
     * @param bundle      传值
     */
    public static boolean update(Context context, Integer requestCode, Bundle bundle) {
        if (requestCode != null) {
            // Same split as searchGoodsResultInShop: the sixth argument carries the request code,
            // and otherwise the bundle-only form is used.
            return RouteUtils.route(context, RouteUtils.getRouteURL("update_page"), null, null, bundle, requestCode);
        } else {
            return RouteUtils.route(context, RouteUtils.getRouteURL("update_page"), bundle);
        }
    }

    public static boolean selectPic(Context context, Bundle bundle, Integer resultCode) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("select_pic"),
                null, null, bundle, resultCode);
    }

    /***
     * 选择便签所在的页面
     * @param context     上下文
     */
    public static boolean selectSellerNote(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("select_seller_note"));
    }

    /**
     * 动态相关，图片预览
     *
     * @param context
     */
    public static boolean feedPicPreview(Context context, Bundle bundle) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("feed_pic_preview"), bundle);
    }

    /***
     * 发布动态
     * @param context
     */
    public static boolean releaseDynamic(Context context, Bundle bundle) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("new_dynamic_post"), bundle);
    }

    public static boolean releaseDynamic(Context context, HashMap<String, String> hashMap) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("new_dynamic_post", hashMap));
    }

    /***
     * 发布活动
     * @param context
     */
    public static boolean releaseActivity(Context context, Bundle bundle) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("release_activity"), bundle);
    }

    /***
     * 引导页
     * @param context
     */
    public static boolean guidePage(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("guide_page"));
    }

    /***
     * 引导页选择标签
     * @param context
     */
    public static boolean guidePageSelTags(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("guide_select_tags_page"));
    }

    /**
     * 昵称设置页面
     *
     * @param context
     * @param bundle
     * @param requestCode
     */
    public static boolean editNickName(Context context, Bundle bundle, Integer requestCode) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("edit_nickname"), null, null, bundle, requestCode);
    }

    /**
     * 通用：选单个/多个item
     *
     * @param context
     * @param bundle
     * @param requestCode
     */
    public static boolean selectItems(Context context, Bundle bundle, Integer requestCode) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("select_items"), null, null, bundle, requestCode);
    }

    /**
     * 跳转到修改性别界面
     */
    public static boolean updateGender(Context context, Bundle bundle, Integer requestCode) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("update_gender"), null, null, bundle, requestCode);
    }

    @Deprecated
    public static boolean searchTag(Context context, Integer resultCode) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("search_tag"),
                null, null, null, resultCode);
    }

    public static boolean selectVideo(Context context, Integer requestCode) {
        // This is the three-argument form with an Integer, not the six-argument form that most
        // request-code methods here use.
        return RouteUtils.route(context,
                RouteUtils.getRouteURL("dynamic_video_parse"), requestCode);
    }

    /**
     * 选择商品链接
     * @param context
     * @param bundle
     * @param requestCode
     */
    public static boolean selectGoodsLink(Context context, Bundle bundle, Integer requestCode) {
        return RouteUtils.route(context,
                RouteUtils.getRouteURL("select_goods_link"),
                null, null, bundle, requestCode);
    }

    /***
     *
     * 跳转到店铺内搜索结果的界面
     * @param context
     * @param bundle
     * @param requestCode
     */
    public static boolean searchGoodsResultInShopResult(Context context, Bundle bundle, Integer requestCode) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("search_in_shop_feed_result"), null, null, bundle, requestCode);
    }

    /***
     * 跳转相册
     * @param context
     * @param requestCode
     */
    public static boolean gallery(Context context, Integer requestCode) {
        // Only the sixth position is filled, so the gallery screen gets no bundle and no flags.
        return RouteUtils.route(context, RouteUtils.getRouteURL("gallery"), null, null, null, requestCode);
    }

    /***
     * 清除缓存
     * @param context
     * @param cacel_num
     */
    public static boolean cleanCache(Context context, Integer cacel_num) {
        // cacel_num takes the third position of the three-argument Integer form, as requestCode
        // does in selectVideo and userInfoPage.
        return RouteUtils.route(context, RouteUtils.getRouteURL("clean_cache"), cacel_num);
    }

    public static boolean userInfoPage(Context context, Integer requestCode) {
        // This is the three-argument Integer form, like selectVideo, rather than the six-argument
        // layout.
        return RouteUtils.route(context, RouteUtils.getRouteURL("dynamic/user_info"), requestCode);
    }

    @Deprecated
    public static boolean searchAddress(Context context, Bundle bundle, Integer requestCode) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("search_address"), null, null, bundle, requestCode);
    }

    public static boolean publishFeed(Context context, Bundle bundle, Integer requestCode) {
        // Both flag positions are null here; bundle and requestCode fill the fifth and sixth
        // positions.
        return RouteUtils.route(context, RouteUtils.getRouteURL("publish_feed"), null, null, bundle, requestCode);
    }

    public static boolean publishVideo(Context context, Bundle bundle, Integer requestCode) {
        // The Bundle overload sends data beside the URL. The HashMap overload below puts data into
        // the URL and leaves the bundle position null.
        return RouteUtils.route(context, RouteUtils.getRouteURL("dynamic_video_post"), null, null, bundle, requestCode);
    }

    public static boolean publishVideo(Context context, HashMap<String, String> hashMap, Integer requestCode) {
        // Java picks between the two publishVideo overloads by the static type of the second
        // argument. A caller holding a plain Map reference matches neither.
        return RouteUtils.route(context, RouteUtils.getRouteURL("dynamic_video_post", hashMap), null, null, null, requestCode);
    }

    public static boolean recommondShop(Context context, Bundle bundle) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("shop_suggest"), bundle);
    }

    @Deprecated
    public static boolean bussinessCircleLevel3(Context context, Bundle bundle) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("business_circle_level3"), bundle);
    }

    /***
     * 跳转到推送Handler页面分发推送消息
     * @param context     上下文
     * @param requestCode Intent.startActivityForResult,可不填
     * @param bundle      传值
     */
    public static boolean pushMsgHandler(Context context, Integer requestCode, Bundle bundle) {
        if (requestCode != null) {
            // requestCode non-null uses the six-argument form with the request code last; null
            // uses the bundle-only call on the next branch.
            return RouteUtils.route(context, RouteUtils.getRouteURL("push_msg_handler"), null, null, bundle, requestCode);
        } else {
            return RouteUtils.route(context, RouteUtils.getRouteURL("push_msg_handler"), bundle);
        }
    }

    /***
     * 跳转到裁剪图片界面
     * @param context     上下文
     * @param bundle      传值
     * @param resultCode
     */
    public static boolean cropImage(Context context, Bundle bundle, Integer resultCode){
    	// The bundle and resultCode pass straight through with both flag positions null, matching
    	// cropping with selectPic and dynamicImage.
    	return RouteUtils.route(context, RouteUtils.getRouteURL("crop_image"),
                null, null, bundle, resultCode);
    }

    /**
     * 旺圈--进入组详情页
     *
     * @param context
     * @param hashMap
     */
    public static boolean communicityGroupDetail(Context context, Map<String, String> hashMap) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("group_detail", hashMap));
    }

    /**
     * 旺圈--跳转到旺圈群消息
     *
     * @param context
     */
    public static boolean imCommunicityGroupMessage(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("im_group_message"));
    }

    /**
     * 跳转到发现页面
     */
    public static boolean discoverGroup(Context context) {
        // An explicit null map goes to the two-argument getRouteURL, while most parameterless
        // routes here use the one-argument form.
        return RouteUtils.route(context, RouteUtils.getRouteURL("group_discover", null));
    }


    /**
     * 店铺标签详情页
     *
     * @param context
     * @param args    详情页所需的参数
     */
    public static boolean shopTagDetail(Context context, Bundle args) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("shop_tag_detail"), args);
    }

    /**
     * 动态标签详情页
     *
     * @param context
     * @param args    详情页所需的参数
     */
    public static boolean feedTagDetail(Context context, Bundle args) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("feed_tag_detail"), args);
    }

    /**
     * 1、从当前分组收藏进入
     * 2、从全部收藏进入
     *
     * @param facepage    类目的id
     * @param facepageDeC 类目的名字
     */
    public static boolean shopCollect(Context context, String facepage, String facepageDeC) {
        // Delegates with uid null, so the map built below still gets a "userId" key whose value is
        // null.
        return shopCollect(context, facepage, facepageDeC, null);
    }

    /**
     * 1、从查看他人的收藏的店铺
     * 2、从当前分组收藏进入
     * 3、从全部收藏进入
     *
     * @param facepage    类目的id
     * @param facepageDeC 类目的名字
     * @param uid         查看其他人或本人  当查看本人的时候传入null
     */
    public static boolean shopCollect(Context context, String facepage, String facepageDeC, String uid) {
        // All three keys are always present. For example, shopCollect(ctx, "5", "Food") yields
        // classifyId "5", classifyName "Food" and userId null before getRouteURL runs.
        HashMap<String, String> map = new HashMap<>(3);
        map.put("classifyId", facepage);
        map.put("classifyName", facepageDeC);
        map.put("userId", uid);
        return RouteUtils.route(context, RouteUtils.getRouteURL("shop_collect", map));
    }

    /**
     * 我的收藏下的店铺和动态tab
     *
     * @param type 选中的tab类型
     */
    public static boolean mineShopCollect(Context context, String type) {
        HashMap<String, String> map = new HashMap<>(1);
        // type is stored unchecked, so a null type becomes a null value under the "type" key.
        map.put("type", type);
        return RouteUtils.route(context, RouteUtils.getRouteURL("collect_shop_tab", map));
    }

    /**
     *跳转到商品收藏页面
     */
    public static boolean productCollect(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("product_collect"));

    }

    /**
     * 群管理
     */
    public static boolean groupManager(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("group_manage"));

    }

    /**
     * 新建分类
     *
     * @param hashMap     路由参数
     * @param requestCode
     */
    public static boolean createClassify(Context context, Map<String, String> hashMap, int requestCode) {
        // requestCode is a primitive int, so it can never be null. It is autoboxed into the
        // three-argument form.
        return RouteUtils.route(context, RouteUtils.getRouteURL("create_classify", hashMap), requestCode);
    }

    /**
     * 新建分类
     *
     * @param shopId     shopId
     * @param originalId classifyId
     */
    public static boolean createClassify(Context context, String shopId, String originalId) {
        Map<String, String> hashMap = new HashMap<String, String>();
        // String.valueOf turns a null shopId into the four-character string "null", but originalId
        // is stored as given. So createClassify(ctx, null, null) puts shopId "null" and
        // originalClassifyId null.
        hashMap.put("shopId", String.valueOf(shopId));
        hashMap.put("originalClassifyId", originalId);
        return RouteUtils.route(context, RouteUtils.getRouteURL("create_classify", hashMap));
    }

    /**
     * 打开新的好友界面
     */
    public static boolean newFriend(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("new_friend"));
    }

    /**
     * 编辑别名界面
     */
    public static boolean editMarkName(Context activity, Bundle extras, int resultCode) {
        // The primitive resultCode is autoboxed into the sixth position and cannot be null here,
        // unlike the Integer parameters of selectItems or updateGender.
        return RouteUtils.route(activity, RouteUtils.getRouteURL("edit_mark"), null, null, extras, resultCode);
    }

    /**
     * 名片详情页
     */
    public static boolean personalProfile(Context context, String userId, String source) {
        HashMap<String, String> hashMap = new HashMap<>();
        // userId and sourceType are both stored even when null, so the map always has these two
        // keys.
        hashMap.put("userId", userId);
        hashMap.put("sourceType", source);
        return RouteUtils.route(context, RouteUtils.getRouteURL("person_profile", hashMap));
    }

    /**
     * 旺圈消息页
     *
     * @param areaId
     */
    public static boolean communityMsg(Context context, String areaId) {
        Map<String, String> map = new HashMap<>(1);
        // A single-entry map. A null areaId is kept as a null value under "areaId".
        map.put("areaId", areaId);
        return RouteUtils.route(context, RouteUtils.getRouteURL("msg_interact_list", map));
    }

    /**
     * 跳转到店铺发帖列表
     *
     * @param context
     * @param hashMap
     */
    public static boolean feedDisDetail(Context context, Bundle hashMap) {
        // This overload takes a Bundle, even though its parameter is named hashMap, and passes it
        // beside the URL. The Map overload below puts its entries into the URL instead.
        return RouteUtils.route(context, RouteUtils.getRouteURL("shop_new_list"), hashMap);
    }

    public static boolean feedDisDetail(Context context, Map<String, String> map) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("shop_new_list", map));
    }

    /**
     * 跳往活动详情页
     *
     * @param context
     * @param hashMap
     */
    public static boolean feedActivityDetail(Context context, Map<String, String> hashMap) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("feed_activity_detail", hashMap));
    }

    /**
     * 跳转至家乡列表页面
     *
     * @param context
     * @param hashMap
     */
    public static boolean townList(Context context, Map<String, String> hashMap) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("home_town_list", hashMap));
    }

    /**
     * 每日收藏列表
     *
     * @param context
     */
    public static boolean dailyCollectList(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("daily_collect_list"));
    }

    /**
     * 订单列表
     *
     * @param context
     * @param orderType 订单类型
     */
    public static boolean orderList(Context context, String orderType) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("type", orderType);
        return RouteUtils.route(context, RouteUtils.getRouteURL("order_list", hashMap));
    }

    /**
     * 订单详情
     *
     * @param context
     * @param urlParams      路由参数
     * @param callbackParams 附加参数
     */
    public static boolean orderDetail(Context context, ArrayMap<String, String> urlParams, Bundle callbackParams) {
        // urlParams, an androidx ArrayMap, goes into the URL, and callbackParams travels as the
        // separate bundle argument, so one call carries both kinds of data.
        return RouteUtils.route(context, RouteUtils.getRouteURL("order_detail", urlParams), callbackParams);
    }

    /***
     * 跳转到IM黑名单列表
     * @param context
     */
    public static boolean imBlockList(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("im_block_list"));
    }

    /**
     * 回头客说编辑页
     */
    public static boolean backUserEdit(Context context, Map<String,String> params, int requestCode) {
        // params go into the URL, and requestCode is autoboxed into the three-argument form.
        return RouteUtils.route(context, RouteUtils.getRouteURL("repur_say_edit", params),requestCode);
    }

    /**
     * 回头客说编辑页
     */
    public static boolean backUserEdit(Context context, Bundle bundle) {
        // The Bundle overload uses the six-argument form with a null request code, so neither the
        // flags nor a request code are set.
        return RouteUtils.route(context, RouteUtils.getRouteURL("repur_say_edit"),
                null,null,bundle,null);
    }

    /**
     * 回头客说列表
     */
    public static boolean backUserList(Context context,Map<String,String> params) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("repur_say_list", params));
    }

    public static boolean backUserListTop(Context context, Map<String, String> params) {
        // Integer.valueOf boxes the two flags explicitly to fill the third and fourth positions.
        // The bundle and request-code positions are null, unlike homeTop, which uses the shorter
        // form with the same two flags.
        return RouteUtils.route(context, RouteUtils.getRouteURL("repur_say_list", params),
                Integer.valueOf(Intent.FLAG_ACTIVITY_SINGLE_TOP), Integer.valueOf(Intent.FLAG_ACTIVITY_CLEAR_TOP),null,null);
    }

    /**
     * 回头客说成功页
     */
    public static boolean backUserSuccess(Context context,Map<String,String> params) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("repur_say_success", params));
    }

    /**
     * 个人动态列表
     */
    public static boolean personFeedList(Context context,Map<String,String> params) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("person_feed_list", params));
    }

    /**
     * 打开短视频录制页
     *
     * @param context
     * @param bundle
     */
    public static boolean liteaVRecordRoute(Context context, Bundle bundle) {
        // The bundle fills the fifth position, and the request code is null.
        return RouteUtils.route(context, RouteUtils.getRouteURL("liteav_record"),
                null, null, bundle, null);
    }

    /**
     * 短视频预览页
     *
     * @param context
     */
    public static boolean liteaVPlayerDetailRoute(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("liteav_player_feed_detail"));
    }

    /**
     * 打开视频发布页
     *
     * @param context
     * @param bundle
     * @param requestCode
     */
    public static boolean liteaVWriteRoute(Context context, Bundle bundle, Integer requestCode) {
        // Same layout as liteaVLinkRoute below: null flags, then bundle and requestCode.
        return RouteUtils.route(context, RouteUtils.getRouteURL("liteav_publish_write_feed"),
                null, null, bundle, requestCode);
    }

    /**
     * 短视频发布
     *
     * @param context
     */
    public static boolean liteaVPublishRoute(Context context) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("liteav_publish_feed"));
    }

    /**
     * 跳转到关联
     */
    public static boolean liteaVLinkRoute(Context context, Bundle bundle, Integer requestCode) {
        return RouteUtils.route(context, RouteUtils.getRouteURL(
                "liteav_publish_link_feed"),
                null, null, bundle, requestCode);
    }

    /**
     * 打开全屏视频页
     *
     * @param context
     * @param params 参数
     */
    public static boolean liteaVideoFullRoute(Context context, HashMap<String, String> params) {
        // params go into the URL, and all four trailing positions are null.
        return RouteUtils.route(context, RouteUtils.getRouteURL("full_video", params),
                null, null, null, null);
    }

    /**
     * 打开二维码扫码页面
     * @param context
     */
    public static boolean qrCode(Context context) {
        // Every optional position is null. The overload below differs by adding a bundle and a
        // request code.
        return RouteUtils.route(context, RouteUtils.getRouteURL("wdb_qr_code"), null, null, null, null);
    }

    /**
     * 打开二维码扫码页面，并返回扫码结果
     * @param context
     * @param requestCode
     */
    public static boolean qrCode(Context context, int requestCode) {
        Bundle b = new Bundle();
        // "needResult" true, together with the request code in the sixth position, is the only
        // difference from the no-argument qrCode call.
        b.putBoolean("needResult", true);
        return RouteUtils.route(context, RouteUtils.getRouteURL("wdb_qr_code"), null, null, b, requestCode);
    }

    /**
     * 打开二维码历史记录页面
     * @param context
     */
    public static boolean qrHistory(Context context) {
        // Same all-null six-argument shape as the first qrCode overload.
        return RouteUtils.route(context, RouteUtils.getRouteURL("wdb_qr_history"), null, null, null, null);
    }

    /**
     * 订单搜索页
     *
     * @param context
     */
    public static boolean searchingOrder(Context context) {
        HashMap<String,String> params = new HashMap<>();
        // A null map is passed explicitly, as in discoverGroup, so the route URL carries no
        // parameters.
        return RouteUtils.route(context, RouteUtils.getRouteURL("searching_order",null));
    }

    /**
     * 订单搜索结果页
     *
     * @param context
     * @param keyWord 搜索关键字
     */
    public static boolean searchingOrderResult(Context context,String keyWord) {
        HashMap<String,String> params = new HashMap<>();
        // A null keyWord is stored as a null value under "keyword".
        params.put("keyword",keyWord);
        return RouteUtils.route(context, RouteUtils.getRouteURL("order_search_result",params));
    }

    /**
     *  @description  动态——评论详情页
     * @param context
     * @param params
     */
    public static boolean feedCommentDetail(Context context,HashMap<String, String> params) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("feed_comment_detail",params));
    }
    /**
     *  @description  动态——回复列表页
     * @param context
     * @param params
     */
    public static boolean feedCommentReplyDetail(Context context,Bundle params) {
        // Data goes beside the URL as a Bundle here, whereas feedCommentDetail puts its HashMap
        // into the URL.
        return RouteUtils.route(context, RouteUtils.getRouteURL("feed_comment_reply_detail"),params);
    }

    /**
     * @description 动态-集市
     * @param context
     * @param params
     */
    public static boolean feedMarketDetail(Context context,HashMap<String, String> params) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("feed_market_detail",params));
    }

    public static boolean videoScrollerPage(Context context,Bundle params){
        // Identical route name and argument shape to fullVideoList, so either method produces the
        // same call.
        return RouteUtils.route(context,RouteUtils.getRouteURL("full_video_list"),params);
    }

    /**
     * @description 买手贴
     * @param context
     */
    public static boolean tipsFeed(Context context,HashMap<String, String> params){
        return RouteUtils.route(context, RouteUtils.getRouteURL("buyer_tips_feed",params));
    }

    /**
     * @description 买手贴详情页
     */
    public static boolean tipsDetail(Context context,HashMap<String, String> params){
        return RouteUtils.route(context, RouteUtils.getRouteURL("buyer_tips",params));
    }

    /**
     * 跳转到编辑“个性说”页面
     *
     * @param context
     * @param bundle
     * @param resultCode
     */
    public static boolean editPersonalProfile(Context context, Bundle bundle, Integer resultCode) {
        // The bundle and resultCode pass through the six-argument form unchanged, with both flag
        // positions null.
        return RouteUtils.route(context, RouteUtils.getRouteURL("seller_profile_edit_signature"),
                null, null, bundle, resultCode);
    }

    /**
     * 跳转至动态详情页面
     * @param context
     * @param hashMap
     */
    public static boolean navToFeedDetail(Context context, HashMap<String, String> hashMap) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("feed_detail", hashMap));
    }

    /**
     * 跳转到动态发送选择页面
     * @param context
     * @param hashMap
     */
    public static boolean navToDynamicSendChooser(Context context, HashMap<String, String> hashMap) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("send_dynamic_chooser", hashMap));
    }

    /**
     * 跳转到直播
     * @param context
     * @param hashMap
     */
    public static boolean navToLivePage(Context context, HashMap<String, String> hashMap) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("video_live", hashMap));
    }

    /**
     * 跳转到沉淀客户对话框
     * @param context
     * @param hashMap
     */
    public static boolean navToConsumerAccumulate(Context context, Map<String, String> hashMap) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("precipitation_customer_dialog", hashMap));
    }

    /**
     * 跳转到订单评价媒体资源预览
     * @param context
     * @param hashMap
     */
    public static boolean navToCommentMediaPreview(Context context, HashMap<String, String> hashMap) {
        return RouteUtils.route(context, RouteUtils.getRouteURL("dynamic/order_comment_media_preview", hashMap));
    }

    /**
     * 跳转至订单评价媒体资源预览
     * @param context
     * @param hashMap
     * @param bundle
     */
    public static boolean navToCommentMediaPreview(Context context, HashMap<String, String> hashMap, Bundle bundle) {
        // The map goes into the URL, and the bundle goes beside it. The two-argument overload
        // above builds the same URL without a bundle.
        return RouteUtils.route(context, RouteUtils.getRouteURL("dynamic/order_comment_media_preview", hashMap), bundle);
    }
}
