/*
 * A FrameLayout that lays one inflated panel over the page's own children and uses it to show one
 * state at a time: a looping Lottie loading animation, an error or empty panel with icon, text and
 * retry button, a two-line text tip, or a view the caller supplies. Callers describe the state
 * with a LoadingState built from its static factories and chained setters. The show methods pass
 * that state to updateLoadingState, which switches visibility between the panel and the other
 * children and then fills the chosen sub-layout. Tapping retry hands the current state's
 * retryExtra to the OnRetryListener and then switches back to loading.
 */
package com.jalnelix.android.wdb.business.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalnelix.android.lib.configmap.EmptyViewConfig;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.lib.pulltorefresh.base.loadview.ILoadingAnimation;

public class WDLoadingLayout extends FrameLayout {

    private ILoadingAnimation animation;
    private View loadingLayout;
    private LottieAnimationView loadingImg;
    /**
     * The state last applied by updateLoadingState; null means normal content. The retry click and
     * isLoading read it.
     */
    private LoadingState loadingState;
    private FrameLayout customLayout;
    private EmptyView errorLayout;
    /**
     * parent is the root of the inflated panel and the only child that is never shown or hidden
     * together with the page content.
     */
    private View textLayout,parent;
    private TextView tvTxtTip, tvTxtTip2;
    @Deprecated
    private LoadingCallback mLoadingCallback;
    /**
     * Set by the first showLoadingOnlyFirst call so that later calls skip the loading panel.
     */
    private boolean isFirstLoad = false;

    private OnRetryListener retryListener;

    public WDLoadingLayout(Context context) {
        super(context);
        init();
    }

    public WDLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WDLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WDLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Until init has looked up the panel, parent is null and the frame keeps the drawable. init
     * then reads it back and passes it in again, which moves it onto the panel and leaves the
     * frame itself without a background.
     */
    @Override
    public void setBackground(Drawable background) {
        if (parent!=null){
            parent.setBackground(background);
            super.setBackground(null);
        }else {
            super.setBackground(background);
        }
    }

