/*
 * A layout that inflates one XML holding several overlaid states and switches which is visible: a
 * looping loading animation, an error message with an icon and an optional retry button, a large
 * and a small "no data" block each with an optional button, and a "no notes" block. Callers
 * typically call showLoading first, then dimissLoading or one of the showError, showMessage or
 * showNoData methods. Each of these shows its own block, but most hide only the loading or error
 * blocks, so earlier blocks can stay visible. Error codes are turned into a retry flag and into
 * network or generic text. Retry clicks reach the RefreshListener; no-data buttons navigate
 * through Nav, keyed by a "fromPlace" string.
 */
package com.jalnelix.android.wdb.business.ui.origin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.configmap.EmptyViewConfig;
import com.jalnelix.android.lib.protocol.thor.ThorCode;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.wdb.business.ui.WDErrorIcon;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.lib.pulltorefresh.base.loadview.ILoadingAnimation;
import com.yl.lib.privacy_proxy.PrivacyProxyCall;

/**
 * 错误view
 */
@Deprecated
public class LoadingInfoView extends LinearLayout implements View.OnClickListener {

    /**
     * Values for the level argument of showError; the chosen level is only stored in levelError.
     */
    public static final int LEVEL_PAGE = 0, LEVEL_MOUDLE = 1;

    public ViewGroup mErrorInfoView;
    private TextView mMessageView;
    private TextView mNoNoteMessageView;
    private TextView mPublishNewNote;
    private ImageView mTipView;
    public Button mReloadBtn;
    private RefreshListener mListener;
    private LottieAnimationView loadingImg;
    private LinearLayout mNoDataView;
    private ImageView mNoDataImage;
    private TextView mNoDataTx;
    private TextView mNoDataBt;
    private LinearLayout mSmallNoDataView;
    private ImageView mSmallNoDataImage;
    private TextView mSmallNoDataTx;
    private TextView mSmallNoDataBt;
    private int levelError = LEVEL_PAGE;
    private LayoutInflater mInflater;

    private ViewGroup mNoNoteView;

    private ILoadingAnimation animation;

    private ViewGroup mLoadingView;

    private Context mContext;

    public LoadingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(getContext());
        // Inflating with this view as root attaches the layout's children directly here, which is
        // why the findViewById calls below can resolve them.
        mInflater.inflate(R.layout.wdb_errorview, this);

