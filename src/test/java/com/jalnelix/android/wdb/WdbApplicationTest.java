package com.jalnelix.android.wdb;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;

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
        // the emergency tip and the transformer slots ask for their spaces at every start (the skin, the
        // examine state and the user group once per process or install)
        TestHost.idleUntil(() -> called("exhibitCode\":\"trade_test") && called("cybertron_common_config"));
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