    private void init() {
        setClickable(false);
        Context context = this.getContext();
        try {
            // If inflating with the view's own context throws Resources.NotFoundException, the
            // same layout is inflated again with the application context from AppUtil.
            LayoutInflater.from(context).inflate(R.layout.wdb_ui_layout_loading_layout, this, true);
        } catch (Resources.NotFoundException e) {
            Context appContext = AppUtil.getAppContext();
            LayoutInflater.from(appContext).inflate(R.layout.wdb_ui_layout_loading_layout, this, true);
        }

        parent = this.findViewById(R.id.layout_parent);
        // A clickable panel consumes touches, so taps on a shown loading or error panel do not
        // reach the views beneath it.
        parent.setClickable(true);
        Drawable background = getBackground();
        // With no background set in XML, the panel falls back to plain white so the content
        // beneath is covered.
        if (background==null){
            background =new ColorDrawable(Color.WHITE);
        }
        setBackground(background);


        loadingLayout = this.findViewById(R.id.layout_loading_parent);
        loadingImg = this.findViewById(R.id.load_progress);
        errorLayout = this.findViewById(R.id.layout_error);
        textLayout = this.findViewById(R.id.layout_text);
        customLayout = this.findViewById(R.id.layout_custom);
        tvTxtTip = this.findViewById(R.id.tv_text_tip);
        tvTxtTip2 = this.findViewById(R.id.tv_text_tip2);

        // The listener receives the retryExtra of the state on screen, or null if no state was
        // ever applied. The layout then switches to loading whether or not a listener is set.
        errorLayout.setRetryOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener!=null){
                    retryListener.onRetry(loadingState == null ? null : loadingState.retryExtra);
                }
                showLoading();
            }
        });
    }

    /**
     * Affects only the loading sub-layout, not the whole panel.
     */
    public void setLoadingLayoutBackGround(Drawable background){
        loadingLayout.setBackground(background);
    }

    public void setOnRetryListener(OnRetryListener listener){

        retryListener =listener;
    }

    public OnRetryListener getRetryListener() {
        return retryListener;
    }

    public void showNormal() {
        // null is handled by updateLoadingState the same way as PAGE_STATE_NORMAL.
        updateLoadingState(null);
    }

    public void showLoading() {
        updateLoadingState(LoadingState.loading());
    }

    /**
     * Stops the Lottie animation only and does not change any visibility.
     */
    public void endLoadingAnim(){
        loadingImg.cancelAnimation();
    }

    public void showError() {
        updateLoadingState(LoadingState.error());
    }

    public void showError(ThorException thorError) {
        updateLoadingState(LoadingState.error(thorError));
    }

    public void showEmpty() {
        updateLoadingState(LoadingState.empty());
    }

    public void showEmpty(String desc) {
        updateLoadingState(LoadingState.empty(desc));
    }

    public void showError(String desc) {
        // Starts from the error() defaults, so the icon and button text still depend on
        // connectivity and only the message is replaced.
        updateLoadingState(LoadingState.error().setErrorContent(desc));
    }

    public void showError(String desc, int imgErrorId) {
        updateLoadingState(LoadingState.error().setErrorContent(desc).setErrorIconId(imgErrorId));
    }

    public void showError(String desc, Drawable drawable) {
        // The icon id is reset to 0 because updateLoadingState uses a positive id ahead of a
        // drawable. Without the reset, the default icon from error() would hide the drawable.
        updateLoadingState(LoadingState.error().setErrorContent(desc).setErrorIconId(0).setErrorIconDrawable(drawable));
    }

    public void showCustomView(View view) {
        // A null view is ignored and the current state stays on screen.
        if (view == null) return;
        updateLoadingState(LoadingState.custom(view));
    }

    /**
     * A null or normal state shows the page content and stops the animation. Any other state shows
     * the panel with exactly one sub-layout, fills that sub-layout from the state, and starts or
     * stops the animation. The field is assigned last, after the screen matches the new state.
     */
    public void updateLoadingState(LoadingState loadingState) {
        if (loadingState == null || loadingState.getPageState() == LoadingState.PAGE_STATE_NORMAL) {
            this.loadingState = loadingState;
            showContent();
            endLoadingAnim();
            return;
        }
        hideContent();
        switch (loadingState.getPageState()) {
            case LoadingState.PAGE_STATE_LOADING:
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                customLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                break;
            case LoadingState.PAGE_STATE_ERROR:
                customLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
                break;
            case LoadingState.PAGE_STATE_TIPS:
                textLayout.setVisibility(View.VISIBLE);
                customLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            case LoadingState.PAGE_CUSTOM_VIEW:
                textLayout.setVisibility(View.GONE);
                customLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            // An unknown page state still shows the panel but leaves the sub-layout visibilities
            // from the previous state.
            default:
        }
        if (loadingState.getPageState() == LoadingState.PAGE_STATE_ERROR) {
            TextView button = errorLayout.getButtonView();
            ImageView image = errorLayout.getImageView();
            TextView text = errorLayout.getLabelText();
            // An empty retryContent hides the button; for example, empty() sets none, so empty
            // pages have no retry button. Background and text color are applied only when
            // positive. retryTextColor is a color resource id, resolved here with getColor.
            if (TextUtils.isEmpty(loadingState.retryContent)) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
                button.setText(loadingState.retryContent);
                if (loadingState.retryBg > 0) {
                    button.setBackgroundResource(loadingState.retryBg);
                }
                if (loadingState.retryTextColor > 0) {
                    button.setTextColor(getContext().getResources().getColor(loadingState.retryTextColor));
                }
            }
            // A positive icon id takes precedence over a drawable. If neither is set, the image is
            // hidden.
            if (loadingState.errorIconId > 0) {
                image.setVisibility(View.VISIBLE);
                image.setImageResource(loadingState.errorIconId);
            } else if (loadingState.errorIconDrawable != null) {
                image.setVisibility(View.VISIBLE);
                image.setImageDrawable(loadingState.errorIconDrawable);
            } else {
                image.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(loadingState.errorContent)) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
                text.setText(loadingState.errorContent);
            }
        } else if (loadingState.getPageState() == LoadingState.PAGE_STATE_TIPS) {
            // The tip strings are set as given, null included.
            tvTxtTip.setText(loadingState.tipContent);
            tvTxtTip2.setText(loadingState.tip2Content);
        } else if (loadingState.getPageState() == LoadingState.PAGE_CUSTOM_VIEW) {
            // The previous custom view is removed first, so only one is shown. A view that already
            // has another parent makes addView throw IllegalStateException.
            customLayout.removeAllViews();
            if (loadingState.customView != null) customLayout.addView(loadingState.customView);
        }
        // The callback runs before the animation starts. The animation is loaded from the asset
        // loading.json and repeats without end. Every other state stops it.
        if (loadingState.getPageState() == LoadingState.PAGE_STATE_LOADING) {
            if (mLoadingCallback != null) {
                mLoadingCallback.onLoading();
            }
            loadingImg.setAnimation("loading.json");
            loadingImg.setRepeatCount(ValueAnimator.INFINITE);
            loadingImg.playAnimation();
        }else {
            endLoadingAnim();
        }
        this.loadingState = loadingState;
    }

    //显示正常页面
    private void showContent() {
        // Every other child is made visible by index, so a content child that was GONE before the
        // panel appeared is shown as well.
        parent.setVisibility(GONE);

        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childView = getChildAt(i);
            if (childView!=parent){
                childView.setVisibility(VISIBLE);
            }
        }
    }

    private void hideContent() {

        // The reverse of showContent: the panel is shown and every other child is set to GONE.
        parent.setVisibility(VISIBLE);

        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childView = getChildAt(i);
            if (childView!=parent){
                childView.setVisibility(GONE);
            }
        }
    }

    //获取errorLayout
    public EmptyView getErrorLayout() {
        return errorLayout;
    }

    public boolean isLoading() {
        // A null state counts as not loading.
        return loadingState != null && loadingState.getPageState() == LoadingState.PAGE_STATE_LOADING;
    }

    /**
     * true installs an empty click listener on the panel and false removes it. The panel was
     * already made clickable in init.
     */
    public void setParentInterceptClickEvent(boolean isIntercept){
        if (isIntercept){
            parent.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }else {
            parent.setOnClickListener(null);
        }
    }

    @Deprecated
    public void showLoading(LoadingCallback loadingCallback) {
        // The callback is kept and fires on every later loading state, not only on this call.
        mLoadingCallback = loadingCallback;
        showLoading();
    }

    @Deprecated
    public void showLoadingOnlyFirst(LoadingCallback loadingCallback) {
        // Only the first call shows the loading panel. Later calls show the content at once but
        // still fire mLoadingCallback, which is the callback stored earlier; the argument passed
        // on those later calls is not used.
        if (!isFirstLoad) {
            isFirstLoad = true;
            showLoading(loadingCallback);
        } else {
            updateLoadingState(LoadingState.normal());
            if (mLoadingCallback != null) {
                mLoadingCallback.onLoading();
            }
        }
    }

    @Deprecated
    public void dimissLoading() {
        endLoadingAnim();
    }

    @Deprecated
    public void showData() {
        updateLoadingState(null);
    }

    @Deprecated
    public void showNoNetwork() {
        // An error state with fixed text in place of the configured error message.
        showError("网络中断");
    }

    @Deprecated
    public void showRetry() {
        showError();
    }

    @Deprecated
    public void showImageMessage(String text, int imageId) {
        // A null retryContent hides the retry button, leaving only the icon and text.
        updateLoadingState(LoadingState.error().setRetryContent(null).setErrorContent(text).setErrorIconId(imageId));
    }

    @Deprecated
    public void showTextMessage(String text) {
        updateLoadingState(LoadingState.error().setRetryContent(null).setErrorContent(text));
    }

    @Deprecated
    public void showTextMessage(String title, String subTitle) {
        // Builds the TIPS state directly, since LoadingState has no factory for it.
        updateLoadingState(new LoadingState().setPageState(LoadingState.PAGE_STATE_TIPS).setTipContent(title).setTip2Content(subTitle));
    }

    @Deprecated
    public void setLoadingCallback(LoadingCallback loadingCallback) {
        mLoadingCallback = loadingCallback;
    }

    /**
     * A mutable description of one page state. Setters return this so calls can be chained.
     * Defaults are the NORMAL state, no icon (id 0), and the retry button background and text
     * color resources below.
     */
    public static class LoadingState {

        /**
         * Values for pageState. updateLoadingState handles these five and treats any other value
         * as an unknown state.
         */
        public static final int PAGE_STATE_NORMAL = 1;
        public static final int PAGE_STATE_LOADING = 2;
        public static final int PAGE_STATE_ERROR = 3;
        public static final int PAGE_STATE_TIPS = 4;
        public static final int PAGE_CUSTOM_VIEW = 5;

        private int pageState = PAGE_STATE_NORMAL;
        private int errorIconId;
        private String errorContent;
        private Drawable errorIconDrawable;
        private String tipContent;
        private String tip2Content;
        private String retryContent;
        /**
         * An object that is not inspected here and is passed unchanged to OnRetryListener.onRetry.
         */
        private Object retryExtra;
        private View customView;
        /**
         * Default retry styling; updateLoadingState applies each value only when it is positive.
         */
        private int retryBg = R.drawable.wdb_reload_white_bg;
        private int retryTextColor = R.color.wdb_ui_333;

        public static LoadingState loading() {
            return new LoadingState().setPageState(PAGE_STATE_LOADING);
        }
        public static LoadingState normal() {
            return new LoadingState().setPageState(PAGE_STATE_NORMAL);
        }
        public static LoadingState error() {
            // Connectivity is checked when the state is created, which picks the network-error or
            // system-error icon. The text and button label come from EmptyViewConfig.
            boolean hasNetwork = AppUtil.hasNetWork(AppUtil.getAppContext());
            if (hasNetwork) {
                return new LoadingState().setPageState(PAGE_STATE_ERROR)
                        .setErrorIconId(WDErrorIcon.systemError)
                        .setErrorContent(EmptyViewConfig.getConfig().requestErrorText)
                        .setRetryContent(EmptyViewConfig.getConfig().requestErrorButtonText);
            }
            return new LoadingState().setPageState(PAGE_STATE_ERROR)
                    .setErrorIconId(WDErrorIcon.networkError)
                    .setErrorContent(EmptyViewConfig.getConfig().networkErrorText)
                    .setRetryContent(EmptyViewConfig.getConfig().networkErrorButtonText);
        }
        public static LoadingState error(ThorException e){
            // This overload decides by the exception's own network flag rather than device
            // connectivity, and a null exception throws NullPointerException. A system error shows
            // the exception's description with a fixed button label.
            if (e.isNetworkError()) {
                return new LoadingState().setPageState(PAGE_STATE_ERROR)
                        .setErrorIconId(WDErrorIcon.networkError)
                        .setErrorContent(EmptyViewConfig.getConfig().networkErrorText)
                        .setRetryContent(EmptyViewConfig.getConfig().networkErrorButtonText);
            }
            return new LoadingState().setPageState(PAGE_STATE_ERROR)
                    .setErrorIconId(WDErrorIcon.systemError)
                    .setErrorContent(e.getDescription())
                    .setRetryContent("重新加载");
        }
        public static LoadingState empty() {
            // Uses the ERROR page state with no retryContent, so updateLoadingState shows only the
            // no-data icon and text.
            return new LoadingState().setPageState(PAGE_STATE_ERROR)
                    .setErrorIconId(com.fenvolin.qualator.buyer.R.drawable.wdb_no_data)
                    .setErrorContent("暂无数据");
        }
        public static LoadingState empty(String desc) {
            return new LoadingState().setPageState(PAGE_STATE_ERROR)
                    .setErrorIconId(com.fenvolin.qualator.buyer.R.drawable.wdb_no_data)
                    .setErrorContent(desc);
        }
        public static LoadingState custom(View customView) {
            // showCustomView filters out a null view before reaching this factory; a null view
            // passed here directly still shows the custom state with no content.
            return new LoadingState().setPageState(PAGE_CUSTOM_VIEW).setCustomView(customView);
        }

        public int getPageState() {
            return pageState;
        }

        public LoadingState setPageState(int pageState) {
            this.pageState = pageState;
            return this;
        }

        public LoadingState setRetryBg(int retryBg) {
            this.retryBg = retryBg;
            return this;
        }

        public LoadingState setRetryTextColor(int color) {
            this.retryTextColor = color;
            return this;
        }

        public int getErrorIconId() {
            return errorIconId;
        }

        public LoadingState setErrorIconId(int errorIconId) {
            this.errorIconId = errorIconId;
            return this;
        }

        public Drawable getErrorIconDrawable() {
            return errorIconDrawable;
        }

        public LoadingState setErrorIconDrawable(Drawable errorIconDrawable) {
            this.errorIconDrawable = errorIconDrawable;
            return this;
        }

        public String getErrorContent() {
            return errorContent;
        }

        public LoadingState setErrorContent(String errorContent) {
            this.errorContent = errorContent;
            return this;
        }

        public String getTipContent() {
            return tipContent;
        }

        public LoadingState setTipContent(String tipContent) {
            this.tipContent = tipContent;
            return this;
        }

        public String getTip2Content() {
            return tip2Content;
        }

        public LoadingState setTip2Content(String tip2Content) {
            this.tip2Content = tip2Content;
            return this;
        }

        public String getRetryContent() {
            return retryContent;
        }

        public LoadingState setRetryContent(String retryContent) {
            this.retryContent = retryContent;
            return this;
        }

        public Object getRetryExtra() {
            return retryExtra;
        }

        public LoadingState setRetryExtra(Object retryExtra) {
            this.retryExtra = retryExtra;
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public LoadingState setCustomView(View customView) {
            this.customView = customView;
            return this;
        }
    }

    public interface OnRetryListener{
        /**
         * extra is the retryExtra of the state on screen when retry was tapped, or null.
         */
        void onRetry(Object extra);
    }

    @Deprecated
    public interface LoadingCallback {
        void onLoading();
    }
}
