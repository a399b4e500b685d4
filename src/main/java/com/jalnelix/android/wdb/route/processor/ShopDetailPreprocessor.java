/*
 * Rewrites shop page web links into a native shop_detail URI and leaves all other links unchanged.
 * The host is first stripped of its daily or pre environment marker, then checked against two
 * fixed hosts and a shopN.v host pattern. The path must be empty, "/" or /s/<digits>. The shop id
 * comes from that path or from the userid query parameter, and buildShopUrl copies the remaining
 * query parameters onto the new URI, which then replaces the intent's data.
 */
package com.jalnelix.android.wdb.route.processor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.fenvolin.env.EnvController;
import com.fenvolin.nav.Nav;
import com.fenvolin.util.Urls;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 详情域名转换类
 */
public class ShopDetailPreprocessor implements Nav.NavPreprocessor {

    private static final String TAB_ID = "tabId";

    @Override
    public boolean beforeNavTo(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return false;
        }

        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return false;
        }

        String host = uri.getHost() == null ? "" : uri.getHost();
        // In Daily, any ".daily" is removed; in Pre, "shop.pre." is removed whole, so a host like
        // shop.pre.X reduces to X rather than shop.X.
        if (EnvController.getInstance().getCurrentEnv() == EnvController.Env.Daily) {
            host = host.replace(".daily", "");
        } else if (EnvController.getInstance().getCurrentEnv() == EnvController.Env.Pre) {
            if (host.contains("shop.pre.")) {
                host = host.replace("shop.pre.", "");
            } else if (host.contains(".pre")) {
                host = host.replace(".pre", "");
            }
        }

        boolean isShopHost = "qualator.com".equals(host)
                || "wd.qualator.com".equals(host)
                || isSpecialHost(host);
        if (!isShopHost) {
            return true;
        }

        String path = uri.getPath();
        String shopId = getShopId(path);
        // Example: /s/123 gives shopId 123; an empty path or "/" is accepted with no id, which
        // must then come from userid.
        boolean isShopPath = TextUtils.isEmpty(path) || "/".equals(path) || !TextUtils.isEmpty(shopId);
        if (!isShopPath) {
            return true;
        }

        try {
            if (TextUtils.isEmpty(shopId)) {
                shopId = uri.getQueryParameter("userid");
            }
            if (TextUtils.isEmpty(shopId)) {
                // A shop link with no id from either place stops navigation with false and is not
                // rewritten.
                return false;
            }

            /**
             *   urlIntercept	    string  是否拦截新detail：0-否，1-是
             */
            String urlIntercept = uri.getQueryParameter("urlIntercept");

            // urlIntercept=0 keeps the original web link.
            if ("0".equals(urlIntercept)) {
                return true;
            }

            StringBuilder schemeUrlSb = new StringBuilder("weidianbuyer://wdb/shop_detail");
            schemeUrlSb.append("?").append("shopId").append("=").append(shopId);

            ArrayMap<String, String> paramsMap = Urls.getParams(uri.toString());
            String showStory = "";
            String tabId = "";
            if (paramsMap != null) {
                showStory = paramsMap.get("showStory");
                tabId = paramsMap.get(TAB_ID);
            }

            if (!TextUtils.isEmpty(showStory)) {
                schemeUrlSb.append("&").append("showStory").append("=").append(showStory);
            }
            if (!TextUtils.isEmpty(tabId)) {
                schemeUrlSb.append("&").append(TAB_ID).append("=").append(tabId);
            }
            // Example: /s/123?tabId=2&a=b becomes the shop_detail URI with shopId=123&tabId=2&a=b;
            // for /?userid=7, the pair userid=7 is copied too.
            String scheme = buildShopUrl(paramsMap, schemeUrlSb);
            intent.setData(Uri.parse(scheme));
        } catch (Exception e) {

        }
        // Any exception while building leaves the intent as it was, and navigation still
        // continues.
        return true;
    }

    private String getShopId(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only the prefix is anchored. After a match, every non-digit is removed from the matched
        // prefix, so "/s/123/abc4" yields "123".
        Pattern p = Pattern.compile("^/s/[0-9]+");
        Matcher m = p.matcher(path);
        boolean isShopPath = m.find();
        if (isShopPath) {
            p = Pattern.compile("[^0-9]");
            m = p.matcher(m.group());
            return m.replaceAll("").trim();
        }
        return "";
    }

     private boolean isSpecialHost(String host) {
         if (TextUtils.isEmpty(host)) {
             return false;
         }
         // The pattern is anchored to the whole host, and each dot matches only a literal dot.
         Pattern p = Pattern.compile("^shop[0-9]+\\.v\\.qualator\\.com$");
         Matcher m = p.matcher(host);
         if (m.find()) {
             return true;
         }
         return false;
     }

    private String buildShopUrl(ArrayMap<String, String> params, StringBuilder schemeUrl) {
        if (params == null) {
            return schemeUrl.toString();
        }
        try {
            Uri schemeUri = Uri.parse(schemeUrl.toString());
            Set<String> paramsKEYSET = params.keySet();
            for (String key : paramsKEYSET) {
                // Keys already present in the URI built so far, such as shopId, tabId or
                // showStory, are skipped so they are not added twice.
                if (TextUtils.isEmpty(schemeUri.getQueryParameter(key))) {
                    schemeUrl.append("&").append(key).append("=").append(params.get(key));
                }
            }
        } catch (Exception e) {

        }
        return schemeUrl.toString();
    }
}
