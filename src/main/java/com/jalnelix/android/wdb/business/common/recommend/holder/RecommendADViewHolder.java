/*
 * Binds one recommendation feed entry into a card view. The constructor looks up every child view
 * once, and the setters read those shared fields. Binding shows either a picture or a video; a
 * video plays only on Wi‑Fi. It then shows either a buyer‑experience block with price and creator,
 * or a shop block. It fills the description, tags and new‑item count, and wires a click that
 * routes by feed type and logs a tracking event. The two‑argument setData sets the side margins
 * and then delegates to the one‑argument form, which runs the setters in a fixed order. Each
 * setter sets visibility in both branches, so a recycled holder does not keep the previous item's
 * state.
 */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ScalingUtils;
import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.lib.utils.DensityUtils;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.model.response.Feed;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendUtil;
import com.jalnelix.android.wdb.business.common.util.NetWorkChangeUtil;
import com.jalnelix.android.wdb.business.common.video.CommonVideoView;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.FlowLayout;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.business.ui.text.WDPriceTextView;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.HashMap;
import java.util.Map;

public class RecommendADViewHolder extends BaseRecommendViewHolder {

    /**
     * Values compared against feed.feedType: TYPE_UPDATE drives the new‑item count and click
     * routing, TYPE_VIDEO selects video content, and TYPE_EXPERIENCE selects the experience block
     * and the item‑name description style.
     */
    public static final int TYPE_UPDATE = 6;
    public static final int TYPE_VIDEO = 61;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_EXPERIENCE = 66;
    private WdImageView recommendItemImg;
    private TextView recommendItemDes, recommendPriceOriTxt, tvUpdateNum;
    private WDPriceTextView recommendPriceFinalTxt;
    private FlowLayout llTags;

    private CommonVideoView videoView;
    private ImageView ivVideo;

    private FlowLayout topTagContent;

    private ViewGroup contentExp;
    private WDImageView wdivExpHead;
    private ImageView ivKoubeiAuthorIdentify;
    private TextView tvExpName;
    private TextView tvExpDes;
    private TextView tvExpRelated;

    private ViewGroup contentBottomPrice;

    private ViewGroup contentShop;
    private WDImageView wdivShopHead;
    private ImageView ivAuthorIdentify;
    private TextView tvShopName;

    public RecommendADViewHolder(ViewGroup parent, LayoutInflater inflater) {
        // The view is inflated with attachToRoot false, so the parent list attaches it itself; the
        // parent is only used for layout params.
        super(inflater.inflate(R.layout.wdb_common_item_recommend_ad, parent, false));
        recommendItemImg =  itemView.findViewById(R.id.item_img);
        recommendItemDes =  itemView.findViewById(R.id.item_des_txt);
        recommendPriceFinalTxt =  itemView.findViewById(R.id.price_final);
        recommendPriceOriTxt =  itemView.findViewById(R.id.original_prize);
        tvUpdateNum =  itemView.findViewById(R.id.tv_update_num);
        ivVideo =  itemView.findViewById(R.id.iv_video);
        videoView =  itemView.findViewById(R.id.video_player_view);

        llTags =  itemView.findViewById(R.id.ll_tags);
        // Both tag rows are limited to one line with 5dp between children, so extra tags wrap out
        // of sight instead of growing the card.
        llTags.setMaxLineNum(1);
        llTags.setHorSpace(DensityUtils.dip2px(itemView.getContext(), 5));

        topTagContent =  itemView.findViewById(R.id.top_tag_content);
        topTagContent.setMaxLineNum(1);
        topTagContent.setHorSpace(DensityUtils.dip2px(itemView.getContext(), 5));

        contentExp =  itemView.findViewById(R.id.content_koubei);
        wdivExpHead =  itemView.findViewById(R.id.wdiv_koubei_head);
        ivKoubeiAuthorIdentify = itemView.findViewById(R.id.iv_koubei_author_identify);
        tvExpName =  itemView.findViewById(R.id.tv_koubei_name);
        tvExpDes =  itemView.findViewById(R.id.tv_koubei_des);
        tvExpRelated =  itemView.findViewById(R.id.tv_koubei_related);

        contentBottomPrice =  itemView.findViewById(R.id.content_bottom_price);

        contentShop =  itemView.findViewById(R.id.content_shop);
        wdivShopHead =  itemView.findViewById(R.id.wdiv_shop_head);
        tvShopName =  itemView.findViewById(R.id.tv_shop_name);
        ivAuthorIdentify =  itemView.findViewById(R.id.iv_author_identify);
        // initVideo dereferences videoView, so it must run after the lookup above.
        initVideo();
    }

