/*
 * Exercises the video view against a local gateway. A video id is resolved by a query into a
 * playable url and a cover image. Playback starts by itself only on wifi; on a mobile network it
 * waits for a tap and a confirm dialog. The default panel child reflects the prepared, playing,
 * complete and error states. setUp clears two pieces of process-wide state by reflection, the
 * network-change singleton and the static id-to-url cache, so urls and listeners from one test do
 * not carry into the next. Most steps idle the main looper afterwards because the view's reactions
 * are posted to it.
 */
package com.jalnelix.android.wdb.business.common.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.util.NetWorkChangeUtil;
import com.jalnelix.android.wdb.compat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommonVideoViewTest {
    private Gateway gw;
    private FrameLayout root;

    @Before
    public void setUp() throws Exception {
        // the network observers and the url cache are the process's: a new one starts with none
        java.lang.reflect.Field instance = NetWorkChangeUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static field to null makes the next use build a fresh instance with no
        // observers.
        instance.set(null, null);
        java.lang.reflect.Field urls = CommonVideoView.class.getDeclaredField("videoIdToUrl");
        urls.setAccessible(true);
        ((android.util.LruCache<?, ?>) urls.get(null)).evictAll();
        // The gateway's url() is the prefix of every video and cover url the tests expect;
        // tearDown stops it.
        gw = Gateway.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    @After
    public void tearDown() {
        gw.stop();
    }

    /** The device moves to wifi or to 4G, and the system says so. */
    private static void network(boolean wifi) {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow reports a connected network: either wifi, or mobile with an LTE subtype.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // Listeners learn of the change only through this broadcast, and the idle that follows
        // delivers it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    private CommonVideoView video() {
        CommonVideoView video = new CommonVideoView(root.getContext());
        // The view is attached with a size of 400 by 300 so it is laid out inside a live activity
        // window.
        root.addView(video, 400, 300);
        return video;
    }

    private static CommonListVideoPanel panel(CommonVideoView video) {
        // The cast holds only while the first child is still the default list panel, which is the
        // case before setMediaPanel is called.
        return (CommonListVideoPanel) video.getChildAt(0);
    }

    @Test
    public void videoIdResolvesToSourceWithCoverAutoplaysOnWifiAndIsCached() {
        network(true);
        CommonVideoView video = video();
        video.setVideoId("v801");
        // idleUntil keeps running pending work until the query's answer has set a uri.
        TestHost.idleUntil(() -> video.getVideoUri() != null);
        String url = gw.url() + "/video/v801.mp4";
        assertEquals(Uri.parse(url), video.getVideoUri());
        // The cover url is the video file name plus a suffix under /cover: v801.mp4 becomes
        // v801.mp4.s_270.p0.jpg.
        assertEquals(Uri.parse(gw.url() + "/cover/v801.mp4.s_270.p0.jpg"), panel(video).getPlaceholderImageUri());
        // On wifi, autoplay needs one more idle after the source arrives.
        ShadowLooper.idleMainLooper();
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, panel(video).getImgPlay().getVisibility());

        // With the gateway stopped, the second view can get its url only from the static cache
        // that the first view filled.
        gw.stop(); // the same video again needs no query
        CommonVideoView again = video();
        again.setVideoId("v801");
        assertEquals(url, again.getVideoUrl());
    }

    @Test
    public void on4GPlaybackWaitsForConfirmFollowsNetworkAndRetriesAFailedQuery() {
        network(false);
        CommonVideoView video = video();
        video.setVideoId("v801");
        TestHost.idleUntil(() -> video.getVideoUri() != null);
        // On a mobile network the source is set but nothing starts, and the play button stays
        // visible.
        assertFalse(video.isStarted());
        assertEquals(View.VISIBLE, panel(video).getImgPlay().getVisibility());
        network(true);
        // After the switch to wifi, a retry starts playback with no dialog.
        video.reTryToPlay();
        ShadowLooper.idleMainLooper();
        assertTrue(video.isPlaying());

        network(false);
        video.pause();
        // Tapping play while paused on mobile opens the data-use warning dialog, and the video
        // stays paused until the confirm button is pressed.
        panel(video).getImgPlay().performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前为非wifi状态，继续播放将会消耗流量哦！", ((TextView) dialog.findViewById(R.id.body)).getText().toString());
        assertTrue(video.isPaused());
        dialog.findViewById(R.id.common_button).performClick(); // "土豪任性"
        ShadowLooper.idleMainLooper();
        assertTrue(video.isPlaying());

        CommonVideoView other = video(); // confirmed: no more asking on 4G
        // The next public-url query fails, so setVideoId ends with the retry toast and no uri.
        gw.failNext("vimg/queryVideoPublicUrl/1.0", 5, "busy");
        other.setVideoId("v1");
        TestHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("播放源存在问题,请重试", ShadowToast.getTextOfLatestToast());
        assertNull(other.getVideoUri());
        // The first listed video is given the id v1, so the retried query finds a source.
        gw.data().getJSONArray("videos").getJSONObject(0).put("id", "v1");
        panel(other).getImgPlay().performClick(); // no source: the tap asks again
        TestHost.idleUntil(() -> other.getVideoUri() != null);
        // No dialog is needed here, because the earlier confirm still holds.
        ShadowLooper.idleMainLooper();
        assertTrue(other.isPlaying());
    }

    @Test
    public void panelsFollowPlayState() {
        CommonVideoView video = video();
        CommonListVideoPanel list = panel(video);
        video.setDefaultDuration(12_000);
        video.setSpeedMod(5);
        video.setDataSource(Uri.parse(gw.url() + "/video/v801.mp4"), null);
        video.start();
        ShadowLooper.idleMainLooper();
        assertEquals(2f, video.getSpeed(), 0f); // 12 s / 5, whole seconds
        // At speed 2, the 12 s default duration takes 12 / 2 = 6 s, so six seconds of looper time
        // reach completion.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(video.isComplete());
        // On completion the notify layout shows and the play button hides.
        assertEquals(View.VISIBLE, list.findViewById(R.id.vd_play_ll_notify).getVisibility());
        assertEquals(View.GONE, list.getImgPlay().getVisibility());
        list.findViewById(R.id.vd_play_img_replay).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(video.isPlaying());
        video.setDataSource(null, null);
        // Starting with a null source puts the panel into its error text.
        video.start(); // nothing to play: the error state
        assertEquals("视频错误", ((TextView) list.findViewById(R.id.vd_play_txt_notify_message)).getText().toString());

        SimpleVideoPanel simple = new SimpleVideoPanel(root.getContext());
        video.setMediaPanel(simple);
        View cover = simple.findViewById(R.id.place_holder);
        // The cover is hidden by hand first, so seeing it visible again proves that setDataSource
        // showed it.
        cover.setVisibility(View.GONE);
        video.setDataSource(Uri.parse(gw.url() + "/video/v801.mp4"), null);
        assertEquals(View.VISIBLE, cover.getVisibility()); // not started: the cover shows
        video.start();
        // The cover is gone 300 ms after start.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, cover.getVisibility());
    }

    /** The card is given another video before the first answer: each answer is kept under its own id. */
    @Test
    public void twoQuickIdsEachKeepTheirOwnUrl() {
        JSONObject second = new JSONObject();
        // Every quality key of the second entry points to the same v802 file, so whichever one the
        // view picks gives the same url.
        for (String key : new String[]{"f0", "f10", "f20", "f30", "f40"}) {
            second.put(key, gw.url() + "/video/v802.mp4");
        }
        second.put("id", "v802");
        gw.data().getJSONArray("videos").add(second);
        CommonVideoView video = video();
        video.setVideoId("v801");
        // The second id is set before the first query has answered.
        video.setVideoId("v802");
        // probe is a fresh view used only to look up cached urls by id in the shared cache.
        CommonVideoView probe = video();
        // Waits for both answers: v801's url cached under its own id, and the view playing v802,
        // the last id set.
        TestHost.idleUntil(() -> probe.getVideoUrl("v801") != null && probe.getVideoUrl("v801").contains("v801")
                && video.getVideoUri() != null && video.getVideoUri().toString().contains("v802"));
        assertEquals(Uri.parse(gw.url() + "/video/v802.mp4"), video.getVideoUri());
    }
}
