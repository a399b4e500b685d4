/*
 * Binds a full-width product card. It shows the name, the price with its first character shrunk,
 * and a struck-through original price that is hidden when the two prices together exceed 200dp. It
 * also shows an ad label, either an image or a video, and either one top tag image or a row of
 * tags trimmed to the row width. The row width is kept in a static field shared by every instance:
 * the first bind measures it after layout, and later binds trim at once. Tapping the card opens
 * product detail and then logs a click event.
 */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.common.video.CommonVideoView;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NumberParser;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

public class FullSpanGuessViewHolder extends BaseViewHolder implements View.OnClickListener {

    public WdImageView mImageView;
    public WdImageView recommendTagImg;
    public TextView mNameText;
    public TextView mPriceText;
    public TextView mOldText;
    public LinearLayout tagFlow;
    public TextView mAdText;
    public CommonVideoView videoView;
    /**
     * Row width in px, 0 until the first global layout callback stores it. It is shared across
     * every holder of this class.
     */
    private static int tagContentWith;

    public FullSpanGuessViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(inflater.inflate(R.layout.wdb_common_glike_item, parent, false));
        mImageView = itemView.findViewById(R.id.babyImg);
        mNameText = itemView.findViewById(R.id.text_product_name);
        mPriceText = itemView.findViewById(R.id.text_product_price);
        mOldText = itemView.findViewById(R.id.wdb_text_product_old_price);
        mOldText.setPaintFlags(mOldText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mAdText = itemView.findViewById(R.id.txt_ad);
        recommendTagImg = itemView.findViewById(R.id.cpm_tag);
        recommendTagImg.enableAutoRatio(1f);
        videoView = itemView.findViewById(R.id.video_player_view);
        tagFlow = itemView.findViewById(R.id.text_product_tag);
        initVideo();
    }

    private void initVideo() {
        videoView.getDefaultLogicController().setPlayUnique(false);
        videoView.setSpeedMod(5);
    }

    public void bindGuessItem(RecommendItemModel recommedItem, int position) {
        //商品名
        mNameText.setText(recommedItem.itemName.trim());
        // The item is stored as the view tag so that onClick can read it back.
        itemView.setTag(recommedItem);
        itemView.setOnClickListener(this);
        //价格
        PriceUtil.Price price = PriceUtil.mergerPrice(NumberParser.parseDivision(recommedItem.itemPrice, 100));
        if (price != null) {
            String priceStr = PriceUtil.getFullPriceValue(price);
            SpannableString spanString = new SpannableString(priceStr);
            RelativeSizeSpan span = new RelativeSizeSpan(0.83f);
            // Shrinks only the first character of the formatted price to 83% of the text size.
            spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mPriceText.setText(spanString);
            mPriceText.setVisibility(View.VISIBLE);
        } else {
            mPriceText.setVisibility(View.GONE);
        }

        // The original price is shown only when it differs from the price and both formatting
        // steps return a value.
        if (recommedItem.itemOriginalPrice != recommedItem.itemPrice) {
            PriceUtil.Price origPrice = PriceUtil.mergerPrice(NumberParser.parseDivision(recommedItem.itemOriginalPrice, 100));
            if (null != origPrice) {
                String formOrigPrice = PriceUtil.getFullPriceValue(origPrice);
                if (formOrigPrice != null) {
                    mOldText.setVisibility(View.VISIBLE);
                    mOldText.setText(formOrigPrice);
                } else {
                    mOldText.setVisibility(View.GONE);
                }
            } else {
                mOldText.setVisibility(View.GONE);
            }
        } else {
            mOldText.setVisibility(View.GONE);
        }
        //判断空间的长度是否超过了一行的限制
        if (View.VISIBLE == mOldText.getVisibility() && View.VISIBLE == mPriceText.getVisibility()) {
            // Sums the measured text widths in px against 200dp in px. For example, 120 + 90 =
            // 210, which is over 200, so the old price is hidden.
            float width = 0;
            TextPaint textPaint = mPriceText.getPaint();
            if (mPriceText.getText() != null) {
                width += textPaint.measureText(mPriceText.getText().toString());
            }
            textPaint = mOldText.getPaint();
            if (mOldText.getText() != null) {
                width += textPaint.measureText(mOldText.getText().toString());
            }
            if (width > AppUtil.DensityUtil.dip2px(itemView.getContext(), 200)) {
                mOldText.setVisibility(View.GONE);
            }
        }
        //是否展示广告标签
        if (recommedItem.adIcon == 0) {
            mAdText.setVisibility(View.GONE);
        } else {
            mAdText.setVisibility(View.VISIBLE);
        }
        //图片或者视频
        if (recommedItem.viewType == RecommendItemModel.ITEM_TYPE) { //图片
            mImageView.load(recommedItem.itemMainPic);
            mImageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        } else if (recommedItem.viewType == RecommendItemModel.ITEM_OLD_CPM_TYPE) { //视频类型
            // An empty videoId falls back to the main picture. Otherwise the image is made
            // INVISIBLE, so it still holds its space while the video shows.
            if (TextUtils.isEmpty(recommedItem.videoId)) { //视频id为空，则作图片展示
                mImageView.load(recommedItem.itemMainPic);
                mImageView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
            } else {
                mImageView.setVisibility(View.INVISIBLE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoId(recommedItem.videoId, recommedItem.coverUrl);
            }
        }
        //如果有 topTag，则展示 topTag，否则展示标签列表
        if (recommedItem.topTag != null) {
            recommendTagImg.load(recommedItem.topTag.data);
            recommendTagImg.setVisibility(View.VISIBLE);
            tagFlow.setVisibility(View.GONE);
        } else {
            recommendTagImg.setVisibility(View.GONE);
            if (recommedItem.tagList != null && !recommedItem.tagList.isEmpty()) { //显示标签
                tagFlow.setVisibility(View.VISIBLE);
                tagFlow.removeAllViews();
                for (int i = 0; i < recommedItem.tagList.size(); i++) {
                    if (recommedItem.tagList.get(i).type != 130) { //类型 130 的标签不添加
                        // The current child count is passed as the index, so only the first tag
                        // actually added gets no left margin, even if earlier tags were skipped.
                        View viewLabel = getTagView(recommedItem.tagList.get(i), tagFlow.getChildCount());
                        tagFlow.addView(viewLabel);
                    }
                }
                judgeTooLong(tagFlow);
            } else { //不显示标签
                tagFlow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When the width is still unknown, it waits for the next global layout, removes the listener
     * so it runs once, stores the width, then trims. Otherwise it measures unconstrained and trims
     * right away.
     */
    private void judgeTooLong(final LinearLayout layout) {
        if (tagContentWith == 0) {
            layout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            layout.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                            tagContentWith = layout.getWidth();
                            removeTooLongView(layout);
                        }
                    });
        } else {
            layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            removeTooLongView(layout);
        }
    }

    /**
     * Adds each child's measured width plus its left margin. At the first child where the running
     * total reaches tagContentWith, that child and all after it are removed. For example, a width
     * of 300 with tags of 100, 100 and 100 plus 5 margins gives 100, 205, 310, so the third tag is
     * dropped.
     */
    private void removeTooLongView(LinearLayout layout) {
        int position = -1;
        int tagHeight = 0;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            tagHeight += view.getMeasuredWidth();
            // The cast holds for the tags built here, because getTagView gives each one
            // LinearLayout params.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            tagHeight += lp.leftMargin;
            if (tagContentWith <= tagHeight) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            layout.removeViews(position, layout.getChildCount() - position);
        }
    }

