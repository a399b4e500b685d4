/*
 * An activity shown as a pay reminder for an unpaid order: it reads a serialized
 * RemindPayToastResp and a source string from its launching Intent, fills the title, item row and
 * a highlighted reason line, and counts down the remaining pay time. The close and pay buttons
 * both finish the screen and log a click event marked option 0 or 1. Pay either opens jumpUrl
 * directly (payType 1) or asks RemindTradeService for a cashier URL and navigates there, falling
 * back to jumpUrl (payType 2). An app-status callback finishes the screen on background, and a
 * PluginPresenter receives lifecycle, context, theme and launch calls.
 */
package com.jalnelix.android.wdb.business.common.remind.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.Globals;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.lib.ut.core.manager.AppStatusManager;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.remind.request.BuyerPayUrlRequest;
import com.jalnelix.android.wdb.business.common.remind.response.BuyerPayUrlResponse;
import com.jalnelix.android.wdb.business.common.remind.response.RemindPayToastResp;
import com.jalnelix.android.wdb.business.common.remind.thor.RemindTradeService;
import com.jalnelix.android.wdb.business.common.util.UTUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.login.WdLogin;
import com.qualator.framework.bundle.PluginPresenter;

import compat.remind.RemindDialogCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderRemindPayDialog extends DefaultActivity {
    /**
     * Intent extra key for the serialized RemindPayToastResp that drives the whole screen;
     * REMIND_PAY_SOURCE carries the string logged as "source" on button clicks.
     */
    public static final String REMIND_PAY_RESP = "remind_pay_resp";
    public static final String REMIND_PAY_SOURCE = "remind_pay_source";
    /**
     * Built at field initialization because attachBaseContext, which runs before onCreate, already
     * calls createContext on it.
     */
    PluginPresenter mPluginPresenter = new PluginPresenter(this);
    /**
     * Remaining pay time in milliseconds taken from the response; a null value makes setData
     * finish the screen before any timer starts.
     */
    private Long mLeftTime;
    /**
     * Cancelled in onDestroy so ticks stop writing to the views of a destroyed screen.
     */
    private CountDownTimer countDownTimer;
    private RemindPayToastResp mRemindPayResp;
    private TextView titleTv;
    private TextView countDownTimeTv;
    private WDImageView commodityPicImg;
    private TextView commodityNameTv;
    private TextView commodityPriceTv;
    private TextView commodityNumTv;
    private TextView commodityReasonTv;
    private TextView closeBtn;
    private TextView payBtn;
    private String mSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_common_activity_order_remind_pay_dialog);
        // initView must run before initIntent, because initIntent calls setData, which writes to
        // these views and reads mRemindPayResp for tracing.
        initView();
        initClick();
        initIntent();
        initAppStatusListener();
        // Records that the reminder was shown for the current logged-in user id.
        RemindDialogCache.getInstance().recordAppear(this, WdLogin.getInstance().getUserId());
    }

    private void initAppStatusListener(){
        mAppStatusCallback = new AppStatusManager.AppStatusCallback() {
            @Override
            public void onForeground() {

            }

            @Override
            public void onBackground() {
                // The callback unregisters itself before finishing; onDestroy removes it again, so
                // both paths leave no callback registered.
                AppStatusManager.getInstance().removeAppStatusCallback(mAppStatusCallback);
                OrderRemindPayDialog.this.finish();
            }

            @Override
            public void onApplicationForeground() {

            }

            @Override
            public void onApplicationBackground() {

            }
        };
        AppStatusManager.getInstance().addAppStatusCallback(mAppStatusCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppStatusManager.getInstance().removeAppStatusCallback(mAppStatusCallback);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mPluginPresenter.onDestroy();
    }

    /**
     * Kept as a field so the same instance that was added can later be removed.
     */
    private AppStatusManager.AppStatusCallback mAppStatusCallback;
    /**
     * The title is set before the leftTime check, so a null leftTime still shows the title briefly
     * before the screen finishes.
     */
    private void setData(RemindPayToastResp remindPayToastResp) {
        titleTv.setText(remindPayToastResp.titleText);
        mLeftTime = remindPayToastResp.leftTime;
        if (mLeftTime == null) {
            finish();
            return;
        }
        // Ticks every 1000 ms; with leftTime 90000 the first ticks show about "01:30", and
        // onFinish replaces the text with "00:00".
        countDownTimer = new CountDownTimer(mLeftTime, 1000) {
            @Override
            public void onTick(long l) {
                countDownTimeTv.setText(getFormatTime(l));
            }

            @Override
            public void onFinish() {
                countDownTimeTv.setText("00:00");
            }
        };
        countDownTimer.start();
        if (remindPayToastResp.orderInfo != null) {
            // Only the first item is shown, so itemInfos must hold at least one entry whenever
            // orderInfo is present.
            commodityPicImg.load(remindPayToastResp.orderInfo.itemInfos.get(0).imgHead);
            commodityNameTv.setText(remindPayToastResp.orderInfo.itemInfos.get(0).itemTitle);
            commodityPriceTv.setText("¥" + remindPayToastResp.orderInfo.totalPrice);
            commodityNumTv.setText("共" + remindPayToastResp.orderInfo.quantity + "件");
        }
        SpannableStringBuilder reasonSpanString = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(remindPayToastResp.leftText)) {
            reasonSpanString.append(remindPayToastResp.leftText);
        }
        if (!TextUtils.isEmpty(remindPayToastResp.middleText)) {
            // Pads middleText with a space on each side and writes it back into the response, so
            // the span lengths below count the padding. Example: leftText "ab" and middleText "5"
            // become "ab 5 ", and both spans cover indices 2 to 5.
            remindPayToastResp.middleText = " " + remindPayToastResp.middleText + " ";
            reasonSpanString.append(remindPayToastResp.middleText);
        }
        if (!TextUtils.isEmpty(remindPayToastResp.rightText)) {
            reasonSpanString.append(remindPayToastResp.rightText);
        }
        // Colors and, on the next statement, bolds only the middle segment; when middleText is
        // empty, start equals end and the spans cover nothing.
        reasonSpanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF1F50")),
                TextUtils.isEmpty(remindPayToastResp.leftText) ? 0 : remindPayToastResp.leftText.length(),
                (TextUtils.isEmpty(remindPayToastResp.leftText) ? 0 : remindPayToastResp.leftText.length())
                        + (TextUtils.isEmpty(remindPayToastResp.middleText) ? 0 : remindPayToastResp.middleText.length()),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        reasonSpanString.setSpan(new StyleSpan(Typeface.BOLD),
                TextUtils.isEmpty(remindPayToastResp.leftText) ? 0 : remindPayToastResp.leftText.length(),
                (TextUtils.isEmpty(remindPayToastResp.leftText) ? 0 : remindPayToastResp.leftText.length())
                        + (TextUtils.isEmpty(remindPayToastResp.middleText) ? 0 : remindPayToastResp.middleText.length()),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        commodityReasonTv.setText(reasonSpanString);

        // Logs an item exposure for this reminder with the order id when known and the strategy
        // type, on page "cart"; mSource is not set yet at this point.
        TraceInfo.TraceBuilder traceBuilder = new TraceInfo.TraceBuilder()
                .setEventId(UTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE)
                .setArg1("orderPayPush");
        Map<String, String> traceMap = new HashMap<>();
        if (mRemindPayResp.orderInfo != null) {
            traceMap.put("orderId", mRemindPayResp.orderInfo.orderId);
        }
        traceMap.put("type", mRemindPayResp.strategyType + "");
        traceBuilder.setArgs(traceMap);
        traceBuilder.setPage("cart");
        WDUT.commitEvent(traceBuilder);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and zero-pads each to two digits.
     * Example: 3725000 gives hour 1, minute 2, second 5, and returns "01:02:05"; 90000 gives
     * "01:30".
     */
    private String getFormatTime(Long tick) {
        long hourTemp = tick / (60 * 60 * 1000);//小时
        long minuteTemp = (tick - hourTemp * 60 * 60 * 1000) / (60 * 1000);//分
        long secondTemp = (tick - hourTemp * 60 * 60 * 1000 - minuteTemp * 60 * 1000) / 1000;//秒
        StringBuilder result = new StringBuilder();
        // The hour segment appears only when tick is strictly above one hour; otherwise the result
        // is just "mm:ss".
        if (tick > 60 * 60 * 1000) {
            if (hourTemp < 10) {
                result.append("0");
                result.append(hourTemp);
            } else {
                result.append(hourTemp);
            }
            result.append(":");
        }
        if (minuteTemp < 10) {
            result.append("0");
            result.append(minuteTemp);
        } else {
            result.append(minuteTemp);
        }
        result.append(":");
        if (secondTemp < 10) {
            result.append("0");
            result.append(secondTemp);
        } else {
            result.append(secondTemp);
        }
        return result.toString();
    }

    private void initClick() {
        // Close finishes the screen, then logs event 2101 with option "0", the strategy type, the
        // order id when known and the launch source.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                TraceInfo.TraceBuilder traceBuilder = new TraceInfo.TraceBuilder()
                        .setEventId(2101)
                        .setArg1("orderPayPush");
                Map<String, String> traceMap = new HashMap<>();
                traceMap.put("type", mRemindPayResp.strategyType + "");
                traceMap.put("option", "0");
                if (mRemindPayResp.orderInfo != null) {
                    traceMap.put("orderId", mRemindPayResp.orderInfo.orderId);
                }
                traceMap.put("source", mSource);
                traceBuilder.setArgs(traceMap);
                WDUT.commitEvent(traceBuilder);
            }
        });

        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // payType 1 opens jumpUrl through HybridClient; payType 2 starts the async cashier
                // lookup; any other value only finishes and logs.
                if (mRemindPayResp.payType == 1) {
                    HybridClient.request(AppUtil.getAppContext(), mRemindPayResp.jumpUrl);
                } else if (mRemindPayResp.payType == 2) {
                    // This branch requires orderInfo to be present, since it reads orderId without
                    // a null check.
                    pay(mRemindPayResp.orderInfo.orderId);
                }
                // The screen finishes right after the request starts, so the pay callbacks run
                // later and use the application context for the jumpUrl fallback.
                finish();
                TraceInfo.TraceBuilder traceBuilder = new TraceInfo.TraceBuilder()
                        .setEventId(2101)
                        .setArg1("orderPayPush");
                Map<String, String> traceMap = new HashMap<>();
                traceMap.put("type", mRemindPayResp.strategyType + "");
                traceMap.put("option", "1");
                if (mRemindPayResp.orderInfo != null) {
                    traceMap.put("orderId", mRemindPayResp.orderInfo.orderId);
                }
                traceMap.put("source", mSource);
                traceBuilder.setArgs(traceMap);
                WDUT.commitEvent(traceBuilder);

            }
        });

    }

    private void initIntent() {
        // The response must be read before setData, which both renders it and reads mRemindPayResp
        // for the exposure event.
        mRemindPayResp = (RemindPayToastResp) getIntent().getSerializableExtra(REMIND_PAY_RESP);
        setData(mRemindPayResp);
        mSource = getIntent().getStringExtra(REMIND_PAY_SOURCE);
    }

    private void initView() {
        titleTv = findViewById(R.id.title_tv);
        countDownTimeTv = findViewById(R.id.tv_count_down_time);
        commodityPicImg = findViewById(R.id.commodity_pic_img);
        commodityNameTv = findViewById(R.id.tv_commodity_name);
        commodityPriceTv = findViewById(R.id.tv_commodity_price);
        commodityNumTv = findViewById(R.id.tv_commodity_num);
        commodityReasonTv = findViewById(R.id.tv_recommend_reason);
        closeBtn = findViewById(R.id.close_btn);
        payBtn = findViewById(R.id.pay_btn);
    }

    /**
     * Requests a pay URL for a single-order list with installments set to "0"; success hands the
     * response to payForUnMergerOrder, and failure opens jumpUrl.
     */
    private void pay(String orderId) {
        BuyerPayUrlRequest request = new BuyerPayUrlRequest();
        List<String> orderIds = new ArrayList<>();
        orderIds.add(orderId);
        request.setOrder_ids(orderIds);
        request.setUse_installment("0");//分期
        RemindTradeService tradeService = ThorManager.getInstance().getService(RemindTradeService.class);
        tradeService.payUrl(request, new ThorCallback<BuyerPayUrlResponse>() {
            @Override
            public void onSuccess(ThorStatus status, BuyerPayUrlResponse buyerPayUrlResponse) {
                payForUnMergerOrder(buyerPayUrlResponse);
            }

            @Override
            public void onFailure(ThorException e) {
                //支付请求失败，打开 jumpUrl
                HybridClient.request(AppUtil.getAppContext(), mRemindPayResp.jumpUrl);
            }
        });

    }

    private void payForUnMergerOrder(BuyerPayUrlResponse buyerPayUrlResponse) {
        if (buyerPayUrlResponse.getOperation_type() == BuyerPayUrlResponse.SUCCESS) {
            // The empty branch means Nav already opened the pay page, so nothing more is needed.
            if (Nav.from(Globals.getApplication())
                    .toUri(Uri.parse("weidianbuyer://wdb/pay?url=" + Uri.encode(buyerPayUrlResponse.getCashier_url())))) {
            } else {
                HybridClient.request(this, buyerPayUrlResponse.getCashier_url());
            }
        } else {
            HybridClient.request(AppUtil.getAppContext(), mRemindPayResp.jumpUrl);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by the presenter's wrapped context before the activity uses
        // it.
        super.attachBaseContext(mPluginPresenter.createContext(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        // The presenter can substitute its own theme; a return of 0 keeps the theme that was
        // requested.
        int resId = mPluginPresenter.getTheme(resid);
        if (resId != 0) {
            resid = resId;
        }
        super.setTheme(resid);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The presenter sees each launched intent before the superclass starts it; the overload
        // with options does the same.
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }
}