        mLoadingView = (ViewGroup) findViewById(R.id.loadingparent);
        loadingImg = (LottieAnimationView) (Object) findViewById(R.id.load_progress);
        mErrorInfoView = (ViewGroup) findViewById(R.id.errorparent);
        mNoNoteView = (ViewGroup) findViewById(R.id.nonotelayout);
        mMessageView = (TextView) findViewById(R.id.message);
        mNoNoteMessageView = (TextView) findViewById(R.id.nonotemessage);
        mPublishNewNote = (TextView) findViewById(R.id.publish_new_note);
        mTipView = (ImageView) findViewById(R.id.tipview);
        // Default icon until a show method sets another one.
        mTipView.setImageResource(WDErrorIcon.systemError);
        mNoDataView = (LinearLayout) findViewById(R.id.no_data_info);
        mNoDataImage = (ImageView) findViewById(R.id.no_data_image);
        mNoDataTx = (TextView) findViewById(R.id.no_data_tx);
        mNoDataBt = (Button) findViewById(R.id.no_data_bt);
        mSmallNoDataView = (LinearLayout) findViewById(R.id.no_data_info_small);
        mSmallNoDataImage = (ImageView) findViewById(R.id.no_data_image_small);
        mSmallNoDataTx = (TextView) findViewById(R.id.no_data_tx_small);
        mSmallNoDataBt = (Button) findViewById(R.id.no_data_bt_small);
        mReloadBtn = (Button) findViewById(R.id.reload_btn);
    }

    public LoadingInfoView(Context context) {
        this(context, null);
        mContext = context;
    }

    public void setTipImage(int resId) {
        mTipView.setImageResource(resId);
    }

    public void showLoading() {
        // Shows the whole view and hides the error, both no-data and the no-note blocks, so only
        // the spinner remains visible.
        setVisibility(VISIBLE);
        mErrorInfoView.setVisibility(GONE);
        mSmallNoDataView.setVisibility(View.GONE);
        mNoDataView.setVisibility(View.GONE);
        mNoNoteView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);

        loadingImg.setVisibility(VISIBLE);
        loadingImg.setAnimation("loading.json");
        // A repeat count of -1 is Lottie's infinite repeat, so the animation loops until
        // dimissLoading cancels it.
        loadingImg.setRepeatCount(-1);
        loadingImg.playAnimation();
    }

    public void dimissLoading() {
        // Hides the entire view, not just the spinner, and cancels the animation so it stops
        // running while hidden.
        setVisibility(GONE);
        loadingImg.cancelAnimation();
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * @param LEVEL_PAGE 级别
     */
    public void showError(int LEVEL_PAGE, int errorCode, String message) {
        this.levelError = LEVEL_PAGE;
        boolean flag = false;
        // The retry flag is set for codes at or below 1000 or above 100000. For example, 500 and
        // 100001 show a retry button, while 1001 and 100000 do not.
        if (errorCode <= 1000 || errorCode > 100000) {
            flag = true;
        }
        showError(flag, errorCode, message);
    }

    /**
     * 请使用showError(int, int, String)
     *
     * @param errorCode 错误码
     * @param message   错误提示信息
     */
    public void showError(int errorCode, String message) {
        // Uses the page level; the level only affects the stored field.
        showError(LEVEL_PAGE, errorCode, message);
    }

    /**
     * 请使用showError(int, ThorException)
     *
     * @param e exception
     */
    @Deprecated
    public void showError(ThorException e) {
        showError(LEVEL_PAGE, e);
    }

    /**
     * 请使用showError(int, ThorException)，修改icon请调用setTipImage
     *
     * @param e       exception
     * @param drawble 自定义icon
     */
    @Deprecated
    public void showError(ThorException e, int drawble) {
        showError(LEVEL_PAGE, e);
        setTipImage(drawble);
    }

    /**
     * @param level 错误级别
     * @param e     exception
     */
    @Deprecated
    public void showError(int level, ThorException e) {
        this.levelError = level;
        boolean flag = false;
        // e must be non-null, since its code is read here.
        if (e.getCode() <= 1000 || e.getCode() > 100000) {
            flag = true;
        }
        showError(flag, e.getCode(), e.getDescription());
    }

    /**
     * @param showRetry 是否展示重试按钮
     * @param messages  最多一个
     */
    @Deprecated
    public void showError(boolean showRetry, String... messages) {
        showError(showRetry, -1, messages);
    }

    /**
     * @param code      错误码
     * @param showRetry 是否展示重试按钮
     * @param messages  最多一个
     */
    private void showError(boolean showRetry, int code, String... messages) {
        String msg = null;
        // Only the first message is used; a null or empty array leaves msg null.
        if (messages != null && messages.length > 0) {
            msg = messages[0];
        }

        // Code -1, which showError(boolean, String...) always passes, selects the configured
        // network error text, so msg is not shown on this path.
        if (code == -1) {
            showMessage(EmptyViewConfig.getConfig().networkErrorText);
        } else if (code == -100000
                || code == ThorCode.IO_ERROR.getCode()
                || code == ThorCode.IO_ERROR_READ_BYTES.getCode()
                || code == ThorCode.IO_ERROR_TIMEOUT.getCode()
                || code == ThorCode.IO_ERROR_CONNECT.getCode()
                || code == ThorCode.IO_ERROR_DNS.getCode()
                || code == ThorCode.IO_ERROR_SSL.getCode()
                || code == ThorCode.IO_ERROR_INTERRUPTED.getCode()
                || code == ThorCode.HTTP_ERROR_STATUS_CODE.getCode()
                || code == ThorCode.HTTP_ERROR_STATUS_CODE_NOT_200.getCode()) {
            // Network and HTTP failure codes get fixed text and the network icon, ignoring msg.
            showMessage("网络不太顺畅哦", WDErrorIcon.networkError);
        } else {
            // Any other code shows the caller's text with the system error icon; a null msg gives
            // an empty message.
            showMessage(msg);
        }

        if (showRetry) {
            // Routes the click to onClick, which forwards it to the RefreshListener if one is set.
            mReloadBtn.setOnClickListener(this);
            mReloadBtn.setVisibility(View.VISIBLE);
        } else {
            // Clearing the listener along with hiding keeps a stale retry action from firing.
            mReloadBtn.setOnClickListener(null);
            mReloadBtn.setVisibility(View.GONE);
        }
    }

    public void showNoData() {
        // showMessage sets the system error icon first; the next line replaces it with the no-data
        // image.
        showMessage("没有相关数据");
        mTipView.setImageResource(com.fenvolin.qualator.buyer.R.drawable.wdb_no_data);
    }

    public void showNoData(String messge, int drawable) {
        // Concatenation turns a null message into the text "null" rather than an empty one.
        showMessage(messge + "");
        mTipView.setImageResource(drawable);
    }

    /**
     * 有些地方返回的错误信息前后带\n，trim掉
     */
    public void showNoData(String messge) {
        // messge must be non-null, since trim is called on it.
        showNoData(messge.trim(), com.fenvolin.qualator.buyer.R.drawable.wdb_no_data);
    }

    /**
     * scheme中自定义icon请用showMessage(String, int)
     *
     * @param message 提示信息
     */
    public void showMessage(String message) {
        showMessage(message, WDErrorIcon.systemError);
    }

    /**
     * scheme中自定义icon请用showMessage(String, int)
     *
     * @param resId 提示信息
     */
    public void showMessage(int resId, int drawble) {
        // resId is a string resource, resolved here into text.
        showMessage(getResources().getString(resId), drawble);
    }

    /**
     * 推荐text通过配置文件取，对自定义icon=-1的文本，需做对应的文本适配和资源配置
     *
     * @param message 文案文字
     * @param drawble 文案图片
     */
    public void showMessage(String message, int drawble) {
        // Hides only the loading block; no-data and no-note blocks are left as they were.
        mLoadingView.setVisibility(View.GONE);
        mErrorInfoView.setVisibility(View.VISIBLE);
        mMessageView.setText(message);
        mTipView.setImageResource(drawble);
    }

    /**
     * @param message
     * @param drawble
     * @param textsize 字体
     */
    public void showMessage(String message, int drawble, float textsize) {
        mLoadingView.setVisibility(View.GONE);
        mErrorInfoView.setVisibility(View.VISIBLE);
        mMessageView.setText(message);
        // TextView.setTextSize(float) uses sp units, and the size stays for later messages because
        // no other method resets it.
        mMessageView.setTextSize(textsize);
        mTipView.setImageResource(drawble);
    }

    public void showNoNotesMessage(String message) {
        mLoadingView.setVisibility(View.GONE);
        mErrorInfoView.setVisibility(View.GONE);
        // Error and loading are hidden, but the no-data blocks are not touched.
        mNoNoteView.setVisibility(View.VISIBLE);
        mNoNoteMessageView.setText(message);
        // A fresh listener replaces the previous one on each call.
        mPublishNewNote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String shopId = "com.fenvolin.weishop";
                // Launches the package's own launch intent when it is installed; otherwise opens a
                // URI through Nav.
                if (isAppInstalled(mContext, shopId)) {
                    PackageManager packageManager = mContext.getPackageManager();
                    Intent intent = packageManager.getLaunchIntentForPackage(shopId);
                    mContext.startActivity(intent);
                } else {
                    Nav.from(mContext).toUri("m.shop.example");
                }
            }
        });

    }

    public LinearLayout getmSmallNoDataView() {
        return mSmallNoDataView;
    }

    public View getmSmallNoDataBt() {
        return mSmallNoDataBt;
    }

    /**
     * @param context
     * @param Bundle  fromPlace-来源，message-内容，drawableId-icon
     */
    public void showNoData(Context context, final Bundle Bundle) {
        final String fromPlace = Bundle.getString("fromPlace");
        // Bundle.getInt returns 0 when "drawableId" is absent.
        int drawableId = Bundle.getInt("drawableId");
        String message = Bundle.getString("message");
        String buttontext = Bundle.getString("buttontext");
        String style = Bundle.getString("style");//used to show the size of no data layout
        final String extra = Bundle.getString("extra");//used to resive the parameters to jump
        mLoadingView.setVisibility(View.GONE);
        mErrorInfoView.setVisibility(View.GONE);
        // Only "small" picks the small block; null or any other value picks the large one. Neither
        // branch hides the other block.
        if (style != null && style.equals("small")) {
            mSmallNoDataView.setVisibility(View.VISIBLE);
            mSmallNoDataImage.setImageResource(drawableId);
            mSmallNoDataTx.setText(message);
            // A null button text hides the button; a non-null text shows it and sets the label.
            if (buttontext == null) {
                mSmallNoDataBt.setVisibility(View.GONE);
            } else {
                mSmallNoDataBt.setVisibility(View.VISIBLE);
                mSmallNoDataBt.setText(buttontext);
            }
            mSmallNoDataBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty fromPlace makes the small button do nothing.
                    if (TextUtils.isEmpty(fromPlace)) return;
                    switch (fromPlace) {
                        case "fragmentBj":
                            Nav.from(context).toUri("weidianbuyer://wdb/home");
                            break;
                        case "fragmentDisountUpdate":
                            Nav.from(context).toUri("weidianbuyer://wdb/home");
                            break;
                        case "fragmentBaby":
                            Nav.from(context).toUri("weidianbuyer://wdb/home");
                            break;
                        default:
                            break;
                    }
                }
            });
        } else {
            mNoDataView.setVisibility(View.VISIBLE);
            mNoDataImage.setImageResource(drawableId);
            mNoDataTx.setText(message);
            if (buttontext == null) {
                mNoDataBt.setVisibility(View.GONE);
            } else {
                mNoDataBt.setVisibility(View.VISIBLE);
                mNoDataBt.setText(buttontext);
            }
            mNoDataBt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // fromPlace must be non-null here, because a switch on a null String throws
                    // NullPointerException when the button is clicked.
                    switch (fromPlace) {
                        case "WeiShopCollectFragment":
                            Nav.from(context).toUri("weidianbuyer://wdb/home");
                            break;
                        case "BabyTabsFragment":
                            Nav.from(context).toUri("weidianbuyer://wdb/home");
                            break;
                        case "GoodsDetailActivity":
                            // extra carries the shop id from showNoData(Context, String, String,
                            // String). The activity is finished after navigating, so context must
                            // be an Activity.
                            Bundle bundle = new Bundle();
                            bundle.putString("shop_id", extra);
                            Nav.from(context).withExtras(bundle).toUri("weidianbuyer://wdb/shop_detail");
                            ((Activity) context).finish();
                            break;
                        case "UserCouponsActivity":
                            // Here extra is itself the URI to open; without it the click does
                            // nothing.
                            if (extra != null) {
                                Nav.from(context).toUri(extra);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }

    public TextView getmNoDataBt() {
        return this.mNoDataBt;
    }


    /**
     * scheme中自定义icon和字体size使用
     *
     * @param message 文案文字
     * @param drawble 文案图片
     * @param textsize 字体
     */
    public void showNoData(int drawble, String message, float textsize) {
        // Shows the large no-data container and writes the text, size and icon to its own
        // text and image views.
        mLoadingView.setVisibility(View.GONE);
        mNoDataView.setVisibility(VISIBLE);
        mNoDataTx.setText(message);
        mNoDataTx.setTextSize(textsize);
        mNoDataImage.setImageResource(drawble);
    }

    public void setRefreshListener(RefreshListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Reached only from the retry button, the one view that has this instance as its click
        // listener.
        if (mListener != null) mListener.onRefresh();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    private boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // A missing package is expected to raise NameNotFoundException; it is printed,
            // packageInfo stays null and the method returns false.
            packageInfo = PrivacyProxyCall.Proxy.getPackageInfo(context.getPackageManager(), packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param mContext
     * @param fromPlace: 来源
     * @param style:     商品状态，"soldout"或"illegal"
     * @param parameter: 传递的参数
     */
    public void showNoData(Context mContext, String fromPlace, String style, String parameter) {
        // The loading block is made visible first. For matched sources, showNoData(Context,
        // Bundle) hides it again; for any other fromPlace it stays visible and nothing else
        // changes.
        mLoadingView.setVisibility(View.VISIBLE);
        Bundle noDataBundle = new Bundle();

        // fromPlace must be non-null, since switching on a null String throws.
        switch (fromPlace) {
            case "WeiShopCollectFragment":
                noDataBundle.putString("fromPlace", fromPlace);
                noDataBundle.putInt("drawableId", R.drawable.wdb_collect_nodata);
                noDataBundle.putString("message", "该分类还没有店铺，去整理未分类店铺");
                noDataBundle.putString("buttontext", "去首页逛逛");
                showNoData(mContext, noDataBundle);
                break;
            case "GoodsDetailActivity":
                // style must be non-null for this source. "soldout" gives the goods-delete icon
                // with sold-out text; "illegal" gives the detail-delete icon with deleted text;
                // any other style gives the goods-delete icon with deleted text.
                if (style.equals("soldout")) {
                    noDataBundle.putString("fromPlace", fromPlace);
                    noDataBundle.putInt("drawableId", R.drawable.wdb_ic_goods_delete);
                    noDataBundle.putString("message", "商品已下架啦，看看其他宝贝吧");
                    noDataBundle.putString("buttontext", "进入店铺");
                    // parameter becomes "extra", which the large button later sends as shop_id.
                    noDataBundle.putString("extra", parameter);
                    showNoData(mContext, noDataBundle);
                } else if (style.equals("illegal")) {
                    noDataBundle.putString("fromPlace", fromPlace);
                    noDataBundle.putInt("drawableId", R.drawable.wdb_good_detail_delete);
                    noDataBundle.putString("message", "商品被删除啦，看看其他宝贝吧");
                    noDataBundle.putString("buttontext", "进入店铺");
                    noDataBundle.putString("extra", parameter);
                    showNoData(mContext, noDataBundle);
                } else {
                    noDataBundle.putString("fromPlace", fromPlace);
                    noDataBundle.putInt("drawableId", R.drawable.wdb_ic_goods_delete);
                    noDataBundle.putString("message", "商品被删除啦，看看其他宝贝吧");
                    noDataBundle.putString("buttontext", "进入店铺");
                    noDataBundle.putString("extra", parameter);
                    showNoData(mContext, noDataBundle);
                }
                break;
        }
    }
}
