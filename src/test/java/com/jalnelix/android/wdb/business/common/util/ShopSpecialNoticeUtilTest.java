/*
 * Checks that the special-follow notice is shown once per shop. Ids in the stored JSON array,
 * whether from an earlier run or added by addShopId, make checkShowSpecialFollowNotice return
 * false, and empty or null ids are neither shown nor stored.
 */
package com.jalnelix.android.wdb.business.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jalnelix.android.wdb.business.tool.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ShopSpecialNoticeUtilTest {

    @Test
    public void noticeShowsOncePerShopAcrossRuns() {
        Context context = RuntimeEnvironment.getApplication();
        // an earlier run recorded s9 (the singleton reads the file once, when first asked for here)
        FileUtils.saveString(context, "special_follow_shop_cache", "[\"s9\"]");
        ShopSpecialNoticeUtil notice = ShopSpecialNoticeUtil.getInstance();
        assertFalse(notice.checkShowSpecialFollowNotice("s9"));
        // A shop not yet recorded gets the notice until its id is added.
        assertTrue(notice.checkShowSpecialFollowNotice("s1"));
        notice.addShopId("s1");
        assertFalse(notice.checkShowSpecialFollowNotice("s1"));
        // An empty id never gets the notice.
        assertFalse(notice.checkShowSpecialFollowNotice(""));
        notice.addShopId(null);
        // The saved array is compared as a set, so order is ignored; the null id must not have
        // been stored.
        assertEquals(new HashSet<>(Arrays.asList("s1", "s9")),
                new HashSet<>(JSON.parseArray(FileUtils.loadString(context, "special_follow_shop_cache"), String.class)));
    }
}
