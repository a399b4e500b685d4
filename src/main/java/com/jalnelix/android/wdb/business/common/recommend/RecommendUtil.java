/*
 * Helpers for recommend lists that format a price string and commit tracking events through WDUT.
 * Each commit method collects its fields into a HashMap and hands it to spoorTraceBuilderFactory,
 * which adds the fixed event id and the current page before WDUT.commitEvent. The methods differ
 * in which keys are sent: commitGuessLike and commitGuessLikeGroup always put spoor, even when it
 * is null or empty, while commitGuessLikeCPM skips an empty spoor.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import android.text.TextUtils;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.common.util.PriceUtil;

import java.util.HashMap;

public class RecommendUtil {

    /**
     * Event id stamped on every event committed through spoorTraceBuilderFactory.
     */
    public static final int WD_UT_ITEM_EXPOSURE_EVENT_ID = 2201;

    /**
     * @param price String without precision
     */
    public static String doublePrecision(String price) {
        // Null or empty input is returned as it is, so null stays null; only non-empty strings
        // reach PriceUtil.
        if (TextUtils.isEmpty(price)) {
            return price;
        } else {
            return PriceUtil.getPriceString(price);
        }
    }

    /**
     * ut
     */
    public static void commitGuessLike(String spoor, String adsk, String shopId, String itemId, int index, String type) {
        HashMap<String, String> args = new HashMap<>();
        args.put("spoor", spoor);
        if(!TextUtils.isEmpty(adsk)) {
            args.put("adsk", adsk);
        }
        if(!TextUtils.isEmpty(shopId)) {
            args.put("shopId", shopId);
        }
        if(!TextUtils.isEmpty(itemId)) {
            args.put("itemId", itemId);
        }
        // index is always sent as a decimal string, including 0 or negative values.
        args.put("index", String.valueOf(index));
        if(!TextUtils.isEmpty(type)) {
            args.put("type", type);
        }
        WDUT.commitEvent(spoorTraceBuilderFactory(args));
    }

    /**
     * 猜你喜欢聚类
     */
    public static void commitGuessLikeGroup(String clusterName, String spoor, String shopId,
                                            String itemId, String type) {
        HashMap<String, String> args = new HashMap<>();
        args.put("spoor", spoor);
        if(!TextUtils.isEmpty(shopId)) {
            args.put("shopId", shopId);
        }
        if(!TextUtils.isEmpty(itemId)) {
            args.put("itemId", itemId);
        }
        // Grouped events carry clusterName when it is non-empty and never carry an index or adsk.
        if(!TextUtils.isEmpty(clusterName)) {
            args.put("clusterName", clusterName);
        }
        if(!TextUtils.isEmpty(type)) {
            args.put("type", type);
        }
        WDUT.commitEvent(spoorTraceBuilderFactory(args));
    }

    /**
     * Returns the builder without committing it; the caller must pass it to WDUT.commitEvent.
     */
    public static TraceInfo.TraceBuilder spoorTraceBuilderFactory(HashMap<String, String> args) {
        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder().setEventId(WD_UT_ITEM_EXPOSURE_EVENT_ID);
        builder.setArgs(args);
        builder.setPage(WDUT.getCurPage());
        return builder;
    }

    public static void commitGuessLikeCPM(int cardType, String spoor, String adsk, String shopId, String itemId, int index, String type) {
        HashMap<String, String> args = new HashMap<>();
        if (!TextUtils.isEmpty(spoor)) {
            args.put("spoor", spoor);
        }
        if(!TextUtils.isEmpty(adsk)) {
            args.put("adsk", adsk);
        }
        if(!TextUtils.isEmpty(shopId)) {
            args.put("shopId", shopId);
        }
        if(!TextUtils.isEmpty(itemId)) {
            args.put("itemId", itemId);
        }
        if (!TextUtils.isEmpty(type)) {
            args.put("type", type);
        }
        // cardType and index are always sent, so cardType 3 with index 0 gives "3" and "0".
        args.put("cardType", cardType + "");
        args.put("index", index + "");
        WDUT.commitEvent(spoorTraceBuilderFactory(args));
    }

}
