/*
 * Shows a single red-envelope coupon card in a list and lets the user claim it with a tap. The
 * caller either passes a ready CouponResp to load, or lets load ask the DoraemonService which
 * coupons to show for the page. Either way, updateView fills the card from the first coupon in the
 * list, or hides the card when the list is empty. A tap sends a batch-fetch request for the same
 * page; on success the pulsing claim label is swapped for a sold-out mark and taps are disabled.
 * The wrapping OnAttachView starts the pulse when the card enters the window and clears it when
 * the card leaves.
 */
package com.jalnelix.android.wdb.business.common.recommend.envelope;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.login.WdLogin;

/**
 * 小浮层中的红包
 *
 */
public class RedEnvelopeViewHolder extends BaseViewHolder {

    /**
     * Shared pulse animation for the claim label, created once in init and reused on every attach.
     */
    private ScaleAnimation animation;
    private TextView tvTitle;
    private TextView tvDate;
    private ImageView ivSoldOut;
    private TextView tvGetEnvelop;
    private TextView tvCurrency;
    private TextView tvCondition;
    private TextView tvSubTitle;
    private LinearLayout contentBottom;

    /**
     * Inflates the layout with a null parent, so no parent layout params are applied to the card.
     */
    public RedEnvelopeViewHolder(Context context) {
        super(new OnAttachView(context, null, LayoutInflater.from(context)));
        init();
    }

    public RedEnvelopeViewHolder(ViewGroup parent, LayoutInflater inflater) {
        super(new OnAttachView(parent.getContext(), parent, inflater));
        init();
    }

