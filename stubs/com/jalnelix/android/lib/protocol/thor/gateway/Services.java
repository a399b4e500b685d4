// Stand-in for the maker's Thor server (not available): the APIs the gateway answers, each reply computed
// from the request, gateway-data.json and the state kept since the gateway started.
package com.jalnelix.android.lib.protocol.thor.gateway;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * A handler table keyed by "scope/name/version". A handler returns the result or throws Failure for an
 * error status. State (collected items, followed shops and users, special follows, claimed coupons and
 * envelopes, charged cpc actions, seen device) lives as long as the gateway.
 */
final class Services {
    /** receiveStatus of coupon.receiveCoupon (CouponReceiveCenter.STATUE_*) */
    private static final int RECEIVED_NOW = 0, RECEIVED_BEFORE = 1, OVERDUE = 2, LIMITED = 3, DELETED = 4;
    /** status code of a repeated follow (CommonCollectBtn.REPEATED_COLLECT_CODE) */
    private static final int REPEATED_FOLLOW = 14;

    final JSONObject data;
    private final String base;
    private final long startMillis = System.currentTimeMillis();
    private final Map<String, Function<JSONObject, Object>> table = new HashMap<>();

    private final Set<String> collectedItems = new HashSet<>();
    private final Set<String> followedShops = new HashSet<>();
    private final Set<String> specialShops = new HashSet<>();
    private final Set<String> followedUsers = new HashSet<>();
    private final Set<String> claimedCoupons = new HashSet<>();
    private final Map<String, Integer> couponStock = new HashMap<>();
    private final Set<String> claimedEnvelopes = new HashSet<>();
    private final Set<String> chargedCpc = new HashSet<>();
    private boolean deviceSeen;
    private int requestCount;

    static final class Failure extends RuntimeException {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    Services(JSONObject data, String base) {
        this.data = data;
        this.base = base;
        // warlock: recommend streams
        table.put("warlock/recommend.guessULike/1.0", r -> page(r, regularItems(r), 10));
        table.put("warlock/recommend.guessULike/1.4", r -> page(r, stream(r, "1.4"), 12));
        table.put("warlock/recommend.guessULike/1.7", r -> page(r, stream(r, "1.7"), 12));
        table.put("warlock/recommend.userPreferData/1.0", this::userPreferData);
        table.put("warlock/recommend.similarItems/1.0", r -> page(r, similar(r, ids(r.getString("itemIdList"))), 10));
        table.put("warlock/itemFeedback.items/1.0", r -> page(r, similar(r, ids(r.getString("itemId") + "," + r.getString("itemIdList"))), 10));
        table.put("warlock/itemFeedback.card/1.0", this::feedbackCard);
        table.put("warlock/recommend.microDetailItems/1.0", this::microDetailItems);
        table.put("mclaren/deduct.cpc/1.0", this::deductCpc);
        // coupons
        table.put("vmpcoupon/fetchShopCoupon/1.0", this::fetchShopCoupon);
        table.put("ares/coupon.receiveCoupon/1.1", this::receiveCoupon);
        table.put("doraemon/batchShowCouponFilterFetch/1.0", r -> envelopes(r, false));
        table.put("doraemon/batchFetchCoupon/1.0", r -> envelopes(r, true));
        // ares: collect and follow
        table.put("ares/collect.collectUser/1.0", this::collectUser);
        table.put("ares/collect.cancelCollectUser/1.0", r -> result("success", followedUsers.remove(r.getString("followedUser"))));
        table.put("ares/collect.collectItem/1.0", this::collectItem);
        table.put("ares/collect.cancelCollectItem/1.0", this::cancelCollectItem);
        table.put("ares/join.collectGroup/1.0", this::collectShop);
        table.put("ares/my.deleteCollectShop/1.0", r -> {
            specialShops.remove(r.getString("shopId"));
            return result("success", followedShops.remove(r.getString("shopId")));
        });
        table.put("ares/collect.specialCollectShop/1.0", r -> {
            String shopId = known("shops", "shopId", r.getString("shopId")).getString("shopId");
            followedShops.add(shopId);
            specialShops.add(shopId);
            return true;
        });
        table.put("ares/collect.cancelSpecialCollectShop/1.0", r -> specialShops.remove(r.getString("shopId")));
        table.put("ares/market.getMarketUrl/1.0", this::marketUrl);
        // poseidon / zhuge: exhibit spaces
        table.put("poseidon/exhibit.space/1.0", this::exhibitSpace);
        table.put("poseidon/exhibit.spaceBehaviorJson/1.0", r -> spacesByCode(r, r.getString("exhibitCode")));
        table.put("zhuge/launch.materialJson/1.0", r -> spacesByCode(r, null));
        // others
        table.put("vimg/queryVideoPublicUrl/1.0", r -> {
            JSONObject video = known("videos", "id", r.getString("id"));
            JSONObject videos = new JSONObject();
            for (String key : new String[]{"f0", "f10", "f20", "f30", "f40"}) {
                videos.put(key, video.getString(key));
            }
            return result("videos", videos);
        });
        table.put("houtu/grey.getExamineInfo/1.0", r -> data.getJSONObject("examine"));
        table.put("trade/remind.payToast/1.0", r -> remind(r, true));
        table.put("trade/remind.payBar/1.0", r -> remind(r, false));
        table.put("trade/pay.payUrl/1.0", this::payUrl);
        table.put("lbs/geo2address/1.0", this::geo2address);
    }

