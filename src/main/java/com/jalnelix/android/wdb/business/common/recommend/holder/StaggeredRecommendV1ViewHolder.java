/*
 * Binds one recommended item into a card in a staggered grid: an image or a looping video, image
 * and text tags, an optional title tag, the title, an experience block, a reason line and prices.
 * Each bind also sets the click and long-click handlers. A click sends a tracking event, records
 * which item was clicked and when, then opens one of three destinations. The holder registers on
 * the message bus when it is built. When a "notify_recommend_item_change" message comes from the
 * same Activity 5 s to 5 min after this card's item was clicked, it requests a feedback card and
 * posts any coupon card it gets back as "coupon_card_update". setData must run before clicks or
 * messages, because it stores itemId and mRecommendItem.
 */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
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
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.common.recommend.message.CouponCardUpdateEvent;
import com.jalnelix.android.wdb.business.common.recommend.message.ItemFeedBack;
import com.jalnelix.android.wdb.business.common.recommend.microitems.MicroDetailItemActivity;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.thor.WarLockTradeService;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendUtil;
import com.jalnelix.android.wdb.business.common.video.CommonVideoView;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ClickUtils;
import com.jalnelix.android.wdb.business.tool.StringUtil;
import com.jalnelix.android.wdb.business.tool.WDBOutLine;
import com.jalnelix.android.wdb.business.ui.FlowLayout;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.business.ui.text.WDPriceTextView;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.login.WdLogin;
import com.qualator.configcenter.ConfigCenter;
import com.qualator.wdimage.imagelib.fetch.WdFetcherBuilder;
import com.qualator.wdimage.imagelib.util.UrlCacheUtils;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card holder that looks up its views once in the constructor and reuses them. Each bind resets
 * visibility and transforms so a reused card shows nothing left over from its previous item.
 */
public class  StaggeredRecommendV1ViewHolder extends BaseRecommendViewHolder {

    public static final int TYPE_GUESS_LIKE_CONTENT = 0;
    public static final int TYPE_GUESS_LIKE_GROUP = 1;
    public static final int TYPE_GUESS_LIKE_CPM = 2;
    private static final String TAG = "StaggeredRecommendV1Vie";



    /**
     * Root card view; the constructor clips it to a rounded outline, and each bind sets its click
     * and long-click handlers.
     */
    public RelativeLayout recommendItemView;
    public WdImageView recommendItemImg;
    private TextView recommendItemTitleTag;
    public TextView recommendItemDes;
    public WDPriceTextView recommendPriceFinalTxt;
    public TextView recommendPriceOriTxt;
    private TextView recommendAdView;
    private TextView tvRecommendReason;
    /**
     * Looping video player, configured once by initVideo; it is shown instead of the image only
     * for old-CPM items that carry a videoId.
     */
    public CommonVideoView videoView;

    /**
     * Model from the last bind; the feedback handler writes similarRecommendSource into it and
     * passes it in the coupon-card event, so it must be set before such a message is handled.
     */
    private RecommendItemModel mRecommendItem;

    /**
     * Lower bound of the window after a click in which a feedback message triggers the
     * feedback-card request: 5 * 1000 = 5000 ms.
     */
    public static long showSimilarRecommendLimitTime = 5 * 1000; //发起妖魔鬼怪接口请求的时间限制
    /**
     * Upper bound of that window: 5 * 60 * 1000 = 300000 ms; a message qualifies only strictly
     * between 5000 and 300000 ms after the click.
     */
    public static long showSimilarRecommendMaxLimitTime = 5 * 60 * 1000;

    /**
     * Item id of the last click on this card, paired with clickTime in wall-clock millis; the
     * click handler sets both, and the feedback handler clears clickItemId once a message from the
     * same Activity is handled.
     */
    public String clickItemId;
    public long clickTime;
    /**
     * Caller-supplied tracking parameters; they are merged into each click event after the
     * built-in ones, so an equal key overrides the built-in value.
     */
    private HashMap<String, String> extraClickParams;

    protected FlowLayout llTags;

    /**
     * Id of the currently bound item, compared with clickItemId to tell whether a feedback message
     * concerns this card's item.
     */
    private String itemId;
    private LinearLayout descSubContent; // 外层容器
    private FrameLayout contentHeadImg; //视频和图片样式容器

    private FlowLayout tagContent; //标签内容容器
    private View contentDesc; //描述内容容器

    private LinearLayout contentKoubei;  //口碑内容容器
    private WDImageView wdivKoubeiHead;
    private TextView tvKoubeiName;
    private TextView tvKoubeiDes;
    private TextView tvKoubeiRelated;

    private View actionDivider;
    protected TextView tvAction;


