/*
 * Keeps a static registry from action strings to lists of Subscriber entries, each naming a class
 * and a handler method taking a WDMessage, delivered with ThreadMode.POST. The static block fills
 * the registry when the class loads, and get() looks entries up by action.
 */
package com.jalnelix.android.wdb.compat;

import androidx.annotation.Keep;

import com.jalnelix.android.messager.core.Subscriber;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;
import com.jalnelix.android.wdb.business.common.recommend.holder.RecommendV1ViewHolder;
import com.jalnelix.android.wdb.business.common.recommend.holder.StaggeredRecommendV1ViewHolder;
import com.jalnelix.android.wdb.business.ui.collect.CommonCollectBtn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class MessagerBundleSubscriberCenter {

    /**
     * Each list is kept free of duplicates by put().
     */
    private static final Map SUBSCRIBERS = new HashMap<String, List<Subscriber>>();

    /**
     * Returns null for an action with no entries, else the stored list itself.
     */
    public static List get(String key) {
        return (List) SUBSCRIBERS.get(key);
    }

    /**
     * Ignores a null or empty action or a null subscriber; contains() skips an equal subscriber
     * already listed.
     */
    public static void put(String action, Subscriber subscriber) {
        if (null != action && 0 != action.length() && null != subscriber) {
            List subscribers = (List) SUBSCRIBERS.get(action);
            if (null == subscribers) {
                subscribers = new ArrayList();
                subscribers.add(subscriber);
                SUBSCRIBERS.put(action, subscribers);
            } else if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }

        }
    }

    /*注册*/
    static {
        put("user_collect", Subscriber.create(CommonCollectBtn.class).
                setMethodSubscriber("handleCollectNotify", new Class[]{WDMessage.class},
                        "user_collect", ThreadMode.POST));
        // Two subscribers share this action, so its list holds both in the order they were added.
        put("notify_recommend_item_change", Subscriber.create(StaggeredRecommendV1ViewHolder.class)
                .setMethodSubscriber("refreshOrdersNum",
                        new Class[]{WDMessage.class},
                        "notify_recommend_item_change",
                        ThreadMode.POST));
        put("notify_recommend_item_change", Subscriber.create(RecommendV1ViewHolder.class)
                .setMethodSubscriber("refreshOrdersNum",
                        new Class[]{WDMessage.class},
                        "notify_recommend_item_change",
                        ThreadMode.POST));
    }
}