    JSONObject call(String api, JSONObject request) {
        JSONObject reply = new JSONObject();
        Function<JSONObject, Object> handler = table.get(api);
        int code = 0;
        String message = "ok";
        if (handler == null) {
            code = 404;
            message = "no API " + api;
        } else {
            try {
                reply.put("result", handler.apply(request));
            } catch (Failure e) {
                code = e.code;
                message = e.getMessage();
            }
        }
        reply.put("status", result("code", code, "message", message));
        return reply;
    }

    // ---- recommend ----

    /** page (from 1) and limit of the list: {"items":[...],"lastPage":true|false} */
    private JSONObject page(JSONObject request, List<JSONObject> list, int defaultLimit) {
        int page = Math.max(1, request.getIntValue("page"));
        int limit = request.getIntValue("limit") > 0 ? request.getIntValue("limit") : defaultLimit;
        int from = Math.min(list.size(), (page - 1) * limit);
        int to = Math.min(list.size(), from + limit);
        return result("items", new ArrayList<>(list.subList(from, to)), "lastPage", to >= list.size());
    }

    /** An item as a card of the stream: its data plus shop, spoor (item and source), viewType and bucketInfo. */
    private JSONObject card(JSONObject item, JSONObject request) {
        JSONObject card = new JSONObject();
        card.putAll(item);
        card.remove("keywords");
        card.put("shopInfo", find("shops", "shopId", item.getString("sellerId")));
        String source = request.getString("source");
        card.put("spoor", "spoor." + item.getString("itemId") + (source == null ? "" : "." + source));
        if (!card.containsKey("viewType")) {
            card.put("viewType", 0);
        }
        card.putIfAbsent("bucketInfo", new JSONObject()); // the buyer's buckets: none unless the item's data names some
        return card;
    }

