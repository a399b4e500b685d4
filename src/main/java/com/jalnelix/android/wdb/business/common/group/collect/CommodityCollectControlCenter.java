/*
 * Collects and uncollects commodities through the remote collect service, using one shared
 * instance. Each call builds a request from the product ids in the parameter, wraps the caller's
 * callback and sends the request through ThorManager. On success the caller is notified first, and
 * then a "goods_collect" event with the new collected state is posted through WDMessager. Failures
 * are only passed on to the caller.
 */
package com.jalnelix.android.wdb.business.common.group.collect;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.common.group.collect.bean.CancelCollectCommodityRequest;
import com.jalnelix.android.wdb.business.common.group.collect.bean.CollectCommodityRecordBean;
import com.jalnelix.android.wdb.business.common.group.collect.bean.CollectCommodityRequest;
import com.jalnelix.android.wdb.business.common.group.collect.bean.CommodityCollectEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommodityCollectControlCenter {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static final CommodityCollectControlCenter controlCenter = new CommodityCollectControlCenter();

    private CommodityCollectControlCenter() {
    }

    public static CommodityCollectControlCenter getInstance() {
        return controlCenter;
    }

    /**
     * param must be non-null. Only the first product id is sent, so ids [a, b] collect only a; a
     * null or empty list leaves the item id unset.
     */
    public void collectCommodity(final CommodityCollectParam param, final ThorCallback<CollectCommodityRecordBean> callback) {
        CollectCommodityRequest request = new CollectCommodityRequest();
        if (param.productIds != null && param.productIds.size() > 0) {
            request.setItemId(param.productIds.get(0));
        }

        ThorCallback<CollectCommodityRecordBean> thorCallback = new ThorCallback<CollectCommodityRecordBean>() {
            public void onSuccess(ThorStatus thorStatus, CollectCommodityRecordBean bean) {
                if (callback != null) {
                    callback.onSuccess(thorStatus, bean);
                }
                // This event carries collected=true but no ids, unlike the cancel event.
                CommodityCollectEvent collectEvent = new CommodityCollectEvent();
                collectEvent.collected = true;
                WDMessager.getInstance().post("goods_collect", collectEvent);
            }

            public void onFailure(ThorException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        };
        ThorManager.getInstance().getService(CommonService.class).collectItem(request, thorCallback);
    }

    /**
     * Default overload: on success it always posts the change event.
     */
    public void cancelCollectItem(final CommodityCollectParam param, final ThorCallback<CollectCommodityRecordBean> callback) {
        cancelCollectItem(param, callback, true);
    }

    /**
     * Every id in the list is sent, so several commodities can be uncollected in one call. Passing
     * false for sendEvent skips the broadcast but still notifies the caller.
     */
    public void cancelCollectItem(final CommodityCollectParam param, final ThorCallback<CollectCommodityRecordBean> callback, final boolean sendEvent) {
        CancelCollectCommodityRequest request = new CancelCollectCommodityRequest();
        if (param.productIds != null && param.productIds.size() > 0) {
            // The request gets its own copy of the ids, while the event below carries the caller's
            // list itself.
            List<String> ids = new ArrayList<>();
            for (String id : param.productIds) {
                ids.add(id);
            }
            request.setItemId(ids);
        }

        ThorCallback<CollectCommodityRecordBean> thorCallback = new ThorCallback<CollectCommodityRecordBean>() {
            public void onSuccess(ThorStatus thorStatus, CollectCommodityRecordBean bean) {
                if (callback != null) {
                    callback.onSuccess(thorStatus, bean);
                }

                if (sendEvent) {
                    CommodityCollectEvent collectEvent = new CommodityCollectEvent();
                    collectEvent.collected = false;
                    collectEvent.ids = param.productIds;
                    WDMessager.getInstance().post("goods_collect", collectEvent);
                }
            }

            public void onFailure(ThorException e) {
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        };
        ThorManager.getInstance().getService(CommonService.class).cancelCollectItem(request, thorCallback);
    }

    /**
     * Holds the product ids for both operations; collect uses only the first one.
     */
    public static class CommodityCollectParam implements Serializable {
        public List<String> productIds;
    }
}
