/*
 * Tests RemindDialogCache's count of how many times the remind dialog appeared per key today,
 * stored as JSON in the FileUtil store under FILE_KEY. queryDayCount answers through a callback
 * and recordAppear writes later, so both helpers spin TestHost.idleUntil until the result is
 * visible. Tests seed or read that file directly to set up earlier days.
 */
package compat.remind;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fenvolin.qualator.buyer.util.FileUtil;
import com.jalnelix.android.wdb.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class RemindDialogCacheTest {

    /**
     * Must be the same key RemindDialogCache writes, since the tests read and seed the file under
     * it.
     */
    private static final String FILE_KEY = "remind_dialog_appear_day_cache";

    private static int count(Context context, String key) {
        // -1 marks "not answered yet" because a real count is never negative; a one-element array
        // lets the lambda write it, since lambdas capture only effectively final locals.
        final int[] count = {-1};
        RemindDialogCache.getInstance().queryDayCount(context, key, c -> count[0] = c);
        TestHost.idleUntil(() -> count[0] >= 0);
        return count[0];
    }

    private static void record(Context context, String key) {
        // Waits until the stored string changes, so a record that writes nothing would never end
        // the wait; for that reason the empty-key case calls recordAppear directly.
        String before = FileUtil.loadString(context, FILE_KEY);
        RemindDialogCache.getInstance().recordAppear(context, key);
        TestHost.idleUntil(() -> !FileUtil.loadString(context, FILE_KEY).equals(before));
    }

    /** The day count of the remind dialog, kept as JSON in the host's file store. */
    @Test
    public void countsTodaysAppearancesPerKey() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0, count(context, "1000001"));
        record(context, "1000001");
        record(context, "1000001");
        assertEquals(2, count(context, "1000001"));
        assertEquals(0, count(context, "1000002"));
    }

    @Test
    public void aRecordOfAnEarlierDayCountsAsNoneAndRestarts() {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the class's own dateFormat so the seeded date matches its format; 86400000 ms is
        // one day back. The value "date,5" means 5 appearances on that date.
        String yesterday = RemindDialogCache.dateFormat.format(new Date(System.currentTimeMillis() - 86400000L));
        FileUtil.saveString(context, FILE_KEY, "{\"1000001\":\"" + yesterday + ",5\"}");
        assertEquals(0, count(context, "1000001"));
        // Recording restarts from the stale entry: the count becomes 1, not 6.
        record(context, "1000001");
        assertEquals(1, count(context, "1000001"));
        // an empty key records nothing
        RemindDialogCache.getInstance().recordAppear(context, "");
        assertEquals(1, count(context, "1000001"));
    }
}
