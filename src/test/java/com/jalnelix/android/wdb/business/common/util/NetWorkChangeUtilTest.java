package com.jalnelix.android.wdb.business.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetWorkChangeUtilTest {

    private static void network(int type, int subtype) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    private static boolean receiverRegistered() {
        for (Object wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (((org.robolectric.shadows.ShadowApplication.Wrapper) wrapper).broadcastReceiver instanceof NetWorkChangeUtil.NetChangeBroadCastReceiver) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void observersHearEachChangeWhileOneIsRegistered() throws Exception {
        // the observer list is the process's: a new one starts empty (views of earlier tests may still be attached)
        java.lang.reflect.Field instance = NetWorkChangeUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        NetWorkChangeUtil util = NetWorkChangeUtil.getInstance();
        Context context = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        NetWorkChangeUtil.NetWorkChangeObserver first = status -> heard.add("first " + status + " " + NetWorkChangeUtil.NetStatus.isFlow(status));
        NetWorkChangeUtil.NetWorkChangeObserver second = status -> heard.add("second " + status);
        util.addObserver(first, context);
        util.addObserver(first, context);
        util.addObserver(second, context);
        assertTrue(receiverRegistered());

        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("[first TYPE_4G true, second TYPE_4G]", heard.toString());
        assertTrue(NetWorkChangeUtil.isFlow());
        util.removeObserver(first, context);
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("second TYPE_WIFI", heard.get(2));
        assertTrue(NetWorkChangeUtil.isWifi());
        assertFalse(NetWorkChangeUtil.isFlow());

        util.removeObserver(second, context); // the last one leaves: the receiver goes too
        assertFalse(receiverRegistered());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        assertEquals(3, heard.size());
        util.addObserver(first, context);
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        assertEquals("first TYPE_3G true", heard.get(3));
        util.removeObserver(first, context);
    }
}
