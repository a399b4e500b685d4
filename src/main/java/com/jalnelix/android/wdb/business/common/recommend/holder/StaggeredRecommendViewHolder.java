/*
 * Binds one RecommendItemModel into a recommendation card: an image or video, tag chips, an
 * optional koubei quote block, instalment and price text, an optional card-style frame, and a
 * click handler that logs an event and then navigates. Both setData overloads end in
 * setRecommendItem, which first resets the head image's transforms and visibility and then fills
 * each region in turn. Each region sets its views both visible and gone, so values from a reused
 * holder do not carry over. The tag row width is kept in a static field shared by all holders; it
 * is read from the first laid-out tag row and then used to drop tags that overflow.
 */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.content.Intent;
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
import android.view.Gravity;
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
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.microitems.MicroDetailItemActivity;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendUtil;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;
import com.jalnelix.android.wdb.business.common.video.CommonVideoView;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.WDBOutLine;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.business.ui.text.WDPriceTextView;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.fetch.WdFetcherBuilder;
import com.qualator.wdimage.imagelib.util.UrlCacheUtils;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.HashMap;
import java.util.Map;

public class StaggeredRecommendViewHolder extends BaseRecommendViewHolder {

    public final static int TYPE_GUESS_LIKE_CONTENT = 0;
    public final static int TYPE_GUESS_LIKE_GROUP = 1;

    public final static int TYPE_GUESS_LIKE_CPM = 2;

    public RelativeLayout recommendItemView;
    public WdImageView recommendItemImg;
    public TextView recommendItemDes;
    public WDPriceTextView recommendPriceFinalTxt;//最终价格
    public TextView recommendPriceOriTxt;//原价
    private TextView recommendAdView;
    private TextView tvFenqi;
    public WdImageView recommendTagImg;
    protected LinearLayout llTags;
    protected TextView tvAction;

    private View contentDesc;//描述内容区域

    private LinearLayout descSubContent;//价格子内容
    private LinearLayout contentKoubei;//口碑内容
    private WDImageView wdivKoubeiHead;//口碑头像
    private TextView tvKoubeiName;//口碑名称
    private TextView tvKoubeiDes;//口碑描述
    private TextView tvKoubeiRelated;//推荐理由

    private FrameLayout contentHeadImg;
    private WDImageView bottomBg, leftBg, rightBg;

    private FrameLayout tagContent;


    private boolean showCardStyle;

    /**
     * Set on each click of the card, just before navigation, together with clickTime in epoch
     * milliseconds; both are public so outside code can read which item was opened and when.
     */
    public String clickItemId;
    public long clickTime;


    /**
     * Static and shared by every instance: zero until the first tag row lays out, then the pixel
     * width of llTags. Nothing in this class resets it, so every later bind trims tags against
     * that first width.
     */
    private static int tagContentWith;

    /**
     * Copied from the model on every setData(item) call, before any views are filled.
     */
    private String itemId;


    /**
     * Configured once by initVideo in the constructor and shown or hidden per item by
     * setupImgOrVideoContent.
     */
    public CommonVideoView videoView;


