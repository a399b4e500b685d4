/*
 * Binds one RecommendItemModel into a rounded card with main image, one-line title, final price,
 * struck-through original price, ad label and a row of tags, and opens goods detail with a click
 * event on tap. The constructor looks up the views, rounds the card on Lollipop and up, and
 * configures the video view once. setData then runs the image, tag, title, click, price and ad
 * steps on each bind. Tag trimming depends on the static tagContentWith: the first bind measures
 * the tag row after layout, and later binds reuse that width.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import android.graphics.Outline;
import android.graphics.Paint;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.lib.utils.DensityUtils;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.holder.BaseRecommendViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendUtil;
import com.jalnelix.android.wdb.business.common.video.CommonVideoView;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.WDBOutLine;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class SimpleRecommendViewHolder extends BaseRecommendViewHolder {

    /**
     * Tag row width in pixels, shared by every instance; 0 means not yet measured, and nothing in
     * this class sets it back to 0.
     */
    private static int tagContentWith = 0;

    public RelativeLayout recommendItemView;
    public WdImageView recommendItemImg;
    public TextView recommendItemDes;
    public RecommendPriceTextView recommendPriceFinalTxt;
    public TextView recommendPriceOriTxt;

    private TextView recommendAdView;
    public WdImageView recommendTagImg;//cpm icon图和左上角ICON图
    public CommonVideoView videoView;
    private LinearLayout llTags;


    public SimpleRecommendViewHolder(final ViewGroup parent, LayoutInflater inflater) {
        super(inflater.inflate(R.layout.wdb_common_item_simple_recommend,
                parent, false));

        recommendItemView = (RelativeLayout) itemView.findViewById(R.id.recommend_item);
        recommendItemImg = (WdImageView) itemView.findViewById(R.id.item_img);
        recommendItemDes = (TextView) itemView.findViewById(R.id.item_des_txt);
        recommendPriceFinalTxt = (RecommendPriceTextView) itemView.findViewById(R.id.price_final);
        recommendPriceOriTxt = (TextView) itemView.findViewById(R.id.original_prize);
        recommendAdView = (TextView) itemView.findViewById(R.id.transaction_ad_tag);
        recommendTagImg = (WdImageView) itemView.findViewById(R.id.cpm_tag);
        recommendTagImg.enableAutoRatio(1f);
        videoView = (CommonVideoView) itemView.findViewById(R.id.video_player_view);
        // Outline clipping needs API 21. The provider set last is the one in effect: a rounded
        // rect with a 6dp radius over the whole view at alpha 0.3, and setClipToOutline makes the
        // card's children clip to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final int outlineRadius = AppUtil.DensityUtil.dip2px(itemView.getContext(), 6F);
            recommendItemView.setOutlineProvider(new WDBOutLine.OutlineRoundRect(outlineRadius, 1f));
            recommendItemView.setClipToOutline(true);
            recommendItemView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), outlineRadius);
                    outline.setAlpha(0.3f);
                }
            });
        }
        llTags = (LinearLayout) itemView.findViewById(R.id.ll_tags);
        initVideo();
    }

    @Override
    public void setData(RecommendItemModel recommend, boolean isCPMCard) {
        // isCPMCard is ignored; both overloads bind the same way.
        setData(recommend);
    }

    @Override
    public void setData(final RecommendItemModel recommend) {
        //setup item content
        setupImgOrVideoContent(recommend);

        // Must run after setupImgOrVideoContent, because showImg hides recommendTagImg and only
        // setTags can show it again for a topTag.
        setTags(recommend);

        // Every line-break style becomes a space so the single-line title stays on one line; a
        // null itemName would throw here.
        recommendItemDes.setText(recommend.itemName.replaceAll("(\r\n|\r|\n|\n\r)", " "));
        recommendItemDes.setMaxLines(1);

        // The listener is replaced on each bind so it captures the model now shown. It commits a
        // "recitem_item" click with the fixed cardType "guesslike", then routes to goods detail
        // with product_id, adsk and spoor.
        recommendItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String itemId = recommend.itemId;
                HashMap<String, String> args = new HashMap<>(2);
                args.put("itemId", itemId);
                args.put("spoor", recommend.spoor);
                args.put("adsk", recommend.adsk);
                args.put("shopId", recommend.sellerId);
                args.put("cardType", "guesslike");
                WDUT.commitClickEvent("recitem_item", args);
                Map<String, String> map = new HashMap<String, String>();
                map.put("product_id", itemId);
                map.put("adsk", recommend.adsk);
                map.put("spoor", recommend.spoor);
                WDBRoute.goodsDetail(recommendItemView.getContext(), map);
            }
        });

        // Prices are in cents: itemPrice 1990 becomes 19.9, then "19.9", before doublePrecision
        // formats it.
        recommendPriceFinalTxt.setPrice(RecommendUtil.doublePrecision(recommend.itemPrice / 100d + ""));

        // The original price is shown only when it is nonzero and differs from the final price;
        // the strike-through flag is OR'ed in so the paint keeps its other flags.
        if (recommend.itemOriginalPrice != 0 && recommend.itemPrice != recommend.itemOriginalPrice) {
            recommendPriceOriTxt.setText("￥" + RecommendUtil.doublePrecision(recommend.itemOriginalPrice / 100d + ""));
            recommendPriceOriTxt.getPaint().setFlags(recommendPriceOriTxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            recommendPriceOriTxt.setVisibility(View.VISIBLE);
        } else {
            recommendPriceOriTxt.setVisibility(View.GONE);
        }

        //原价换行时不显示
        recommendPriceOriTxt.post(new Runnable() {
            @Override
            public void run() {
                // post defers this check until the TextView has been laid out, since getLineCount
                // is 0 before layout.
                if (recommendPriceOriTxt.getLineCount() > 1) {
                    recommendPriceOriTxt.setVisibility(View.GONE);
                }
            }
        });

        //adIcon
        if (recommend.adIcon == 0) {
            // An adIcon of 0 hides the ad label; any other value shows it.
            recommendAdView.setVisibility(View.GONE);
        } else {
            recommendAdView.setVisibility(View.VISIBLE);
        }
    }

    private void setTags(RecommendItemModel recommend) {
        if (recommend.topTag != null) {
            recommendTagImg.load(recommend.topTag.data);
            recommendTagImg.setVisibility(View.VISIBLE);
        } else {
            recommendTagImg.setVisibility(View.GONE);
        }

        if (!CollectionUtil.isEmpty(recommend.tagList)) {
            // tag数量为3个时忽略掉第二个
            if (recommend.tagList.size() == 3) {
                // Removes from the model's own list, so a later bind of the same model sees two
                // tags and drops nothing more.
                recommend.tagList.remove(1);
            }
            llTags.setVisibility(View.VISIBLE);
            // Holders are reused, so the views from the previous bind are cleared before adding.
            llTags.removeAllViews();
            for (int i = 0; i < recommend.tagList.size(); i++) {
                // Tags of type 130 get no view; only the other types are added to the row.
                if (recommend.tagList.get(i).type == 130) {
                    RecommendItemModel.TopTag tag = recommend.tagList.get(i);
                } else {
                    // The actual child count is passed, not i, so the first view added has no left
                    // margin even if skipped tags came before it.
                    View tagView = getTagView(recommend.tagList.get(i), llTags.getChildCount());
                    llTags.addView(tagView);
                }
            }

            judgeToolong();
        } else {
            llTags.setVisibility(View.GONE);
        }
    }

    /**
     * 获取容器布局宽度
     */
    private void judgeToolong() {
        // On the first bind the width is read after global layout, and the listener removes itself
        // so it runs only once.
        if (tagContentWith == 0) {
            llTags.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llTags.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    tagContentWith = llTags.getWidth();
                    removeTooLongView();
                }
            });
        } else {
            // Later binds measure with MeasureSpec 0, which is UNSPECIFIED, so each child gets its
            // wrap-content width for removeTooLongView to read.
            llTags.measure(0, 0);
            removeTooLongView();
        }
    }

    /**
     * Adds each child's measured width plus left margin and removes the first child whose running
     * total reaches tagContentWith, together with all children after it. With width 200 and tags
     * of 80, 5+70 and 5+60, the totals are 80, 155 and 220, so only the third tag is removed.
     */
    private void removeTooLongView() {
        int tagTempWidth = 0;
        int removeByIndex = -1;
        for (int i = 0; i < llTags.getChildCount(); i++) {
            tagTempWidth += (llTags.getChildAt(i).getMeasuredWidth() + ((ViewGroup.MarginLayoutParams) (llTags.getChildAt(i).getLayoutParams())).leftMargin);
            if (tagContentWith > tagTempWidth) {
                continue;
            } else {
                removeByIndex = i;
                break;
            }
        }
        if (removeByIndex != -1) {
            llTags.removeViews(removeByIndex, llTags.getChildCount() - removeByIndex);
        }
    }

    private View getTagView(RecommendItemModel.TopTag param, int currentChildCount) {
        // Every tag is 12dp high and as wide as its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtil.DensityUtil
                .dip2px(itemView.getContext(), 12f));
        // Only tags after the first get a 5dp left margin, which removeTooLongView counts.
        if (currentChildCount != 0) {
            params.setMargins(DensityUtils.dip2px(itemView.getContext(), 5f), 0, 0, 0);
        }
        // showType 0 gives a red bold text label; any other value gives an image loaded from
        // param.data.
        if (param.showType == 0) {
            TextView textView = new TextView(itemView.getContext());
            textView.setTextSize(9f);
            textView.setText(param.data);
            textView.setTextColor(0xFFF2263F);
            textView.setGravity(Gravity.CENTER);
            textView.getPaint().setFakeBoldText(true);
            textView.setIncludeFontPadding(false);
            textView.setBackgroundResource(R.drawable.wdb_common_bg_recommend_item_tag);
            int padding = AppUtil.DensityUtil.dip2px(itemView.getContext(), 3f);
            textView.setPadding(padding, 0, padding, 0);
            textView.setLayoutParams(params);
            return textView;
        } else {
            WdImageView wdImageView = new WDImageView(itemView.getContext());
            wdImageView.enableAutoRatio(1f);
            wdImageView.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            wdImageView.load(param.data);
            wdImageView.setLayoutParams(params);
            return wdImageView;
        }
    }

    /**
     * Called once, from the constructor, so these video settings last across binds.
     */
    private void initVideo() {
        videoView.setLooping(true);
        videoView.getDefaultLogicController().setPlayUnique(false);
        videoView.setSpeedMod(5);
    }

    /**
     * Always takes the image path, so videoView is hidden on every bind.
     */
    private void setupImgOrVideoContent(RecommendItemModel itemModel) {
        showImg(itemModel);
    }

    private void showImg(RecommendItemModel itemModel) {
        recommendItemImg.setVisibility(View.VISIBLE);
        recommendItemImg.load(itemModel.itemMainPic);
        videoView.setVisibility(View.GONE);
        recommendTagImg.setVisibility(View.GONE);
    }

    private void showVideo(RecommendItemModel itemModel) {
        videoView.setVisibility(View.VISIBLE);
        recommendItemImg.setVisibility(View.GONE);
        videoView.setVideoId(itemModel.videoId, itemModel.coverUrl);
    }
}
