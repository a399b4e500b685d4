/*
 * Checks that the helper shares the preference file the Flutter plugin uses,
 * FlutterSharedPreferences, and adds a "flutter." prefix to every key. Values written through the
 * helper are read back straight from the file with the prefixed key. Values put straight into the
 * file are read back through the helper with the bare key.
 */
package com.jalnelix.android.wdb.business.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlutterSharedPreferencesHelperTest {

    @Test
    public void sharesTheFlutterPluginsEntries() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences flutter = context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        // The helper takes bare keys, and the file is expected to hold them under the flutter.
        // prefix.
        FlutterSharedPreferencesHelper.Companion.saveString(context, "token", "t1");
        FlutterSharedPreferencesHelper.Companion.saveBoolean(context, "agreed", true);
        FlutterSharedPreferencesHelper.Companion.saveInt(context, "tab", 2);
        assertEquals("t1", flutter.getString("flutter.token", null));
        assertTrue(flutter.getBoolean("flutter.agreed", false));
        // the Flutter side keeps every int as a long
        assertEquals(2L, flutter.getLong("flutter.tab", 0));

        // commit writes synchronously, so the helper's reads right after it see these values.
        flutter.edit().putLong("flutter.launchCount", 3L).putString("flutter.city", "杭州").commit();
        // The long 3 stored under launchCount comes back as the int 3 through getInt.
        assertEquals(3, FlutterSharedPreferencesHelper.Companion.getInt(context, "launchCount", 0));
        assertEquals(2, FlutterSharedPreferencesHelper.Companion.getInt(context, "tab", 0));
        assertEquals("杭州", FlutterSharedPreferencesHelper.Companion.getString(context, "city", ""));
        // A key that is absent yields the caller's default.
        assertEquals("none", FlutterSharedPreferencesHelper.Companion.getString(context, "missing", "none"));
        assertTrue(FlutterSharedPreferencesHelper.Companion.getBoolean(context, "agreed", false));
    }
}
