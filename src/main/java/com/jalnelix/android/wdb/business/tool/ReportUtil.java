/*
 * Builds a report page URL for an item or a shop from the remote config entry "jubao_new" and
 * opens it through Nav. The is...Active and get...Url pairs read the same JSON flags, and report()
 * goes through the getters, so a URL is only built when the matching flag is true.
 */
package com.jalnelix.android.wdb.business.tool;

import android.content.Context;
import android.text.TextUtils;

import com.fenvolin.nav.Nav;
import com.fenvolin.qualator.buyer.appconfig.ConfigUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ReportUtil {
    public static final int FROM_ITEM = 1;//从商品进入举报
    public static final int FROM_SHOP = 2;//从店铺进入举报

    /**
     * A missing config entry and a missing flag both read as false.
     */
    public static boolean isReportShopActive() {
        JSONObject jsonObject = getJsonFromConfigKey("jubao_new");
        return jsonObject != null ? jsonObject.optBoolean("is_active_shop", false) : false;
    }

    /**
     * Returns null when the config is missing or is_active_shop is not true.
     */
    public static String getReportShopUrl() {
        JSONObject jsonObject = getJsonFromConfigKey("jubao_new");
        if (jsonObject != null && jsonObject.optBoolean("is_active_shop", false)) {
            return jsonObject.optString("shopurl");
        } else {
            return null;
        }
    }

    public static boolean isReportItemActive() {
        JSONObject jsonObject = getJsonFromConfigKey("jubao_new");
        return jsonObject != null ? jsonObject.optBoolean("is_active_item", false) : false;
    }

    public static String getReportItemUrl() {
        JSONObject jsonObject = getJsonFromConfigKey("jubao_new");
        if (jsonObject != null && jsonObject.optBoolean("is_active_item", false)) {
            return jsonObject.optString("itemurl");
        } else {
            return null;
        }
    }

    /**
     * @param context  context
     * @param from     从哪里举报
     * @param reportId 如果是商品，就是itemId；如果是店铺，就是sellerId
     */
    public static void report(Context context, int from, String reportId, String shopId) {

        // Stays null for an unknown from value or an inactive entry, and then nothing is opened.
        String reportUrl = null;

        switch (from) {
            case FROM_ITEM: {
                String rawUrl = getReportItemUrl();
                if (rawUrl == null) {
                    break;
                }
                // Splits just after the first "url=": the part before is kept, the rest is the
                // redirect target. E.g. "a?url=b?id=#itemID#" with reportId "42" gives base
                // "a?url=" and redirect "b?id=42", encoded to "b%3Fid%3D42".
                int redirectStartIndex = rawUrl.indexOf("url=") + 4;
                String baseUrl = rawUrl.substring(0, redirectStartIndex);
                String redirectUrl = rawUrl.substring(redirectStartIndex, rawUrl.length());
                // Item reports fill #itemID# with reportId and #shopID# with shopId.
                redirectUrl = redirectUrl.replace("#itemID#", reportId).replace("#shopID#", shopId);
                // The redirect is encoded as one query value; the one-argument encode uses the
                // default charset, UTF-8 on Android, and turns spaces into '+'.
                reportUrl = baseUrl + URLEncoder.encode(redirectUrl);
                break;
            }
            case FROM_SHOP: {
                String rawUrl = getReportShopUrl();
                if (rawUrl == null) {
                    break;
                }
                int redirectStartIndex = rawUrl.indexOf("url=") + 4;
                String baseUrl = rawUrl.substring(0, redirectStartIndex);
                String redirectUrl = rawUrl.substring(redirectStartIndex, rawUrl.length());
                // Shop reports put reportId into #shopID#; the shopId argument is not used on this
                // path.
                redirectUrl = redirectUrl.replace("#shopID#", reportId);
                reportUrl = baseUrl + URLEncoder.encode(redirectUrl);
                break;
            }
            default:
                break;
        }

        if (!TextUtils.isEmpty(reportUrl)) {
            Nav.from(context).toUri(reportUrl);
        }
    }

    /**
     * Every getter rereads the config, so a change between an is...Active check and report() is
     * seen.
     */
    private static JSONObject getJsonFromConfigKey(String args) {
        return ConfigUtil.getConfig(args);
    }
}