    @Override
    public void setData(final RecommendItemModel model) {
        // With no feed the method returns before any setter or click listener runs, so a recycled
        // holder keeps whatever it showed before.
        if(model.feed == null){
            return;
        }
        // 根据FeedType 设置图或者视频
        setupImgOrVideoContent(model.viewType, model.feed);
        // 设置口碑数据或者店铺数据
        setFeedExp(model.feed, model);
        // 设置商品描述
        setItemDesc(model.feed, model);
        // 角标
        setTags(model);
        // 更新的类型显示更新数量
        setUpdateNum(model.feed);
        // A new listener is set on every bind and captures this model, replacing the one from the
        // previous binding.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpRecommendItem(model.feed, model);
            }
        });
    }

    private void setItemDesc(Feed feed, RecommendItemModel model) {
        // Experience cards describe the item by name in gray 12sp on one line; other cards show
        // the feed text in darker 13sp on two lines. Line breaks become spaces, e.g. "a\r\nb"
        // shows as "a b". A null source sets empty text to clear recycled content.
        if (feed.feedType == TYPE_EXPERIENCE) {
            recommendItemDes.setTextColor(0xff666666);
            recommendItemDes.setTextSize(12);
            recommendItemDes.setMaxLines(1);
            if (model.itemName != null) {
                recommendItemDes.setText(model.itemName.replaceAll("(\r\n|\r|\n|\n\r)", " "));
            } else {
                recommendItemDes.setText("");
            }
        } else {
            recommendItemDes.setTextColor(0xff333333);
            recommendItemDes.setTextSize(13);
            recommendItemDes.setMaxLines(2);
            if (feed.feedContent != null) {
                recommendItemDes.setText(feed.feedContent.replaceAll("(\r\n|\r|\n|\n\r)", " "));
            } else {
                recommendItemDes.setText("");
            }
        }
    }

    private void setFeedExp(Feed feed, RecommendItemModel model){
         // 口碑
        if(feed.buyerExper != null && feed.feedType == TYPE_EXPERIENCE){
            contentExp.setVisibility(View.VISIBLE);
            solveExpText(feed);

            setPrice(model);

            contentShop.setVisibility(View.GONE);

            setCreator(model.feed);

        } else {
            contentExp.setVisibility(View.GONE);
            contentBottomPrice.setVisibility(View.GONE);

            setShopContent(feed);

        }
    }

    private void setShopContent(Feed feed) {
        // No author info hides the whole shop row. The talent badge appears only when talentInfo
        // exists and ifTalent is true.
        if(feed.authorInfo == null){
            contentShop.setVisibility(View.GONE);
            return;
        }
        contentShop.setVisibility(View.VISIBLE);
        wdivShopHead.load(feed.authorInfo.authorLogo);
        tvShopName.setText(feed.authorInfo.authorName);
        if(feed.authorInfo.talentInfo != null && feed.authorInfo.talentInfo.ifTalent){
            ivAuthorIdentify.setVisibility(View.VISIBLE);
        }else{
            ivAuthorIdentify.setVisibility(View.GONE);
        }
    }

    /**
     * 口碑里面的图
     *
     * @param feed
     */
    private void solveExpText(final Feed feed) {

        // Each quote drawable gets bounds at its intrinsic size, because ImageSpan sizes and draws
        // using those bounds. The text starts with a placeholder character at index 0 that the
        // left span replaces, e.g. content "好" becomes "图 好" with the image over index 0.
        final Drawable leftQuotatio = AppUtil.getAppContext().getResources().getDrawable(R.drawable.wdb_common_left_quotatio);
        final Drawable rightQuotatio = AppUtil.getAppContext().getResources().getDrawable(R.drawable.wdb_common_right_quotatio);
        leftQuotatio.setBounds(0, 0, leftQuotatio.getIntrinsicWidth(), leftQuotatio.getIntrinsicHeight());
        rightQuotatio.setBounds(0, 0, rightQuotatio.getIntrinsicWidth(), rightQuotatio.getIntrinsicHeight());
        final QuoteImageSpan leftQuoteImageSpan = new QuoteImageSpan(leftQuotatio);
        final QuoteImageSpan rightQuoteImageSpan = new QuoteImageSpan(rightQuotatio);
        StringBuilder sb = new StringBuilder();
        sb.append("图 ");
        sb.append(feed.buyerExper.content);

        SpannableString ss = new SpannableString(sb);
        ss.setSpan(leftQuoteImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The runnable runs after the setText below and after layout. It checks whether the last
        // line is ellipsized. Only when nothing is cut off (count 0) does it rebuild the text with
        // a trailing placeholder and add the right quote, e.g. "图 好 图". With no layout, count
        // stays -1 and only the left quote remains.
        tvExpDes.post(new Runnable() {
            @Override
            public void run() {
                int count = -1;
                if(tvExpDes.getLayout() != null){
                    count = tvExpDes.getLayout().getEllipsisCount(tvExpDes.getLineCount()-1) ;
                }
                if (count == 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("图 ");
                    sb.append(feed.buyerExper.content);
                    sb.append(" 图");
                    SpannableString ss = new SpannableString(sb);
                    ss.setSpan(new QuoteImageSpan(leftQuotatio), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(rightQuoteImageSpan, sb.length() - 1, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvExpDes.setText(ss);
                }
            }
        });

        // This sets the left‑quote version right away, so the posted check measures text that
        // already includes the leading image.
        tvExpDes.setText(ss);

    }

    /**
     * 更新类型显示新上架的件数
     *
     * @param feed
     */
    private void setUpdateNum(Feed feed) {
        // The count excludes the item already pictured: newItemCount 3 shows "+2件". One or fewer
        // new items hides the label.
        if (feed.feedType == TYPE_UPDATE && feed.newItemCount > 1) {
            tvUpdateNum.setVisibility(View.VISIBLE);
            tvUpdateNum.setText("+" + (feed.newItemCount - 1) + "件");
        } else {
            tvUpdateNum.setVisibility(View.GONE);
        }
    }


    /**
     * 口碑的价格显示
     * @param model
     */
    private void setPrice(RecommendItemModel model) {
        // The price row is made visible here, since setFeedExp hides it for non‑experience cards.
        contentBottomPrice.setVisibility(View.VISIBLE);

        // Prices are divided by 100.0 before formatting, e.g. 1990 becomes "19.9" and is then
        // passed through RecommendUtil.doublePrecision.
        String priceStr = model.itemPrice / 100.0 + "";
        priceStr = RecommendUtil.doublePrecision(priceStr);
        recommendPriceFinalTxt.showPriceText(priceStr);

        // The struck‑through original price is shown only when it is nonzero and differs from the
        // final price.
        if (model.itemOriginalPrice == 0 || model.itemPrice == model.itemOriginalPrice) {
            recommendPriceOriTxt.setVisibility(View.GONE);
        } else {
            String priceOriginStr = model.itemOriginalPrice / 100.0 + "";
            priceOriginStr = RecommendUtil.doublePrecision(priceOriginStr);
            recommendPriceOriTxt.setText("￥" + priceOriginStr);
            recommendPriceOriTxt.getPaint().setFlags(recommendPriceOriTxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            recommendPriceOriTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置口碑的贡献者
     */
    private void setCreator(Feed feed){
        // Without buyerExper or its creator nothing here changes, so avatar, name and label keep
        // their previous values.
        if(feed.buyerExper != null && feed.buyerExper.creator != null){
            wdivExpHead.load(feed.buyerExper.creator.headUrl);

            tvExpName.setText(feed.buyerExper.creator.nickName);
            // buyNum 3 gives "买了3次"; 1 or less shows the generic label.
            if(feed.buyNum > 1){
                tvExpRelated.setText("买了"+feed.buyNum+"次");
                tvExpRelated.setVisibility(View.VISIBLE);
            }else{
                tvExpRelated.setText("买家口碑");
                tvExpRelated.setVisibility(View.VISIBLE);
            }

            if(feed.authorInfo != null && feed.authorInfo.talentInfo != null && feed.authorInfo.talentInfo.ifTalent){
                ivKoubeiAuthorIdentify.setVisibility(View.VISIBLE);
            }else{
                ivKoubeiAuthorIdentify.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 跳转，通过feedType等
     * @param feed
     * @param model
     */
    private void jumpRecommendItem(Feed feed, RecommendItemModel model) {
        // Update cards with more than one new item open the shop's new‑item list by sellerId. A
        // single new item opens goods detail, passing itemId under both "product_id" and "itemId".
        // Every other type opens feed detail, with an empty authorId when author info is absent.
        if (feed.feedType == TYPE_UPDATE) {
            // 更新类型: 有多件则跳到店铺最新上架, 只有1件则直接跳转到商品详情
            if (feed.newItemCount > 1) {
                Nav.from(itemView.getContext()).toUri("weidianbuyer://wdb/shop_new_list?shopId=" + model.sellerId);
            } else {
                Map<String,String> map = new HashMap<>();
                map.put("product_id",model.itemId);
                map.put("itemId",model.itemId);
                map.put("shopId",model.sellerId);
                map.put("adsk",model.adsk);
                map.put("spoor",model.spoor);
                WDBRoute.goodsDetail(itemView.getContext(), map);
            }
        } else {
            String authorId = feed.authorInfo != null ? feed.authorInfo.authorId : "";
            Nav.from(itemView.getContext()).toUri("weidianbuyer://wdb/feed_detail?feedId=" +
                feed.feedId + "&authorId=" + authorId +
                    "&adsk=" + model.adsk);
        }

        // The tracking payload always has feedId, adsk, the adapter position and the type. shopId,
        // authorId and spoor are added only when non‑empty. A JSONException is only printed, and
        // the event is still sent.
        JSONObject jsonException = new JSONObject();
        try {
            jsonException.put("feedId", feed.feedId);
            jsonException.put("adsk", model.adsk);
            jsonException.put("positionIndex", getLayoutPosition());
            if(!TextUtils.isEmpty(model.adShopId)){
                jsonException.put("shopId", model.adShopId);
            }
            if(feed.authorInfo!= null && !TextUtils.isEmpty(feed.authorInfo.authorId)){
                jsonException.put("authorId", feed.authorInfo.authorId);
            }
            if(!TextUtils.isEmpty(model.spoor)){
                jsonException.put("spoor", model.spoor);
            }
            jsonException.put("type", feed.feedType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WDUT.trackClickEvent("rec_feed_card", jsonException);
    }
    @Override
    public void setData(RecommendItemModel model, boolean addPadding) {
        // Margins are 4.5dp per side when padding is requested and 0 otherwise, so a recycled card
        // loses margins it no longer needs. The cast assumes the parent supplies
        // MarginLayoutParams. If there are none, wrap_content params are created.
        int padding = 0;
        if (addPadding) {
            padding = DensityUtils.dip2px(itemView.getContext(), 4.5f);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (params != null) {
            params.leftMargin = padding;
            params.rightMargin = padding;
        } else {
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = padding;
            params.rightMargin = padding;
            itemView.setLayoutParams(params);
        }
        setData(model);
    }

    private void setTags(RecommendItemModel model) {
        // Top tags are cleared first because the holder is reused. At most the first two entries
        // are considered, and only showType 1 adds a 15dp‑tall image. The row is still made
        // visible when none of the two qualifies.
        if (!CollectionUtil.isEmpty(model.topTags)) {
            topTagContent.removeAllViews();
            int height = DensityUtils.dip2px(itemView.getContext(), 15);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            for (int i = 0; i < model.topTags.size() && i < 2; i++) {
                if (model.topTags.get(i).showType == 1) {
                    WDImageView img = new WDImageView(itemView.getContext());

                    WdImageUrl tagImageUrl = WdImageUrl.from(model.topTags.get(i).data);
                    int width = tagImageUrl.getWidthInPath();
                    int ht = tagImageUrl.getHeightInPath();
                    // Aspect ratio comes from the size encoded in the tag URL, e.g. 60×20 gives
                    // 3.0. 2.0 is used when either dimension is missing.
                    if (width > 0 && ht > 0) {
                        img.setAspectRatio(1.0f * width / ht);
                    } else {
                        img.setAspectRatio(2.0f);
                    }
                    img.load(model.topTags.get(i).data);

                    topTagContent.addView(img, params);
                }
            }
            topTagContent.setVisibility(View.VISIBLE);
        } else {
            topTagContent.setVisibility(View.GONE);
        }

        if (!CollectionUtil.isEmpty(model.tagList)) {
            llTags.setVisibility(View.VISIBLE);
            llTags.removeAllViews();
            for (int i = 0; i < model.tagList.size(); i++) {
                // Entries of type 130 add no view; all others are built by getTagView.
                if (model.tagList.get(i).type == 130) {
                    RecommendItemModel.TopTag topTag = model.tagList.get(i);
                } else {
                    View view = getTagView(model.tagList.get(i));
                    llTags.addView(view);
                }
            }
        } else {
            llTags.setVisibility(View.GONE);
        }
    }

    private View getTagView(RecommendItemModel.TopTag data) {
        // Every inline tag is 12dp tall. showType 0 produces a 9sp red text tag, and the "reduce"
        // name selects the coupon background. Any other showType produces a center‑cropped image
        // whose ratio is taken from its URL the same way as the top tags.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtil.DensityUtil.dip2px(itemView.getContext(), 12));
        if (data.showType == 0) {
            TextView tv = new TextView(itemView.getContext());
            tv.setTextSize(9);
            tv.setText(data.data);
            int color = 0xffff1f50;
            tv.setTextColor(color);
            tv.setGravity(Gravity.CENTER);
            tv.setIncludeFontPadding(false);
            if ("reduce".equals(data.name)) { // 优惠标签，背景与普通的标签不同
                // 填充
                int padding = AppUtil.DensityUtil.dip2px(itemView.getContext(), 4);
                tv.setPadding(padding, 0, padding, 0);
                tv.setBackgroundResource(R.drawable.wdb_common_bg_coupon_tag);
            } else {
                tv.setBackgroundResource(R.drawable.wdb_common_bg_recommend_item_tag);
            }
            // 填充
            int padding = AppUtil.DensityUtil.dip2px(itemView.getContext(), 3);
            // This 3dp horizontal padding is applied last for both text backgrounds.
            tv.setPadding(padding, 0, padding, 0);
            tv.setLayoutParams(params);

            return tv;
        } else {
            WdImageView wdIv = new WDImageView(itemView.getContext());
            WdImageUrl tagImageUrl = WdImageUrl.from(data.data);
            int width = tagImageUrl.getWidthInPath();
            int ht = tagImageUrl.getHeightInPath();
            if (width > 0 && ht > 0) {
                wdIv.setAspectRatio(1.0f * width / ht);
            } else {
                wdIv.setAspectRatio(2.0f);
            }
            wdIv.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

            wdIv.load(data.data);
            wdIv.setLayoutParams(params);
            return wdIv;
        }
    }

    private void initVideo() {
        // The player is configured once per holder, not per bind: looping, non‑unique playback and
        // speed mode 5.
        videoView.setLooping(true);
        videoView.getDefaultLogicController().setPlayUnique(false);
        videoView.setSpeedMod(5);
    }


    private void setupImgOrVideoContent(int type, Feed feed) {
        // Only video feeds on Wi‑Fi show the player and the video icon. Off Wi‑Fi the gif is
        // shown, or the thumbnail when there is no gif. All other types show the thumbnail.
        if (feed.feedType == TYPE_VIDEO) { //显示视频
            //视频
            if (NetWorkChangeUtil.isWifi()) {
                showVideo(feed);
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                //非WiFi流量下,播放Gif
                if (!TextUtils.isEmpty(feed.gifUrl)) {
                    showImg(feed.gifUrl);
                } else { //没有Gif时降级加载缩略图
                    showImg(feed.thumbnail);
                }
                //隐藏视频icon
                ivVideo.setVisibility(View.GONE);
            }
        } else { //显示图片
            showImg(feed.thumbnail);
            ivVideo.setVisibility(View.GONE);
        }
    }

    protected void showImg(String originUrl) {
        recommendItemImg.setVisibility(View.VISIBLE);
        WdImageUrl picUrl = WdImageUrl.from(originUrl);
        // 防止尺寸过大, 和太小, 太大内存溢出或OOM, 太小显示效果差
        float aspectRatio = Math.min(picUrl.getRatioInPath(1.0f), 4.0f / 3);
        aspectRatio = Math.max(aspectRatio, 3.0f / 8);

        recommendItemImg.setAspectRatio(aspectRatio);
        recommendItemImg.load(originUrl);
        videoView.setVisibility(View.GONE);
    }


    private void showVideo(Feed feed) {
        // This is the opposite of showImg: the player is shown, the picture hidden, and the video
        // id and thumbnail are handed to the player.
        videoView.setVisibility(View.VISIBLE);
        recommendItemImg.setVisibility(View.GONE);
        videoView.setVideoId(feed.vid, feed.thumbnail);
    }

    /**
     * Draws the quote image with its top at baseline plus the font ascent (a negative value), so
     * it lines up with the top of the text rather than the baseline. save/restore keeps the
     * translation from affecting later drawing.
     */
    public static class QuoteImageSpan extends ImageSpan {
        public QuoteImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            int transY = y + paint.getFontMetricsInt().ascent;
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
