/*
 * Shows a single-coupon red envelope card inside a RecyclerView and lets the user claim it. load
 * either asks the doraemon service for displayable coupons or takes a CouponResp the caller
 * already has, then updateView fills the card from the first coupon and arms a click handler that
 * calls batchFetchCoupon. setSoldOut switches the claim button between its unclaimed and claimed
 * look. The card stays hidden and collapsed to zero size when there is no coupon or the request
 * fails. OnAttachView wraps the inflated layout, forces full-width sizing, and starts or stops the
 * button's pulse as it enters or leaves the window.
 */
package com.jalnelix.android.wdb.business.common.recommend.envelope;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.fenvolin.lib.utils.DensityUtils;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.WDBOutLine;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.login.WdLogin;

public class NewRedEnvelopeViewHolder extends BaseViewHolder {

    private TextView tvCurrency;
    private TextView tvCondition;
    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvGetEnvelop;
    private TextView tvSubTitle;


    /**
     * Builds a card with no parent, so the inflated layout gets no layout params from a parent.
     */
    public NewRedEnvelopeViewHolder(Context context) {
        super(new OnAttachView(context, null, LayoutInflater.from(context)));
        init();
    }

    public NewRedEnvelopeViewHolder(ViewGroup parent, LayoutInflater layoutInflater) {
        super(new OnAttachView(parent.getContext(), parent, layoutInflater));
        init();
    }

    /**
     * Runs once per instance and must come before any load, since it looks up the views the other
     * methods write to and builds the animation the attach listener reads.
     */
    private void init() {
        ((OnAttachView) itemView).setOnAttachListener(new OnAttachView.OnAttachListener() {
            @Override
            public void onAttach() {
                // Only a shown button pulses; restarting on each attach lets a recycled card
                // resume the animation that detach cleared.
                if (tvGetEnvelop.getVisibility() == View.VISIBLE) {
                    tvGetEnvelop.clearAnimation();
                    tvGetEnvelop.startAnimation(animation);
                }
            }

            @Override
            public void onDetach() {
                if (tvGetEnvelop.getVisibility() == View.VISIBLE) {
                    tvGetEnvelop.clearAnimation();
                }
            }
        });

        // Starts hidden; only updateView with at least one coupon shows the card.
        setVisibility(View.GONE);
        tvCurrency = (TextView) itemView.findViewById(R.id.tv_currency);
        tvCondition = (TextView) itemView.findViewById(R.id.tv_condition);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        tvGetEnvelop = (TextView) itemView.findViewById(R.id.tv_get_envelop);
        tvSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);

