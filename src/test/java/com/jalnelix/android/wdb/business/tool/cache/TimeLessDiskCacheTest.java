/*
 * Checks that values stored with a lifetime in milliseconds come back as a (found, value) pair,
 * are visible to a fresh instance, and expire for every instance. A missing, expired or empty key
 * reads as (false, default).
 */
package com.jalnelix.android.wdb.business.tool.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class TimeLessDiskCacheTest {

    @Test
    public void valuesLastTheirDurationOnDiskToo() throws Exception {
        TimeLessDiskCache cache = new TimeLessDiskCache();
        cache.put("coupon_tip", "shown", 1000);
        assertEquals(new Pair<>(true, "shown"), cache.get("coupon_tip", "none"));
        // A new instance sees the value, so it was written to disk and not only kept in memory.
        assertEquals(new Pair<>(true, "shown"), new TimeLessDiskCache().get("coupon_tip", "none"));
        // Sleeping past the 1000 ms lifetime expires the entry.
        Thread.sleep(1100);
        assertFalse(cache.get("coupon_tip", "none").getFirst());
        assertFalse(new TimeLessDiskCache().get("coupon_tip", "none").getFirst());
        // An empty key is never found, even within its lifetime.
        cache.put("", "shown", 60_000);
        assertFalse(new TimeLessDiskCache().get("", "none").getFirst());
    }

    @Test
    public void aKeyNeverStoredGivesTheCallersDefault() {
        assertEquals(new Pair<>(false, "dflt"), new TimeLessDiskCache().get("never_put", "dflt"));
    }

    @Test
    public void anExpiredEntryDoesNotHideALaterOneWrittenElsewhere() throws Exception {
        TimeLessDiskCache first = new TimeLessDiskCache();
        first.put("coupon_tip", "old", 1000);
        Thread.sleep(1100);
        assertFalse(first.get("coupon_tip", "none").getFirst());
        // The first instance must see this later write from another instance, so its earlier
        // expired read is not kept as a miss.
        new TimeLessDiskCache().put("coupon_tip", "new", 60_000);
        assertEquals(new Pair<>(true, "new"), first.get("coupon_tip", "none"));
        assertEquals(new Pair<>(true, "new"), new TimeLessDiskCache().get("coupon_tip", "none"));
    }
}
