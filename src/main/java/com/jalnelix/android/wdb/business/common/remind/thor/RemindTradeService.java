package com.jalnelix.android.wdb.business.common.remind.thor;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.business.common.remind.request.BuyerPayUrlRequest;
import com.jalnelix.android.wdb.business.common.remind.request.RemindPayReq;
import com.jalnelix.android.wdb.business.common.remind.response.BuyerPayUrlResponse;
import com.jalnelix.android.wdb.business.common.remind.response.RemindPayBarResp;
import com.jalnelix.android.wdb.business.common.remind.response.RemindPayToastResp;

/**
 * Thor service of the unpaid-order reminders and their payment.
 */
public interface RemindTradeService {

    /**
     * 待支付订单提醒弹窗
     */
    @ThorApi(name = "remind.payToast", scope = "trade", version = "1.0")
    void remindPayToast(RemindPayReq request, ThorCallback<RemindPayToastResp> callback);

    /**
     * 待支付订单提醒条
     */
    @ThorApi(name = "remind.payBar", scope = "trade", version = "1.0")
    void remindPayBar(RemindPayReq request, ThorCallback<RemindPayBarResp> callback);

    /**
     * 收银台地址
     */
    @ThorApi(name = "pay.payUrl", scope = "trade", version = "1.0")
    void payUrl(BuyerPayUrlRequest request, ThorCallback<BuyerPayUrlResponse> callback);
}
