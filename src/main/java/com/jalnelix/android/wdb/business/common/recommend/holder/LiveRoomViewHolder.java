/*
 * Binds one recommendation entry to a live-room card: a cover image, a live badge, an optional
 * shop sales line, an optional buyer quote, the live title and selling point, and a red-coupon
 * icon. setData(item, verticalMode) first sets the side margins and then passes through
 * setData(item) to setRecommendItem. setRecommendItem fills every view from the item and replaces
 * the click listener. Each optional view is either shown or set GONE on every bind, so a reused
 * holder carries nothing over from an earlier item. A tap opens the live URL and logs a
 * livecard_click event, and AscentAlignedImageSpan draws the opening quote mark inside the buyer
 * quote.
 */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.lib.utils.DensityUtils;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.model.response.LiveInfo;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.StringUtil;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

public class LiveRoomViewHolder extends BaseRecommendViewHolder {

    /**
     * 封面
     */
    protected WdImageView wdivLive;
    /**
     * 直播标志
     */
    private WdImageView livingLogoImg;

    /**
     * 店铺被人买过
     */
    private TextView shopSoldTv;

    /**
     * 买家说
     */
    private LinearLayout buyerExperienceLl;
    /**
     * Avatar, name and description of the quote's author, followed by the quote text itself; the
     * author views are cleared or hidden when the quote has no author.
     */
    private WdImageView buyerLogoImg;
    private TextView buyerNameTv;
    private TextView buyTimesTv;
    private TextView experienceContentTv;

    /**
     * 直播内容
     */
    private TextView livingContentTv;

    /**
     * 直播亮点
     */
    private TextView valuePointTv;

    /**
     * 有红包icon
     */
    private WdImageView redCouponImg;

    /**
     * Inflating with attachToRoot false uses the parent only to build layout params, leaving the
     * parent to add the view itself. Every child view is looked up once here, so binding only sets
     * content.
     */
    public LiveRoomViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(inflater.inflate(R.layout.wdb_common_item_live_room, parent, false));
        wdivLive = (WdImageView) itemView.findViewById(R.id.pre_post_img);
        livingLogoImg = (WdImageView) itemView.findViewById(R.id.living_logo_img);

        shopSoldTv = (TextView) itemView.findViewById(R.id.tv_shop_sold);

        buyerExperienceLl = (LinearLayout) itemView.findViewById(R.id.ll_buyer_experience);
        buyerLogoImg = (WdImageView) itemView.findViewById(R.id.img_buyer_logo);
        buyerNameTv = (TextView) itemView.findViewById(R.id.tv_buyer_name);
        buyTimesTv = (TextView) itemView.findViewById(R.id.tv_buy_num);
        experienceContentTv = (TextView) itemView.findViewById(R.id.tv_experience_content);

