package com.jalnelix.android.wdb.business.common.usergroup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvolin.qualator.buyer.util.FileUtil;
import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserGroupManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Gateway gw = Gateway.start();

    @After
    public void tearDown() {
        gw.stop();
    }

    /** A new start of the app (the manager reads the install flag once per process). */
    private void start() {
        UserGroupManager.Manager.INSTANCE.setNewInstall(null);
        UserGroupManager.Manager.INSTANCE.requestUserGroup(app);
    }

    /** Waits for the stored jump url (the app's own start-up request may answer first, and fail: no gateway yet). */
    private void assertJumpUrlAnswered(String expected) {
        FileUtil.saveString(app, "group_jump_url", "-");
        TestHost.idleUntil(() -> expected.equals(FileUtil.loadString(app, "group_jump_url")));
    }

    @Test
    public void startsAfterTheFirstAskTheMarketForJumpUrlAndNewDevice() {
        FileUtil.clearValue(app, "new_install");
        start(); // the first start after install only remembers it
        assertFalse(FileUtil.loadBoolean(app, "new_install", true));

        start();
        assertJumpUrlAnswered(gw.url() + "/h5/newcomer.html");
        assertTrue(UserGroupManager.Manager.INSTANCE.isNewDevice());
        start();
        assertJumpUrlAnswered(gw.url() + "/h5/newcomer.html");
        assertFalse(UserGroupManager.Manager.INSTANCE.isNewDevice());

        gw.failNext("ares/market.getMarketUrl/1.0", 500, "busy");
        start();
        assertJumpUrlAnswered("");
    }
}
