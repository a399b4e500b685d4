/*
 * Routes native order list links (host wdb, path /order_list) to either the native list or the web
 * order list. Other wdb paths and other hosts pass through with true, and a web launch returns
 * false so navigation stops there. Type 5 always opens the web list, and other types follow the
 * orderConf4Android config.
 */
package com.jalnelix.android.wdb.route.processor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenvolin.Globals;
import com.fenvolin.nav.Nav;
import com.fenvolin.qualator.buyer.appconfig.ConfigUtil;
import com.jalnelix.android.wdb.route.WDBRoute;

/**
 * 订单列表跳转处理
 */
public class OrderListPreprocessor implements Nav.NavPreprocessor {
    @Override
    public boolean beforeNavTo(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            String host = uri.getHost();
            if(!("wdb".equals(host))){
                return true;//非wdb页面，正常跳转
            }

            String path = uri.getPath();
            boolean isNativeHost = "/order_list".equals(path);
            if (isNativeHost) {
                String type = uri.getQueryParameter("type");
                // A missing type defaults to "0", so the web URL always carries a type value.
                if (TextUtils.isEmpty(type)){
                    type = "0";
                }
                return isJumpH5(type, intent);
            }
            return true;
        }
        return false;
    }

    /**
     * Returns false after starting the web view itself, and true when the native list should
     * handle the intent.
     */
    private boolean isJumpH5(String type, Intent intent) {
        /**type为5时直接跳h5**/
        if ("5".equals(type)){
            String orderListUrl = "https://i.qualator.com/order/list.php?appid=com.fenvolin.qualator.buyer&type="+ type;
            orderListUrl += "&forcelogin=true";
            WDBRoute.webviewPost(Globals.getApplication(), orderListUrl, null, null, intent.getExtras());
            return false;
        }

        /**isNative 为原生节点的key值，当这个key为1时，表示原生接入，否则就跳转h5**/
        try {
            // A missing config or key throws and is swallowed, which falls through to true and
            // keeps the native list.
            if (ConfigUtil.getConfig("orderConf4Android").getInt("isNative") != 1){
                String orderListUrl = "https://i.qualator.com/order/list.php?appid=com.fenvolin.qualator.buyer&type="+ type;
                orderListUrl += "&forcelogin=true";
                WDBRoute.webviewPost(Globals.getApplication(), orderListUrl, null, null, intent.getExtras());
                return false;
            }
        } catch (Exception e) {}
        return true;
    }
}
