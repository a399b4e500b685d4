/*
 * Binds one recommendation card that shows either a single item (image or video, tags, experience
 * block, prices, optional card-style frame) or a four-cell grid of similar items. setData chooses
 * the mode by whether the model carries similar items. The holder registers with WDMessager when
 * it is built. On the "notify_recommend_item_change" message, if this holder's item was the last
 * main card clicked more than showSimilarRecommendLimitTime ago, it fetches four similar items,
 * binds them into the grid, logs an exposure and animates from the single view to the grid.
 * clickItemId, clickTime and the measured tag-row width are static, so every holder shares them.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.lib.utils.DensityUtils;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorLifecycleCallback;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.common.video.CommonVideoView;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.StringUtil;
import com.jalnelix.android.wdb.business.tool.WDBOutLine;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.fetch.WdFetcherBuilder;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views of both modes live in one inflated layout, and each bind switches their visibility.
 * Because holders are recycled, every bind path resets the state that another path may have
 * changed.
 */
public class StaggeredRecommendViewHolder extends BaseRecommendViewHolder {

    public RelativeLayout recommendItemView;
    public WdImageView recommendItemImg;
    public TextView recommendItemDes;
    public RecommendPriceTextView recommendPriceFinalTxt;
    public TextView recommendPriceOriTxt;
    private TextView recommendAdView;
    public WdImageView recommendTagImg;
    public CommonVideoView videoView;
    protected LinearLayout llTags;
    protected TextView tvAction;

    private LinearLayout descSubContent;

    private LinearLayout contentKoubei;
    private WDImageView wdivKoubeiHead;
    private TextView tvKoubeiName, tvKoubeiDes, tvKoubeiRelated;

    private FrameLayout contentHeadImg;
    private FrameLayout tagContent;
    private View contentDesc;

    private WDImageView bottomBg;
    private WDImageView leftBg;
    private WDImageView rightBg;

    private LinearLayout imgsContent;
    /**
     * The four grid cells, in the order row one left, row one right, row two left, row two right.
     * Index i of a response list binds to cell i.
     */
    private List<SimilarItemHolder> similarItemsHolderList;
    private TextView tvFenqi;

    /**
     * Width in pixels of the tag row, shared by all holders. 0 means it has not been measured yet.
     * After the first layout fills it in, every holder trims its tags against this one value.
     */
    private static int tagContentWith;

    /**
     * Id of the model bound last. It is compared with clickItemId to decide whether this holder
     * reacts to the refresh message, and with the id captured for a request so that a late
     * response is dropped.
     */
    private String itemId;
    /**
     * Set when a main card is clicked and read by every registered holder on the refresh message.
     * clickItemId is cleared once a request is sent, so each click triggers at most one
     * similar-items request.
     */
    public static long clickTime;
    public static String clickItemId;
    /**
     * Milliseconds, 5 * 1000 = 5000. The refresh reacts only if more than this has passed since
     * the click.
     */
    public static long showSimilarRecommendLimitTime = 5 * 1000;//默认5s后展示相似推荐样式
    public static WeakReference<StaggeredRecommendViewHolder> staggeredRecommendViewHolderWeakReference;
    public static final int TYPE_GUESS_LIKE_CONTENT = 0;
    public static final int TYPE_GUESS_LIKE_GROUP = 1;
    public static final int TYPE_GUESS_LIKE_CPM = 2;
    /**
     * Defaults to false. Card-style backgrounds show only when this is true and the model has a
     * cardStyle.
     */
    private boolean showCardStyle;

