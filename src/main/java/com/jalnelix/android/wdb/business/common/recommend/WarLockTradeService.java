/*
 * Declares the recommend remote calls made over the Thor protocol; on each method, the ThorApi
 * annotation names the API, version and scope, and the result goes to the ThorCallback typed with
 * the response.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.business.ui.biz.recommend.TopRecommendResp;

import java.util.HashMap;

public interface WarLockTradeService {

    /**
     * v1.0版接口
     * * 猜你喜欢接口
     */
    @ThorApi(name = "recommend.guessULike", version = "1.0", scope = "warlock")
    void recommends(HashMap<String, Object> map, ThorCallback<TopRecommendResp> callback);

    /**
     * 相似推荐
     */
    @ThorApi(name = "recommend.similarItems", version = "1.0", scope = "warlock")
    void similarRecommends(HashMap<String, Object> map, ThorCallback<RecommendResp> callback);

    /**
     * v1.4版猜你喜欢接口
     */
    @ThorApi(name = "recommend.guessULike", version = "1.4", scope = "warlock")
    void guessYouLikeV1(GuessYouLikeReq request, ThorCallback<RecommendResp> callback);

}
