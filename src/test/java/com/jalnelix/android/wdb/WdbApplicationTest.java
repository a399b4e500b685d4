package com.jalnelix.android.wdb;

import static org.junit.Assert.assertTrue;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.business.common.util.SkinUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WdbApplicationTest {
    private static Gateway gateway;

    @BeforeClass
    public static void startGateway() {
        gateway = Gateway.start();
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    @Test
    public void startSetsThePartsGoingAgainstTheGateway() {
        TestHost.idleUntil(() -> called("exhibitCode\":\"trade_test") && called("cybertron_common_config")
                && called("houtu/grey.getExamineInfo/1.0") && SkinUtil.isChangeSkin());
        assertTrue(called("wdbtabicon"));
    }

    private static boolean called(String part) {
        for (String call : gateway.calls()) {
            if (call.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
