/*
 * Builds exposure events for recommendation cards and commits them through WDUT with event id 2201
 * and the current page. Banner cards report only a fixed name and their jump URL. Item cards
 * report ids, tracking values, position and card type.
 */
package com.jalnelix.android.wdb.business.common.recommend;

import android.text.TextUtils;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;

import java.util.HashMap;

public class RecommendExposedUtil {

    /**
     * experienceTag is "1" only for jumpUrlType 2 and "0" otherwise, so it is never empty and is
     * always added for item cards. cardType here is the viewType as a string, for example "0".
     * cardStyle is "1" whenever a CardStyle object is present. picId and the main picture URL are
     * added together, and only when picId is set.
     */
    public static void commitGuessLike(RecommendItemModel recommendItem,int index) {
        String experienceTag = (recommendItem.jumpUrlType == 2) ? "1" : "0";

        HashMap<String, String> params = new HashMap<String, String>();

        if (recommendItem.viewType == RecommendItemModel.ITEM_BANNER_TYPE){
            params.put("name","recitem");
            params.put("url",recommendItem.jumpUrl);
        }else {
            params.put("itemId", recommendItem.itemId);
            params.put("spoor", recommendItem.spoor);
            if (!TextUtils.isEmpty(recommendItem.adsk)) {
                params.put("adsk", recommendItem.adsk);
            }
            if (!TextUtils.isEmpty(recommendItem.sellerId)) {
                params.put("shopId", recommendItem.sellerId);
            }
            params.put("name",recommendItem.itemId);
            params.put("index", String.valueOf(index));
            params.put("cardType", recommendItem.viewType + "");

            if (!TextUtils.isEmpty(experienceTag)) {
                params.put("experienceTag", experienceTag);
            }
            if (!TextUtils.isEmpty(recommendItem.picId)) {
                params.put("picId", recommendItem.picId);
                params.put("url",recommendItem.itemMainPic);
            }
            params.put("cardStyle",recommendItem.cardStyle == null ? "0" : "1");
        }

        WDUT.commitEvent(spoorTraceBuilderFactory(params));
    }

    /**
     * 请传入RecommendItemModel
     *
     * @param experienceTag 真实感 1 是 0 否 可空
     */
    @Deprecated
    public static void commitGuessLike(String spoor, String adsk, String shopId, String itemId, int index, String cardType, String experienceTag) {
        HashMap<String, String> params = new HashMap<>();

        if ("3".equals(cardType)){
            params.put("name","recitem");
            params.put("url","recitem");
        }else {
            params.put("spoor", spoor);
            if (!TextUtils.isEmpty(adsk)) {
                params.put("adsk", adsk);
            }
            if (!TextUtils.isEmpty(shopId)) {
                params.put("shopId", shopId);
            }
            if (!TextUtils.isEmpty(itemId)) {
                params.put("itemId", itemId);
            }
            params.put("index", String.valueOf(index));

            if (!TextUtils.isEmpty(cardType)) {
                params.put("cardType", cardType);
            }
            if (!TextUtils.isEmpty(experienceTag)) {
                params.put("experienceTag", experienceTag);
            }
            if (!TextUtils.isEmpty(experienceTag)) {
                params.put("experienceTag", experienceTag);
            }
        }

        WDUT.commitEvent(spoorTraceBuilderFactory(params));
    }

    /**
     * The page is read from WDUT when the builder is created, so call this while the page showing
     * the card is current.
     */
    public static TraceInfo.TraceBuilder spoorTraceBuilderFactory(HashMap<String, String> params) {
        TraceInfo.TraceBuilder spoorTraceBuilder = new TraceInfo.TraceBuilder().setEventId(2201);
        spoorTraceBuilder.setArgs(params);
        spoorTraceBuilder.setPage(WDUT.getCurPage());

        return spoorTraceBuilder;
    }
}