    private List<JSONObject> regularItems(JSONObject request) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : list("items")) {
            list.add(card(item, request));
        }
        return list;
    }

    /** The items with the cards of the version put in at their positions (banners only when asked for). */
    private List<JSONObject> stream(JSONObject request, String version) {
        List<JSONObject> list = regularItems(request);
        for (JSONObject entry : list("cards")) {
            String since = entry.getString("since");
            int viewType = entry.getIntValue("viewType");
            if ((since != null && since.compareTo(version) > 0) || (viewType == 3 && !request.getBooleanValue("queryOperationBanner"))) {
                continue;
            }
            JSONObject card;
            if (viewType == 10006) {
                card = result("itemId", entry.getString("itemId"), "viewType", viewType, "filterList", filterList());
            } else if (viewType == 10007) {
                JSONObject couponCard = couponCard(find("items", "itemId", entry.getString("itemId")), request, false);
                if (couponCard == null) {
                    continue;
                }
                card = result("itemId", entry.getString("itemId"), "sellerId", couponCard.getString("sellerId"),
                        "viewType", viewType, "itemCouponCard", couponCard);
            } else {
                JSONObject item = find("items", "itemId", entry.getString("itemId"));
                card = item == null ? new JSONObject() : card(item, request);
                card.putAll(entry);
                card.remove("position");
                card.remove("since");
            }
            list.add(Math.min(entry.getIntValue("position"), list.size()), card);
        }
        return list;
    }

    /** One entry per keyword (at most four), shown with the first item that has it. */
    private List<JSONObject> filterList() {
        Map<String, JSONObject> entries = new HashMap<>();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : list("items")) {
            for (Object keyword : item.getJSONArray("keywords")) {
                if (list.size() < 4 && !entries.containsKey(keyword)) {
                    JSONObject entry = result("title", keyword, "icon", item.getString("itemMainPic"), "itemId", item.getString("itemId"));
                    entries.put((String) keyword, entry);
                    list.add(entry);
                }
            }
        }
        return list;
    }

    private JSONObject userPreferData(JSONObject request) {
        String keyword = request.getString("userPreferKeyWord");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : list("items")) {
            if (keyword != null && !keyword.isEmpty()
                    && (item.getJSONArray("keywords").contains(keyword) || item.getString("itemName").contains(keyword))) {
                list.add(card(item, request));
            }
        }
        return page(request, list, 10);
    }

    private static Set<String> ids(String text) {
        Set<String> ids = new LinkedHashSet<>(Arrays.asList(String.valueOf(text).split("[,_]")));
        ids.remove("null");
        ids.remove("");
        return ids;
    }

    /** Items sharing keywords with the given ones (the given ones left out), most shared keywords first. */
    private List<JSONObject> similar(JSONObject request, Collection<String> itemIds) {
        Set<Object> keywords = new HashSet<>();
        for (String itemId : itemIds) {
            JSONObject item = find("items", "itemId", itemId);
            if (item != null) {
                keywords.addAll(item.getJSONArray("keywords"));
            }
        }
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject item : list("items")) {
            if (!itemIds.contains(item.getString("itemId")) && shared(item, keywords) > 0) {
                matches.add(item);
            }
        }
        matches.sort((a, b) -> shared(b, keywords) - shared(a, keywords));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject item : matches) {
            list.add(card(item, request));
        }
        return list;
    }

    private static int shared(JSONObject item, Set<Object> keywords) {
        int count = 0;
        for (Object keyword : item.getJSONArray("keywords")) {
            count += keywords.contains(keyword) ? 1 : 0;
        }
        return count;
    }

    /** The coupon card of the clicked item when its shop has a coupon the buyer has not claimed. */
    private JSONObject feedbackCard(JSONObject request) {
        JSONObject reply = result("items", new JSONArray(), "lastPage", true);
        JSONObject couponCard = couponCard(find("items", "itemId", request.getString("itemId")), request, true);
        if (couponCard != null) {
            reply.put("itemCouponCard", couponCard);
        }
        return reply;
    }

    /** The item with the first coupon of its shop that can be claimed (or that the buyer holds, unless unclaimedOnly). */
    private JSONObject couponCard(JSONObject item, JSONObject request, boolean unclaimedOnly) {
        if (item == null) {
            return null;
        }
        for (JSONObject coupon : list("coupons")) {
            String couponId = coupon.getString("couponId");
            boolean claimed = claimedCoupons.contains(couponId);
            if (coupon.getString("shopId").equals(item.getString("sellerId")) && time(coupon, "endOffsetMinutes") > now()
                    && (claimed ? !unclaimedOnly : stock(coupon) > 0)) {
                JSONObject info = result("shopId", coupon.getString("shopId"), "couponId", couponId, "full", coupon.getInteger("full"),
                        "reduce", coupon.getInteger("reduce"), "bizType", coupon.getIntValue("bizType"), "received", claimed);
                JSONObject card = card(item, request);
                return result("couponInfo", info, "title", "店铺优惠券", "adsk", card.getString("adsk"), "spoor", card.getString("spoor"),
                        "itemName", item.getString("itemName"), "itemMainPic", item.getString("itemMainPic"), "itemId", item.getString("itemId"),
                        "sellerId", item.getString("sellerId"), "itemOriginalPrice", item.getInteger("itemOriginalPrice"),
                        "itemPrice", item.getInteger("itemPrice"));
            }
        }
        return null;
    }

    /** The item itself (isTop) then its similar items, as micro-detail rows with the buyer's collect state. */
    private JSONObject microDetailItems(JSONObject request) {
        String itemId = request.getString("itemId");
        JSONObject top = find("items", "itemId", itemId);
        List<JSONObject> rows = new ArrayList<>();
        if (top != null) {
            List<JSONObject> items = new ArrayList<>();
            items.add(card(top, request));
            items.addAll(similar(request, Arrays.asList(itemId)));
            for (JSONObject item : items) {
                JSONObject row = new JSONObject();
                for (String key : new String[]{"itemId", "sellerId", "itemName", "itemMainPic", "itemPrice", "itemOriginalPrice", "spoor", "adsk", "commentInfo", "experience"}) {
                    row.put(key, item.get(key));
                }
                row.put("recommendCnt", item.getLongValue("recommendCnt") > 0 ? item.getLong("recommendCnt") : null);
                row.put("isCollect", collectedItems.contains(item.getString("itemId")));
                row.put("isTop", rows.isEmpty());
                rows.add(row);
            }
        }
        JSONObject page = page(request, rows, 4);
        return result("itemList", page.get("items"));
    }

    /** Charges a cpc action once: true for an adsk on a known item (of the given shop), false otherwise or when repeated. */
    private Object deductCpc(JSONObject request) {
        String adsk = request.getString("adsk");
        JSONObject item = find("items", "itemId", request.getString("targetId"));
        String shopId = request.getString("shopId");
        return adsk != null && !adsk.isEmpty() && item != null && request.getString("action") != null
                && (shopId == null || shopId.isEmpty() || shopId.equals(item.getString("sellerId")))
                && chargedCpc.add(adsk + "|" + item.getString("itemId") + "|" + request.getString("action"));
    }

    // ---- coupons ----

    private int stock(JSONObject coupon) {
        return couponStock.getOrDefault(coupon.getString("couponId"), coupon.getIntValue("stock"));
    }

    /** Claims a shop coupon for the buyer; answers a receive status. */
    private int claim(String couponId, String... shopIds) {
        JSONObject coupon = find("coupons", "couponId", couponId);
        if (coupon == null || !Arrays.asList(shopIds).contains(coupon.getString("shopId"))) {
            return DELETED;
        }
        if (time(coupon, "endOffsetMinutes") <= now()) {
            return OVERDUE;
        }
        if (claimedCoupons.contains(couponId)) {
            return RECEIVED_BEFORE;
        }
        if (stock(coupon) <= 0) {
            return LIMITED;
        }
        couponStock.put(couponId, stock(coupon) - 1);
        claimedCoupons.add(couponId);
        return RECEIVED_NOW;
    }

    private Object fetchShopCoupon(JSONObject request) {
        String couponId = request.getString("couponId");
        int status = claim(couponId, request.getString("shopId"), request.getString("retailId"));
        if (status == DELETED || status == OVERDUE) {
            throw new Failure(status, status == DELETED ? "优惠券不存在" : "优惠券已过期");
        }
        JSONObject reply = new JSONObject();
        reply.put("could_continue_fetch", false);
        reply.put("stock", stock(find("coupons", "couponId", couponId)));
        reply.put("buyer_coupon_status", status == LIMITED ? 2 : 1);
        return reply;
    }

    private Object receiveCoupon(JSONObject request) {
        String couponId = request.getString("couponId");
        int status = claim(couponId, request.getString("retailShopId"), request.getString("supplyShopId"));
        String[] messages = {"领取成功", "已领取过该优惠券", "优惠券已过期", "优惠券已抢光", "优惠券已删除"};
        boolean held = claimedCoupons.contains(couponId);
        return result("couponId", couponId, "couponStatus", held ? 1 : status == LIMITED ? 2 : 0, "fetchCount", held ? 1 : 0,
                "receiveMessage", messages[status], "receiveStatus", status);
    }

    /** The page's envelopes the buyer has not claimed; claim marks them claimed (none left: error status). */
    private Object envelopes(JSONObject request, boolean claim) {
        String page = request.getString("page");
        List<JSONObject> details = new ArrayList<>();
        for (JSONObject envelope : list("envelopes")) {
            long end = time(envelope, "endOffsetMinutes");
            if ((page == null || page.equals(envelope.getString("page"))) && end > now()
                    && !claimedEnvelopes.contains(envelope.getString("couponId"))) {
                if (claim) {
                    claimedEnvelopes.add(envelope.getString("couponId"));
                }
                long days = (end - now()) / 86_400_000L;
                details.add(result("title", envelope.getString("title"), "type", envelope.getIntValue("type"),
                        "currency", envelope.getString("currency"), "min_amount", envelope.getString("min_amount"),
                        "max_amount", envelope.getString("max_amount"), "condition_text", envelope.getString("condition_text"),
                        "end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(end)),
                        "remind_text", days == 0 ? "今天过期" : days + "天后过期"));
            }
        }
        if (claim && details.isEmpty()) {
            throw new Failure(7, "优惠券已领完");
        }
        return result("coupon_title", details.isEmpty() ? "" : (claim ? "已领取" : "你有") + details.size() + "张优惠券" + (claim ? "" : "待领取"),
                "coupon_sub_title", details.isEmpty() ? "" : "下单时自动抵扣", "cashCouponDetailList", details);
    }

    // ---- collect and follow ----

    private Object collectUser(JSONObject request) {
        String userId = known("users", "userId", request.getString("followedUser")).getString("userId");
        if (!followedUsers.add(userId)) {
            throw new Failure(REPEATED_FOLLOW, "已经关注过了");
        }
        return result("success", true, "followedUser", userId);
    }

    private JSONObject collectRecord(JSONObject request, String productId, boolean success, int status) {
        String userId = request.getString("userID");
        return result("code", success ? 0 : -1, "success", success, "productId", productId,
                "userId", userId == null ? data.getJSONObject("buyer").getString("userId") : userId,
                "reqId", "req-" + (++requestCount), "status", status, "finish", 0, "systemTime", now());
    }

    private Object collectItem(JSONObject request) {
        String itemId = request.getString("itemId");
        if (find("items", "itemId", itemId) == null) {
            return collectRecord(request, itemId, false, 0);
        }
        JSONObject record = collectRecord(request, itemId, true, 1);
        record.put("hasFavorite", !collectedItems.add(itemId));
        return record;
    }

    private Object cancelCollectItem(JSONObject request) {
        Object ids = request.containsKey("itemIds") ? request.get("itemIds") : request.get("itemId");
        List<String> itemIds = new ArrayList<>();
        if (ids instanceof JSONArray) {
            itemIds.addAll(((JSONArray) ids).toJavaList(String.class));
        } else {
            itemIds.addAll(ids(String.valueOf(ids)));
        }
        boolean removed = collectedItems.removeAll(itemIds);
        return collectRecord(request, String.join(",", itemIds), removed, 0);
    }

    private Object collectShop(JSONObject request) {
        JSONObject shop = find("shops", "shopId", request.getString("shopId"));
        if (shop == null) {
            return result("hasCollect", false, "success", false);
        }
        boolean hasCollect = !followedShops.add(shop.getString("shopId"));
        String groupId = request.getString("groupId");
        return result("hasCollect", hasCollect, "success", !hasCollect,
                "groupId", groupId == null || groupId.isEmpty() ? 0L : Long.parseLong(groupId));
    }

    private Object marketUrl(JSONObject request) {
        JSONObject market = data.getJSONObject("market");
        JSONObject channel = market.getJSONObject("channels").getJSONObject(String.valueOf(request.getString("marketName")));
        JSONObject reply = new JSONObject();
        reply.putAll(channel == null ? market.getJSONObject("default") : channel);
        reply.put("newDevice", !deviceSeen);
        deviceSeen = true;
        return reply;
    }

    // ---- exhibit spaces ----

    private JSONObject space(JSONObject space) {
        List<JSONObject> materials = new ArrayList<>();
        for (Object value : space.getJSONArray("materials")) {
            JSONObject material = new JSONObject();
            material.putAll((JSONObject) value);
            material.remove("startOffsetMinutes");
            material.remove("endOffsetMinutes");
            material.put("startTime", time((JSONObject) value, "startOffsetMinutes"));
            material.put("endTime", time((JSONObject) value, "endOffsetMinutes"));
            materials.add(material);
        }
        return result("spaceCode", space.getString("spaceCode"), "dataList", materials);
    }

    /** The spaces of exhibitCode (only spaceCode when the request names one). */
    private Object exhibitSpace(JSONObject request) {
        String spaceCode = request.getString("spaceCode");
        JSONArray spaces = data.getJSONObject("exhibits").getJSONArray(String.valueOf(request.getString("exhibitCode")));
        List<JSONObject> list = new ArrayList<>();
        for (Object space : spaces == null ? new JSONArray() : spaces) {
            if (spaceCode == null || spaceCode.equals(((JSONObject) space).getString("spaceCode"))) {
                list.add(space((JSONObject) space));
            }
        }
        return result("currentTime", now(), "dataList", list);
    }

    /** The spaces of spaceCodeList keyed by code, from exhibitCode or (null) from every exhibit. */
    private Object spacesByCode(JSONObject request, String exhibitCode) {
        JSONArray codes = request.getJSONArray("spaceCodeList");
        JSONObject byCode = new JSONObject();
        JSONObject exhibits = data.getJSONObject("exhibits");
        for (String exhibit : exhibits.keySet()) {
            if (exhibitCode == null || exhibitCode.equals(exhibit)) {
                for (Object space : exhibits.getJSONArray(exhibit)) {
                    String code = ((JSONObject) space).getString("spaceCode");
                    if (codes != null && codes.contains(code)) {
                        byCode.put(code, space((JSONObject) space));
                    }
                }
            }
        }
        return result("currentTime", now(), "data", byCode);
    }

    // ---- remind and pay ----

    /** The buyer's oldest unpaid order (of sellerId when given), its left time counted down to the deadline. */
    private Object remind(JSONObject request, boolean toast) {
        String sellerId = request.getString("sellerId");
        JSONObject order = null;
        for (JSONObject candidate : list("orders")) {
            if ("unpaid".equals(candidate.getString("status")) && time(candidate, "deadlineOffsetMinutes") > now()
                    && (sellerId == null || sellerId.equals(candidate.getString("sellerId")))
                    && (order == null || time(candidate, "createdOffsetMinutes") < time(order, "createdOffsetMinutes"))) {
                order = candidate;
            }
        }
        if (order == null) {
            return new JSONObject();
        }
        JSONObject texts = data.getJSONObject("remind");
        long total = 0;
        int quantity = 0;
        List<JSONObject> itemInfos = new ArrayList<>();
        for (Object value : order.getJSONArray("items")) {
            JSONObject line = (JSONObject) value;
            JSONObject item = find("items", "itemId", line.getString("itemId"));
            total += item.getLongValue("itemPrice") * line.getIntValue("quantity");
            quantity += line.getIntValue("quantity");
            itemInfos.add(result("imgHead", item.getString("itemMainPic"), "itemTitle", item.getString("itemName")));
        }
        JSONObject orderInfo = result("orderId", order.getString("orderId"), "totalPrice", String.format(Locale.US, "%.2f", total / 100.0),
                "quantity", quantity, "itemInfos", itemInfos);
        JSONObject reply = result("titleText", texts.getString("titleText"), "leftTime", time(order, "deadlineOffsetMinutes") - now(),
                "jumpUrl", base + "/h5/order-" + order.getString("orderId") + ".html", "orderInfo", orderInfo);
        if (toast) {
            JSONObject first = find("items", "itemId", ((JSONObject) order.getJSONArray("items").get(0)).getString("itemId"));
            reply.putAll(result("leftText", texts.getString("leftText"), "middleText", String.valueOf(first.getLongValue("recommendCnt")),
                    "rightText", texts.getString("rightText"), "strategyType", texts.getString("strategyType"), "payType", order.getIntValue("payType")));
        }
        return reply;
    }

    private Object payUrl(JSONObject request) {
        List<String> orderIds = request.getJSONArray("order_ids") == null ? new ArrayList<>()
                : request.getJSONArray("order_ids").toJavaList(String.class);
        for (String orderId : orderIds) {
            JSONObject order = find("orders", "orderId", orderId);
            if (order == null || !"unpaid".equals(order.getString("status"))) {
                throw new Failure(3, "订单不存在或已支付");
            }
        }
        if (orderIds.isEmpty()) {
            throw new Failure(3, "订单不存在或已支付");
        }
        return result("operation_type", 1, "cashier_url", base + "/h5/cashier.html?order_ids=" + String.join(",", orderIds)
                + "&use_installment=" + request.getString("use_installment"));
    }

    // ---- location ----

    /** The administrative area of the point: that of the nearest area centre in the data. */
    private Object geo2address(JSONObject request) {
        double lat = request.getDoubleValue("lat"), lng = request.getDoubleValue("lng");
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JSONObject area : list("areas")) {
            double dLat = area.getDoubleValue("lat") - lat;
            double dLng = (area.getDoubleValue("lng") - lng) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = area;
            }
        }
        return result("location", result("lat", lat, "lng", lng), "ad_info",
                result("nation", nearest.getString("nation"), "province", nearest.getString("province"), "city", nearest.getString("city")));
    }

    // ---- helpers ----

    private long now() {
        return System.currentTimeMillis();
    }

    /** startMillis plus the entry's offset in minutes */
    private long time(JSONObject entry, String offsetKey) {
        return startMillis + entry.getLongValue(offsetKey) * 60_000L;
    }

    private List<JSONObject> list(String name) {
        return data.getJSONArray(name).toJavaList(JSONObject.class);
    }

    private JSONObject find(String list, String key, String value) {
        for (JSONObject entry : list(list)) {
            if (entry.getString(key).equals(value)) {
                return entry;
            }
        }
        return null;
    }

    /** The entry or an error status naming what is unknown. */
    private JSONObject known(String list, String key, String value) {
        JSONObject entry = find(list, key, value);
        if (entry == null) {
            throw new Failure(1, "未知的" + key + ": " + value);
        }
        return entry;
    }

    /** An object from key, value pairs. */
    private static JSONObject result(Object... pairs) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            object.put((String) pairs[i], pairs[i + 1]);
        }
        return object;
    }
}
