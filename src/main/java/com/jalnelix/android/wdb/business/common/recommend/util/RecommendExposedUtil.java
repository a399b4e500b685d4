/*
 * Builds exposure tracking arguments for recommendation feed cards and submits them through WDUT.
 * The main commitGuessLike reads an item's viewType to choose which fields go into the argument
 * map, and which WDUT call and tag sends them. The two-argument overload passes an empty page, so
 * WDUT.getCurPage() is used instead. Exposing a coupon card also starts a coupon fetch through
 * RecommendUtil.receiveCoupon and marks the coupon received when that fetch succeeds.
 * spoorTraceBuilderFactory wraps a map into a trace builder carrying the shared exposure event id
 * and the arg1 value feedBackCard; the deprecated string-based overload sends its events through
 * it.
 */
package com.jalnelix.android.wdb.business.common.recommend.util;

import android.text.TextUtils;

import com.fenvolin.lib.utils.CollectionUtil;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.common.recommend.model.response.AuthorInfo;
import com.jalnelix.android.wdb.business.common.recommend.model.response.Feed;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;
import com.jalnelix.android.wdb.business.common.recommend.model.response.filter.FilterItemInfo;

import java.util.HashMap;

/**
 * 猜你喜欢UT接口
 */
public class RecommendExposedUtil {