    private void init() {
        ((OnAttachView)itemView).setOnAttachListener(new OnAttachView.OnAttachListener() {
            @Override
            public void onAttached() {
                // This runs after init has assigned tvGetEnvelop, because attach happens later. A
                // claimed card, whose label is gone, stays still after being scrolled back on
                // screen.
                if(tvGetEnvelop.getVisibility() == View.VISIBLE) {
                    tvGetEnvelop.clearAnimation();
                    tvGetEnvelop.startAnimation(animation);
                }
            }

            @Override
            public void onDetached() {
                // Stops the infinitely repeating animation when the view leaves the window, so it
                // does not keep running off screen.
                if(tvGetEnvelop.getVisibility() == View.VISIBLE) {
                    tvGetEnvelop.clearAnimation();
                }
            }
        });

        // 默认不显示, 如果要显示, 需要切换成0
        setVisibility(View.GONE);
        tvCurrency = (TextView) itemView.findViewById(R.id.tv_currency);
        tvCondition = (TextView) itemView.findViewById(R.id.tv_condition);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        ivSoldOut = (ImageView) itemView.findViewById(R.id.iv_sold_out);
        tvGetEnvelop = (TextView) itemView.findViewById(R.id.tv_get_envelop);
        tvSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
        contentBottom = (LinearLayout) itemView.findViewById(R.id.content_bottom);

        // Scales from full size to 90% around the view's centre (pivots 0.5, 0.5). With 300 ms
        // duration, infinite repeats and reverse mode, it shrinks and grows back every 600 ms.
        animation = new ScaleAnimation(1f,0.9f,1f,0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setInterpolator(new AccelerateInterpolator());
    }

    /**
     * Fetches only for a logged-in user; otherwise the card is hidden without any request. No
     * request listener is passed on.
     */
    public void load(String page, final View.OnClickListener clickListener) {
        if(WdLogin.getInstance().isLogin()){
            load(page, clickListener, null);
        }else{
            setVisibility(View.GONE);
        }
    }

    /**
     * Renders an already fetched response without a network call; a null response hides the card.
     */
    public void load(String page, CouponResp couponResp, final View.OnClickListener clickListener) {
        updateView(couponResp, page, clickListener);
    }

    /**
     * Shows the card only when the response holds at least one coupon, and renders only the first
     * one. The bottom row appears only when a subtitle is present.
     */
    private void updateView(CouponResp response, String page, final View.OnClickListener clickListener) {
        // 是否可领取
        if (response != null && !CollectionUtil.isEmpty(response.cashCouponDetailList)) {

            if(!TextUtils.isEmpty(response.coupon_sub_title)) {
                tvSubTitle.setText(response.coupon_sub_title);
                contentBottom.setVisibility(View.VISIBLE);
            }else {
                contentBottom.setVisibility(View.GONE);
            }
            tvTitle.setText(response.coupon_title);
            setVisibility(View.VISIBLE);
            final CashCouponDetail item = response.cashCouponDetailList.get(0);

            if (!TextUtils.isEmpty(item.condition_text)) {
                tvCondition.setText(item.condition_text);
                tvCondition.setVisibility(View.VISIBLE);
            } else {
                tvCondition.setVisibility(View.GONE);
            }

            String currencyText;

            // For type 1, a min of 5 and a max of 20 give "5~20"; any other type shows the single
            // currency value.
            if (item.type == 1) {//可领的优惠券有多个
                currencyText = item.min_amount + "~" + item.max_amount;
            } else {
                currencyText = item.currency;
            }
            SpannableString span = new SpannableString("¥ " + currencyText);
            // Halves only the first character, the ¥ sign, so "¥ 5~20" shows a small symbol before
            // a full-size amount.
            span.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCurrency.setText(span);

            if (!TextUtils.isEmpty(item.remind_text)) {
                tvDate.setText(item.remind_text);
            } else {
                // Clears the date text explicitly so a recycled holder does not keep an earlier
                // coupon's reminder.
                tvDate.setText("");
            }
            // Resets the card to its claimable state every time, because this holder may have
            // shown a claimed coupon before.
            ivSoldOut.setVisibility(View.GONE);
            tvGetEnvelop.setVisibility(View.VISIBLE);

            // 点击领取红包
            final BatchShowCouponReq showCouponReq = new BatchShowCouponReq();
            showCouponReq.page = page;
            // Setting a listener makes the view clickable again, which undoes a
            // setClickable(false) left over from an earlier claim.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    DoraemonService service = (DoraemonService) ThorManager.getInstance().getService(DoraemonService.class);
                    service.batchFetchCoupon(showCouponReq, new ThorCallback<CouponResp>() {
                        @Override
                        public void onSuccess(ThorStatus status, CouponResp data) {
                            handleSuccess(status, data);
                        }

                        // Notifies the caller's listener first, then switches the card to its
                        // claimed state and disables further taps. The response data itself is not
                        // read.
                        public void handleSuccess(ThorStatus status, CouponResp data) {
                            if (clickListener != null) {
                                clickListener.onClick(view);
                            }
                            ToastManager.appDefaultToast(itemView.getContext(), "领取成功");
                            tvGetEnvelop.clearAnimation();
                            tvGetEnvelop.setVisibility(View.GONE);
                            ivSoldOut.setVisibility(View.VISIBLE);
                            itemView.setClickable(false);

                            WDUT.trackClickEvent("tip_coupon");
                        }

                        @Override
                        public void onFailure(ThorException exception) {
                            // On failure the card keeps its claimable state and shows the
                            // service's description, so the user can tap again.
                            ToastManager.appDefaultToast(itemView.getContext(), exception.getDescription());
                        }
                    });
                }
            });

        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * The request listener, if one is given, sees the raw response, or null on failure, before the
     * card is updated.
     */
    public void load(final String page, final View.OnClickListener clickListener, final RequestListener requestListener) {
        BatchShowCouponReq showCouponReq = new BatchShowCouponReq();
        showCouponReq.page = page;

        DoraemonService service = (DoraemonService) ThorManager.getInstance().getService(DoraemonService.class);
        service.batchShowCoupon(showCouponReq, new ThorCallback<CouponResp>() {
            @Override
            public void onSuccess(ThorStatus status, CouponResp data) {
                horeHandleSuccess(data);
            }

            private void horeHandleSuccess(CouponResp response) {
                if(requestListener!=null){
                    requestListener.onResponse(response);
                }
                // 是否可领取
                updateView(response, page, clickListener);
            }

            @Override
            public void onFailure(ThorException exception) {
                // A failed query hides the card and reports null to the listener.
                setVisibility(View.GONE);
                if(requestListener!=null){
                    requestListener.onResponse(null);
                }
            }
        });
    }


    /**
     * Besides toggling visibility, resizes RecyclerView layout params so a gone card takes no
     * space. VISIBLE means match-parent width and wrap-content height, GONE means 0 by 0, and
     * INVISIBLE leaves the size unchanged. Without RecyclerView params, only the visibility
     * changes.
     */
    public void setVisibility(int visibility) {
        itemView.setVisibility(visibility);
        if (itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visibility == View.VISIBLE) {
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            } else if (visibility == View.GONE) {
                layoutParams.height = 0;
                layoutParams.width = 0;
            }
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * FrameLayout wrapper that inflates the red-envelope layout as its only child and reports
     * window attach and detach to one listener.
     */
    public static class OnAttachView extends FrameLayout {

        /**
         * Single listener slot: a later setOnAttachListener replaces it, and null means no
         * callbacks.
         */
        OnAttachListener attachListener;

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if(attachListener != null) {
                attachListener.onAttached();
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if(attachListener!=null){
                attachListener.onDetached();
            }
        }

        public void setOnAttachListener(OnAttachListener listener) {
            attachListener = listener;
        }

        public interface OnAttachListener {
            void onAttached();
            void onDetached();
        }

        public OnAttachView(Context context, ViewGroup parent, LayoutInflater inflater) {
            super(context);
            // Passing false for attachToRoot means the parent only supplies layout params; the
            // inflated view is added to this wrapper, not to the parent.
            addView(inflater.inflate(R.layout.wdb_common_item_red_envelope, parent, false));
        }
    }
}
