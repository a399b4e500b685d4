/*
 * Drives the process-wide sound helper through its whole life in one test, and separately checks
 * the size-bounded cache that reports each eviction to a listener. The sound steps run in a fixed
 * order because ringer mode and the saved switch persist in shared state, so each step restores
 * what the next one relies on. The helper's private pool is reached by reflection so the
 * Robolectric shadow can report loads and playbacks.
 */
package com.jalnelix.android.wdb.business.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.jalnelix.android.wdb.compat.R;
import com.qualator.configcenter.ConfigCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundPoolHelperTest {

    /**
     * The tab sound plays while the ringer is normal and the switch is on; the user's switch is
     * saved and outlives a pushed config value. The helper is a process-wide singleton, so its
     * whole life is in this one test.
     */
    @Test
    public void playsTheTabSoundOnlyWhileRingerAndSwitchAllow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SoundPoolHelper helper = SoundPoolHelper.getInstance();
        // The pool is private, so reflection reads it; its shadow records loads and playbacks
        // without real audio.
        Field field = SoundPoolHelper.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(helper));

        helper.play(app, SoundPoolHelper.VDSoundEnum.TAB_CLICK, false);
        // The shadow reports the load only when told to, and the check after it shows the sound
        // plays in response to the load finishing.
        pool.notifyResourceLoaded(R.raw.icon, true);
        assertTrue(pool.wasResourcePlayed(R.raw.icon));
        // A false loop flag reaches the pool as 0, play once, and true as -1, which SoundPool
        // treats as repeat forever.
        assertEquals(0, pool.getResourcePlaybacks(R.raw.icon).get(0).loop);
        helper.play(app, "refresh", R.raw.refresh, true);
        pool.notifyResourceLoaded(R.raw.refresh, true);
        assertEquals(-1, pool.getResourcePlaybacks(R.raw.refresh).get(0).loop);
        // Resets the shadow's record so the following checks see only playbacks made after this
        // point.
        pool.clearPlayed();
        helper.play(app, SoundPoolHelper.VDSoundEnum.PULL_DOWN_REFRESH, false);
        assertFalse(pool.wasResourcePlayed(R.raw.refresh));

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Vibrate mode alone must silence the tab sound; normal mode is restored right after so
        // the later steps depend only on the switch.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        helper.play(app, SoundPoolHelper.VDSoundEnum.TAB_CLICK, false);
        assertFalse(pool.wasResourcePlayed(R.raw.icon));
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        helper.syncCanPlaySoundSwitch(false);
        // The default of true makes this read prove that false was really written under that key.
        assertFalse(FileUtils.loadBoolean(app, "app_play_sound_switch", true));
        helper.play(app, SoundPoolHelper.VDSoundEnum.TAB_CLICK, false);
        assertFalse(pool.wasResourcePlayed(R.raw.icon));

        helper.syncCanPlaySoundSwitch(true);
        // A pushed config asking for sound off must not override the switch the user has just
        // turned back on.
        ConfigCenter.getInstance().updateConfig("notifySetting", "{\"isSoundOpen\":false}");
        assertTrue(helper.calPlaySound());
        helper.play(app, SoundPoolHelper.VDSoundEnum.TAB_CLICK, false);
        assertTrue(pool.wasResourcePlayed(R.raw.icon));
    }

    @Test
    public void theLeastRecentlyUsedSoundIsDroppedAndReported() {
        List<String> removed = new ArrayList<>();
        NotifyLruCache<String, Integer> cache = new NotifyLruCache<>(2, (key, id) -> removed.add(key + "=" + id));
        cache.put("a", 1);
        cache.put("b", 2);
        // Reading "a" makes it the most recently used, so "b" becomes the eldest entry.
        cache.get("a");
        // A third entry exceeds the capacity of 2, so the eldest, "b", is evicted and the listener
        // gets its key and value.
        cache.put("c", 3);
        assertEquals(List.of("b=2"), removed);
        assertTrue(cache.containsKey("a"));
        assertFalse(cache.containsKey("b"));
    }
}
