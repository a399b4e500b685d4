/*
 * Collects and cancels products against a local gateway, checking both the callback records and
 * the goods_collect messages the control center posts. The test registers itself with WDMessager
 * so onGoodsCollect receives those messages. Each step waits on a count because replies come from
 * other threads. The three calls share the gateway's state: a collect, a cancel that removes it,
 * then a cancel that finds nothing left.
 */
package com.jalnelix.android.wdb.business.common.group.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.group.collect.bean.CollectCommodityRecordBean;
import com.jalnelix.android.wdb.business.common.group.collect.bean.CommodityCollectEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommodityCollectControlCenterTest {
    private final Gateway gw = Gateway.start();
    private final List<CommodityCollectEvent> events = new ArrayList<>();
    /**
     * Only successes are recorded, so a failed call would show up as an idleUntil timeout.
     */
    private final List<CollectCommodityRecordBean> records = new ArrayList<>();
    private final ThorCallback<CollectCommodityRecordBean> callback = new ThorCallback<CollectCommodityRecordBean>() {
        @Override
        public void onSuccess(ThorStatus status, CollectCommodityRecordBean result) {
            records.add(result);
        }

        @Override
        public void onFailure(ThorException e) {
        }
    };

    @After
    public void tearDown() {
        gw.stop();
    }

    @WDSubscribe(route = "goods_collect")
    public void onGoodsCollect(WDMessage message) {
        events.add((CommodityCollectEvent) message.getValue());
    }

    @Test
    public void collectAndCancelReachTheServerAndPostGoodsCollect() {
        // Must come before the first call, or its goods_collect message is missed.
        WDMessager.getInstance().register(this);
        CommodityCollectControlCenter.CommodityCollectParam param = new CommodityCollectControlCenter.CommodityCollectParam();
        param.productIds = Arrays.asList("i1001", "i1005");
        CommodityCollectControlCenter.getInstance().collectCommodity(param, callback);
        TestHost.idleUntil(() -> events.size() == 1);
        // Two ids are sent, but only the record for i1001 is checked.
        assertEquals("i1001", records.get(0).productId);
        assertTrue(records.get(0).success);
        assertTrue(events.get(0).collected);
        // The collect message carries no ids; the cancel message carries the sent id list.
        assertNull(events.get(0).ids);

        CommodityCollectControlCenter.getInstance().cancelCollectItem(param, callback);
        TestHost.idleUntil(() -> events.size() == 2);
        assertTrue(records.get(1).success); // i1001 was collected, so the cancel removed it
        assertFalse(events.get(1).collected);
        assertEquals(param.productIds, events.get(1).ids);

        CommodityCollectControlCenter.getInstance().cancelCollectItem(param, callback, false);
        // This step waits on records, because no new message follows the failed cancel.
        TestHost.idleUntil(() -> records.size() == 3);
        assertFalse(records.get(2).success); // nothing left to cancel
        assertEquals(2, events.size());
    }
}
