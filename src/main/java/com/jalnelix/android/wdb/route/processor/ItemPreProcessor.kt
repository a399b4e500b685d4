/*
 * Rewrites shop item-page links into the app's goods detail route before navigation. beforeNavTo
 * returns false only for a missing or empty URI. Non-matching links, links with urlIntercept=0 and
 * links without itemID pass through unchanged. Matching links get a new URI made of the goods
 * detail route, itemID and the original query parameters.
 */
package com.jalnelix.android.wdb.route.processor

import android.content.Intent
import android.net.Uri
import android.text.TextUtils

import androidx.collection.ArrayMap

import com.fenvolin.nav.Nav
import com.fenvolin.util.Urls
import com.jalnelix.android.wdb.route.RouteConstants
import com.jalnelix.android.wdb.route.RouteUtils

import java.util.regex.Pattern

class ItemPreProcessor : Nav.NavPreprocessor {

    override fun beforeNavTo(intent: Intent?): Boolean {
        var uri: Uri? = intent!!.data
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            return false
        }

        if (!isSpecialItemHostPath(uri.toString())) {
            return true
        }

        val oldLinktype: String? = ""
        var oldItemId: String? = ""
        try {
            // oldLinktype is always empty, so the item id is read from the itemID query parameter.
            oldItemId = if (oldLinktype.isNullOrEmpty()) uri.getQueryParameter("itemID") else oldItemId

            val urlIntercept = uri.getQueryParameter("urlIntercept")
            //urlIntercept为“0”时不拦截，继续执行原跳转
            if ("0" == urlIntercept) {
                return true
            }
            if(oldItemId.isNullOrEmpty()) {
                return true
            }
            val newUrl = StringBuilder(RouteUtils.getRouteURL(RouteConstants.ROUTE_PATH_GOODS_DETAIL))
                    .append("?itemID=").append(oldItemId)
            // For example, a shop item link with itemID=5&from=a becomes the goods route with
            // itemID=5&from=a, because itemID is already present and is not added twice.
            val appendUrlParam = appendUrlParam(Urls.getParams(uri!!.toString()), newUrl)
            uri = Uri.parse(appendUrlParam)
            intent.data = uri
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    // 是否为店铺商品详情页链接
    private fun isSpecialItemHostPath(url: String): Boolean {
        if(TextUtils.isEmpty(url)) {
            return false
        }
        // Anchored at the URL's start, so only a shop host itself matches; each dot is a literal dot.
        val pattern = Pattern.compile("^https?://shop[0-9]+\\.v\\.market\\.example/item\\.html")
        val matcher = pattern.matcher(url)
        return matcher.find()
    }

    private fun appendUrlParam(params: ArrayMap<String, String>?, sb: StringBuilder): String {
        if (params == null) {
            return sb.toString()
        }
        try {
            val uri = Uri.parse(sb.toString())
            for (key in params.keys) {
                // Only keys that are absent or empty in the new URL are appended.
                if (TextUtils.isEmpty(uri.getQueryParameter(key))) {
                    sb.append("&").append(key).append("=").append(params[key])
                }
            }
        } catch (e: Exception) {
        }
        return sb.toString()
    }
}