    /**
     * Banner, CPM, filter, live room, coupon and feed cards each have their own branch, and every
     * other viewType falls through to the generic item branch at the end. An empty page falls back
     * to WDUT.getCurPage() in every branch except coupon, which always uses the current page.
     */
    public static void commitGuessLike(RecommendItemModel itemModel, int index, String page) {
        // experienceTag is "1" only when jumpUrlType is 2 and "0" otherwise, so it is never empty
        // and the later isEmpty checks always add it.
        String experienceTag = ((itemModel.jumpUrlType == 2) ? "1" : "0");
        HashMap<String, String> args = new HashMap<>();
        // Banner cards report only a fixed name and the jump URL.
        if (itemModel.viewType == RecommendItemModel.ITEM_BANNER_TYPE) {
            args.put("name", "recitem");
            args.put("url", itemModel.jumpUrl);
            WDUT.trackExposure(args, TextUtils.isEmpty(page) ? WDUT.getCurPage() : page);
        } else if (itemModel.viewType == RecommendItemModel.ITEM_CPM_TYPE) {
            // CPM cards report the position as positionIndex and the feed type as type, where the
            // generic branch uses index. adsk, and shopId taken from adShopId, are added only when
            // non-empty.
            args.put("itemId", itemModel.itemId);
            args.put("spoor", itemModel.spoor);
            if (!TextUtils.isEmpty(itemModel.adsk)) {
                args.put("adsk", itemModel.adsk);
            }
            if (!TextUtils.isEmpty(itemModel.adShopId)) {
                args.put("shopId", itemModel.adShopId);
            }
            args.put("positionIndex", String.valueOf(index));
            args.put("type", String.valueOf(itemModel.feed.feedType));
            WDUT.trackExposure(args, TextUtils.isEmpty(page) ? WDUT.getCurPage() : page);
        } else if (itemModel.viewType == RecommendItemModel.ITEM_FILTER_TYPE) {//筛选卡
            // Filter cards send nothing when the filter list is empty. Otherwise the titles are
            // joined with underscores, e.g. titles A, B, C give filterword A_B_C.
            if (!CollectionUtil.isEmpty(itemModel.filterList)) {
                StringBuilder buffer = new StringBuilder();
                for (FilterItemInfo data : itemModel.filterList) {
                    // The check looks at the builder rather than the loop position, so a leading
                    // empty title gets no separator after it: titles "" and B give "B".
                    if (!TextUtils.isEmpty(buffer)) {
                        buffer.append("_");
                    }
                    buffer.append(data.title);
                }
                args.put("filterword", buffer.toString());
                WDUT.trackExposure(args, TextUtils.isEmpty(page) ? WDUT.getCurPage() : page, "filter");
            }
        } else if (itemModel.viewType == RecommendItemModel.ITEM_LIVE_ROOM_TYPE) {
            // Live room cards carry the same fields as the generic branch without isBigPic and
            // tagInfo, and are always sent under the livecard tag.
            args.put("itemId", itemModel.itemId);
            args.put("spoor", itemModel.spoor);
            if (!TextUtils.isEmpty(itemModel.adsk)) {
                args.put("adsk", itemModel.adsk);
            }
            if (!TextUtils.isEmpty(itemModel.sellerId)) {
                args.put("shopId", itemModel.sellerId);
            }
            args.put("name", itemModel.itemId);
            args.put("index", String.valueOf(index));
            args.put("cardType", itemModel.viewType + "");
            if (!TextUtils.isEmpty(experienceTag)) {
                args.put("experienceTag", experienceTag);
            }
            // url is sent only together with a non-empty picId.
            if (!TextUtils.isEmpty(itemModel.picId)) {
                args.put("picId", itemModel.picId);
                args.put("url", itemModel.itemMainPic);
            }
            // cardStyle reports 1 whenever a card style object is present and 0 when it is null.
            args.put("cardStyle", itemModel.cardStyle == null ? "0" : "1");
            if (null != itemModel.liveInfo) {
                args.put("liveName", itemModel.liveInfo.liveTitle);
            }
            // A present shopInfo overwrites the shopId taken from sellerId, because both use the
            // same map key.
            if (null != itemModel.shopInfo) {
                args.put("shopId", itemModel.shopInfo.shopId);
            }
            WDUT.trackExposure(args, TextUtils.isEmpty(page) ? WDUT.getCurPage() : page, "livecard");
        } else if (itemModel.viewType == RecommendItemModel.ITEM_COUPON_TYPE) {
            // Coupon cards skip trackExposure and commit a trace directly, using the shared
            // exposure event id and arg1 couponCard. itemId, shopId, spoor and adsk are put even
            // when they are empty.
            RecommendResp.ItemCouponCard couponCard = itemModel.itemCouponCard;
            if (couponCard != null) {
                args.put("itemId", couponCard.itemId);
                args.put("shopId", couponCard.sellerId);
                args.put("spoor", couponCard.spoor);
                args.put("adsk", couponCard.adsk);
                TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder().setEventId(RecommendUtil.WD_UT_ITEM_EXPOSURE_EVENT_ID);
                builder.setArgs(args);
                builder.setPage(WDUT.getCurPage());
                builder.setArg1("couponCard");
                WDUT.commitEvent(builder);
            }
            // Exposing a coupon card that has couponInfo requests that coupon at once. The
            // received flag is set only when the request succeeds and stays unchanged otherwise.
            final RecommendResp.CouponInfo couponInfo = couponCard != null ? couponCard.couponInfo : null;
            if (couponInfo != null) {
                // itemModel.itemCouponCard is the same object as couponCard. It is non-null here
                // because couponInfo was read from it.
                RecommendUtil.receiveCoupon(couponInfo.couponId, couponInfo.shopId, couponInfo.bizType, itemModel.itemCouponCard.sellerId, new RecommendUtil.CouponReceiveCallback() {
                    @Override
                    public void onCouponReceived() {
                        couponInfo.received = true;
                    }
                });
            }
        } else if (itemModel.viewType == RecommendItemModel.ITEM_FEED_TYPE) {//feed卡片
            // Feed cards use a separate map. They report authorId, feedId and a cardType of 1 for
            // video feeds and 0 for any other feed type. Nothing is sent when feed is null.
            Feed feed = itemModel.feed;
            HashMap<String, String> feedArgs = new HashMap<>();
            if (feed != null) {
                AuthorInfo authorInfo = itemModel.feed.authorInfo;
                if (authorInfo != null) {
                    feedArgs.put("authorId", authorInfo.authorId);
                }
                feedArgs.put("spoor", itemModel.spoor);
                if (!TextUtils.isEmpty(itemModel.adsk)) {
                    feedArgs.put("adsk", itemModel.adsk);
                }
                feedArgs.put("feedId", feed.feedId);
                feedArgs.put("cardType", feed.feedType == Feed.VIDEO ? "1" : "0");
                if (!TextUtils.isEmpty(itemModel.contentType)) {
                    feedArgs.put("contentType", itemModel.contentType);
                }
                WDUT.trackExposure(feedArgs, TextUtils.isEmpty(page) ? WDUT.getCurPage() : page, "feedDetailCard");
            }
        } else {
            // All remaining view types land here, including ITEM_TYPE, ITEM_OLD_CPM_TYPE and
            // ITEM_LIVE_TYPE.
            args.put("itemId", itemModel.itemId);
            args.put("spoor", itemModel.spoor);
            if (!TextUtils.isEmpty(itemModel.adsk)) {
                args.put("adsk", itemModel.adsk);
            }
            if (!TextUtils.isEmpty(itemModel.sellerId)) {
                args.put("shopId", itemModel.sellerId);
            }
            // name carries the same value as itemId.
            args.put("name", itemModel.itemId);
            args.put("index", String.valueOf(index));
            args.put("cardType", itemModel.viewType + "");
            args.put("isBigPic", itemModel.bucketInfo.itemLongPicFlood ? "Y" : "N");

            if (!TextUtils.isEmpty(experienceTag)) {
                args.put("experienceTag", experienceTag);
            }
            if (!TextUtils.isEmpty(itemModel.picId)) {
                args.put("picId", itemModel.picId);
                args.put("url", itemModel.itemMainPic);
            }

            args.put("cardStyle", itemModel.cardStyle == null ? "0" : "1");// 有样式时上报 1，表示活动卡片

            if (null != itemModel.itemTitleTags && null != itemModel.itemTitleTags.get(0) && !TextUtils.isEmpty(itemModel.itemTitleTags.get(0).data)) {
                args.put("tagInfo", itemModel.itemTitleTags.get(0).data);
            }

            // liveInfo chooses the tag. With live info the card is sent as livecard, with liveName
            // and possibly the shopId from shopInfo; without it, the card is sent as rec_feed_card
            // with a matching arg1 entry.
            if (null != itemModel.liveInfo) {
                args.put("liveName", itemModel.liveInfo.liveTitle);
                if (null != itemModel.shopInfo) {
                    args.put("shopId", itemModel.shopInfo.shopId);
                }
                WDUT.trackExposure(args, TextUtils.isEmpty(page) ? WDUT.getCurPage() : page, "livecard");
            } else {
                args.put("arg1", "rec_feed_card");
                WDUT.trackExposure(args, TextUtils.isEmpty(page) ? WDUT.getCurPage() : page, "rec_feed_card");
            }
        }
    }