    /**
     * Every tag is 14dp tall, and each one after the first gets a 5dp left margin. A showType of 0
     * builds a red-bordered text tag; any other value builds an image loaded from tag.data.
     */
    private View getTagView(RecommendItemModel.TopTag tag, int index) {
        View view;
        LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtil.DensityUtil.dip2px(itemView.getContext(), 14));
        if (index != 0) {
            viewParam.setMargins(AppUtil.DensityUtil.dip2px(itemView.getContext(), 5), 0, 0, 0);
        }
        if (tag.showType == 0) {
            TextView txt = new TextView(itemView.getContext());
            txt.setTextSize(11);
            txt.setText(tag.data);
            txt.setTextColor(0xffff1f50);
            txt.setGravity(Gravity.CENTER);
            txt.setIncludeFontPadding(false);
            txt.setBackgroundResource(R.drawable.wdb_common_tag_red_stroke_shape);
            int padding = AppUtil.DensityUtil.dip2px(itemView.getContext(), 3);
            txt.setPadding(padding, 0, padding, 0);
            txt.setLayoutParams(viewParam);
            view = txt;
        } else {
            WDImageView iv = new WDImageView(itemView.getContext());
            iv.enableAutoRatio(1.0f);
            iv.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            iv.load(tag.data);
            iv.setLayoutParams(viewParam);
            view = iv;
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        // Reads the item stored by bindGuessItem. A null tag makes goToProductFromGuess return
        // without doing anything.
        goToProductFromGuess((RecommendItemModel) view.getTag());
    }

    /**
     * 点击进入商品详情并埋点
     */
    private void goToProductFromGuess(RecommendItemModel item) {
        //详情
        if (item == null) {
            return;
        }
        // Navigation runs first with product_id, adsk and spoor. The tracking event then adds
        // shopId and the fixed "guesslike" cardType.
        final Map<String, String> params = new HashMap<>(3);
        params.put("product_id", item.itemId);
        params.put("adsk", item.adsk);
        params.put("spoor", item.spoor);
        //action
        WDBRoute.goodsDetail(itemView.getContext(), params);
        //埋点
        final Map<String, Object> utParams = new HashMap<>(5);
        utParams.put("shopId", item.sellerId);
        utParams.put("itemId", item.itemId);
        utParams.put("adsk", item.adsk);
        utParams.put("spoor", item.spoor);
        utParams.put("cardType", "guesslike");
        WDUT.trackClickEvent("recitem_item", utParams);
    }
}
