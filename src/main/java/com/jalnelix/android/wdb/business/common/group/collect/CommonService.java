/*
 * Declares the remote calls used by the collect, shop-follow and coupon code; callers obtain an
 * implementation from ThorManager.getService. Each method is tagged with the remote API name,
 * scope and version it targets. None returns a value: each hands its result or a ThorException to
 * the callback.
 */
package com.jalnelix.android.wdb.business.common.group.collect;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.business.common.group.collect.bean.CancelCollectCommodityRequest;
import com.jalnelix.android.wdb.business.common.group.collect.bean.CollectCommodityRecordBean;
import com.jalnelix.android.wdb.business.common.group.collect.bean.CollectCommodityRequest;
import com.jalnelix.android.wdb.business.common.group.collect.bean.MoveClassifyResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SimpleResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SpecialAttentionRequest;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UpdateCGShopRequest;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UpdateShopToClassifyRequest;
import com.jalnelix.android.wdb.business.common.group.coupon.bean.CouponReceiveRequest;
import com.jalnelix.android.wdb.business.common.group.coupon.bean.ReceiveCouponInfo;

public interface CommonService {
    @ThorApi(name = "collect.collectItem", scope = "ares", version = "1.0")
    void collectItem(CollectCommodityRequest collectCommodityRequest, ThorCallback<CollectCommodityRecordBean> thorCallback);

    @ThorApi(name = "collect.cancelCollectItem", scope = "ares", version = "1.0")
    void cancelCollectItem(CancelCollectCommodityRequest cancelCollectCommodityRequest, ThorCallback<CollectCommodityRecordBean> thorCallback);

    /**
     * The Java name differs from the API name here: moveShopClassify calls join.collectGroup,
     * which ShopCollectControlCenter uses to follow a shop.
     */
    @ThorApi(name = "join.collectGroup", scope = "ares", version = "1.0")
    void moveShopClassify(UpdateShopToClassifyRequest updateShopToClassifyRequest, ThorCallback<MoveClassifyResponse> thorCallback);

    /**
     * Likewise, updateCollectGroupShop calls my.deleteCollectShop; ShopCollectControlCenter sends
     * type "1" through it to unfollow a shop.
     */
    @ThorApi(name = "my.deleteCollectShop", scope = "ares", version = "1.0")
    void updateCollectGroupShop(UpdateCGShopRequest updateCGShopRequest, ThorCallback<SimpleResponse> thorCallback);

    /**
     * The special-attention pair share one request type and both report a Boolean result.
     */
    @ThorApi(name = "collect.specialCollectShop", scope = "ares", version = "1.0")
    void specialAttention(SpecialAttentionRequest specialAttentionRequest, ThorCallback<Boolean> thorCallback);

    @ThorApi(name = "collect.cancelSpecialCollectShop", scope = "ares", version = "1.0")
    void cancelSpecialAttention(SpecialAttentionRequest specialAttentionRequest, ThorCallback<Boolean> callback);

    /**
     * Only coupon receipt targets API version 1.1; the other calls use 1.0.
     */
    @ThorApi(name = "coupon.receiveCoupon", scope = "ares", version = "1.1")
    void receiveShopCoupons(CouponReceiveRequest request, ThorCallback<ReceiveCouponInfo> callback);

}
