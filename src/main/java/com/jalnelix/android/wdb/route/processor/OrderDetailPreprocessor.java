/*
 * Decides whether an order detail link opens a native screen or a web page, based on the
 * orderDetailNative pay config flag. beforeNavTo reads the flag, and goToNativeOrderDetail either
 * launches the chosen screen itself and returns false, or returns true so the intent passes on
 * unchanged. With the flag on, web detail links go to the native order detail; with it off, native
 * order_detail links go to a web view.
 */
package com.jalnelix.android.wdb.route.processor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.fenvolin.Globals;
import com.fenvolin.nav.Nav;
import com.fenvolin.util.Urls;
import com.fenvolin.qualator.buyer.appconfig.ConfigUtil;
import com.jalnelix.android.wdb.route.WDBRoute;

/**
 * 订单详情跳转处理
 */
public class OrderDetailPreprocessor implements Nav.NavPreprocessor {
    @Override
    public boolean beforeNavTo(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return false;
        }
        // A missing value or a config or parse failure leaves this null, which counts as true, so
        // native detail is the default.
        Boolean aBoolean = null;
        try {
            String orderNativeFlag = ConfigUtil.getConfigPay("orderDetailNative");
            aBoolean = JSON.parseObject(orderNativeFlag, Boolean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return goToNativeOrderDetail(aBoolean == null || aBoolean, uri, intent);
    }

    /**
     * @return true表示需要进行下一个preprocess，反之不再进行处理
     */
    private boolean goToNativeOrderDetail(boolean aBoolean, Uri uri, Intent intent) {
        String host = uri.getHost();
        String path = uri.getPath();
        if (!TextUtils.isEmpty(host)
                && !TextUtils.isEmpty(path)) {
            if (aBoolean) {
                boolean isOldDetailLink = host.endsWith("qualator.com") && path.endsWith("/order/detail.php");
                if (isOldDetailLink) {
                    ArrayMap<String, String> params = Urls.getEncodeParams(uri.toString(), true);
                    String oid = params.get("oid");//订单id
                    String s = params.get("s");//订单加密串
                    // Example: ?oid=42 gives orderId=42 and no orderEncodeId; when both oid and s
                    // are empty, the link is left alone.
                    if (!(TextUtils.isEmpty(oid) && TextUtils.isEmpty(s))) {//同时为空，不认为是详情链接，不拦截
                        if (!TextUtils.isEmpty(oid)) {
                            params.put("orderId", oid);
                            params.remove("oid");
                        }
                        if (!TextUtils.isEmpty(s)) {
                            params.put("orderEncodeId", s);
                            params.remove("s");
                        }
                        // The other entries in the parameter map are passed along with the renamed
                        // ones, and the original intent's extras are forwarded.
                        WDBRoute.orderDetail(Globals.getApplication(), params, intent.getExtras());
                        return false;
                    }
                }
            } else {
                boolean isNewDetailLink = "wdb".equals(host) && "/order_detail".equals(path);
                if (isNewDetailLink){
                    String orderId = uri.getQueryParameter("orderId");
                    if (!TextUtils.isEmpty(orderId)) {
                        // Example: host wdb, path /order_detail and orderId=42 open the web detail
                        // page with oid=42; with no orderId, the link passes through.
                        String orderDetailUrl = "https://i.qualator.com/order/detail.php?oid="+orderId;
                        WDBRoute.webviewPost(Globals.getApplication(),orderDetailUrl,null,null,intent.getExtras());
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
