/*
 * Binds one recommendation entry to a live card. The card shows the live cover, title and selling
 * point, the shop logo with a pulsing ring, and a product panel with its price and a
 * struck-through original price. setData(item, verticalMode) sets the side margins, then
 * setRecommendItem fills the views and sets two click listeners. A tap on the whole card goes to
 * the live room or to goods detail depending on bucketInfo, while a tap on the product panel
 * always goes to goods detail; each logs a tracking event. Animations follow window attachment
 * through the animator and timer fields: attaching creates both and detaching cancels both.
 */
package com.jalnelix.android.wdb.business.common.recommend.holder;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolin.lib.utils.DensityUtils;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.instrument.thread.ShadowTimer;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.util.RecommendUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.TweetAnimator;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LiveViewHolder extends BaseRecommendViewHolder {

    protected FrameLayout contentHeadImg;

    protected WdImageView wdivLive;

    protected WdImageView wdLiveIcon;

    protected TextView itemDesTxt;

    protected TextView valuePointTv;

    protected WdImageView wdivLiveHead;

    protected FrameLayout contentAnimator;

    /**
     * Created on every attach and cancelled on detach; its task posts mTweetAnimator.start() to
     * the main thread every 200 ms.
     */
    private Timer timer;

    /**
     * Product panel inside the card. Its own click listener takes taps inside it, so the card's
     * listener does not run for those taps.
     */
    private RelativeLayout contentItem;

    /**
     * Ring pulse on wdiv_live_head_oval, replaced by a new animator on every attach.
     */
    private ObjectAnimator animator;

    protected TweetAnimator mTweetAnimator;

    protected WdImageView wdivItem;

    protected TextView tvItemName;
    protected TextView tvItemPrice;
    private TextView tvOriginalPrice;

    public LiveViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(inflater.inflate(R.layout.wdb_common_item_live, parent, false));
        contentHeadImg = (FrameLayout) itemView.findViewById(R.id.content_head_img);
        wdivLive = (WdImageView) itemView.findViewById(R.id.wdiv_live);
        wdLiveIcon = (WdImageView) itemView.findViewById(R.id.live_icon);
        itemDesTxt = (TextView) itemView.findViewById(R.id.item_des_txt);

        valuePointTv = (TextView) itemView.findViewById(R.id.value_point_tv);

        wdivLiveHead = (WdImageView) itemView.findViewById(R.id.wdiv_live_head);
        contentAnimator = (FrameLayout) itemView.findViewById(R.id.content_animator);
        contentItem = (RelativeLayout) itemView.findViewById(R.id.content_item);
        wdivItem = (WdImageView) itemView.findViewById(R.id.wdiv_item);
        tvItemName = (TextView) itemView.findViewById(R.id.tv_item_name);
        tvItemPrice = (TextView) itemView.findViewById(R.id.tv_item_price);
        tvOriginalPrice = (TextView) itemView.findViewById(R.id.tv_original_price);

        // One typeface instance is applied to both price views so their digits match.
        Typeface typefaceNumber = AppUtil.getWDTypeface(2);
        tvItemPrice.setTypeface(typefaceNumber);
        tvOriginalPrice.setTypeface(typefaceNumber);
        // Bound once per holder to contentAnimator with a 48 by 120 dp size converted to pixels;
        // the timer later only calls start() on it.
        mTweetAnimator = TweetAnimator.bind(itemView.getContext())
                .anchor(contentAnimator)
                .size(AppUtil.DensityUtil.dip2px(itemView.getContext(), 48), AppUtil.DensityUtil.dip2px(itemView.getContext(), 120));

        // Animations run only while the card is in a window, so a detached card stops its timer
        // work and its animator.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startSellerHeadAnimator();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                cancelSellerHeadAnimator();
            }
        });
    }

    /**
     * Relies on startSellerHeadAnimator having run first, since both fields are assigned only
     * there. Cancelling the Timer discards its scheduled task and lets its thread end.
     */
    private void cancelSellerHeadAnimator() {
        timer.cancel();
        animator.cancel();
    }

    private void startSellerHeadAnimator() {
        // The keyframes are evenly spaced over the interpolated fraction. The ring fades to fully
        // transparent by the halfway point, keeps growing to 1.6 times its size through the third
        // quarter, and holds in the last quarter before repeating from full opacity at normal
        // size.
        animator = ObjectAnimator.ofPropertyValuesHolder(
                itemView.findViewById(R.id.wdiv_live_head_oval),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f, 0f, 0f, 0f),
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1.4f, 1.6f, 1.6f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1.4f, 1.6f, 1.6f)
        );
        animator.setDuration(1600);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        // A new timer is made on each attach, because the previous one was cancelled on detach and
        // a cancelled Timer cannot schedule again.
        timer = ShadowTimer.newTimer("\u200bcom.jalnelix.android.wdb.business.common.recommend.holder.LiveViewHolder");
        // Delay 0 and period 200 ms give a first run at once, then five runs per second. TimerTask
        // runs on the timer's background thread, so each run posts to the main looper, since
        // Android views may only be changed there.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mTweetAnimator.start();
                    }
                });
            }
        }, 0, 200);

    }

    @Override
    public void setData(final RecommendItemModel item, boolean verticalMode) {
        // Same margin rule as the other card types: 4.5 dp left and right in vertical mode, 0
        // otherwise, so reused holders are reset.
        int margin = verticalMode ? DensityUtils.dip2px(itemView.getContext(), 4.5f) : 0;
        // Requires MarginLayoutParams when params exist; with no params, new WRAP_CONTENT params
        // are created to hold the margins.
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
        // With no liveInfo the card is hidden and its click listeners are removed.
        itemView.setVisibility(View.VISIBLE);
        if (item.liveInfo == null) {
            itemView.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            contentItem.setOnClickListener(null);
            return;
        }
        wdivLive.load(item.liveInfo.prePost);
        wdLiveIcon.load(R.drawable.wdb_common_live_icon);
        // liveTitle is set even when empty, unlike valuePoint below, which hides its view.
        itemDesTxt.setText(item.liveInfo.liveTitle);

        if (!TextUtils.isEmpty(item.liveInfo.valuePoint)) {
            valuePointTv.setVisibility(View.VISIBLE);
            valuePointTv.setText(item.liveInfo.valuePoint);
        } else {
            valuePointTv.setVisibility(View.GONE);
        }

        if (item.shopInfo != null) {
            wdivLiveHead.setVisibility(View.VISIBLE);
            wdivLiveHead.load(item.shopInfo.shopLogo);
        } else {
            // INVISIBLE rather than GONE keeps the logo's space, so the layout does not shift when
            // shopInfo is missing.
            wdivLiveHead.setVisibility(View.INVISIBLE);
        }

        wdivItem.load(item.itemMainPic);
        tvItemName.setText(item.itemName);
        // The price is divided by 100 and turned into a string before formatting. An itemPrice of
        // 1990 becomes "19.9", which RecommendUtil.doublePrecision then formats.
        tvItemPrice.setText("¥" + RecommendUtil.doublePrecision(item.itemPrice / 100.00 + ""));
        // The original price shows only when it is nonzero and differs from the price: 1990
        // against 2990 shows it, while 1990 against 1990 or 0 hides it. The strike flag is ORed
        // into the existing paint flags so the others are kept.
        if (item.itemOriginalPrice != 0 && item.itemPrice != item.itemOriginalPrice) {
            tvOriginalPrice.setText("¥" + RecommendUtil.doublePrecision(item.itemOriginalPrice / 100.00 + ""));
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.setVisibility(View.VISIBLE);
        } else {
            tvOriginalPrice.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jumpToLiveFlood decides the target. When it is true the live URL opens; when it
                // is false, or bucketInfo is missing, goods detail opens with product_id, adsk and
                // spoor.
                if (item.bucketInfo != null && item.bucketInfo.jumpToLiveFlood) {
                    Nav.from(itemView.getContext()).toUri(item.liveInfo.liveUrl);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("product_id", item.itemId);
                    params.put("adsk", item.adsk);
                    params.put("spoor",item.spoor);
                    WDBRoute.goodsDetail(itemView.getContext(), params);
                }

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
                // type is 1 when jumpToLiveFlood is true or bucketInfo is missing, and 2 only when
                // bucketInfo exists with the flag false.
                if(item.bucketInfo!=null){
                    params.put("type", item.bucketInfo.jumpToLiveFlood?1:2);
                }else{
                    params.put("type", 1);
                }
                WDUT.trackClickEvent("livecard_click", params);
            }
        });

        // Panel taps always open goods detail and log the event livecard without a type field, so
        // they differ from whole-card taps by event name.
        contentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("product_id", item.itemId);
                params.put("adsk", item.adsk);
                params.put("spoor",item.spoor);
                WDBRoute.goodsDetail(itemView.getContext(), params);
                Map<String, Object> params1 = new HashMap<>();
                params1.put("itemId", item.itemId);
                params1.put("adsk", item.adsk);
                if (item.liveInfo != null) {
                    params1.put("liveName", item.liveInfo.liveTitle);
                }
                if (item.shopInfo != null) {
                    params1.put("shopId", item.shopInfo.shopId);
                }
                params1.put("spoor",item.spoor);
                WDUT.trackClickEvent("livecard", params1);
            }
        });
    }

}
