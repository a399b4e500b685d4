/*
 * Checks that the app-examine flag is fetched from a local gateway, delivered to registered
 * callbacks, and fetched again when an activity comes to the foreground. The helper is a
 * singleton, so the test clears its flag before starting and unregisters its callback afterwards.
 */
package com.jalnelix.android.wdb.business.tool.examine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppExamineUtilTest {
    /**
     * Local gateway serving the JSON that the examine request reads; it is stopped in tearDown.
     */
    private final Gateway gw = Gateway.start();
    /**
     * Callback values in arrival order, so the list size shows how many fetches have completed.
     */
    private final List<Boolean> states = new ArrayList<>();
    private final AppExamineStateCallBack callBack = states::add;

    @After
    public void tearDown() {
        // The singleton outlives this test, so the callback is removed to stop it recording into a
        // finished test.
        AppExamineUtil.Companion.getInstance().unRegisterAppExamineStateCallBack(callBack);
        gw.stop();
    }

    /**
     * Wraps the checked reflection exception so the read can be used inside a lambda.
     */
    private static Object stateOf(Field state, AppExamineUtil util) {
        try {
            return state.get(util);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void examineStateComesFromTheServerAndIsCheckedAgainOnReturnToForeground() throws Exception {
        AppExamineUtil util = AppExamineUtil.Companion.getInstance();
        Field state = AppExamineUtil.class.getDeclaredField("bAppExamine"); // kept for the process: a new start has none
        state.setAccessible(true);
        TestHost.idleUntil(() -> stateOf(state, util) != null); // the app's own start asks first (and fails: no gateway yet)
        // Clearing the flag lets the result of the test's own init be told apart from the startup
        // request.
        state.set(util, null);
        util.registerAppExamineStateCallBack(callBack);
        // The gateway's answer is set before init so the first fetch returns true.
        gw.data().getJSONObject("examine").put("examine", true);
        util.init();
        TestHost.idleUntil(() -> states.size() == 1);
        assertTrue(states.get(0));
        assertTrue(util.isAppExamine());

        gw.data().getJSONObject("examine").put("examine", false);
        // Starting an activity brings the app to the foreground, which triggers a second fetch
        // that now gets false.
        Robolectric.buildActivity(Activity.class).setup(); // the app comes to the foreground
        TestHost.idleUntil(() -> states.size() == 2);
        assertFalse(util.isAppExamine());
        assertEquals(false, states.get(1));
    }
}
