/*
 * Declares remote API calls that RecommendUtil.receiveCoupon reaches by asking
 * ThorManager.getService for this interface and calling fetchShopCoupon on the result. Each method
 * is bound by its @ThorApi annotation to an API name, scope and version. Three methods share the
 * name recommend.guessULike and differ only in version and argument shape. Results come back
 * asynchronously through the callback parameter, so every method returns void.
 */
package com.jalnelix.android.wdb.business.common.recommend.thor;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.wdb.business.common.recommend.model.request.FetchShopCouponReq;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.FetchShopCouponResp;
import com.jalnelix.android.wdb.business.common.recommend.model.response.MicroDetailItemResp;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.ui.biz.recommend.TopRecommendResp;

import java.util.HashMap;
import java.util.Map;

/**
 * Methods take either a raw Map of parameters or a typed request object; microDetailItems and
 * deductCpc take a ThorLifecycleCallback while the rest take a ThorCallback.
 */
public interface WarLockTradeService {

    /**
     * Matches the version attribute on guessYouLikeV1, so callers can refer to it without
     * retyping; changing this value without the annotation makes the two disagree.
     */
    public static final String version14 = "1.4";
    /**
     * Matches the version attribute on guessYouLikeNewest and must be kept in step with it.
     */
    public static final String versionNewest = "1.7";

    /**
     * 猜你喜欢
     */
    @ThorApi(name = "recommend.guessULike", scope = "warlock", version = "1.0")
    void recommends(Map<String, Object> map, ThorCallback<TopRecommendResp> callback);

    /**
     * 猜你喜欢 1.4
     */
    @ThorApi(name = "recommend.guessULike", scope = "warlock", version = "1.4")
    void guessYouLikeV1(GuessYouLikeReq request, ThorCallback<? extends RecommendResp> callback);

    /**
     * 猜你喜欢 1.7
     */
    @ThorApi(name = "recommend.guessULike", scope = "warlock", version = "1.7")
    void guessYouLikeNewest(GuessYouLikeReq request, ThorCallback<? extends RecommendResp> callback);

    /**
     * 商详接口
     */
    @ThorApi(name = "recommend.microDetailItems", scope = "warlock", version = "1.0")
    void microDetailItems(Map<String, Object> map, ThorLifecycleCallback<MicroDetailItemResp> callback);

    /**
     * 给扣费
     */
    @ThorApi(name = "deduct.cpc", scope = "mclaren", version = "1.0")
    void deductCpc(Map<String, Object> map, ThorLifecycleCallback<Boolean> callback);

    /**
     * 相似推荐
     */
    @ThorApi(name = "recommend.similarItems", scope = "warlock", version = "1.0")
    void similarRecommends(HashMap<String, Object> map, ThorCallback<RecommendResp> callback);

    /**
     * 猜你喜欢换一换
     */
    @ThorApi(name = "itemFeedback.items", scope = "warlock", version = "1.0")
    void itemFeedbackItems(HashMap<String, Object> map, ThorCallback<RecommendResp> callback);

    /**
     * 猜你喜欢换一换—卡片反馈
     */
    @ThorApi(name = "itemFeedback.card", scope = "warlock", version = "1.0")
    void itemFeedbackCard(HashMap<String, Object> map, ThorCallback<RecommendResp> callback);

    /**
     * 用户偏好
     */
    @ThorApi(name = "recommend.userPreferData", scope = "warlock", version = "1.0")
    void userPreferData(HashMap<String, Object> map, ThorCallback<RecommendResp> callback);

    /**
     *领取卡券
     */
    @ThorApi(name = "fetchShopCoupon", scope = "vmpcoupon", version = "1.0")
    void fetchShopCoupon(FetchShopCouponReq reqEntity, ThorCallback<FetchShopCouponResp> callback);
}
