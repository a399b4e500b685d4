/*
 * Serializable message that bundles a clicked recommend item, its coupon card and a Context, all
 * as public fields.
 */
package com.jalnelix.android.wdb.business.common.recommend.message;

import android.content.Context;

import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class CouponCardUpdateEvent implements Serializable {

    public RecommendItemModel recommendItemClicked;
    /**
     * Held weakly so the message does not keep the Context alive, so get() may return null.
     */
    public WeakReference<Context> activityRef;
    public RecommendResp.ItemCouponCard itemCouponCard;

}
