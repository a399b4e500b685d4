/*
 * Drives the login and hybrid-page helpers inside Robolectric activities. The first test routes
 * login broadcasts through LoginReceiver's static messenger into a main-looper Handler that
 * records message codes. It checks that the receiver clears the messenger after each broadcast it
 * handles. It also checks that the handler hears a code only when the user is signed in and the
 * request code is 1024. The second test checks the intents HybridClient starts for POST and GET
 * pages, as captured by TestHost, and that an empty URL is refused.
 */
package com.jalnelix.android.wdb.business.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import androidx.fragment.app.FragmentActivity;

import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.hybrid.HybridClient;
import com.jalnelix.android.wdb.business.common.login.LoginReceiver;
import com.jalnelix.android.wdb.business.common.login.WebLoginCallbackInfo;
import com.jalnelix.login.WdLogin;
import com.jalnelix.login.constants.LoginConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @Test
    public void signInCallsTheHandlerBackThroughTheReceiverForRequestCode1024Only() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> heard = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> heard.add(msg.what));
        // The static messenger is the receiver's only way back to the caller. Each handled
        // broadcast nulls it, so it has to be set again before goLoginReceiver is tried.
        LoginReceiver.messager = new Messenger(handler);
        activity.sendBroadcast(new Intent(LoginConstants.ACTION_LOGIN_OR_REGISTER).setPackage(activity.getPackageName()).putExtra("req_code", 1024L));
        // Idling the main looper delivers the broadcast. Signed out, the receiver drops it without
        // messaging the handler.
        ShadowLooper.idleMainLooper(); // not signed in: dropped, and the messenger with it
        assertNull(LoginReceiver.messager);

        WebLoginCallbackInfo info = new WebLoginCallbackInfo();
        info.callbackUrl = "https://h5.example/after-login";
        // This callback info turns up later on LoginReceiver.info, which shows the login path
        // hands it through to the receiver.
        WdLogin.getInstance().setParams(info);
        // In this test setup the login completes once the looper idles. Afterwards the user is
        // signed in, the handler has heard 1024 exactly once, and the messenger is cleared again.
        assertFalse(LoginHelper.checkLogin(activity, handler)); // signed out: the login page, request code 1024
        ShadowLooper.idleMainLooper();
        assertTrue(WdLogin.getInstance().isLogin());
        assertEquals("[1024]", heard.toString());
        assertNull(LoginReceiver.messager);
        assertEquals("https://h5.example/after-login", LoginReceiver.info.callbackUrl);
        assertTrue(LoginHelper.checkLogin(activity, handler)); // signed in: nothing more

        LoginReceiver.messager = new Messenger(handler);
        // Code 7 is not 1024, so the handler hears nothing more and its list keeps one entry, yet
        // the messenger is still cleared.
        LoginHelper.goLoginReceiver(activity, 7); // any other code: the plain login page
        ShadowLooper.idleMainLooper();
        assertNull(LoginReceiver.messager);
        assertEquals(1, heard.size());
    }

    @Test
    public void hybridRequestsOpenTheWebPageByPostOrGet() {
        TestHost.answerHostRoutes();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HashMap<String, String> post = new HashMap<>();
        post.put("orderId", "o7001");
        assertTrue(HybridClient.request(activity, "https://h5.example/pay", "支付", post));
        Intent page = TestHost.nextStarted();
        assertEquals("https://h5.example/pay", page.getDataString());
        Bundle extras = page.getExtras();
        assertEquals("支付", extras.getString("title"));
        // The POST parameters travel as a Serializable extra, and isGetRequest is false for this
        // path.
        assertEquals(post, extras.getSerializable("post_params"));
        assertFalse(extras.getBoolean("isGetRequest"));

        // The URL's surrounding spaces are trimmed. It is called with the application context,
        // from which starting an activity needs FLAG_ACTIVITY_NEW_TASK, so the flag is checked
        // below.
        assertTrue(HybridClient.toStaticH5(RuntimeEnvironment.getApplication(), "  https://h5.example/help  "));
        page = TestHost.nextStarted();
        assertEquals("https://h5.example/help", page.getDataString());
        assertTrue(page.getBooleanExtra("isGetRequest", false));
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Both entry points return false for an empty URL.
        assertFalse(HybridClient.request(activity, ""));
        assertFalse(HybridClient.toStaticH5(activity, ""));
    }
}