        livingContentTv = (TextView) itemView.findViewById(R.id.tv_living_content);
        valuePointTv = (TextView) itemView.findViewById(R.id.value_point_tv);
        redCouponImg = (WdImageView) itemView.findViewById(R.id.red_coupon_img);

    }

    @Override
    public void setData(final RecommendItemModel item, boolean verticalMode) {
        // Vertical mode gives 4.5 dp on both the left and right, converted to pixels for this
        // screen. Otherwise both margins go back to 0, so a holder reused after vertical mode
        // loses its inset.
        int margin = verticalMode ? DensityUtils.dip2px(itemView.getContext(), 4.5f) : 0;
        // The cast requires the item view's layout params, when present, to be MarginLayoutParams.
        // Existing params are changed in place; when there are none, new WRAP_CONTENT params carry
        // the margins.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
        } else {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            itemView.setLayoutParams(lp);
        }
        setData(item);
    }

    @Override
    public void setData(final RecommendItemModel item) {
        setRecommendItem(item);
    }

    private void setRecommendItem(final RecommendItemModel item) {
        // Read once for binding; the click listener below reads item.liveInfo again at tap time
        // instead.
        final LiveInfo liveInfo = item.liveInfo;
        // With no liveInfo the card is hidden and its click listener is removed.
        itemView.setVisibility(View.VISIBLE);
        if (liveInfo == null) {
            itemView.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            return;
        }
        wdivLive.load(liveInfo.prePost);
        livingLogoImg.load(R.drawable.wdb_common_live_icon);

        // salesAll may be null. Only counts above 50 show the line, so 51 shows it and 50 hides
        // it; StringUtil.getSoldNumString formats the number.
        if (item.salesAll != null && item.salesAll > 50) {
            shopSoldTv.setVisibility(View.VISIBLE);
            shopSoldTv.setText("店铺被" + StringUtil.getSoldNumString(item.salesAll) + "人买过");
        } else {
            shopSoldTv.setVisibility(View.GONE);
        }

        if (item.saying != null) {
            RecommendItemModel.Saying saying = item.saying;
            buyerExperienceLl.setVisibility(View.VISIBLE);
            if (saying.sayingAuthor != null) {
                RecommendItemModel.SayingAuthor sayingAuthor = saying.sayingAuthor;
                buyerLogoImg.load(sayingAuthor.headUrl);
                buyerNameTv.setText(sayingAuthor.nickName);
                if (!TextUtils.isEmpty(sayingAuthor.userDes)) {
                    buyTimesTv.setVisibility(View.VISIBLE);
                    buyTimesTv.setText(sayingAuthor.userDes);
                } else {
                    buyTimesTv.setVisibility(View.GONE);
                }
            } else {
                // Clears the avatar and name so a holder reused from an item that had an author
                // does not show that buyer.
                buyerLogoImg.load("");
                buyerNameTv.setText("");
                buyTimesTv.setVisibility(View.GONE);
            }
            Drawable img = AppUtil.getAppContext().getResources().getDrawable(R.drawable.wdb_common_left_quotatio);
            // A drawable has zero bounds until they are set, so without this the span would draw
            // nothing; the bounds take the drawable's intrinsic size.
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            // The first character is only a placeholder that the image span covers, and the space
            // after it stays as the gap before the quote text.
            SpannableStringBuilder contentBuilder = new SpannableStringBuilder("图 ");
            contentBuilder.append(saying.text);
            ImageSpan span = new AscentAlignedImageSpan(img);
            // The span covers index 0 to 1, the placeholder only. INCLUSIVE_EXCLUSIVE means text
            // inserted at index 0 would join the span, while text added at its end would not.
            contentBuilder.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            experienceContentTv.setText(contentBuilder);
        } else {
            buyerExperienceLl.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(liveInfo.liveTitle)) {
            livingContentTv.setVisibility(View.VISIBLE);
            livingContentTv.setText(liveInfo.liveTitle);
        } else {
            livingContentTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(liveInfo.valuePoint)) {
            valuePointTv.setVisibility(View.VISIBLE);
            valuePointTv.setText(liveInfo.valuePoint);
        } else {
            valuePointTv.setVisibility(View.GONE);
        }

        // A new listener capturing this item is set on each bind. The live URL is read from
        // item.liveInfo when tapped, shopId is logged only when shopInfo exists, and type is
        // always 1 for this card.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Nav.from(itemView.getContext()).toUri(item.liveInfo.liveUrl);
                Map<String, Object> params = new HashMap<>();
                params.put("itemId", item.itemId);
                params.put("adsk", item.adsk);
                if (item.liveInfo != null) {
                    params.put("liveName", item.liveInfo.liveTitle);
                }
                if (item.shopInfo != null) {
                    params.put("shopId", item.shopInfo.shopId);
                }
                params.put("spoor",item.spoor);
                params.put("type", 1);
                WDUT.trackClickEvent("livecard_click", params);
            }
        });

        // The icon resource is loaded only when the flag is set; otherwise the view is just
        // hidden.
        if (liveInfo.couponAvailable) {
            redCouponImg.setVisibility(View.VISIBLE);
            redCouponImg.load(R.drawable.wdb_common_living_red_coupon);
        } else {
            redCouponImg.setVisibility(View.GONE);
        }
    }

    /**
     * Draws its drawable with the top at the line's ascent, instead of the bottom alignment a
     * plain ImageSpan built from a drawable uses.
     */
    public static class AscentAlignedImageSpan extends ImageSpan {
        public AscentAlignedImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // y is the baseline and fm.ascent is negative, so transY is the top of the tallest
            // glyphs. With baseline 40 and ascent -30, the drawable's top lands at 10. Only draw
            // is overridden, so the span's width and line height are still measured as ImageSpan
            // does.
            int transY = y + fm.ascent;
            // save and restore undo the translate, so text drawn after the span keeps the original
            // origin.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