    // 允许长按负反馈的页面
    final List<String> negativePages = Arrays.asList("item", "order_center", "pay_success", "order_detail",
            "cart", "shop_category", "InShop_search", "me");


    /**
     * Inflates the card layout without attaching it to the parent, looks up every child view,
     * clips the card to rounded corners on Lollipop and later, and configures the tag rows and the
     * video. Registration on the message bus sits in finally, so the holder is registered even if
     * a lookup or cast throws; the exception still propagates.
     */
    public StaggeredRecommendV1ViewHolder(ViewGroup parentGroup, LayoutInflater inflater) {
        super(inflater.inflate(R.layout.wdb_common_item_recommend_v1,parentGroup,false));
        try {
            recommendItemView = (RelativeLayout) itemView.findViewById(R.id.recommend_item);
            recommendItemImg = (WdImageView) itemView.findViewById(R.id.item_img);
            recommendItemTitleTag = (TextView) itemView.findViewById(R.id.title_tag_tv);
            recommendItemDes = (TextView) itemView.findViewById(R.id.item_des_txt);
            recommendPriceFinalTxt = (WDPriceTextView) itemView.findViewById(R.id.price_final);
            recommendPriceOriTxt = (TextView) itemView.findViewById(R.id.original_prize);
            recommendAdView = (TextView) itemView.findViewById(R.id.transaction_ad_tag);
            tvRecommendReason = (TextView) itemView.findViewById(R.id.tv_recommend_reason);
            videoView = itemView.findViewById(R.id.video_player_view);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Corner radius of 9 dp converted to pixels, used by both outline providers below.
                final int radius = AppUtil.DensityUtil.dip2px(parentGroup.getContext(), 9);
                recommendItemView.setOutlineProvider(new WDBOutLine.OutlineRoundRect(radius, 1.0f));
                recommendItemView.setClipToOutline(true);
                // This provider replaces the one set two lines above, so it is the one in effect:
                // a round rect over the whole view at 0.3 alpha.
                recommendItemView.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        int left = 0;
                        int top = 0;
                        int right = view.getWidth();
                        int bottom = view.getHeight();
                        outline.setRoundRect(left, top, right, bottom, radius);
                        outline.setAlpha(0.3f);
                    }
                });
            }

            llTags = (FlowLayout) itemView.findViewById(R.id.ll_tags);
            // One line at most, with 5 dp converted to pixels between tags; tagContent below gets
            // the same settings.
            llTags.setMaxLineNum(1);
            llTags.setHorSpace(DensityUtils.dip2px(itemView.getContext(), 5));

            descSubContent = (LinearLayout) itemView.findViewById(R.id.desc_sub_content);
            contentHeadImg = (FrameLayout) itemView.findViewById(R.id.content_head_img);

            tagContent = (FlowLayout) itemView.findViewById(R.id.tag_content);
            tagContent.setMaxLineNum(1);
            tagContent.setHorSpace(DensityUtils.dip2px(itemView.getContext(), 5));

            contentDesc = itemView.findViewById(R.id.content_desc);

            contentKoubei = (LinearLayout) itemView.findViewById(R.id.content_koubei);
            wdivKoubeiHead = (WDImageView) itemView.findViewById(R.id.wdiv_koubei_head);
            tvKoubeiName = (TextView) itemView.findViewById(R.id.tv_koubei_name);
            tvKoubeiDes = (TextView) itemView.findViewById(R.id.tv_koubei_des);
            tvKoubeiRelated = (TextView) itemView.findViewById(R.id.tv_koubei_related);
            actionDivider = itemView.findViewById(R.id.action_divider);
            tvAction = itemView.findViewById(R.id.tv_action);
            // initVideo reads videoView, so it must run after the lookups.
            initVideo();
        } finally {
            WDMessager.getInstance().register(this);
        }
    }

    @Override
    public void setData(RecommendItemModel recommendItem) {
        // The id is stored before the bind, so later feedback messages are compared against the
        // new item rather than the previous one.
        itemId = recommendItem.itemId;
        setRecommendItem(recommendItem);
    }
    
    /**
     * Binds every part of the card. The media container's visibility, translation and scale are
     * reset first so values left on a reused holder do not carry over. The reason line is set
     * before the price block because the original price shows only when the reason line is hidden.
     */
    private void setRecommendItem(final RecommendItemModel recommendItem) {
        mRecommendItem = recommendItem;
        contentHeadImg.setVisibility(View.VISIBLE);
        contentHeadImg.setTranslationX(0);
        contentHeadImg.setTranslationY(0);
        contentHeadImg.setScaleX(1);
        contentHeadImg.setScaleY(1);
        tagContent.setVisibility(View.VISIBLE);
        contentDesc.setVisibility(View.VISIBLE);
        // 图片 或视频
        setupImgOrVideoContent(recommendItem);
        //口碑
        setKoubei(recommendItem.experience);
        // 角标自定义
        setTags(recommendItem);
        // 标题角标
        setTitleTag(recommendItem);
        //商品描述
        if (recommendItem.itemName != null) {
            // Line breaks become spaces so the title reads as one paragraph; "\r\n" is tried first
            // among the alternatives, so "A\r\nB" becomes "A B" with a single space.
            recommendItemDes.setText(recommendItem.itemName.replaceAll("(\r\n|\r|\n|\n\r)", " "));
        } else {
            recommendItemDes.setText("");
        }

        // Long press opens negative feedback only when the user is logged in, the view's context
        // is an Activity and the current tracked page is in negativePages; in every other case it
        // returns false, so the press is reported as not handled.
        recommendItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!WdLogin.getInstance().isLogin()) {
                    return false;
                }

                if (!(v.getContext() instanceof Activity)) {
                    return false;
                }

                if (!negativePages.contains(WDUT.getCurPage())) {
                    return false;
                }

                // source maps the current page to a tracking name through
                // getNegativeFeedBackSourceName; the Activity's toString travels along as
                // callActivityString.
                Uri.Builder builder = Uri.parse("weidianbuyer://wdb/negative_feedback").buildUpon();
                builder.appendQueryParameter("fromSource", "guess_you_like");
                builder.appendQueryParameter("source", getNegativeFeedBackSourceName());
                builder.appendQueryParameter("itemId", recommendItem.itemId);
                builder.appendQueryParameter("callActivityString", v.getContext().toString());
                Nav.from(v.getContext()).toUri(builder.build());
                return true;
            }
        });

        recommendItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast clicks are dropped before any tracking or navigation happens.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                Map<String, String> clickParams;
                String itemID = recommendItem.itemId;

                // experienceTag is "1" only for jumpUrlType 2, the same value that makes
                // jumpRecommendItem open the experience feed; cardStyle is "1" whenever a style
                // object exists; isBigPic mirrors the long-picture flag that gives the image a 0.6
                // ratio in showImg.
                clickParams = new HashMap<>(2);
                clickParams.put("itemId", itemID);
                clickParams.put("spoor", recommendItem.spoor);
                clickParams.put("adsk", recommendItem.adsk);
                clickParams.put("shopId", recommendItem.sellerId);
                clickParams.put("cardType", "guesslike");
                clickParams.put("type", "0");
                clickParams.put("experienceTag", recommendItem.jumpUrlType == 2 ? "1" : "0");
                clickParams.put("cardStyle", recommendItem.cardStyle != null ? "1" : "0");
                clickParams.put("isBigPic", recommendItem.bucketInfo != null && recommendItem.bucketInfo.itemLongPicFlood ? "Y" : "N");
                // picId and the main picture URL are sent together, and only when a picId is
                // present.
                if (!TextUtils.isEmpty(recommendItem.picId)) {
                    clickParams.put("picId", recommendItem.picId);
                    clickParams.put("url", recommendItem.itemMainPic);
                }
                if (extraClickParams != null) {
                    clickParams.putAll(extraClickParams);
                }
                // tagInfo carries the first title tag's text, the same value setTitleTag may
                // display.
                if(recommendItem.itemTitleTags != null && recommendItem.itemTitleTags.size() > 0 && recommendItem.itemTitleTags.get(0) != null
                 && !TextUtils.isEmpty(recommendItem.itemTitleTags.get(0).data)){
                    clickParams.put("tagInfo", recommendItem.itemTitleTags.get(0).data);
                }

                // Items marked as user-prefer cards are reported under a separate event name; all
                // others use the regular recommend-item name.
                if(recommendItem.localSpecialType == RecommendItemModel.USER_PREFER_CARD) {
                    WDUT.commitClickEvent("adver_item", clickParams);
                }else{
                    WDUT.commitClickEvent("recitem_item", clickParams);
                }


                // Recorded before navigation so the feedback message sent back later can be
                // matched to this card and timed against this click.
                clickItemId = itemID;
                clickTime = System.currentTimeMillis();

                jumpRecommendItem(recommendItem);
            }
        });

        //推荐数
        if (recommendItem.recommendCnt > 0) {
            // A recommend count above zero takes precedence over the positive rate; with neither,
            // the line is hidden, which in turn allows the struck-through original price to show.
            tvRecommendReason.setVisibility(View.VISIBLE);
            tvRecommendReason.setText(StringUtil.getSoldNumString((long) (recommendItem.recommendCnt)) + "人推荐");
        } else if (recommendItem.commentInfo != null && !TextUtils.isEmpty(recommendItem.commentInfo.positiveRate)) {
            tvRecommendReason.setVisibility(View.VISIBLE);
            tvRecommendReason.setText("好评率" + recommendItem.commentInfo.positiveRate);
        } else {
            tvRecommendReason.setVisibility(View.GONE);
        }

        //广告标
        if (recommendItem.adIcon == 0) {
            // The ad mark is hidden only when adIcon is 0; any other value shows it.
            recommendAdView.setVisibility(View.GONE);
        } else {
            recommendAdView.setVisibility(View.VISIBLE);
        }

        //当前价格
        recommendPriceFinalTxt.showPriceText(RecommendUtil.doublePrecision(recommendItem.itemPrice / 100.0 + ""));
        // Prices arrive in cents: itemPrice 1990 becomes 1990 / 100.0 = 19.9, is turned into a
        // string and passed through doublePrecision. The original price appears only when it is
        // non-zero, differs from the current price and the reason line is hidden, so the reason
        // line and the original price never show together.
        if (recommendItem.itemOriginalPrice != 0 && recommendItem.itemPrice != recommendItem.itemOriginalPrice
                && tvRecommendReason.getVisibility() == View.GONE) {
            recommendPriceOriTxt.setText("¥" + RecommendUtil.doublePrecision(recommendItem.itemOriginalPrice / 100.0 + ""));
            // The strike-through flag is ORed into the existing paint flags so the flags already
            // set stay in place.
            recommendPriceOriTxt.getPaint().setFlags(recommendPriceOriTxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
            recommendPriceOriTxt.setVisibility(View.VISIBLE);
        } else {
            recommendPriceOriTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the first title tag's text only when the bucket enables title tags and that tag exists
     * with non-empty text; every other case hides the view, so text from a previous item cannot
     * remain visible.
     */
    private void setTitleTag(RecommendItemModel model){
        if(RecommendItemModel.isTitleTagBucket(model.bucketInfo)){
            if(model.itemTitleTags != null && model.itemTitleTags.size() > 0 && model.itemTitleTags.get(0) != null
                    && !TextUtils.isEmpty(model.itemTitleTags.get(0).data)) {
                recommendItemTitleTag.setVisibility(View.VISIBLE);
                recommendItemTitleTag.setText(model.itemTitleTags.get(0).data);
            }else{
                recommendItemTitleTag.setVisibility(View.GONE);
            }
        }else{
            recommendItemTitleTag.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the current tracked page to the source name sent with negative feedback. The cases are
     * the same eight pages as negativePages, so the empty default is not reached from the
     * long-click path. A null page would throw in a string switch, but the long-click check
     * rejects null first because the list holds no null.
     */
    private String getNegativeFeedBackSourceName() {
        String curPage = WDUT.getCurPage();

        switch (curPage) {
            case "item":
                return "item_detail";
            case "order_center":
                return "wd_order";
            case "pay_success":
                return "wd_order_finish";
            case "order_detail":
                return "order_detail";
            case "cart":
                return "wd_cart";
            case "me":
                return "wd_mypage_glike";
            case "shop_category":
                return "wd_shop_classify_glike";
            case "InShop_search":
                return "wd_shop_search_glike";
                default:
                    return "";
        }
    }

    /**
     * Picks the destination. jumpUrlType 2 opens the experience feed by URI, adding the
     * experience's type and id when an experience exists. Otherwise an item with the detail-list
     * flood flag starts MicroDetailItemActivity directly, and every other item goes through the
     * goods-detail route with a parameter map.
     */
    private void jumpRecommendItem(RecommendItemModel recommendItem) {
        if (recommendItem.jumpUrlType == 2) {
            //新口碑跳转
            if (recommendItem.experience == null) {
                // itemId and adsk are concatenated into the query as they are, without encoding.
                String url = "weidianbuyer://wdb/buyer_tips_feed?itemId=" + recommendItem.itemId + "&adsk=" + recommendItem.adsk;
                // Unless the item sets notReplacePicture, the main picture URL is appended to the
                // query; Uri.encode escapes its own ?, & and = characters.
                if (!recommendItem.notReplacePicture) {
                    url += "&top_pic_url=" + Uri.encode(recommendItem.itemMainPic); // 把推荐商品下发的主图地址拼入跳转地址
                }
                Nav.from(itemView.getContext()).toUri(url);
            } else {
                String url = "weidianbuyer://wdb/buyer_tips_feed?itemId=" + recommendItem.itemId + "&adsk=" + recommendItem.adsk + "&type=" + recommendItem.experience.type + "&id=" + recommendItem.experience.id;
                if (!recommendItem.notReplacePicture) {
                    url += "&top_pic_url=" + Uri.encode(recommendItem.itemMainPic); // 把推荐商品下发的主图地址拼入跳转地址
                }
                Nav.from(itemView.getContext()).toUri(url);
            }

        } else {

            if (recommendItem.bucketInfo != null && recommendItem.bucketInfo.itemDetailListFlood) {
                // Started with the holder's context; itemId, adsk and spoor are the only extras.
                Intent intent = new Intent(itemView.getContext(), MicroDetailItemActivity.class);
                intent.putExtra("itemId", recommendItem.itemId);
                intent.putExtra("adsk", recommendItem.adsk);
                intent.putExtra("spoor", recommendItem.spoor);
                itemView.getContext().startActivity(intent);
            } else {
                Map<String, String> params = new HashMap<String, String>();
                params.put("product_id", recommendItem.itemId);
                params.put("adsk", recommendItem.adsk);
                params.put("spoor", recommendItem.spoor);
                // skeleton_url comes from the path part of the main picture URL, looked up through
                // the image library's cache utility; it is added only when a main picture exists.
                if (recommendItem.itemMainPic != null) {
                    Log.d(TAG, "setData time =" + System.currentTimeMillis() + "------recommendItem.itemMainPic= " + recommendItem.itemMainPic +
                            "------skeleton_url =" + UrlCacheUtils.getFinalUrl(Uri.parse(recommendItem.itemMainPic).getPath()));
                    // 使用圖片對應的通道作爲骨架屏圖片
                    params.put("skeleton_url", UrlCacheUtils.getFinalUrl(Uri.parse(recommendItem.itemMainPic).getPath()));
                }

                // Here top_pic_url is a plain map value, so unlike the URI branches it is not
                // percent-encoded.
                if (!recommendItem.notReplacePicture) {
                    params.put("top_pic_url", recommendItem.itemMainPic); // 把推荐商品下发的主图地址传给商品详情
                }
                WDBRoute.goodsDetail(recommendItemView.getContext(), params);
            }
        }
    }

    /**
     * Sets side margins of 4.5 dp, converted to pixels, or 0 before binding. When the view has no
     * layout params yet, new wrap-content params are created and attached. Existing params are
     * cast to MarginLayoutParams, so they must be of that type.
     */
    @Override
    public void setData(RecommendItemModel recommendItem, boolean hasMargin) {

        int margin;
        if (hasMargin) {
            margin = DensityUtils.dip2px(itemView.getContext(), 4.5f);
        } else {
            margin = 0;
        }

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) (itemView.getLayoutParams());
        if (lp != null) {
            lp.leftMargin = margin;
            lp.rightMargin = margin;
        } else {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            itemView.setLayoutParams(lp);
        }
        setData(recommendItem);
    }

    /**
     * Handles the item-change message that carries an ItemFeedBack. Every registered holder
     * receives it, so it acts only when the message's Activity is the same object as this card's
     * context. Within that Activity it requests a feedback card only if this card's item was the
     * last one clicked and the click lies in the 5 s to 5 min window. Afterwards clickItemId is
     * cleared whether or not the window matched, so one click leads to at most one request.
     */
    @WDSubscribe(route = "notify_recommend_item_change")
    private void refreshOrdersNum(WDMessage message) {
        WeakReference<Context> weakReference;
        ItemFeedBack itemFeedBack = (ItemFeedBack) message.getValue();
        weakReference =  itemFeedBack.activityRef;
        // The weak reference may already be cleared; a null Activity fails the identity check
        // below, and the message is ignored.
        Context refActivity = weakReference.get();
        Context itemActivity = null;

        if(recommendItemView !=null){
            itemActivity = recommendItemView.getContext();
        }

        if(refActivity!=null && itemActivity!=null && refActivity ==itemActivity ) {
            // Example: clicked at time t, a message at t + 10000 ms passes, since 10000 > 5000 and
            // 10000 < 300000; at t + 3000 ms it fails, and the click is still discarded below.
            if (!TextUtils.isEmpty(clickItemId) && clickItemId.equals(itemId) && (System.currentTimeMillis() - clickTime > showSimilarRecommendLimitTime)
                    && (System.currentTimeMillis() - clickTime < showSimilarRecommendMaxLimitTime)) {
                // The feedback source is stored on the bound model, which later travels in the
                // coupon-card event.
                mRecommendItem.similarRecommendSource = itemFeedBack.source;
                clickItemId = null;
                HashMap<String,Object> map = new HashMap<>();
                map.put("itemId", itemId);
                map.put("source",itemFeedBack.source);
                // The Activity is captured for the callback, which runs later and uses it to
                // address the coupon event.
                final Context activityContext = itemActivity;
                WarLockTradeService tradeService = ThorManager.getInstance().getService(WarLockTradeService.class);
                tradeService.itemFeedbackCard(map, new ThorLifecycleCallback<RecommendResp>(itemView) {
                    @Override
                    public void onSuccessWithLifecycle(ThorStatus thorStatus, RecommendResp recommendResp) {
                        onResponse(thorStatus, recommendResp);
                    }

                    @Override
                    public void onFailureWithLifecycle(ThorException e) {
                         //无反馈模式,失败不做提示
                    }

                    public void onResponse(ThorStatus thorStatus, RecommendResp recommendResp) {
                        // mRecommendItem is read when the response arrives, so the event carries
                        // whichever model is bound at that moment. Only a response with both a
                        // coupon card and coupon info is forwarded.
                        if( recommendResp.itemCouponCard !=null && recommendResp.itemCouponCard.couponInfo != null ){
                            sendUpdateCouponCardMessage(recommendResp.itemCouponCard,activityContext,mRecommendItem);
                        }
                    }
                });
            }
            clickItemId = null;
        }
    }

    /**
     * Wraps the coupon card, the clicked model and a weak reference to the Activity in an event
     * and posts it on route "coupon_card_update". Because the reference is weak, the event does
     * not keep the Activity alive.
     */
    private void sendUpdateCouponCardMessage(RecommendResp.ItemCouponCard card ,Context refActivity,RecommendItemModel recommendModel){
         CouponCardUpdateEvent event =new CouponCardUpdateEvent();
         event.activityRef = new WeakReference(refActivity);
         event.recommendItemClicked = recommendModel;
         event.itemCouponCard = card ;
         WDMessager.getInstance().post("coupon_card_update",event);
    }



    /**
     * 设置商品角标
     * @param recommendItem
     */
    private void setTags(RecommendItemModel recommendItem){

        //设置顶部图片角标
        if(!CollectionUtil.isEmpty(recommendItem.topTags)){

            // Old top tags are removed first because the container is reused between items. Only
            // the first two entries are examined, and of those only image tags (showType 1) are
            // added, each 15 dp high. The container is made visible even when neither entry is an
            // image tag.
            tagContent.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(itemView.getContext(), 15));
            for (int i = 0; i < recommendItem.topTags.size() && i < 2; i++) {
                if (recommendItem.topTags.get(i).showType == 1) {
                    WDImageView wdImageView = new WDImageView(itemView.getContext());
                    WdImageUrl url = WdImageUrl.from(recommendItem.topTags.get(i).data);
                    // The width and height read from the image URL path give the aspect ratio, so
                    // 60 and 30 give 2.0; when either is zero or negative the ratio is 2.
                    int w = url.getWidthInPath();
                    int h = url.getHeightInPath();
                    if(w > 0 && h > 0){
                        wdImageView.setAspectRatio( (w*1.0f/h));
                    }else{
                        wdImageView.setAspectRatio(2);
                    }
                    wdImageView.load(recommendItem.topTags.get(i).data);
                    tagContent.addView(wdImageView, layoutParams);
                }
            }

            tagContent.setVisibility(View.VISIBLE);
        }else{
            tagContent.setVisibility(View.GONE);
        }

        // 商品描述标签
        if(!CollectionUtil.isEmpty(recommendItem.tagList)) {
            // Description tags are rebuilt on each bind. An entry of type 130 is not drawn as a
            // tag but becomes the action text, and when several entries have that type the last
            // one wins.
            llTags.setVisibility(View.VISIBLE);
            llTags.removeAllViews();
            RecommendItemModel.TopTag actionTag= null;
            for(int i = 0; i < recommendItem.tagList.size(); i++){

                if(recommendItem.tagList.get(i).type == 130) {
                    actionTag = recommendItem.tagList.get(i);
                    continue;
                }

                View childView = getTagView(recommendItem.tagList.get(i));
                llTags.addView(childView);
            }
            // The action text and its divider appear together, and only when such an entry was
            // found; an empty tag list hides both along with the tag row.
            if(actionTag != null){
                tvAction.setVisibility(View.VISIBLE);
                actionDivider.setVisibility(View.VISIBLE);
                tvAction.setText(actionTag.data);
            }else{
                actionDivider.setVisibility(View.GONE);
                tvAction.setVisibility(View.GONE);
            }
        }else {
            llTags.setVisibility(View.GONE);
            tvAction.setVisibility(View.GONE);
            actionDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps plain text in a text-type tag (showType 0) so callers can add description tags without
     * building a TopTag; since it has no name, it gets the general background.
     */
    View getTagView(String description){
        RecommendItemModel.TopTag tag =  new RecommendItemModel.TopTag();
        tag.showType=0;
        tag.data=description;
        return getTagView(tag);
    }

    /**
     * Builds a 12 dp high view for one tag. showType 0 gives a 9 sp text label: a tag named
     * "reduce" gets the coupon background with 4 dp padding, and any other gets the general
     * background with 3 dp. Any other showType gives a center-cropped image whose aspect ratio
     * comes from its URL, or 2.0 when the size is missing.
     */
    private View getTagView(RecommendItemModel.TopTag tag){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtil.DensityUtil.dip2px(itemView.getContext(), 12));
        if (tag.showType == 0) {
            TextView textView = new TextView(itemView.getContext());
            textView.setTextSize(9);
            textView.setText(tag.data);
            textView.setTextColor(0xFFFF1F50);
            textView.setGravity(Gravity.CENTER);
            textView.setIncludeFontPadding(false);
            int padding;
            if ("reduce".equals(tag.name)) {
                padding = AppUtil.DensityUtil.dip2px(itemView.getContext(), 4);
                textView.setPadding(padding, 0, padding, 0);
                textView.setBackgroundResource(R.drawable.wdb_common_bg_coupon_tag);
            } else {
                textView.setBackgroundResource(R.drawable.wdb_common_bg_recommend_item_tag);
                padding = AppUtil.DensityUtil.dip2px(itemView.getContext(), 3);
                textView.setPadding(padding, 0, padding, 0);
            }
            textView.setLayoutParams(layoutParams);
            return textView;
        } else {
            WdImageView wdImageView = new WDImageView(itemView.getContext());
            WdImageUrl url = WdImageUrl.from(tag.data);
            int w = url.getWidthInPath();
            int h = url.getHeightInPath();
            if(w > 0 && h > 0){
                wdImageView.setAspectRatio( (w*1.0f/h));
            }else{
                wdImageView.setAspectRatio(2.0f);   //取不到宽高时默认长宽比为2
            }
            wdImageView.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            wdImageView.load(tag.data);
            wdImageView.setLayoutParams(layoutParams);
            return wdImageView;
        }
    }

    /**
     * Shows or hides the experience block and restyles the title to match: without an experience
     * the title is 13 sp in one color, with one it is 12 sp in another. Both branches set the
     * color and size, so a reused holder does not keep the other style.
     */
    private void setKoubei(RecommendItemModel.Experience experience) {
        if (experience == null) {
            contentKoubei.setVisibility(View.GONE);
            recommendItemDes.setTextColor(0xFF373C43);
            recommendItemDes.setTextSize(13);
        } else {
            recommendItemDes.setTextColor(0xFF646A7D);
            recommendItemDes.setTextSize(12);

            contentKoubei.setVisibility(View.VISIBLE);
            // The avatar, name and related reason show only when a creator is present.
            if (experience.creator != null) {
                wdivKoubeiHead.setVisibility(View.VISIBLE);
                wdivKoubeiHead.load(experience.creator.userHeadUrl);
                tvKoubeiName.setText(experience.creator.userNickName);
                if(!TextUtils.isEmpty(experience.recommendReason)){
                    tvKoubeiRelated.setText(experience.recommendReason);
                    tvKoubeiRelated.setVisibility(View.VISIBLE);
                }else {
                    tvKoubeiRelated.setVisibility(View.GONE);
                }
            } else {
                wdivKoubeiHead.setVisibility(View.GONE);
                tvKoubeiName.setText("");
                tvKoubeiRelated.setVisibility(View.GONE);
            }

            // ImageSpan draws a drawable within its bounds, so both quote drawables are given
            // their intrinsic size here.
            Drawable leftDrawable = AppUtil.getAppContext().getResources().getDrawable(R.drawable.wdb_common_left_quotatio);
            Drawable rightDrawable = AppUtil.getAppContext().getResources().getDrawable(R.drawable.wdb_common_right_quotatio);
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());

            final ImageSpan spanLeft = new FontMetricImageSpan(leftDrawable);
            final ImageSpan spanRight = new FontMetricImageSpan(rightDrawable);

            // The first character is a placeholder that the left-quote span draws over; this first
            // version of the text has only the left quote.
            StringBuilder sb = new StringBuilder();
            sb.append("图 ").append(experience.content);

            final SpannableString spannableString = new SpannableString(sb);
            spannableString.setSpan(spanLeft,0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // 文字未被省略时在末尾补上右引号
            tvKoubeiDes.post(new Runnable() {
                @Override
                public void run() {
                    // Posting defers this check until the TextView has laid out its text. If the
                    // last line has no ellipsized characters (count 0), the whole text fits, and
                    // it is rebuilt with a trailing placeholder under the right-quote span. With
                    // no layout the count stays -1 and the text keeps only the left quote.
                    int floatViewLastLineCount = -1;
                    Layout layout = tvKoubeiDes.getLayout();
                    if (layout != null) {
                        int lines = tvKoubeiDes.getLineCount();
                        floatViewLastLineCount = layout.getEllipsisCount(lines - 1);
                    }
                    if(floatViewLastLineCount == 0){
                        StringBuilder desBuilder = new StringBuilder();
                        desBuilder.append("图 ").append(experience.content).append(" 图");
                        SpannableString spannableString = new SpannableString(desBuilder);
                        spannableString.setSpan(new FontMetricImageSpan(leftDrawable),0,1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // The right span covers the last character: for content "ab" the text is
                        // "图 ab 图", of length 6, so the span covers index 5 to 6.
                        spannableString.setSpan(spanRight,desBuilder.length() - 1,desBuilder.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvKoubeiDes.setText(spannableString);
                    }
                }
            });

            // Set before the posted check runs, so the check measures the text with only the left
            // quote, which is what decides whether there is room to add the right one.
            tvKoubeiDes.setText(spannableString);
        }
    }

    /**
     * Image span that draws its drawable starting at the font ascent above the baseline, so the
     * quote marks line up with the top of the text.
     */
    public static class FontMetricImageSpan extends ImageSpan {

        public FontMetricImageSpan(Drawable d) {
            super(d);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            // y is the baseline, and ascent is negative, so the origin moves up to the top of the
            // glyphs: baseline 40 with ascent -30 draws from 10. save and restore keep the
            // translation from affecting later drawing.
            y += paint.getFontMetricsInt().ascent;
            canvas.save();
            canvas.translate(x, y);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Sets looping, turns off play-unique in the default controller and sets speed mode 5; the
     * constructor calls it once, after videoView is found.
     */
    private void initVideo() {
        // 设置为循环播放
        videoView.setLooping(true);
        videoView.getDefaultLogicController().setPlayUnique(false);
        videoView.setSpeedMod(5);
    }


    /**
     * Handles only ITEM_TYPE and ITEM_OLD_CPM_TYPE; for any other viewType neither method runs, so
     * the image and video views keep the visibility left by the previous bind.
     */
    private void setupImgOrVideoContent(RecommendItemModel model) {
        if (model.viewType == RecommendItemModel.ITEM_TYPE) {
            showImg(model);
        } else if (model.viewType == RecommendItemModel.ITEM_OLD_CPM_TYPE) {
            if (TextUtils.isEmpty(model.videoId)) { // 如果没有视频ID，也展示为图片样式
                showImg(model);
            } else {
                showVideo(model);
            }
        }
    }



    /**
     * Shows the image and hides the video. Long-picture items use aspect ratio 0.6 and others 1.0.
     * When the PreFetchImg config is true, the picture loads through a fetch builder sized to the
     * recommend item dimensions, and nothing loads for an empty URL; otherwise the URL goes
     * straight to load.
     */
    protected void showImg(RecommendItemModel recommendItem) {
        recommendItemImg.setVisibility(View.VISIBLE);

        float ratio = (recommendItem.bucketInfo != null && recommendItem.bucketInfo.itemLongPicFlood) ? 0.6f : 1.0f;
        recommendItemImg.setAspectRatio(ratio);

        // A missing config value counts as false and takes the plain load path.
        Boolean isPreFetchImg = ConfigCenter.getInstance().getConfigSync("PreFetchImg", Boolean.class);
        if(isPreFetchImg != null && isPreFetchImg) {
            if(!TextUtils.isEmpty(recommendItem.itemMainPic)) {

                WdFetcherBuilder builder = WdFetcherBuilder
                        .newBuilderWithSource(Uri.parse(recommendItem.itemMainPic))
                        .setWidth(RecommendUtil.getRecommendItemWidth())
                        .setHeight(RecommendUtil.getRecommendItemHeight());

                recommendItemImg.load(builder);
            }
        }else {
            recommendItemImg.load(recommendItem.itemMainPic);
        }

        videoView.setVisibility(View.GONE);
    }

    /**
     * Shows the video and hides the image, then gives the player the video id and cover URL; no
     * image is loaded in this path.
     */
    private void showVideo(RecommendItemModel recommendItem) {
        videoView.setVisibility(View.VISIBLE);
        recommendItemImg.setVisibility(View.GONE);

        videoView.setVideoId(recommendItem.videoId, recommendItem.coverUrl);
    }

    /**
     * Stores the given map itself rather than a copy and replaces any earlier one; passing null
     * stops extra parameters being added to clicks.
     */
    public void addExtraClickParams(HashMap<String, String> params) {
        extraClickParams = params;
    }

}
