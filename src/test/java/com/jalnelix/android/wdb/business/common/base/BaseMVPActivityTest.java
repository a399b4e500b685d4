/*
 * Runs host screens built on the module's activity and fragment bases through Robolectric
 * lifecycles. HostScreen records login notifications and intercepts moveTaskToBack, Page counts
 * new-intent callbacks, and AdaptedScreen supplies a bare presenter so the screen-adapting base
 * can be measured. The tests check several behaviours: how the URL and extras become page params,
 * forwarding to the splash route when isShowSplash=1, login notices held while stopped, the exit
 * broadcast, delivery of new intents, back presses after state is saved, and density switching
 * across pause and resume.
 */
package com.jalnelix.android.wdb.business.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvolin.qualator.buyer.util.LoginStatusNotificationCenter;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.login.WdLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseMVPActivityTest {

    /** A host screen on the module's base: hears login changes and being sent back. */
    public static class HostScreen extends DefaultActivity {
        final List<LoginStatusNotificationCenter.STATUS> heard = new ArrayList<>();
        boolean movedBack;

        @Override
        protected void changeLoginStatusNotify(LoginStatusNotificationCenter.STATUS status) {
            heard.add(status);
        }

        @Override
        public boolean moveTaskToBack(boolean nonRoot) {
            // Records the call instead of moving the task, so the exit broadcast's effect can be
            // asserted.
            movedBack = true;
            return true;
        }
    }

    /** A tracked host page that follows new intents. */
    public static class Page extends UTFragment {
        int newIntents;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered in onCreate so the observer is in place before any new intent reaches the
            // screen.
            addObserverNewIntent(value -> newIntents++);
        }
    }

    public static class AdaptedScreen extends ScreenAdaptActivity {
        @Override
        public com.jalnelix.android.lib.mvp.base.MvpPresenter createPresenter() {
            return new com.jalnelix.android.lib.mvp.base.MvpBasePresenter();
        }
    }

    private static Intent open(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    @Test
    public void screenParsesItsUrlForwardsToSplashHearsLoginAndExits() {
        // The keyword is percent-encoded UTF-8; the screen's params must hold the decoded text.
        String url = "weidianbuyer://wdb/tea_list?spm=a1.b2.c3&keyword=%E7%BB%BF%E8%8C%B6&isShowSplash=1";
        ActivityController<HostScreen> controller = Robolectric.buildActivity(HostScreen.class, open(url)).setup();
        HostScreen screen = controller.get();
        assertEquals("绿茶", screen.getPageParams().get("keyword"));
        assertEquals("a1.b2.c3", screen.getIntent().getStringExtra("spm"));
        // spm() yields the screen's simple class name, not the spm value from the query.
        assertEquals("HostScreen", screen.spm());
        Intent splash = shadowOf(screen).getNextStartedActivity();
        assertEquals("weidianbuyer://wdb/splash", splash.getDataString());
        assertEquals("1", splash.getStringExtra("isShowSplash"));
        assertEquals(Uri.parse(url), splash.getParcelableExtra("data"));
        // Exactly SINGLE_TOP, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, splash.getFlags());

        controller.pause().stop();
        // A login sent while the screen is stopped is held back and delivered only on the next
        // start.
        WdLogin.getInstance().jumpToLoginPage(screen); // while stopped: heard on the next start
        assertTrue(screen.heard.isEmpty());
        controller.restart().resume();
        assertEquals("[LOGIN]", screen.heard.toString());

        // sendBroadcastSync delivers on this thread, so movedBack can be checked right away.
        LocalBroadcastManager.getInstance(screen).sendBroadcastSync(new Intent(BaseMVPActivity.ACTION_EXIT_APP));
        assertTrue(screen.movedBack);
    }

    @Test
    public void newIntentReachesScreenSplashAndFlaggedFragmentAndBackIsIgnoredOnceStateIsSaved() {
        // from appears both in the query (list) and as an extra (push), so the test can see which
        // one wins.
        Intent first = open("weidianbuyer://wdb/order?orderId=o1&from=list").putExtra("from", "push");
        ActivityController<HostScreen> controller = Robolectric.buildActivity(HostScreen.class, first).setup();
        HostScreen screen = controller.get();
        assertEquals(null, shadowOf(screen).getNextStartedActivity()); // no isShowSplash=1
        Page page = new Page();
        // commitNow attaches the page synchronously, so its params come from the screen's current
        // intent.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ShadowLooper.idleMainLooper();
        assertEquals("o1 push", page.mParams.get("orderId") + " " + page.mParams.get("from")); // extras win
        // The tracking page object carries the same params.
        assertEquals("o1", WDUT.getCurPageObj().properties.get("orderId"));

        controller.pause();
        String pushed = "weidianbuyer://wdb/order?orderId=o2&isShowSplash=1&spm=push.1";
        controller.newIntent(open(pushed).putExtra("isNewIntent", true));
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals("o2 push.1", screen.getPageParams().get("orderId") + " " + screen.getIntent().getStringExtra("spm"));
        // A new intent with isShowSplash=1 also forwards to splash and carries the pushed URI.
        assertEquals(Uri.parse(pushed), shadowOf(screen).getNextStartedActivity().getParcelableExtra("data"));
        assertEquals("o2 2", page.mParams.get("orderId") + " " + page.newIntents);
        // The new intent is consumed once, so another resume must not raise the count above 2.
        controller.pause().resume(); // consumed: not parsed again
        assertEquals(2, page.newIntents);

        // Between saving state and resuming, a back press is ignored; after resume it finishes the
        // screen.
        controller.pause().saveInstanceState(new Bundle());
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        controller.resume();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void adaptedScreenUsesA375WideDesignWhileInFront() {
        ActivityController<AdaptedScreen> controller = Robolectric.buildActivity(AdaptedScreen.class).setup();
        AdaptedScreen screen = controller.get();
        float system = Resources.getSystem().getDisplayMetrics().density;
        // The expected density is the width in pixels over a 375-wide design, e.g. 750 px wide
        // gives 2.0.
        float adapted = screen.getResources().getDisplayMetrics().widthPixels / 375f;
        assertEquals(adapted, screen.getResources().getDisplayMetrics().density, 0f);
        assertTrue(screen.isAdaptScreen());
        controller.pause();
        // While paused, the system density is back in effect.
        assertEquals(system, screen.getResources().getDisplayMetrics().density, 0f);
        assertFalse(screen.isAdaptScreen());
        controller.resume(); // back in front without having stopped
        assertEquals(adapted, screen.getResources().getDisplayMetrics().density, 0f);
        controller.pause();
        controller.stop().restart();
        // After stop and restart, the application's resources carry the adapted density too.
        assertEquals(adapted, screen.getApplication().getResources().getDisplayMetrics().density, 0f);
    }
}
