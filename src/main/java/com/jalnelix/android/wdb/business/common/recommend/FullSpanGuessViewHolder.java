/*
 * Binds one recommended item to a reusable card and opens goods detail on tap. The card shows the
 * name, the sale price and a struck-through original price, an ad label, either a picture or a
 * video, and a row of tags. bindGuessItem fills every view from a RecommendItemModel and stores
 * the model as the item view's tag, which onClick reads back to navigate and log the click.
 * judgeTooLong and removeTooLongView trim the tag row to fit. They share one static width, cached
 * from the first row that is laid out, so every instance uses the width measured once.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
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

public class FullSpanGuessViewHolder extends BaseViewHolder implements View.OnClickListener{
    public WdImageView mImageView;
    public TextView mNameText;
    public TextView mPriceText;
    public TextView mOldText;
    public TextView mAdText;
    public CommonVideoView videoView;
    /**
     * Width of the tag row in pixels, shared by every holder. It stays 0 until the first row has
     * been laid out; after that, judgeTooLong stops waiting for layout.
     */
    private static int tagContentWith=0;
    public LinearLayout tagFlow;
    public WdImageView recommendTagImg;

    public FullSpanGuessViewHolder(ViewGroup parent, LayoutInflater layoutInflater) {
        super(layoutInflater.inflate(R.layout.wdb_common_glike_item, parent, false));
        mImageView = (WdImageView) itemView.findViewById(R.id.babyImg);
        mNameText = (TextView) itemView.findViewById(R.id.text_product_name);
        mPriceText = (TextView) itemView.findViewById(R.id.text_product_price);
        mOldText = (TextView) itemView.findViewById(R.id.wdb_text_product_old_price);
        // ORs the strike-through flag into the current paint flags so flags already set stay on.
        mOldText.setPaintFlags(mOldText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mAdText = (TextView) itemView.findViewById(R.id.txt_ad);
        recommendTagImg = (WdImageView) itemView.findViewById(R.id.cpm_tag);
        recommendTagImg.enableAutoRatio(1.0f);
        videoView = itemView.findViewById(R.id.video_player_view);
        tagFlow = (LinearLayout) itemView.findViewById(R.id.text_product_tag);
        initVideo();
    }

    /**
     * Configures the video view once at construction, since the same view is reused for every
     * bind.
     */
    private void initVideo() {
        videoView.getDefaultLogicController().setPlayUnique(false);
        videoView.setSpeedMod(5);
    }

    /**
     * Sets each view's visibility on every call because the holder is recycled; position is not
     * read. itemName must be non-null, since it is trimmed.
     */
    public void bindGuessItem(final RecommendItemModel model, int position) {
        mNameText.setText(model.itemName.trim());
        // onClick casts this tag back, so it must stay a RecommendItemModel.
        itemView.setTag(model);
        itemView.setOnClickListener(this);

        // itemPrice is in fen, so it is divided by 100 before PriceUtil formats it; for example,
        // 1999 fen becomes 19.99.
        String priceLong = NumberParser.parseDivision(model.itemPrice, 100.0);
        PriceUtil.Price price = PriceUtil.mergerPrice(priceLong);
        if (price != null) {
            priceLong = PriceUtil.getFullPriceValue(price);
            SpannableString spanStr = new SpannableString(priceLong);
            // Shrinks only the first character to 83% of the text size. A null result from
            // mergerPrice hides the price instead.
            spanStr.setSpan(new RelativeSizeSpan(0.83f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mPriceText.setText(spanStr);
            mPriceText.setVisibility(View.VISIBLE);
        } else {
            mPriceText.setVisibility(View.GONE);
        }

        // The original price is shown only when it differs from the sale price and formats to a
        // non-null string. Every other path hides it.
        if (model.itemOriginalPrice != model.itemPrice) {
            priceLong = NumberParser.parseDivision(model.itemOriginalPrice, 100.0);
            price = PriceUtil.mergerPrice(priceLong);
            if (price != null) {
                priceLong = PriceUtil.getFullPriceValue(price);
                if (priceLong != null) {
                    mOldText.setVisibility(View.VISIBLE);
                    mOldText.setText(priceLong);
                } else {
                    mOldText.setVisibility(View.GONE);
                }
            } else {
                mOldText.setVisibility(View.GONE);
            }
        } else {
            mOldText.setVisibility(View.GONE);
        }

        // When both prices show, each text is measured with its own view's paint. The old price is
        // hidden if the two together exceed 200dp, which is 600px on a density-3 screen.
        if (mOldText.getVisibility() == View.VISIBLE && mPriceText.getVisibility() == View.VISIBLE) {
            float priceWidth = 0;
            if (mPriceText.getText() != null) {
                TextPaint paint = mPriceText.getPaint();
                priceWidth = paint.measureText(mPriceText.getText().toString());
            }
            float oldPriceWidth = 0;
            if (mOldText.getText() != null) {
                TextPaint oldPaint = mOldText.getPaint();
                oldPriceWidth = oldPaint.measureText(mOldText.getText().toString());
            }
            if (priceWidth + oldPriceWidth > AppUtil.DensityUtil.dip2px(itemView.getContext(), 200)) {//极端处理，防止宽度特别大的情况
                mOldText.setVisibility(View.GONE);
            }
        }

        // adIcon 0 hides the ad label; any other value shows it.
        if (model.adIcon == 0) {
            mAdText.setVisibility(View.GONE);
        } else {
            mAdText.setVisibility(View.VISIBLE);
        }

        // viewType 0 shows the picture. viewType 2 shows the video when videoId is set and falls
        // back to the picture otherwise. Under the video the picture is INVISIBLE rather than
        // GONE, so it keeps its space in layout. Other viewType values leave both views as the
        // last bind set them.
        if (model.viewType == 0) {
            mImageView.load(model.itemMainPic);
            mImageView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        } else if (model.viewType == 2) {
            if (TextUtils.isEmpty(model.videoId)) {
                mImageView.load(model.itemMainPic);
                mImageView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
            } else {
                mImageView.setVisibility(View.INVISIBLE);
                videoView.setVisibility(View.VISIBLE);
                videoView.setVideoId(model.videoId, model.coverUrl);
            }
        }

        // A non-null topTag takes precedence: its image is shown and the tag row is hidden.
        // tagList is used only when topTag is null.
        if (model.topTag!=null){
            recommendTagImg.load(model.topTag.data);
            recommendTagImg.setVisibility(View.VISIBLE);
            tagFlow.setVisibility(View.GONE);
        }else {
            recommendTagImg.setVisibility(View.GONE);
            if (model.tagList ==null || model.tagList.isEmpty()){
                tagFlow.setVisibility(View.GONE);
            }else {
                tagFlow.setVisibility(View.VISIBLE);
                // Clears the tags from this recycled holder's previous bind before adding new
                // ones.
                tagFlow.removeAllViews();
                for (int i= 0 ;i<model.tagList.size();i++){
                    // Tags of type 130 are never drawn in this row.
                    if(model.tagList.get(i).type == 130){
                        continue;
                    }
                    // Passes the current child count rather than i, so the first tag actually
                    // added gets no left margin even when earlier entries were skipped.
                    View v = getTagView(model.tagList.get(i),tagFlow.getChildCount());
                    tagFlow.addView(v);//使用LinearLayout的api
                }
                judgeTooLong(tagFlow);
            }
        }
    }

    /**
     * Until a width is cached, this waits for the next global layout, caches the row's width and
     * then trims. The listener removes itself so it runs only once. Later calls measure the
     * children with unspecified (0) specs and trim at once against the cached width.
     */
    private void judgeTooLong(final LinearLayout layout){
        if (tagContentWith == 0){
            ViewTreeObserver vto = layout.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
                @Override
                public void onGlobalLayout() {
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    tagContentWith = layout.getWidth();
                    removeTooLongView(layout);
                }
            });
        }else {
            layout.measure(0, 0);
            removeTooLongView(layout);
        }
    }

    /**
     * Adds up each child's measured width plus its left margin, in order. Once the running total
     * reaches the cached width, that child and all after it are removed. For example, with a width
     * of 300 and children of 100, 120+5 and 90+5, the totals are 100, 225 and 320, so the third
     * child onward goes. An exact fit at 300 is also removed.
     */
    private void removeTooLongView(LinearLayout layout) {
        int remove = -1;
        int contentWith = 0;
        for(int i = 0; i < layout.getChildCount(); i++){
            contentWith += layout.getChildAt(i).getMeasuredWidth();
            contentWith += ((ViewGroup.MarginLayoutParams)layout.getChildAt(i).getLayoutParams()).leftMargin;
            if (tagContentWith <= contentWith){
                remove = i;
                break;
            }
        }
        if (remove != -1){
            layout.removeViews(remove, layout.getChildCount()-remove);
        }
    }

    /**
     * Builds one tag view 14dp high, with a 5dp left gap unless it is the first child. showType 0
     * gives red-outlined 11sp text; any other showType loads tag.data as an image.
     */
    private View getTagView(RecommendItemModel.TopTag tag,int fixIndex){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,AppUtil.DensityUtil.dip2px(itemView.getContext(),14));
        if(fixIndex!=0){
            layoutParams.setMargins(AppUtil.DensityUtil.dip2px(itemView.getContext(),5),0,0,0);
        }
        if (tag.showType == 0){
            TextView textView=new TextView(itemView.getContext());
            textView.setTextSize(11);
            textView.setText(tag.data);
            textView.setTextColor(0xfff2263f);
            textView.setGravity(Gravity.CENTER);
            textView.setIncludeFontPadding(false);
            textView.setBackgroundResource(R.drawable.wdb_common_tag_red_stroke_shape);
            int padding = AppUtil.DensityUtil.dip2px(itemView.getContext(),3);
            textView.setPadding(padding,0,padding,0);
            textView.setLayoutParams(layoutParams);
            return textView;
        }else {
            WdImageView imageView = new WDImageView(itemView.getContext());
            imageView.enableAutoRatio(1.0f);
            imageView.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            imageView.load(tag.data);
            imageView.setLayoutParams(layoutParams);
            return imageView;
        }
    }

    /**
     * 猜你喜欢直接进入商品详情
     */
    @Override
    public void onClick(View v) {
        // Reads the tag set in bindGuessItem. When that tag is null, goToProductFromGuess returns
        // without navigating or logging.
        RecommendItemModel recommendItem = (RecommendItemModel) v.getTag();
        goToProductFromGuess(recommendItem);
    }

    /**
     * Opens goods detail with product_id, adsk and spoor. It then logs a recitem_item click
     * carrying the shop and item ids, the same adsk and spoor, and cardType guesslike.
     */
    private void goToProductFromGuess(RecommendItemModel recommendItem) {
        if (recommendItem == null) {
            return;
        }
        Context context = itemView.getContext();
        Map<String, String> params = new HashMap<>(3);
        params.put("product_id", recommendItem.itemId);
        params.put("adsk", recommendItem.adsk);
        params.put("spoor", recommendItem.spoor);
        WDBRoute.goodsDetail(context, params);

        Map<String, String> paramsForUt = new HashMap<>(5);
        paramsForUt.put("shopId", recommendItem.sellerId);
        paramsForUt.put("itemId", recommendItem.itemId);
        paramsForUt.put("adsk", recommendItem.adsk);
        paramsForUt.put("spoor", recommendItem.spoor);
        paramsForUt.put("cardType", "guesslike");
        WDUT.trackClickEvent("recitem_item", paramsForUt);
    }
}