    public StaggeredRecommendViewHolder(ViewGroup parent, LayoutInflater inflater) {
        // attachToRoot is false, so the RecyclerView-style parent adds the item view itself.
        super(inflater.inflate(R.layout.wdb_common_item_recommend, parent, false));
        try {
            recommendItemView = (RelativeLayout) itemView.findViewById(R.id.recommend_item);
            recommendItemImg = (WdImageView) itemView.findViewById(R.id.item_img);
            recommendItemDes = (TextView) itemView.findViewById(R.id.item_des_txt);
            recommendPriceFinalTxt = (RecommendPriceTextView) itemView.findViewById(R.id.price_final);
            recommendPriceOriTxt = (TextView) itemView.findViewById(R.id.original_prize);
            recommendAdView = (TextView) itemView.findViewById(R.id.transaction_ad_tag);
            tvFenqi = (TextView) itemView.findViewById(R.id.tv_fenqi);
            recommendTagImg = (WdImageView) itemView.findViewById(R.id.cpm_tag);
            videoView = (CommonVideoView) itemView.findViewById(R.id.video_player_view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 6dp in pixels; for example 18px at a density of 3.
                final int radius = AppUtil.DensityUtil.dip2px(parent.getContext(), 6f);
                recommendItemView.setOutlineProvider(
                        new WDBOutLine.OutlineRoundRect(radius, 1));
                recommendItemView.setClipToOutline(true);
                // This call replaces the provider set just above. The outline is a rounded rect
                // covering the whole view, and setClipToOutline makes children be cut to those
                // rounded corners.
                recommendItemView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);

                        outline.setAlpha(0.3f);

                    }
                });
            }

            llTags = (LinearLayout) itemView.findViewById(R.id.ll_tags);
            tvAction = (TextView) itemView.findViewById(R.id.tv_action);

            descSubContent = (LinearLayout) itemView.findViewById(R.id.desc_sub_content);

            contentKoubei = (LinearLayout) itemView.findViewById(R.id.content_koubei);
            wdivKoubeiHead = (WDImageView) itemView.findViewById(R.id.wdiv_koubei_head);
            tvKoubeiName = (TextView) itemView.findViewById(R.id.tv_koubei_name);
            tvKoubeiDes = (TextView) itemView.findViewById(R.id.tv_koubei_des);
            tvKoubeiRelated = (TextView) itemView.findViewById(R.id.tv_koubei_related);



            contentHeadImg = (FrameLayout) itemView.findViewById(R.id.content_head_img);
            tagContent = (FrameLayout) itemView.findViewById(R.id.tag_content);
            contentDesc = itemView.findViewById(R.id.content_desc);

            bottomBg = (WDImageView) itemView.findViewById(R.id.bottom_bg);
            leftBg = (WDImageView) itemView.findViewById(R.id.left_bg);
            rightBg = (WDImageView) itemView.findViewById(R.id.right_bg);

            imgsContent = (LinearLayout) itemView.findViewById(R.id.imgs_content);
            similarItemsHolderList = new ArrayList<>();
            // The grid cells are the two children of imgsContent's children 1 and 2. Child 0 is
            // not used as a cell. The casts tie this code to that exact layout structure.
            similarItemsHolderList.add(new SimilarItemHolder((LinearLayout) ((LinearLayout) imgsContent.getChildAt(1)).getChildAt(0)));
            similarItemsHolderList.add(new SimilarItemHolder((LinearLayout) ((LinearLayout) imgsContent.getChildAt(1)).getChildAt(1)));
            similarItemsHolderList.add(new SimilarItemHolder((LinearLayout) ((LinearLayout) imgsContent.getChildAt(2)).getChildAt(0)));
            similarItemsHolderList.add(new SimilarItemHolder((LinearLayout) ((LinearLayout) imgsContent.getChildAt(2)).getChildAt(1)));
            initVideo();
        } finally {
            // Sits in finally, so the holder is registered for the refresh message even if a
            // lookup or cast above throws.
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    public void setData(final RecommendItemModel model) {
        // Stored before either branch so the refresh check and any pending similar-items response
        // compare against the current binding.
        this.itemId = model.itemId;
        if (!CollectionUtil.isEmpty(model.similarRecommendItems)) {
            setSimilarRecommendItems(model);
        } else {
            setRecommendItem(model);
        }
    }

    public void setShowCardStyle(boolean showCardStyle) {
        this.showCardStyle = showCardStyle;

    }

    private void setSimilarRecommendItems(RecommendItemModel model) {
        contentHeadImg.setVisibility(View.GONE);
        tagContent.setVisibility(View.GONE);
        contentDesc.setVisibility(View.GONE);
        imgsContent.setVisibility(View.VISIBLE);
        // Binds min(items, 4) cells. For example, 3 items fill cells 0 to 2, and the next loop
        // makes cell 3 INVISIBLE so the grid keeps its shape. With 4 or more items the second loop
        // does not run.
        for (int i = 0; i < model.similarRecommendItems.size() && i < similarItemsHolderList.size(); i++) {
            similarItemsHolderList.get(i).bindData(model.similarRecommendItems.get(i));
        }
        for (int i = model.similarRecommendItems.size(); i < similarItemsHolderList.size(); i++) {
            similarItemsHolderList.get(i).itemLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void setRecommendItem(final RecommendItemModel model) {
        // Undoes the move and half scale left by startSimilarRecommendAmimator. Without this, a
        // recycled holder would show the head image shrunk and shifted, or not at all.
        contentHeadImg.setVisibility(View.VISIBLE);
        contentHeadImg.setTranslationX(0);
        contentHeadImg.setTranslationY(0);
        contentHeadImg.setScaleX(1);
        contentHeadImg.setScaleY(1);

        tagContent.setVisibility(View.VISIBLE);
        contentDesc.setVisibility(View.VISIBLE);
        imgsContent.setVisibility(View.GONE);
        setupImgOrVideoContent(model);
        setTags(model);

        //口碑
        setKoubei(model.experience);
        // Line breaks become spaces so the title reads as one line. "\r\n" is listed first, so a
        // CRLF pair turns into a single space.
        recommendItemDes.setText(model.itemName.replaceAll("(\r\n|\r|\n|\n\r)", " "));
        recommendItemDes.setMaxLines(1);
        // The click is logged, recorded in the static clickItemId and clickTime so a later refresh
        // message can show similar items, and then opened.
        recommendItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String itemId = model.itemId;
                Map<String, String> utMap = new HashMap<>(2);
                utMap.put("itemId", itemId);
                utMap.put("spoor", model.spoor);
                utMap.put("adsk", model.adsk);
                utMap.put("shopId", model.sellerId);
                utMap.put("cardType", "guesslike");
                utMap.put("type", "0");
                // "1" marks a jump to the experience feed, the same jumpUrlType == 2 test that
                // jumpRecommendItem uses.
                utMap.put("experienceTag", model.jumpUrlType == 2 ? "1" : "0");
                // Reports whether the model has a card style, whether or not showCardStyle let it
                // be drawn.
                utMap.put("cardStyle", (model.cardStyle != null) ? "1" : "0");
                if (!TextUtils.isEmpty(model.picId)) {
                    utMap.put("picId", model.picId);
                    utMap.put("url", model.itemMainPic);
                }
                WDUT.commitClickEvent("recitem_item", utMap);

                clickItemId = itemId;
                clickTime = System.currentTimeMillis();

                jumpRecommendItem(model);

            }
        });

        // Hidden when either value is 0. Otherwise, for example, monPay 1250 and 12 instalments
        // pass 12.5 to PriceUtil and render as its price string followed by "x12期".
        if (model.numOfInstalments == 0 || model.monPay == 0) {
            tvFenqi.setVisibility(View.GONE);
        } else {
            tvFenqi.setVisibility(View.VISIBLE);
            tvFenqi.setText("￥" + PriceUtil.getPriceString(model.monPay / (double) 100) + "x" + model.numOfInstalments + "期");
        }

        if (model.adIcon == 0) {
            recommendAdView.setVisibility(View.GONE);
        } else {
            recommendAdView.setVisibility(View.VISIBLE);
        }
        // Prices arrive as integers divided by 100. For example, 1999 becomes the string "19.99"
        // before doublePrecision formats it.
        recommendPriceFinalTxt.setPrice(RecommendUtil.doublePrecision("" + model.itemPrice / (double) 100));
        // Reads tvFenqi's visibility set just above, so this must stay after the instalment block.
        // The struck-through original price is hidden when it is 0, equals the price, or when the
        // instalment line is shown.
        if (model.itemOriginalPrice == 0 || model.itemPrice == model.itemOriginalPrice || tvFenqi.getVisibility() != View.GONE) {
            recommendPriceOriTxt.setVisibility(View.GONE);
        } else {
            recommendPriceOriTxt.setText("￥" + RecommendUtil.doublePrecision("" + model.itemOriginalPrice / (double) 100));
            // ORs in the strike-through flag and keeps the paint's other flags.
            recommendPriceOriTxt.getPaint().setFlags(recommendPriceOriTxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            recommendPriceOriTxt.setVisibility(View.VISIBLE);
        }

        // Both branches set visibility and bottom padding (19dp with the frame, 13dp without), so
        // a recycled view never keeps the previous item's frame.
        if (model.cardStyle != null && showCardStyle) {
            bottomBg.setVisibility(View.VISIBLE);
            leftBg.setVisibility(View.VISIBLE);
            rightBg.setVisibility(View.VISIBLE);

            // The bottom strip is sized by a fixed width-to-height ratio of 5.41.
            bottomBg.enableAutoRatio(5.41f);
            bottomBg.load(WdFetcherBuilder.newBuilderWithString(model.cardStyle.bottomImgUrl).setIsFormat(false));
            leftBg.load(model.cardStyle.borderImgUrl);
            rightBg.load(model.cardStyle.borderImgUrl);

            descSubContent.setPadding(descSubContent.getPaddingLeft(),
                    descSubContent.getPaddingTop(),
                    descSubContent.getPaddingRight(),
                    DensityUtils.dip2px(itemView.getContext(),19));
        }else{
            bottomBg.setVisibility(View.GONE);
            leftBg.setVisibility(View.GONE);
            rightBg.setVisibility(View.GONE);

            descSubContent.setPadding(descSubContent.getPaddingLeft(),
                    descSubContent.getPaddingTop(),
                    descSubContent.getPaddingRight(),
                    DensityUtils.dip2px(itemView.getContext(),13));
        }
    }

    private void jumpRecommendItem(RecommendItemModel model) {
        // jumpUrlType 2 opens the experience feed by deep link. If the model has an experience,
        // its type and id are added. The main picture is URI-encoded into top_pic_url unless
        // notReplacePicture is set.
        if (model.jumpUrlType == 2) {
            if (model.experience == null) {
                String url = "weidianbuyer://wdb/buyer_tips_feed?itemId=" + model.itemId + "&adsk=" + model.adsk;
                if (!model.notReplacePicture) {
                    url += "&top_pic_url=" + Uri.encode(model.itemMainPic);
                }
                Nav.from(itemView.getContext()).toUri(url);
            }else{
                String url = "weidianbuyer://wdb/buyer_tips_feed?itemId=" + model.itemId + "&adsk=" + model.adsk + "&type=" + model.experience.type + "&id=" + model.experience.id;
                if (!model.notReplacePicture) {
                    url += "&top_pic_url=" + Uri.encode(model.itemMainPic);
                }
                Nav.from(itemView.getContext()).toUri(url);
            }
        } else {
            // Any other jumpUrlType opens goods detail with the parameters in a map. Here the
            // picture URL is passed as it is, without encoding.
            Map<String, String> params = new HashMap<>();
            params.put("product_id", model.itemId);
            params.put("adsk", model.adsk);
            params.put("spoor", model.spoor);
            if (!model.notReplacePicture) {
                params.put("top_pic_url", model.itemMainPic);
            }
            WDBRoute.goodsDetail(recommendItemView.getContext(), params);
        }
    }

    @Override
    public void setData(RecommendItemModel model, boolean needHalfShow) {
        // Side margins are 4.5dp each when needHalfShow is set and 0 otherwise. The 0 case clears
        // margins left on a recycled view.
        int hMargin = 0;
        if (needHalfShow) {
            hMargin = DensityUtils.dip2px(itemView.getContext(), 4.5f);
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (params != null) {
            params.leftMargin = hMargin;
            params.rightMargin = hMargin;
        } else {
            // With no layout params yet, new WRAP_CONTENT margin params are created so the margins
            // take effect.
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = hMargin;
            params.rightMargin = hMargin;
            itemView.setLayoutParams(params);
        }
        setData(model);
    }

    /**
     * 口碑处理
     */
    private void setKoubei(RecommendItemModel.Experience experience) {
        // The experience block shows only when the model has an experience and the AB switch is
        // on. Each branch sets the description's color, size and line count, because a recycled
        // view keeps the other branch's styling.
        if (experience != null && RecommendABHelper.getInstance().getKoubeiSwitcher()) {
            recommendItemDes.setTextColor(0xff646a7d);
            recommendItemDes.setMaxLines(1);
            recommendItemDes.setTextSize(12);
            contentKoubei.setVisibility(View.VISIBLE);
            if (experience.creator != null) {
                wdivKoubeiHead.load(experience.creator.userHeadUrl);
                tvKoubeiName.setText(experience.creator.userNickName);

                if (!TextUtils.isEmpty(experience.recommendReason)) {
                    tvKoubeiRelated.setText(experience.recommendReason);
                    tvKoubeiRelated.setVisibility(View.VISIBLE);
                } else {
                    tvKoubeiRelated.setVisibility(View.GONE);
                }
            }

            tvKoubeiDes.getPaint().setFakeBoldText(true);

            final Drawable leftQuote = AppUtil.getAppContext().getResources().getDrawable(R.drawable.wdb_common_left_quotatio);
            final Drawable rightQuote = AppUtil.getAppContext().getResources().getDrawable(R.drawable.wdb_common_right_quotatio);
            leftQuote.setBounds(0, 0, leftQuote.getIntrinsicWidth(), leftQuote.getIntrinsicHeight());
            rightQuote.setBounds(0, 0, rightQuote.getIntrinsicWidth(), rightQuote.getIntrinsicHeight());
            final ImageSpan leftSpan = new AscentAlignedImageSpan(leftQuote);
            final ImageSpan rightSpan = new AscentAlignedImageSpan(rightQuote);
            // The leading "图" is only a one-character slot that the left quote image span covers
            // at index 0.
            StringBuilder koubeiContent = new StringBuilder("图" + experience.content);
            SpannableString koubeiSpannableString = new SpannableString(koubeiContent);
            koubeiSpannableString.setSpan(leftSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Runs after the text below is set and laid out. If the last line has no ellipsis, the
            // whole content fits, and the text is rebuilt as "图 " + content + " 图" with quote
            // images at both ends. If the text is ellipsized, or there is no layout yet (count
            // -1), only the left quote stays.
            tvKoubeiDes.post(new Runnable() {
                @Override
                public void run() {
                    int ellipsisCount = tvKoubeiDes.getLayout() != null ? tvKoubeiDes.getLayout().getEllipsisCount(tvKoubeiDes.getLineCount() - 1) : -1;
                    if (ellipsisCount == 0) {
                        StringBuilder koubeiContent = new StringBuilder("图 " + experience.content + " 图");
                        SpannableString tmpKoubeiSpannableString = new SpannableString(koubeiContent);
                        tmpKoubeiSpannableString.setSpan(new AscentAlignedImageSpan(leftQuote), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tmpKoubeiSpannableString.setSpan(rightSpan, koubeiContent.length() - 1, koubeiContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvKoubeiDes.setText(tmpKoubeiSpannableString);
                    }
                }
            });
            // Set before the posted runnable runs, so the runnable measures this left-quote-only
            // text.
            tvKoubeiDes.setText(koubeiSpannableString);
        } else {
            contentKoubei.setVisibility(View.GONE);
            recommendItemDes.setTextColor(0xff373c43);
            recommendItemDes.setTextSize(13);
            recommendItemDes.setMaxLines(1);
        }
    }

    @WDSubscribe(route = "notify_recommend_item_change")
    private void refreshOrdersNum() {
        // Reacts only on the holder whose current item was the last clicked, and only once more
        // than the time limit has passed since that click.
        if (!TextUtils.isEmpty(clickItemId) && clickItemId.equals(itemId)
                && System.currentTimeMillis() - clickTime > showSimilarRecommendLimitTime) {
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("page", 1);
            // Asks for 4 items, one for each grid cell.
            parameters.put("limit", 4);
            parameters.put("itemIdList", itemId);
            parameters.put("source", "itemDetail");
            WarLockTradeService service = (WarLockTradeService) ThorManager.getInstance().getService(WarLockTradeService.class);
            // Captured so that a response arriving after this holder was rebound to another item
            // is ignored.
            final String requestItemId = itemId;
            service.similarRecommends(parameters, new ThorLifecycleCallback<RecommendResp>(itemView) {
                @Override
                public void onSuccessWithLifecycle(ThorStatus status, RecommendResp recommendResp) {
                    if (requestItemId.equals(itemId)) {
                        bindSimilarRecommends(status, recommendResp);
                    }

                }

                // Failures are ignored, and the single-item view stays as it is.
                @Override
                public void onFailureWithLifecycle(ThorException e) {

                }

                // Binds up to four items and builds underscore-joined exposure strings whose
                // positions match the cells. The separator is added once the itemId string is
                // non-empty, so empty spoor or adsk values still take their place. For example,
                // ids a and b with spoor only on b give itemId "a_b" and spoor "_p2"-style values
                // such as "_" + b's spoor.
                public void bindSimilarRecommends(ThorStatus status, RecommendResp recommendResp) {
                    if (recommendResp != null && (!CollectionUtil.isEmpty(recommendResp.items))) {
                        StringBuilder guessLikeShopId = new StringBuilder();
                        StringBuilder guessLikeItemId = new StringBuilder();
                        StringBuilder guessLikeSpoor = new StringBuilder();
                        StringBuilder guessLikeAdsk = new StringBuilder();
                        for (int i = 0; i < recommendResp.items.size() && i < similarItemsHolderList.size(); i++) {
                            RecommendItemModel model = recommendResp.items.get(i);
                            similarItemsHolderList.get(i).bindData(model);
                            if (!TextUtils.isEmpty(guessLikeItemId)) {
                                guessLikeShopId.append("_");
                                guessLikeItemId.append("_");
                                guessLikeSpoor.append("_");
                                guessLikeAdsk.append("_");
                            }
                            guessLikeItemId.append(model.itemId);
                            guessLikeShopId.append(model.sellerId);
                            if (!TextUtils.isEmpty(model.spoor)) {
                                guessLikeSpoor.append(model.spoor);
                            }
                            if (!TextUtils.isEmpty(model.adsk)) {
                                guessLikeAdsk.append(model.adsk);
                            }
                        }
                        // Cells past the returned count become INVISIBLE. For example, 2 items
                        // leave cells 2 and 3 blank but still holding space.
                        for (int i = recommendResp.items.size(); i < similarItemsHolderList.size(); i++) {
                            similarItemsHolderList.get(i).itemLayout.setVisibility(View.INVISIBLE);
                        }
                        HashMap<String, String> params = new HashMap<>();
                        // Empty joined strings are left out of the exposure event.
                        if (!TextUtils.isEmpty(guessLikeSpoor.toString())) {
                            params.put("spoor", guessLikeSpoor.toString());
                        }
                        if (!TextUtils.isEmpty(guessLikeAdsk.toString())) {
                            params.put("adsk", guessLikeAdsk.toString());
                        }
                        if (!TextUtils.isEmpty(guessLikeShopId.toString())) {
                            params.put("shopId", guessLikeShopId.toString());
                        }
                        if (!TextUtils.isEmpty(guessLikeItemId.toString())) {
                            params.put("itemId", guessLikeItemId.toString());
                        }
                        params.put("name", "guess_like");
                        params.put("type", "1");
                        WDUT.commitEvent(RecommendExposedUtil.spoorTraceBuilderFactory(params));
                        // Runs only when the response has items. An empty or null response leaves
                        // the single-item view in place.
                        startSimilarRecommendAmimator();
                    }
                }
            });
            // Cleared as soon as the request is sent, whatever its result, so later messages do
            // not fetch again for the same click.
            clickItemId = null;
        }

    }

    private void startSimilarRecommendAmimator() {
        // INVISIBLE keeps the layout size fixed while the head image animates. The text parts
        // become GONE only when the animation ends.
        tagContent.setVisibility(View.INVISIBLE);
        contentDesc.setVisibility(View.INVISIBLE);
        // For example, a 400px-wide image moves 100px right and 100px + 40dp down while scaling to
        // half size over 300ms.
        int moveX = contentHeadImg.getWidth() / 4;
        contentHeadImg.animate().setDuration(300)
                .translationX(moveX)
                .translationY(moveX + DensityUtils.dip2px(itemView.getContext(), 40))
                .scaleX(0.5f).scaleY(0.5f)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Swaps to the grid at the end of the move and fades it in from alpha 0 to
                        // 1 over 200ms. setRecommendItem later restores the head image's
                        // visibility, translation and scale.
                        contentHeadImg.setVisibility(View.GONE);
                        tagContent.setVisibility(View.GONE);
                        contentDesc.setVisibility(View.GONE);
                        imgsContent.setVisibility(View.VISIBLE);
                        imgsContent.setAlpha(0);
                        imgsContent.animate().setDuration(200).alpha(1).start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();
    }

    private void setTags(RecommendItemModel model) {
        if (model.topTag != null) {
            // The tag image's aspect ratio comes from the width and height in its URL path. For
            // example, 120 by 40 gives 3.0. If either value is missing or not positive, the ratio
            // is 2.0.
            WdImageUrl url = WdImageUrl.from(model.topTag.data);
            int widthInPath = url.getWidthInPath();
            int heightInPath = url.getHeightInPath();
            if (widthInPath > 0 && heightInPath > 0) {
                recommendTagImg.setAspectRatio(widthInPath * 1.0f / heightInPath);
            } else {
                recommendTagImg.setAspectRatio(2.0f);
            }
            recommendTagImg.load(model.topTag.data);
            recommendTagImg.setVisibility(View.VISIBLE);
        } else {
            recommendTagImg.setVisibility(View.GONE);
        }

        if (!CollectionUtil.isEmpty(model.tagList)) {
            llTags.setVisibility(View.VISIBLE);
            // Cleared first because a recycled row still holds the previous item's tags.
            llTags.removeAllViews();
            // tag of type 130 is shown as the action text instead of in the tag row
            RecommendItemModel.TopTag actionTag = null;
            for (int i = 0; i < model.tagList.size(); i++) {
                // If several tags have type 130, the last one becomes the action text.
                if (model.tagList.get(i).type == 130) {
                    actionTag = model.tagList.get(i);
                } else {
                    // The index is the current child count, not i, so the first tag actually added
                    // has no left margin even when a type-130 tag came before it.
                    View tagView = getTagView(model.tagList.get(i), llTags.getChildCount());
                    llTags.addView(tagView);
                }
            }
            judgeTooLong();
            if (actionTag != null) {
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setText(actionTag.data);
            } else {
                tvAction.setVisibility(View.GONE);
            }
        } else {
            llTags.setVisibility(View.GONE);
            tvAction.setVisibility(View.GONE);
        }
    }

    private void judgeTooLong() {
        // On first use no width is known yet, so trimming waits for a global layout. Later calls
        // reuse the shared width and trim at once.
        if (tagContentWith == 0) {
            llTags.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on its first call so the width is read, and tags are trimmed, only
                    // once per listener.
                    llTags.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    tagContentWith = llTags.getWidth();
                    removeTooLongView();
                }
            });
        } else {
            // A 0 spec means UNSPECIFIED in both directions, so each tag is measured at its
            // natural width before the sum in removeTooLongView.
            llTags.measure(0, 0);
            removeTooLongView();
        }
    }

    /**
     * Removes the tags from the first one that no longer fits into the tag row.
     */
    private void removeTooLongView() {
        // Adds each tag's measured width plus its left margin. The first index where the total
        // reaches the row width, together with every tag after it, is removed. For example, with a
        // row of 200 and tags of 80, 5+70 and 5+60, the totals are 80, 155 and 220, so index 2 and
        // on go. A total exactly equal to the width also counts as overflow. -1 means everything
        // fits.
        int overflowIndex = 0;
        int totalWidth = 0;
        while (true) {
            if (overflowIndex >= llTags.getChildCount()) {
                overflowIndex = -1;
                break;
            }
            totalWidth += llTags.getChildAt(overflowIndex).getMeasuredWidth()
                    + ((ViewGroup.MarginLayoutParams) llTags.getChildAt(overflowIndex).getLayoutParams()).leftMargin;
            if (tagContentWith <= totalWidth) {
                break;
            }
            overflowIndex++;
        }
        if (overflowIndex != -1) {
            llTags.removeViews(overflowIndex, llTags.getChildCount() - overflowIndex);
        }
    }

    /**
     * Builds a text tag (showType 0) at index 0, so it has no left margin. The grid cells use it
     * for their recommendation reason.
     */
    View getTagView(String data) {
        RecommendItemModel.TopTag tag = new RecommendItemModel.TopTag();
        tag.showType = 0;
        tag.data = data;
        return getTagView(tag, 0);
    }

    private View getTagView(RecommendItemModel.TopTag tag, int index) {
        // Every tag is 12dp tall. Tags after the first get a 5dp left gap.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                AppUtil.DensityUtil.dip2px(itemView.getContext(), 12f));
        if (index != 0) {
            params.setMargins(DensityUtils.dip2px(itemView.getContext(), 5f), 0, 0, 0);
        }
        if (tag.showType == 0) {
            TextView textView = new TextView(itemView.getContext());
            textView.setTextSize(9);
            textView.setText(tag.data);
            textView.setTextColor(0xfff2263f);
            textView.setGravity(17);
            textView.getPaint().setFakeBoldText(true);
            textView.setIncludeFontPadding(false);
            textView.setBackgroundResource(R.drawable.wdb_common_bg_recommend_item_tag);
            int padding = AppUtil.DensityUtil.dip2px(itemView.getContext(), 3f);
            textView.setPadding(padding, 0, padding, 0);
            textView.setLayoutParams(params);
            return textView;
        }
        // Any showType other than 0 is treated as an image tag. Its aspect ratio follows the same
        // URL-size rule as the top tag, with 2.0 as the fallback.
        WdImageView imageView = new WDImageView(itemView.getContext());
        WdImageUrl url = WdImageUrl.from(tag.data);
        int widthInPath = url.getWidthInPath();
        int heightInPath = url.getHeightInPath();
        if (widthInPath > 0 && heightInPath > 0) {
            imageView.setAspectRatio(widthInPath * 1.0f / heightInPath);
        } else {
            imageView.setAspectRatio(2.0f);
        }
        imageView.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        imageView.load(tag.data);
        imageView.setLayoutParams(params);
        return imageView;
    }

    private void initVideo() {
        videoView.setLooping(true);
        videoView.getDefaultLogicController().setPlayUnique(false);
        videoView.setSpeedMod(5);
    }

    private void setupImgOrVideoContent(RecommendItemModel model) {
        // viewType 0 shows the image. viewType 2 shows video when a videoId exists and falls back
        // to the image otherwise. Other values change neither view, so both keep the visibility of
        // the previous binding.
        if (model.viewType == 0) {
            showImg(model);
        } else if (model.viewType == 2) {
            if (TextUtils.isEmpty(model.videoId)) {
                showImg(model);
            } else {
                showVideo(model);
            }
        }
    }

    protected void showImg(RecommendItemModel model) {
        recommendItemImg.setVisibility(View.VISIBLE);
        recommendItemImg.load(model.itemMainPic);
        videoView.setVisibility(View.GONE);
    }

    private void showVideo(RecommendItemModel model) {
        videoView.setVisibility(View.VISIBLE);
        recommendItemImg.setVisibility(View.GONE);
        videoView.setVideoId(model.videoId, model.coverUrl);
    }

    /**
     * Wraps one grid cell whose children are, in order, the image, the title and the tag
     * container.
     */
    private class SimilarItemHolder {

        LinearLayout itemLayout;
        WDImageView itemImg;
        TextView itemTitle;
        LinearLayout tagContainer;

        public SimilarItemHolder(LinearLayout itemLayout) {
            this.itemLayout = itemLayout;
            itemImg = (WDImageView) itemLayout.getChildAt(0);
            itemTitle = (TextView) itemLayout.getChildAt(1);
            tagContainer = (LinearLayout) itemLayout.getChildAt(2);
        }

        public void bindData(final RecommendItemModel model) {
            // Made visible again because earlier binds may have set the cell INVISIBLE.
            itemLayout.setVisibility(View.VISIBLE);
            itemImg.load(model.itemMainPic);
            itemTitle.setText(model.itemName);
            tagContainer.setVisibility(View.VISIBLE);
            itemTitle.setMaxLines(1);
            tagContainer.removeAllViews();
            // A non-zero sold count takes precedence over the reason tag. With neither, the tag
            // row is hidden and the title may use two lines instead of one.
            if (model.itemSoldout != 0) {
                tagContainer.addView(createSoldOutView(model.itemSoldout));
            } else if (!TextUtils.isEmpty(model.recommendedReasons)) {
                tagContainer.addView(getTagView(model.recommendedReasons));
            } else {
                tagContainer.setVisibility(View.GONE);
                itemTitle.setMaxLines(2);
            }

            // Logs with type "1" and the item type as cardType, then opens the item. It does not
            // set clickItemId, so grid clicks never trigger another similar-items fetch.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> utMap = new HashMap<>();
                    utMap.put("itemId", model.itemId);
                    utMap.put("spoor", model.spoor);
                    utMap.put("adsk", model.adsk);
                    utMap.put("shopId", model.sellerId);
                    utMap.put("cardType", model.itemType + "");
                    utMap.put("type", "1");
                    WDUT.commitClickEvent("recitem_item", utMap);
                    jumpRecommendItem(model);
                }
            });
        }

        private View createSoldOutView(long soldCount) {
            TextView textView = new TextView(itemLayout.getContext());
            textView.setTextSize(10);
            textView.setTextColor(0xffbd8f52);
            textView.setMaxLines(1);
            // Prefixes the count, formatted by StringUtil, with "销量".
            textView.setText("销量" + StringUtil.getSoldNumString(soldCount));
            return textView;
        }
    }

    /**
     * Draws the image with its top at the text's ascent line instead of using ImageSpan's own
     * alignment, so the quote marks sit at the top of the line.
     */
    public static class AscentAlignedImageSpan extends ImageSpan {
        public AscentAlignedImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // y is the baseline, and ascent is negative. For example, a baseline at 40 with ascent
            // -30 puts the image top at 10. save and restore undo the translate for later drawing.
            int ascentSpace = y + fm.ascent;
            canvas.save();
            canvas.translate(x, ascentSpace);
            b.draw(canvas);
            canvas.restore();
        }
    }

}