        // The pulse scales from 100% to 90% around the centre in 300 ms and back again, forever,
        // so one full pulse takes 600 ms.
        animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setRepeatCount(ScaleAnimation.INFINITE);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        animation.setInterpolator(new AccelerateInterpolator());
    }


    /**
     * Sets equal left and right margins of 4.5 dp, or zero when hasMargin is false; params created
     * here for a view without any are widened to full width by OnAttachView.setLayoutParams.
     */
    public void setMargin(boolean hasMargin) {
        int px = 0;
        if (hasMargin) {
            px = DensityUtils.dip2px(itemView.getContext(), 4.5f);
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (lp != null) {
            lp.leftMargin = px;
            lp.rightMargin = px;
        } else {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            lp.leftMargin = px;
            lp.rightMargin = px;
            itemView.setLayoutParams(lp);
        }
    }

    /**
     * Fetches coupons only for a logged-in user; otherwise the card is hidden and no request is
     * sent.
     */
    public void load(String page, View.OnClickListener clickListener) {
        if (WdLogin.getInstance().isLogin()) {
            load(page, clickListener, null);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Renders a response the caller already holds without a network call; a null detail hides the
     * card.
     */
    public void load(String page, CouponResp detail, View.OnClickListener clickListener) {
        updateView(detail, page, clickListener);
    }

    private void updateView(CouponResp detail, final String page, final View.OnClickListener clickListener) {
        // A null response or an empty coupon list collapses the card.
        if (detail == null || CollectionUtil.isEmpty(detail.cashCouponDetailList)) {
            setVisibility(View.GONE);

        } else {

            if (!TextUtils.isEmpty(detail.coupon_sub_title)) {
                tvSubTitle.setText(detail.coupon_sub_title);
                tvSubTitle.setVisibility(View.VISIBLE);
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }
            tvTitle.setText(detail.coupon_title);
            setVisibility(View.VISIBLE);
            // Only the first coupon is shown even when the list holds more.
            final CashCouponDetail item = detail.cashCouponDetailList.get(0);
            if (!TextUtils.isEmpty(item.condition_text)) {
                tvCondition.setText(item.condition_text);
                tvCondition.setVisibility(View.VISIBLE);
            } else {
                tvCondition.setVisibility(View.GONE);
            }

            String value;
            // A floating coupon shows a range, e.g. min_amount 5 and max_amount 20 give "5~20";
            // any other type shows currency unchanged.
            if (item.type == 1) {
                value = item.min_amount + "~" + item.max_amount;
            } else {
                value = item.currency;
            }

            // The text is the yen sign, a non-breaking space and the value, e.g. "¥ 5~20"; the
            // span covers index 0 only, so just the sign is drawn at half size.
            SpannableString str = new SpannableString("\u00a5 " + value);
            str.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCurrency.setText(str);
            if (!TextUtils.isEmpty(item.remind_text)) {
                tvDate.setText(item.remind_text);
            } else {
                tvDate.setText("");
            }
            // Resets the button to unclaimed, since a reused holder may still show an earlier
            // claim.
            setSoldOut(false);
            tvGetEnvelop.setVisibility(View.VISIBLE);

            //点击逻辑
            final BatchShowCouponReq req = new BatchShowCouponReq();
            // The claim request carries only the page; channel keeps its default.
            req.page = page;

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    DoraemonService request = ThorManager.getInstance()
                            .getService(DoraemonService.class);

                    // Any success counts as a claim whatever the result holds; a failure shows the
                    // service's error text and leaves the card clickable for another try.
                    request.batchFetchCoupon(req, new ThorCallback<CouponResp>() {
                        @Override
                        public void onSuccess(ThorStatus status, CouponResp result) {

                            onClaimResult(status, result);

                        }

                        @Override
                        public void onFailure(ThorException e) {
                            // 领取失败
                            ToastManager.appDefaultToast(itemView.getContext(), e.getDescription());
                        }

                        ;

                        // Calls the caller's listener first, then marks the card claimed, which
                        // also stops further clicks.
                        public void onClaimResult(ThorStatus status, CouponResp result) {
                            if (clickListener != null) {
                                clickListener.onClick(view);
                            }
                            // 领取成功
                            ToastManager.appDefaultToast(itemView.getContext(), "领取成功，逛猜你喜欢使用吧");
                            setSoldOut(true);
                            WDUT.trackClickEvent("tip_coupon");
                        }

                    });
                }
            });


        }

    }

    /**
     * Switches background, text colour and label between claimed and unclaimed, and keeps the card
     * clickable only while unclaimed.
     */
    private void setSoldOut(boolean soldOut) {
        tvGetEnvelop.setBackgroundResource(soldOut ? R.drawable.wdb_common_bg_geted_envelop :
                R.drawable.wdb_common_bg_get_envelop);
        tvGetEnvelop.setTextColor(soldOut ? 0x99ffffff : 0xffff1f50);
        tvGetEnvelop.setText(soldOut ? "已领取" : "领取");
        itemView.setClickable(!soldOut);

    }

    /**
     * Built in init and read by the attach listener.
     */
    private ScaleAnimation animation;

    /**
     * Fetches displayable coupons for page; requestListener, if given, hears the result before the
     * card is updated, or null when the request fails.
     */
    public void load(final String page, final View.OnClickListener clickListener, final RequestListener requestListener) {
        BatchShowCouponReq req = new BatchShowCouponReq();
        req.page = page;
        DoraemonService request = ThorManager.getInstance()
                .getService(DoraemonService.class);

        request.batchShowCoupon(req, new ThorCallback<CouponResp>() {
            @Override
            public void onSuccess(ThorStatus status, CouponResp result) {

                onShowResult(status, result);
            }


            @Override
            public void onFailure(ThorException e) {
                // A failed request hides the card and reports null so the caller can react.
                setVisibility(View.GONE);
                if (requestListener != null) {
                    requestListener.onResponse(null);
                }
            }

            ;

            public void onShowResult(ThorStatus status, CouponResp result) {
                if (requestListener != null) {
                    requestListener.onResponse(result);
                }
                updateView(result, page, clickListener);
            }


        });


    }

    /**
     * Inside a RecyclerView, GONE collapses the item to 0 by 0 so it takes no space and VISIBLE
     * restores full width and wrap height; other values such as INVISIBLE keep the current size.
     */
    public void setVisibility(int visibility) {
        // Visibility must change before setLayoutParams, so OnAttachView sees the view as gone and
        // keeps the zero size.
        itemView.setVisibility(visibility);
        if (itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visibility == View.VISIBLE) {

                lp.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                lp.width = RecyclerView.LayoutParams.MATCH_PARENT;

            } else if (visibility == View.GONE) {
                lp.height = 0;
                lp.width = 0;
            }
            itemView.setLayoutParams(lp);
        }
    }

    /**
     * Root of each holder: a FrameLayout around the inflated card that reports window attach and
     * detach to one listener and rewrites incoming layout params.
     */
    public static class OnAttachView extends FrameLayout {
        OnAttachListener listener;

        public interface OnAttachListener {
            void onAttach();

            void onDetach();
        }

        public OnAttachView(Context context, ViewGroup parent, LayoutInflater inflater) {
            super(context);
            // The parent is used only to resolve the layout's params; the card is added to this
            // wrapper, not to the parent.
            View child = inflater.inflate(R.layout.wdb_common_item_new_red_envelope, parent, false);
            addView(child);
            // From Lollipop on, the card is clipped to a rounded rectangle with a 6 dp radius, and
            // the outline's 0.3 alpha affects the shadow it casts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final int radius = AppUtil.DensityUtil.dip2px(getContext(), 6.0f);
                child.setOutlineProvider(new WDBOutLine.OutlineRoundRect(radius, 1.0f));
                child.setClipToOutline(true);
                child.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                        outline.setAlpha(0.3f);
                    }
                });
            }
            ((ViewGroup) child).setClipToPadding(false);
            ((ViewGroup) child).setClipChildren(false);
            // With clipping off here and on the inflated child, children may draw outside their
            // own and padding bounds.
            setClipToPadding(false);
            setClipChildren(false);
        }

        public void setOnAttachListener(OnAttachListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (listener != null) {
                listener.onAttach();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (listener != null) {
                listener.onDetach();
            }
        }

        /**
         * Every params object passed in is set to full width and wrap height before use, whatever
         * the caller set, except a zero size while the view is gone, which keeps it collapsed.
         */
        @Override
        public void setLayoutParams(ViewGroup.LayoutParams params) {
            // The exception holds only when the view is already gone and both sizes are 0, which
            // is what setVisibility(GONE) passes in.
            if (getVisibility() != View.GONE || params.width != 0 || params.height != 0) {
                params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            }

            super.setLayoutParams(params);
        }
    }
}
