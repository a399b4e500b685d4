/*
 * Shared helpers for recommendation cards: exposure trace submission, coupon claiming, image
 * prefetching and card sizing. The commitGuessLike variants fill an argument map, mostly with the
 * non-empty fields, and send it through spoorTraceBuilderFactory, which stamps the exposure event
 * id and the current page. receiveCoupon gets WarLockTradeService from ThorManager and reports
 * success through CouponReceiveCallback. preFetchImages is switched on and off by a config value
 * and requests images at the size that getRecommendItemWidth and getRecommendItemHeight compute.
 */
package com.jalnelix.android.wdb.business.common.recommend.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.common.recommend.model.request.FetchShopCouponReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.FetchShopCouponResp;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.qualator.configcenter.ConfigCenter;
import com.qualator.wdimage.imagelib.fetch.FetchImgForCallback;
import com.qualator.wdimage.imagelib.fetch.WdFetcherBuilder;
import com.qualator.wdimage.imagelib.request.callback.WdImageFetchListener;

import java.util.HashMap;
import java.util.List;

/**
 * 首页推荐一些工具类
 */
public class RecommendUtil {

    /**
     * Event id stamped on every exposure trace built here and in RecommendExposedUtil.
     */
    public static final int WD_UT_ITEM_EXPOSURE_EVENT_ID = 2201;

    /**
     * Returns empty or null input unchanged; anything else is formatted by
     * PriceUtil.getPriceString.
     */
    public static String doublePrecision(String price) {
        if (TextUtils.isEmpty(price)) {
            return price;
        }
        return PriceUtil.getPriceString(price);
    }

    /**
     * 运营埋点
     */
    public static void commitGuessLike(String spoor, String adsk, String shopId, String itemId, int index, String type) {
        // spoor and index are always put, even when empty; adsk, shopId, itemId and type are added
        // only when non-empty.
        HashMap<String, String> args = new HashMap<>();
        args.put("spoor", spoor);
        if (!TextUtils.isEmpty(adsk)) {
            args.put("adsk", adsk);
        }
        if (!TextUtils.isEmpty(shopId)) {
            args.put("shopId", shopId);
        }
        if (!TextUtils.isEmpty(itemId)) {
            args.put("itemId", itemId);
        }
        args.put("index", String.valueOf(index));
        if (!TextUtils.isEmpty(type)) {
            args.put("type", type);
        }
        WDUT.commitEvent(spoorTraceBuilderFactory(args));
    }

    /**
     * Same pattern for grouped recommendations, adding clusterName and leaving out adsk and index.
     */
    public static void commitGuessLikeGroup(String clusterName, String spoor, String shopId, String itemId, String type) {
        HashMap<String, String> args = new HashMap<>();
        args.put("spoor", spoor);
        if (!TextUtils.isEmpty(shopId)) {
            args.put("shopId", shopId);
        }
        if (!TextUtils.isEmpty(itemId)) {
            args.put("itemId", itemId);
        }
        if (!TextUtils.isEmpty(clusterName)) {
            args.put("clusterName", clusterName);
        }
        if (!TextUtils.isEmpty(type)) {
            args.put("type", type);
        }
        WDUT.commitEvent(spoorTraceBuilderFactory(args));
    }

    /**
     * Unlike the RecommendExposedUtil version, this sets no arg1 and always uses the current page.
     */
    public static TraceInfo.TraceBuilder spoorTraceBuilderFactory(HashMap<String, String> args) {
        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder().setEventId(WD_UT_ITEM_EXPOSURE_EVENT_ID);
        builder.setArgs(args);
        builder.setPage(WDUT.getCurPage());
        return builder;
    }

    /**
     * CPM埋点
     */
    public static void commitGuessLikeCPM(int cardType, String spoor, String adsk, String shopId, String itemId, int index, String type) {
        // Every string field is optional here, spoor included, while cardType and index are always
        // sent as decimal strings.
        HashMap<String, String> args = new HashMap<>();
        if (!TextUtils.isEmpty(spoor)) {
            args.put("spoor", spoor);
        }
        if (!TextUtils.isEmpty(adsk)) {
            args.put("adsk", adsk);
        }
        if (!TextUtils.isEmpty(shopId)) {
            args.put("shopId", shopId);
        }
        if (!TextUtils.isEmpty(itemId)) {
            args.put("itemId", itemId);
        }
        if (!TextUtils.isEmpty(type)) {
            args.put("type", type);
        }
        args.put("cardType", cardType + "");
        args.put("index", index + "");
        WDUT.commitEvent(spoorTraceBuilderFactory(args));
    }

