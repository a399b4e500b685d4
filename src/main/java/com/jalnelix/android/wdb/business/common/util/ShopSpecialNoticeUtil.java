/*
 * Remembers up to 20 shop ids that have been added, so the special-follow notice is reported as
 * needed only for ids not yet recorded. One lazily created instance loads the list from file
 * storage in its constructor. It keeps an ArraySet for lookups next to an ArrayList in insertion
 * order, and writes the ordered list back after every add. Once the set grows past the limit, the
 * earliest added id is evicted.
 */
package com.jalnelix.android.wdb.business.common.util;

import android.text.TextUtils;

import androidx.collection.ArraySet;

import java.util.ArrayList;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.FileUtils;

public class ShopSpecialNoticeUtil {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ShopSpecialNoticeUtil instance;
    private ArraySet<String> shopIdCache;
    /**
     * Drives eviction and is the only collection written to storage, so it must hold the same ids
     * as shopIdCache.
     */
    private final ArrayList<String> shopIdOrder = new ArrayList<>();   //按加入顺序保存
    private final int MAX_CACHE_SIZE = 20;   //最大允许缓存20
    private final String KEY_CACHE_SHOP_NOTICE = "special_follow_shop_cache";

    public static ShopSpecialNoticeUtil getInstance() {
        if (instance == null) {
            synchronized (ShopSpecialNoticeUtil.class) {
                if (instance == null) {
                    instance = new ShopSpecialNoticeUtil();
                }
            }
        }
        return instance;
    }

    private ShopSpecialNoticeUtil() {
        loadCache();
    }

    /**
     * A duplicate id leaves the order untouched, so eviction follows first insertion, not the
     * latest add. Example: with 20 ids stored, adding a 21st new id makes the size 21, so the id
     * at index 0 is removed from both collections before saving.
     */
    private void addShopId(String shopId, ArraySet<String> cache) {
        if (cache.add(shopId)) {
            shopIdOrder.add(shopId);
        }
        if (cache.size() > MAX_CACHE_SIZE) {   //大于最大缓存的量，删除最早的一个
            cache.remove(shopIdOrder.remove(0));
        }
        saveCache(cache);
    }

    /**
     * 读取缓存的值
     */
    private void loadCache() {
        String cachContent = FileUtils.loadString(AppUtil.getAppContext(), KEY_CACHE_SHOP_NOTICE);
        shopIdCache = new ArraySet<>(MAX_CACHE_SIZE);
        if (TextUtils.isEmpty(cachContent)) {
            return;
        }
        try {
            // The stored JSON is the ordered list, so it is parsed twice: once into the set for
            // lookups and once into the list that keeps eviction order.
            ArraySet<String> cache = FastJsonConverUtil.JsonToObject(cachContent, ArraySet.class);
            if (cache != null) {
                shopIdCache = cache;
                ArrayList<String> order = FastJsonConverUtil.JsonToObject(cachContent, ArrayList.class);
                if (order != null) {
                    shopIdOrder.addAll(order);
                }
            }
        } catch (Exception e) {
            // On a parse failure both collections are reset together, so set and order stay
            // consistent and start empty.
            shopIdCache = new ArraySet<>(MAX_CACHE_SIZE);
            shopIdOrder.clear();
            e.printStackTrace();
        }
    }

    /**
     * 保存缓存值
     */
    private void saveCache(ArraySet<String> cache) {
        String content = "";
        try {
            // Only the ordered list is serialized; loadCache rebuilds the set from the same text.
            content = FastJsonConverUtil.ObjectToJsonString(shopIdOrder);
            FileUtils.saveString(AppUtil.getAppContext(), KEY_CACHE_SHOP_NOTICE, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看是否需要展示特别关注通知
     */
    public boolean checkShowSpecialFollowNotice(String shopId) {
        // Only checks; the notice keeps being reported until addShopId records the id.
        if (TextUtils.isEmpty(shopId)) {
            return false;
        }
        if (!shopIdCache.contains(shopId)) {
            return true;
        }
        return false;
    }

    public void addShopId(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            return;
        }
        addShopId(shopId, shopIdCache);
    }
}