    public StaggeredRecommendViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(inflater.inflate(R.layout.wdb_common_item_recommend, parent, false));
        recommendItemView = (RelativeLayout) itemView.findViewById(R.id.recommend_item);
        // Outline providers and clipToOutline exist only from API 21, so older devices get square
        // corners; the radius is 9dp converted to pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int radius = AppUtil.DensityUtil.dip2px(parent.getContext(), 9);
            recommendItemView.setOutlineProvider(new WDBOutLine.OutlineRoundRect(radius, 1.f));
            recommendItemView.setClipToOutline(true);
            // This replaces the provider set two lines above, so the view uses this one: a rounded
            // rect over the full view size at 0.3 alpha, which clipToOutline also uses to clip
            // children.
            recommendItemView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                    outline.setAlpha(0.3f);
                }
            });
        }
        recommendItemImg = (WdImageView) itemView.findViewById(R.id.item_img);
        recommendItemDes = (TextView) itemView.findViewById(R.id.item_des_txt);
        recommendPriceFinalTxt = (WDPriceTextView) itemView.findViewById(R.id.price_final);
        recommendPriceOriTxt = (TextView) itemView.findViewById(R.id.original_prize);
        recommendAdView = (TextView) itemView.findViewById(R.id.transaction_ad_tag);
        tvFenqi = (TextView) itemView.findViewById(R.id.tv_fenqi);
        recommendTagImg = (WdImageView) itemView.findViewById(R.id.cpm_tag);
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
        videoView = (CommonVideoView) itemView.findViewById(R.id.video_player_view);
        // Must run after videoView is looked up, because initVideo configures it directly.
        initVideo();
    }

    @Override
    public void setData(final RecommendItemModel item) {
        itemId = item.itemId;
        setRecommendItem(item);
    }

    /**
     * Only read inside setRecommendItem, so it has to be called before setData to affect the next
     * bind.
     */
    public void setShowCardStyle(boolean showCardStyle) {
        this.showCardStyle = showCardStyle;

    }

    private void setRecommendItem(final RecommendItemModel item) {
        // Visibility, translation and scale are restored to their defaults on each bind, so a
        // reused view does not keep values that other code may have set on contentHeadImg.
        contentHeadImg.setVisibility(View.VISIBLE);
        contentHeadImg.setTranslationX(0);
        contentHeadImg.setTranslationY(0);
        contentHeadImg.setScaleX(1);
        contentHeadImg.setScaleY(1);
        tagContent.setVisibility(View.VISIBLE);
        contentDesc.setVisibility(View.VISIBLE);
        // 视频或者图片处理
        setupImgOrVideoContent(item);

        //商品标签
        setTags(item);

        //设置口碑
        setKoubei(item.experience);

        // Every kind of line break is turned into a space so the single visible line is not cut at
        // a break; a null itemName would throw here.
        recommendItemDes.setText(item.itemName.replaceAll("(\r\n|\r|\n|\n\r)", " "));
        recommendItemDes.setMaxLines(1);
        recommendItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String itemId = item.itemId;
                //记录埋点

                HashMap<String, String> params = new HashMap<>(2);
                params.put("itemId", itemId);
                params.put("spoor", item.spoor);
                params.put("adsk", item.adsk);
                params.put("shopId", item.sellerId);
                params.put("cardType", "guesslike");
                params.put("type", "0");
                params.put("experienceTag", item.jumpUrlType == 2 ? "1" : "0");
                params.put("cardStyle", item.cardStyle != null ? "1" : "0");
                if (!TextUtils.isEmpty(item.picId)) {
                    params.put("picId", item.picId);
                    params.put("url", item.itemMainPic);
                }
                WDUT.commitClickEvent("recitem_item", params);

                // Recorded before jumpRecommendItem so the values are already set when the next
                // screen starts.
                clickItemId = itemId;
                clickTime = System.currentTimeMillis();
                jumpRecommendItem(item);
            }
        });

        // 分期标签处理
        if (item.numOfInstalments != 0 && item.monPay != 0) {
            tvFenqi.setVisibility(View.VISIBLE);
            tvFenqi.setText("￥" + PriceUtil.getPriceString((item.monPay / 100.0)) + "x" + item.numOfInstalments + "期");
        } else {
            tvFenqi.setVisibility(View.GONE);
        }

        // Any non-zero adIcon shows the ad tag; no icon is chosen from its value.
        if (item.adIcon == 0) {
            recommendAdView.setVisibility(View.GONE);
        } else {
            recommendAdView.setVisibility(View.VISIBLE);
        }
        // The cents value is divided by 100.0 and turned into a string before formatting: 1999
        // becomes "19.99" and 1990 becomes "19.9", which RecommendUtil.doublePrecision then
        // receives.
        recommendPriceFinalTxt.showPriceText(RecommendUtil.doublePrecision(item.itemPrice / 100.0 + ""));
        //显示原价和最终价格
        if (item.itemOriginalPrice != 0 && item.itemPrice != item.itemOriginalPrice && tvFenqi.getVisibility() == View.GONE) {
            recommendPriceOriTxt.setText("￥" + RecommendUtil.doublePrecision(item.itemOriginalPrice / 100.0 + ""));
            // The strike-through flag is OR-ed into the paint; the else branch only hides the view
            // and never clears the flag.
            recommendPriceOriTxt.getPaint().setFlags(recommendPriceOriTxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            recommendPriceOriTxt.setVisibility(View.VISIBLE);
        } else {
            recommendPriceOriTxt.setVisibility(View.GONE);
        }

        // The frame needs both a cardStyle from the model and showCardStyle from the caller. Both
        // branches set the bottom padding of descSubContent, 19dp with the frame and 13dp without,
        // so a reused holder never keeps the other value.
        if (item.cardStyle != null && showCardStyle) {
            bottomBg.setVisibility(View.VISIBLE);
            leftBg.setVisibility(View.VISIBLE);
            rightBg.setVisibility(View.VISIBLE);
            bottomBg.enableAutoRatio(5.41f);
            bottomBg.load(WdFetcherBuilder.newBuilderWithString(item.cardStyle.bottomImgUrl).setIsFormat(false));
            leftBg.load(item.cardStyle.borderImgUrl);
            rightBg.load(item.cardStyle.borderImgUrl);
            descSubContent.setPadding(descSubContent.getPaddingLeft(), descSubContent.getPaddingTop(), descSubContent.getPaddingRight(), DensityUtils.dip2px(itemView.getContext(), 19));
        } else {
            bottomBg.setVisibility(View.GONE);
            leftBg.setVisibility(View.GONE);
            rightBg.setVisibility(View.GONE);
            descSubContent.setPadding(descSubContent.getPaddingLeft(), descSubContent.getPaddingTop(), descSubContent.getPaddingRight(), DensityUtils.dip2px(itemView.getContext(), 13));
        }
    }

    /**
     * Routes in three ways. jumpUrlType 2 opens the buyer_tips_feed URI and adds experience type
     * and id when an experience exists. Otherwise a set bucketInfo.itemDetailListFlood starts
     * MicroDetailItemActivity, and any other case opens goods detail through WDBRoute. itemId and
     * adsk are joined into the URI as they are; only the picture URL is encoded.
     */
    private void jumpRecommendItem(final RecommendItemModel item) {
        if (item.jumpUrlType == 2) {
            if (item.experience == null) {
                String uri = "weidianbuyer://wdb/buyer_tips_feed?itemId=" + item.itemId + "&adsk=" + item.adsk;
                if (!item.notReplacePicture) {
                    // top_pic_url is added only when notReplacePicture is false, and it is
                    // percent-encoded because it sits inside a query string.
                    uri += "&top_pic_url=" + Uri.encode(item.itemMainPic);
                }
                Nav.from(itemView.getContext()).toUri(uri);
            } else {
                String uri = "weidianbuyer://wdb/buyer_tips_feed?itemId=" + item.itemId + "&adsk=" + item.adsk + "&type=" + item.experience.type + "&id=" + item.experience.id;
                if (!item.notReplacePicture) {
                    uri += "&top_pic_url=" + Uri.encode(item.itemMainPic);
                }
                Nav.from(itemView.getContext()).toUri(uri);
            }
        } else {
            if (item.bucketInfo != null && item.bucketInfo.itemDetailListFlood) {
                // Extras use the same keys and values as the click event: itemId, adsk and spoor.
                Intent intent = new Intent(itemView.getContext(), MicroDetailItemActivity.class);
                intent.putExtra("itemId", item.itemId);
                intent.putExtra("adsk", item.adsk);
                intent.putExtra("spoor", item.spoor);
                itemView.getContext().startActivity(intent);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("product_id", item.itemId);
                params.put("adsk", item.adsk);
                params.put("spoor", item.spoor);
                // skeleton_url is built only from the path part of the main picture URL, passed
                // through UrlCacheUtils.getFinalUrl; a null picture skips it.
                if (item.itemMainPic != null) {
                    params.put("skeleton_url", UrlCacheUtils.getFinalUrl(Uri.parse(item.itemMainPic).getPath()));
                }
                if(!item.notReplacePicture){
                    // Passed raw here because it travels in a map rather than being joined into a
                    // URI.
                    params.put("top_pic_url", item.itemMainPic);
                }
                WDBRoute.goodsDetail(recommendItemView.getContext(), params);
            }
        }
    }

    /**
     * Sets both horizontal margins to 4.5dp when isReduceLeft is true and to 0 otherwise. Existing
     * params are cast to MarginLayoutParams and would throw if the parent uses another type.
     * Missing params are replaced with wrap_content ones before delegating to setData(item).
     */
    @Override
    public void setData(RecommendItemModel item, boolean isReduceLeft) {
        int padding = 0;
        if (isReduceLeft) {
            padding = DensityUtils.dip2px(itemView.getContext(), 4.5f);
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.leftMargin = padding;
            layoutParams.rightMargin = padding;
        } else {
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = padding;
            layoutParams.rightMargin = padding;
            itemView.setLayoutParams(layoutParams);
        }

        setData(item);
    }

    /**
     * With no experience the block is hidden and the name uses 0xFF373C43 at 13sp; with one it
     * uses the lighter 0xFF646A7D at 12sp. The name is limited to one line in both cases.
     */
    private void setKoubei(final RecommendItemModel.Experience experience) {
        if (experience == null) {
            contentKoubei.setVisibility(View.GONE);
            recommendItemDes.setTextColor(0xFF373C43);
            recommendItemDes.setTextSize(13);
            recommendItemDes.setMaxLines(1);
        } else {
            recommendItemDes.setTextColor(0xFF646A7D);
            recommendItemDes.setMaxLines(1);
            recommendItemDes.setTextSize(12);
            contentKoubei.setVisibility(View.VISIBLE);
            // Without a creator the avatar, name and reason are cleared or hidden, so a reused
            // holder shows none of the previous values.
            if (experience.creator != null) {
                wdivKoubeiHead.setVisibility(View.VISIBLE);
                wdivKoubeiHead.load(experience.creator.userHeadUrl);
                tvKoubeiName.setText(experience.creator.userNickName);
                if (!TextUtils.isEmpty(experience.recommendReason)) {
                    tvKoubeiRelated.setText(experience.recommendReason);
                    tvKoubeiRelated.setVisibility(View.VISIBLE);
                } else {
                    tvKoubeiRelated.setVisibility(View.GONE);
                }
            } else {
                wdivKoubeiHead.setVisibility(View.GONE);
                tvKoubeiName.setText("");
                tvKoubeiRelated.setVisibility(View.GONE);
            }
            Drawable leftDrawable = AppUtil.getAppContext().getResources().getDrawable(R.drawable.wdb_common_left_quotatio);
            Drawable rightDrawable = AppUtil.getAppContext().getResources().getDrawable(R.drawable.wdb_common_right_quotatio);
            // ImageSpan draws using the drawable's bounds, so each quote image is sized to its
            // intrinsic width and height before being wrapped.
            leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
            final BaselineAlignedImageSpan leftSpan = new BaselineAlignedImageSpan(leftDrawable);
            final BaselineAlignedImageSpan rightSpan = new BaselineAlignedImageSpan(rightDrawable);

            // The first character "图" is only a placeholder: the left quote span covers index 0,
            // so the text first renders as a left quote followed by the content.
            final StringBuilder builderLabel = new StringBuilder("图").append(experience.content);
            final SpannableString span = new SpannableString(builderLabel);
            span.setSpan(leftSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The runnable is posted, so it runs after the setText below and after layout. It
            // checks whether the last line was ellipsized; a layout that is still null gives -1
            // and keeps the left-quote-only text.
            tvKoubeiDes.post(new Runnable() {
                @Override
                public void run() {

                    int lineCount = tvKoubeiDes.getLayout() != null ? tvKoubeiDes.getLayout().getEllipsisCount(tvKoubeiDes.getLineCount() - 1) : -1;
                    //末行未被省略时，首尾都加上引号
                    if (lineCount == 0) {
                        // For example, content "好用" becomes "图 好用 图", which is 6 characters long.
                        // The left span covers 0 to 1 and the right span covers 5 to 6, so both
                        // quotes appear with a space between them and the text.
                        StringBuilder builderTitle = new StringBuilder("图 ").append(experience.content).append(" 图");
                        SpannableString spanTitle = new SpannableString(builderTitle);
                        spanTitle.setSpan(new BaselineAlignedImageSpan(leftDrawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spanTitle.setSpan(rightSpan, builderTitle.length() - 1, builderTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvKoubeiDes.setText(spanTitle);
                    }
                }
            });
            tvKoubeiDes.setText(span);
        }
    }

    /**
     * The top tag image takes its aspect ratio from the width and height read out of its URL path,
     * or 2:1 when either is not positive. Entries in tagList with type 130 become tvAction text
     * instead of chips. The other entries become chips that are then trimmed to fit.
     */
    private void setTags(RecommendItemModel item) {
        if (item.topTag != null) {
            WdImageUrl url = WdImageUrl.from(item.topTag.data);
            int width = url.getWidthInPath();
            int height = url.getHeightInPath();
            if (width > 0 && height > 0) {
                recommendTagImg.setAspectRatio(width * 1.0f / height);
            } else {
                recommendTagImg.setAspectRatio(2f);
            }
            recommendTagImg.load(item.topTag.data);
            recommendTagImg.setVisibility(View.VISIBLE);
        } else {
            recommendTagImg.setVisibility(View.GONE);
        }
        if (!CollectionUtil.isEmpty(item.tagList)) {
            llTags.setVisibility(View.VISIBLE);
            llTags.removeAllViews();
            RecommendItemModel.TopTag topTag = null;
            for (int i = 0; i < item.tagList.size(); i++) {
                if (item.tagList.get(i).type == 130) {
                    // When several entries have type 130, the last one wins, because each one
                    // overwrites topTag.
                    topTag = item.tagList.get(i);
                } else {
                    // The current child count is passed as the position, so only the first chip
                    // actually added has no left margin, even when a type 130 entry came before
                    // it.
                    View view = getTagView(item.tagList.get(i), llTags.getChildCount());
                    llTags.addView(view);
                }
            }
            judgeTooLong();
            if (topTag != null) {
                tvAction.setVisibility(View.VISIBLE);
                tvAction.setText(topTag.data);
            } else {
                tvAction.setVisibility(View.GONE);
            }
        } else {
            llTags.setVisibility(View.GONE);
            tvAction.setVisibility(View.GONE);
        }
    }

    /**
     * On the first bind in the process, the width is still unknown, so trimming waits for a global
     * layout. The listener removes itself, stores the row width and trims. Later binds call
     * measure(0, 0), which measures with UNSPECIFIED specs so each child has a measured width, and
     * then trim right away.
     */
    private void judgeTooLong() {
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
            llTags.measure(0, 0);
            removeTooLongView();
        }
    }

    /**
     * Adds each chip's measured width plus its left margin and cuts at the first chip whose
     * running total reaches tagContentWith. For example, with a width of 300 and chips of 120,
     * 5+100 and 5+90, the totals are 120, 225 and 320, so the third chip and any after it are
     * removed. A total exactly equal to the width also causes a cut.
     */
    private void removeTooLongView() {
        int index = -1;
        int contentWith = 0;
        for (int i = 0; i < llTags.getChildCount(); i++) {
            // The cast works for chips from getTagView, because LinearLayout.LayoutParams extends
            // MarginLayoutParams.
            contentWith += llTags.getChildAt(i).getMeasuredWidth() + ((ViewGroup.MarginLayoutParams) llTags.getChildAt(i).getLayoutParams()).leftMargin;
            if (tagContentWith <= contentWith) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            llTags.removeViews(index, llTags.getChildCount() - index);
        }
    }

    /**
     * Wraps a plain string as a showType 0 model at position 0, so the result is a text chip with
     * no left margin.
     */
    View getTagView(String tag) {
        RecommendItemModel.TopTag model = new RecommendItemModel.TopTag();
        model.showType = 0;
        model.data = tag;
        return getTagView(model, 0);
    }

    /**
     * Every chip is 12dp tall with a 5dp left margin except at position 0. showType 0 gives a 9sp
     * text chip with 3dp side padding; any other value loads data as an image whose ratio comes
     * from its URL path, or 2:1 when none is found.
     */
    private View getTagView(RecommendItemModel.TopTag item, int pos) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtil.DensityUtil.dip2px(itemView.getContext(), 12));
        if (pos != 0) {
            layoutParams.setMargins(DensityUtils.dip2px(itemView.getContext(), 5), 0, 0, 0);
        }
        if (item.showType == 0) {
            TextView tagView = new TextView(itemView.getContext());
            tagView.setTextSize(9);
            tagView.setText(item.data);
            tagView.setTextColor(0xFFFF1F50);
            tagView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tagView.setIncludeFontPadding(false);
            tagView.setBackgroundResource(R.drawable.wdb_common_bg_recommend_item_tag);
            final int paddingH = AppUtil.DensityUtil.dip2px(itemView.getContext(), 3);
            tagView.setPadding(paddingH, 0, paddingH, 0);
            tagView.setLayoutParams(layoutParams);
            return tagView;
        } else {
            WdImageView imageView = new WDImageView(itemView.getContext());
            WdImageUrl url = WdImageUrl.from(item.data);
            int width = url.getWidthInPath();
            int height = url.getHeightInPath();
            if (width > 0 && height > 0) {
                imageView.setAspectRatio(width * 1.0f / height);
            } else {
                imageView.setAspectRatio(2f);
            }
            imageView.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            imageView.load(item.data);
            imageView.setLayoutParams(layoutParams);
            return imageView;
        }
    }

    /**
     * Looping, setPlayUnique(false) and speed mode 5 are applied once per holder, not per bind.
     */
    private void initVideo() {
        videoView.setLooping(true);
        videoView.getDefaultLogicController().setPlayUnique(false);
        videoView.setSpeedMod(5);
    }

    /**
     * Only ITEM_TYPE and ITEM_OLD_CPM_TYPE are handled. ITEM_OLD_CPM_TYPE plays video when videoId
     * is non-empty. Any other viewType leaves the image and video views as the previous bind left
     * them.
     */
    private void setupImgOrVideoContent(RecommendItemModel itemModel) {
        if (itemModel.viewType == RecommendItemModel.ITEM_TYPE) {
            showImg(itemModel);
        } else if (itemModel.viewType == RecommendItemModel.ITEM_OLD_CPM_TYPE) {
            if (TextUtils.isEmpty(itemModel.videoId)) {
                showImg(itemModel);
            } else {
                showVideo(itemModel);
            }
        }
    }

    /**
     * Protected so subclasses can change how the image is shown; it always hides the video view.
     */
    protected void showImg(RecommendItemModel itemModel) {
        recommendItemImg.setVisibility(View.VISIBLE);
        recommendItemImg.load(itemModel.itemMainPic);
        videoView.setVisibility(View.GONE);
    }

    /**
     * The cover URL is passed with the video id, and the static image view is hidden.
     */
    private void showVideo(RecommendItemModel itemModel) {
        videoView.setVisibility(View.VISIBLE);
        recommendItemImg.setVisibility(View.GONE);
        videoView.setVideoId(itemModel.videoId, itemModel.coverUrl);
    }

    /**
     * Draws its drawable with the top edge at the font's ascent line instead of ImageSpan's
     * default bottom alignment, so the quote images sit level with the top of the text.
     */
    public static class BaselineAlignedImageSpan extends ImageSpan {

        public BaselineAlignedImageSpan(Drawable b) {
            super(b);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();

            // Ascent is negative, so with y 40 and ascent -15 the drawable's top lands at 25; save
            // and restore keep this translation from affecting later drawing.
            int baseline = y + paint.getFontMetricsInt().ascent;
            canvas.translate(x, baseline);
            b.draw(canvas);

            canvas.restore();
        }
    }

}
