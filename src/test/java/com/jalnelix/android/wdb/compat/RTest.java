/*
 * Checks that the compat module's R ids resolve at runtime to the linked resources. The rmb string
 * reads ¥, its id maps back to the same entry name, and the id is the very integer found in the
 * app's own R class.
 */
package com.jalnelix.android.wdb.compat;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RTest {

    @Test
    public void committedIdsNameTheLinkedResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("¥", res.getString(R.string.wdb_common_app_rmb));
        assertEquals("wdb_common_app_rmb", res.getResourceEntryName(R.string.wdb_common_app_rmb));
        // The two R classes must share one integer, so a lookup through either reaches the same
        // resource.
        assertEquals(com.fenvolin.qualator.buyer.R.string.wdb_common_app_rmb, R.string.wdb_common_app_rmb);
    }
}
