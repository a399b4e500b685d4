/*
 * Follow buttons share one follow state per user id, kept up to date through a Gateway started for
 * each test instance. A click while signed out goes through login, then the follow finishes, and
 * every button for "u20001" becomes selected. Buttons for "u20002" and for "u200011", whose id
 * only starts the same, stay unselected. Unfollowing from a second button clears both, and only
 * the button that has a listener reports the server results.
 */
package com.jalnelix.android.wdb.business.ui.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.login.WdLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonCollectBtnTest {
    private final Gateway gw = Gateway.start();

    @After
    public void tearDown() {
        gw.stop();
    }

    @Test
    public void followSignsInFirstThenEveryButtonOfTheUserFollows() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        // The setters return the button, so they can be chained; setStatus(false) starts it as not
        // followed.
        CommonCollectBtn first = new CommonCollectBtn(page).setUserId("u20001").setStatus(false);
        CommonCollectBtn second = new CommonCollectBtn(page).setUserId("u20001").setStatus(false)
                .setCollectStatusListener(new CommonCollectBtn.CollectStatusListener() {
                    @Override
                    public void onServerCallback(String userId, boolean isCollect) {
                        heard.add(userId + "=" + isCollect);
                    }

                    @Override
                    public void onUiCallback(String userId, boolean isCollect) {
                    }
                });
        CommonCollectBtn other = new CommonCollectBtn(page).setUserId("u20002").setStatus(false);
        // This id starts with "u20001", so its staying unselected shows that buttons match user
        // ids exactly, not by prefix.
        CommonCollectBtn longerId = new CommonCollectBtn(page).setUserId("u200011").setStatus(false);

        first.performClick(); // signed out: the login page, then the follow resumes
        assertTrue(WdLogin.getInstance().isLogin());
        // The follow reaches the server asynchronously, so the test idles until the clicked button
        // turns selected.
        TestHost.idleUntil(first::isSelected);
        assertTrue(second.isSelected());
        assertFalse(other.isSelected());
        assertFalse(longerId.isSelected());

        second.performClick(); // a followed user: unfollow
        TestHost.idleUntil(() -> !first.isSelected());
        assertFalse(second.isSelected());
        // The listener on second hears both server results, including the follow started from
        // first.
        assertEquals(List.of("u20001=true", "u20001=false"), heard);
    }
}
