/*
 * Follows, unfollows and special-follows shops through the shop control center, against a local
 * gateway. Every callback's result or exception goes into one list in arrival order. next() waits
 * for one entry beyond the current size and returns it, so each call must be paired with exactly
 * one next(). The steps share the gateway's state: a first follow succeeds and opens group
 * selection, a repeat reports the shop as already followed, and an unknown shop fails.
 */
package com.jalnelix.android.wdb.business.common.group.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.group.collect.bean.MoveClassifyResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.SimpleResponse;
import com.jalnelix.android.wdb.business.common.group.collect.bean.UpdateShopToClassifyRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopCollectControlCenterTest {
    private final Gateway gw = Gateway.start();
    private final List<Object> results = new ArrayList<>();

    @After
    public void tearDown() {
        gw.stop();
    }

    /**
     * Successes and failures land in the same list, so a failure reaches next() as a ThorException
     * and breaks the cast that follows.
     */
    private <T> ThorCallback<T> collect() {
        return new ThorCallback<T>() {
            @Override
            public void onSuccess(ThorStatus status, T result) {
                results.add(result);
            }

            @Override
            public void onFailure(ThorException e) {
                results.add(e);
            }
        };
    }

    private Object next() {
        // The size is taken before waiting, so a result that came earlier is never returned again.
        int size = results.size();
        TestHost.idleUntil(() -> results.size() > size);
        return results.get(size);
    }

    private void follow(String shopId) {
        UpdateShopToClassifyRequest request = new UpdateShopToClassifyRequest();
        request.shopId = shopId;
        ShopCollectControlCenter.getInstance().collectShop(request, collect());
    }

    @Test
    public void followUnfollowAndSpecialFollowChangeTheShopState() {
        // The group-selection link is http, which needs the host's page to resolve.
        TestHost.answerHostRoutes();
        ShopCollectControlCenter center = ShopCollectControlCenter.getInstance();
        follow("s101");
        assertEquals(true, ((MoveClassifyResponse) next()).success);
        // A successful first follow opens group selection with the shop id and originalClassifyId
        // 0.
        assertEquals("http://wdb/follow_group_select?shopId=s101&originalClassifyId=0", TestHost.nextStarted().getDataString());
        follow("s101");
        assertEquals(true, ((MoveClassifyResponse) next()).hasCollect);
        assertEquals("已关注该店铺~", ShadowToast.getTextOfLatestToast());
        follow("s999");
        assertEquals(false, ((MoveClassifyResponse) next()).success);
        assertEquals("关注失败", ShadowToast.getTextOfLatestToast());
        // Neither the repeat follow nor the failed one opens a page.
        assertNull(TestHost.nextStarted());

        center.specialFollowShop("s102", collect());
        // Special follow and its cancel report a Boolean; the second cancel gets false.
        assertEquals(true, next());
        center.cancelSpecialFollowShop("s102", collect());
        assertEquals(true, next());
        center.cancelSpecialFollowShop("s102", collect());
        assertEquals(false, next());
        center.cancelShopCollect("s101", collect());
        assertEquals(true, ((SimpleResponse) next()).success);
        center.cancelShopCollect("s101", collect());
        // Unfollowing a shop that is no longer followed fails.
        assertEquals(false, ((SimpleResponse) next()).success);
    }
}