    public static void commitGuessLike(RecommendItemModel itemModel, int index) {
        commitGuessLike(itemModel, index, "");
    }

    /**
     * Type "3" sends only a fixed name and url. Any other type sends spoor plus whichever optional
     * fields are non-empty. Both paths commit through spoorTraceBuilderFactory with the current
     * page.
     */
    @Deprecated
    public static void commitGuessLike(String spoor, String adsk, String shopId, String itemId, int index, String type, String experienceTag) {
        HashMap<String, String> args = new HashMap<>();
        if ("3".equals(type)) {
            args.put("name", "recitem");
            args.put("url", "recitem");
        } else {
            args.put("spoor", spoor);
            if (!TextUtils.isEmpty(adsk)) {
                args.put("adsk", adsk);
            }
            if (!TextUtils.isEmpty(shopId)) {
                args.put("shopId", shopId);
            }
            if (!TextUtils.isEmpty(itemId)) {
                args.put("itemId", itemId);
            }
            args.put("index", String.valueOf(index));
            if (!TextUtils.isEmpty(type)) {
                args.put("cardType", type);
            }
            if (!TextUtils.isEmpty(experienceTag)) {
                args.put("experienceTag", experienceTag);
            }
            if (!TextUtils.isEmpty(experienceTag)) {
                args.put("experienceTag", experienceTag);
            }
        }
        WDUT.commitEvent(spoorTraceBuilderFactory(args));
    }

    /**
     * Delegates with an empty page name, which resolves to WDUT.getCurPage().
     */
    public static TraceInfo.TraceBuilder spoorTraceBuilderFactory(HashMap<String, String> args) {
        return spoorTraceBuilderFactory(args, "");
    }

    /**
     * Differs from RecommendUtil.spoorTraceBuilderFactory in two ways: it accepts a page override,
     * and it sets arg1 to feedBackCard.
     */
    public static TraceInfo.TraceBuilder spoorTraceBuilderFactory(HashMap<String, String> args, String pageName) {
        TraceInfo.TraceBuilder builder = new TraceInfo.TraceBuilder().setEventId(RecommendUtil.WD_UT_ITEM_EXPOSURE_EVENT_ID);
        builder.setArgs(args);
        builder.setPage(TextUtils.isEmpty(pageName) ? WDUT.getCurPage() : pageName);
        builder.setArg1("feedBackCard");
        return builder;
    }
}