    /**
     * 领取卡券
     */
    public static void receiveCoupon(String couponId, String shopId, int bizType, String sellerId, final CouponReceiveCallback receiveCallback) {
        // retailId is set from sellerId only when bizType is 2; any other biz type sends just
        // couponId and shopId.
        FetchShopCouponReq req = new FetchShopCouponReq();
        req.setCouponId(couponId);
        req.setShopId(shopId);
        if (bizType == 2) {
            req.setRetailId(sellerId);
        }

        // Any successful response reaches onCouponReceived, whatever its body contains. A failure
        // invokes nothing, so the caller's state stays unchanged.
        ThorCallback<FetchShopCouponResp> callback = new ThorCallback<FetchShopCouponResp>() {
            @Override
            public void onSuccess(ThorStatus thorStatus, FetchShopCouponResp fetchShopCouponResp) {
                onCouponFetched(thorStatus, fetchShopCouponResp);
            }

            @Override
            public void onFailure(ThorException e) {

            }

            public void onCouponFetched(ThorStatus thorStatus, FetchShopCouponResp fetchShopCouponResp) {
                receiveCallback.onCouponReceived();
            }
        };
        ((WarLockTradeService) ThorManager.getInstance().getService(WarLockTradeService.class)).fetchShopCoupon(req, callback);
    }


    public interface CouponReceiveCallback {
        void onCouponReceived();
    }

    //对满足会话流商品进行预取
    public static <T extends RecommendItemModel> void preFetchImages(List<T> itemModels) {
        // Prefetching runs only when the PreFetchImg config is true; a missing or false value
        // returns at once.
        Boolean prefetch = (Boolean) ConfigCenter.getInstance().getConfigSync("PreFetchImg", Boolean.class);// 获取配置开关 ，决定系统是否支持预拉取功能
        if (null == prefetch || !prefetch) {
            return;
        }
        // Items with an empty main picture are skipped here. continueToObtainImages checks the
        // picture again and also limits prefetching to particular card types.
        for (int i = 0; i < itemModels.size(); i++) {
            RecommendItemModel item = itemModels.get(i);
            String imagePath = item.itemMainPic;
            if (TextUtils.isEmpty(imagePath)) {
                continue;
            }

            if (continueToObtainImages(item)) {
                preFetchImg(imagePath);
            }
        }
    }

    // 获取推荐页商品Item 的宽度
    public static int getRecommendItemWidth() {
        // Half the screen width minus 9dp in pixels. For example, if dip2px yields 27px, a
        // 1080px-wide screen gives 540 - 27 = 513.
        int padding = AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 9.0f);
        int width = AppUtil.getScreenWidth(AppUtil.getAppContext()) / 2 - padding;
        return width;
    }

    // 获取推荐页商品Item 的高度
    public static int getRecommendItemHeight() {
        // Height equals width, so prefetched images are requested as squares.
        return getRecommendItemWidth();
    }

    /**
     * Returns true for ITEM_TYPE cards with a picture, and for ITEM_OLD_CPM_TYPE cards only when
     * videoId is empty; every other view type is never prefetched.
     */
    private static boolean continueToObtainImages(RecommendItemModel item) {
        if (TextUtils.isEmpty(item.itemMainPic)) {       //没有商品图片时不拉取
            return false;
        }

        return item.viewType == RecommendItemModel.ITEM_TYPE || (item.viewType == RecommendItemModel.ITEM_OLD_CPM_TYPE && TextUtils.isEmpty(item.videoId));     //只拉取不带视频的商品卡片图片
    }

    private static void preFetchImg(String imagePath) {
        // Fetches the image at card size through FetchImgForCallback. The listener only logs
        // success, failure and cancellation, and nothing here keeps the bitmap.
        WdFetcherBuilder.newBuilderWithString(imagePath).
                setWidth(getRecommendItemWidth()).setHeight(getRecommendItemHeight()).
                setCallBack(new WdImageFetchListener() {
                    @Override
                    public void onFetchSuccess(String s, Bitmap bitmap) {
                        Log.d("wdImage", "success uri=" + s + "----bitmap =" + bitmap.toString());
                    }

                    @Override
                    public void onFetchFailed(String s) {
                        Log.d("wdImage", "onFetchFailed uri=" + s);
                    }

                    @Override
                    public void onCanceled(String s) {
                        Log.d("wdImage", "onCanceled uri=" + s);
                    }
                }).setFetchBehavior(new FetchImgForCallback()).build().performFetch();
    }

}
