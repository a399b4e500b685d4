/*
 * Binds one recommended product card that carries a shop coupon: cover image, name, price, coupon
 * amount and the spend threshold the coupon needs. setData(model, needMargin) sets the horizontal
 * margins of itemView and then hands off to setData(model), which fills the views and installs the
 * click listener. A click opens the goods detail page, tries to claim the coupon while its
 * received flag is false, and logs a click event. The received flag lives on the model's
 * couponInfo and the claim callback sets it, so later clicks on the same model skip the claim.
 */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.lib.utils.DensityUtils;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendUtil;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.text.WDPriceTextView;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

public class RecommendCouponViewHolder extends BaseRecommendViewHolder {

    private WdImageView itemImg;
    private TextView itemNameTv;
    //价格
    private WDPriceTextView priceTv;
    //优惠券相关
    private WDPriceTextView couponPriceTv;
    private TextView couponDescTv;


    public RecommendCouponViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(inflater.inflate(R.layout.wdb_common_item_recommend_coupon, parent, false));
        itemImg = itemView.findViewById(R.id.item_img);
        itemNameTv = itemView.findViewById(R.id.tv_commodity_name);
        priceTv = itemView.findViewById(R.id.price_final_tv);

        couponPriceTv = itemView.findViewById(R.id.tv_coupon_price);
        couponDescTv = itemView.findViewById(R.id.tv_coupon_desc);
    }

    @Override
    public void setData(RecommendItemModel model, boolean needMargin) {
        int margin = 0;
        if (needMargin) {
            // 4.5dp is converted to pixels for this screen; with needMargin false both margins are
            // set to 0, which clears margins left by an earlier bind of this view.
            margin = DensityUtils.dip2px(itemView.getContext(), 4.5f);
        }

        // The cast requires that itemView's layout params, when present, are MarginLayoutParams;
        // any other type throws ClassCastException here.
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (param != null) {
            param.leftMargin = margin;
            param.rightMargin = margin;
        } else {
            // New wrap_content params are created and attached only when itemView has none yet;
            // existing params are edited in place.
            param = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.leftMargin = margin;
            param.rightMargin = margin;
            itemView.setLayoutParams(param);
        }
        setData(model);
    }

    @Override
    public void setData(RecommendItemModel data) {
        // itemCouponCard and its couponInfo are read without null checks, so a coupon card model
        // must carry both.
        final RecommendResp.ItemCouponCard itemCouponCard = data.itemCouponCard;

        itemImg.load(itemCouponCard.itemMainPic);
        itemNameTv.setText(itemCouponCard.itemName);
        if (itemCouponCard.itemPrice != null) {
            // Amounts are in cents, e.g. 1999 becomes 19.99 before formatting. A null price shows
            // an empty amount.
            priceTv.showPriceText(PriceUtil.getPriceString(itemCouponCard.itemPrice / 100.0));
        } else {
            priceTv.setText("");
        }

        final RecommendResp.CouponInfo couponInfo = data.itemCouponCard.couponInfo;
        // The reduce amount uses the same cents conversion as the price, so 500 is passed as 5.0;
        // a null reduce shows an empty amount.
        if (couponInfo.reduce == null) {
            couponPriceTv.setText("");
        } else {
            couponPriceTv.showPriceText(PriceUtil.getPriceString(couponInfo.reduce / 100.0));
        }
        StringBuilder stringBuilder = new StringBuilder();
        // With full 10000 the text is "店铺满" + getPriceString(100.0) + "可用"; a null full leaves the
        // middle empty, but the view is then hidden below.
        stringBuilder.append("店铺满").append(couponInfo.full != null ? PriceUtil.getPriceString(couponInfo.full / 100.0) : "").append("可用");
        couponDescTv.setText(stringBuilder);
        if (couponInfo.full == null) {
            couponDescTv.setVisibility(View.GONE);
        } else {
            couponDescTv.setVisibility(View.VISIBLE);
        }
        // Each bind replaces the listener, which captures this bind's card, so a rebound view
        // never acts on an older item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("product_id", itemCouponCard.itemId);
                params.put("adsk", itemCouponCard.adsk);
                params.put("spoor", itemCouponCard.spoor);
                WDBRoute.goodsDetail(AppUtil.getAppContext(), params);

                // The detail page opens first in every case; the claim runs only while received is
                // false, and the callback sets it true on the same couponInfo object the model
                // holds.
                if (!data.itemCouponCard.couponInfo.received) {
                    final RecommendResp.CouponInfo currentCouponInfo = data.itemCouponCard.couponInfo;
                    RecommendUtil.receiveCoupon(currentCouponInfo.couponId, currentCouponInfo.shopId, currentCouponInfo.bizType, data.itemCouponCard.sellerId, new RecommendUtil.CouponReceiveCallback() {
                        @Override
                        public void onCouponReceived() {
                            currentCouponInfo.received = true;
                        }
                    });
                }

                Map<String, String> paramsUt = new HashMap<>();
                paramsUt.put("itemId", itemCouponCard.itemId);
                // The "shopId" tracking key carries the card's sellerId, not couponInfo.shopId.
                paramsUt.put("shopId", itemCouponCard.sellerId);
                paramsUt.put("adsk", itemCouponCard.adsk);
                paramsUt.put("spoor", itemCouponCard.spoor);
                WDUT.trackClickEvent("couponCard", paramsUt);
            }
        });
    }
}
