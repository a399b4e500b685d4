/*
 * Extends the player view so it can play a video known only by its id. setVideoId first looks the
 * id up in a process-wide LRU cache: a hit sets the data source at once, and a miss asks
 * VideoUrlService through ThorManager. The reply caches the URL and applies it only if the id is
 * still current. A state listener added at construction sets a speed derived from speedMod when
 * playback starts. Autoplay is the AND of the fixed autoPlay flag and a network rule that allows
 * it on wifi, with no network, or after the user has agreed to metered playback under the
 * "video_4g_toast" key; while the view is attached, the rule is rechecked on network changes.
 */
package com.jalnelix.android.wdb.business.common.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;

import com.fenvolin.qualator.buyer.util.BPluginDebugUtil;
import com.fenvolin.qualator.buyer.util.FileUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorManager;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView;
import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;
import com.jalnelix.android.wdb.business.common.util.NetWorkChangeUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;

public class CommonVideoView extends VDPlayerView {
    /**
     * Smallest speedMod that setSpeedMod accepts; a smaller value is dropped and the previous mod
     * is kept.
     */
    private final int MIN_PLAYBACK_DURATION = 5;// 最小可用的倍速参数
    private final float MAX_PLAYBACK_SPEED = 2.5f;// 最快播放速度
    private CommonListVideoPanel commonListVideoPanel;
    /**
     * Shared by every instance, so a URL fetched by one view serves all others; it holds up to 100
     * id-to-URL entries and evicts the least recently used.
     */
    private static LruCache<String, String> videoIdToUrl = new LruCache<>(100);
    private String videoId; // 当前视频id
    private String thumbUrl; // 封面图
    private boolean autoPlay = true;// 是否允许自动播放，不同于4g下自动播放要提示，而这个属性是固定的
    /**
     * Only a true answer is kept, so while it is false getConfirm4GAutoPlay reads the stored
     * preference again on each call.
     */
    private boolean hasConfirm4GAutoPlay = false;
    /**
     * 1 means speed control is off; accepted values of 5 or more divide the duration in seconds.
     */
    private int speedMod = 1;

    public CommonVideoView(Context context) {
        super(context);
        initView();
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    /**
     * Autoplay is set here from the default autoPlay of true, because setAutoPlay can only be
     * called after construction.
     */
    private void initView() {
        commonListVideoPanel = new CommonListVideoPanel(getContext());
        setMediaPanel(commonListVideoPanel);

        addStateListener(new VDVideoView.OnStateListener() {
            @Override
            public void beforeStateChange(VDVideoView.PlayStateParams now, VDVideoView.PlayStateParams targetState) {

            }

            @Override
            public void onStateChange(VDVideoView.PlayStateParams now, VDVideoView.PlayStateParams targetState) {
                setupSpeed(now, targetState);
            }

            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onBufferingEnd() {

            }

            @Override
            public void onBufferingStart() {

            }
        });
        setupAutoPlay(this.autoPlay && canAutoPlay());
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * 是否允许自动播放，不同于4g下自动播放要提示，而这个属性是固定的
     *
     * @param autoPlay
     * @return
     */
    public CommonVideoView setAutoPlay(boolean autoPlay) {
        // Only stores the flag; the controller sees it on the next setupAutoPlay call, such as a
        // network change, because setupAutoPlay ANDs its argument with this field.
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * 设置倍速播放，默认为1不开启
     *
     * @param mod 视频时长/mod=播放倍速，最大就为2.5倍速，mod小于{MIN_PLAYBACK_DURATION}时不生效
     */
    public void setSpeedMod(int mod) {
        if (mod < MIN_PLAYBACK_DURATION) {
            return;
        }
        this.speedMod = mod;
    }

    private void setupSpeed(VDVideoView.PlayStateParams oldState, VDVideoView.PlayStateParams newState) {
        if (this.speedMod <= 1) {
            return;
        }
        // A speed is applied only on the PREPARING to PLAYING transition, so it is set once per
        // start and not on resume.
        if (oldState != VDVideoView.PlayStateParams.PREPARING || newState != VDVideoView.PlayStateParams.PLAYING) {
            return;
        }
        // Both this division and the one by speedMod below are integer divisions: 23000 ms with
        // mod 5 gives 23 / 5 = 4, which is capped to 2.5, while 12000 ms gives 12 / 5 = 2.0.
        long duration = getDuration() / 1000;
        float speed = Math.min(duration / this.speedMod, MAX_PLAYBACK_SPEED);
        // A video shorter than speedMod seconds yields 0 and keeps the normal speed.
        if (speed <= 0) {
            return;
        }
        setSpeed(speed);
    }

    public void setVideoId(String vid) {
        setVideoId(vid, null);
    }

    /**
     * An empty id is ignored and leaves the current id and thumbnail unchanged, which reTryToPlay
     * relies on.
     */
    public void setVideoId(String vid, String placeholderImage) {
        if (TextUtils.isEmpty(vid)) return;
        this.videoId = vid;
        this.thumbUrl = placeholderImage;
        // On a hit, the cover is the given placeholder if there is one, otherwise one derived from
        // the URL by getVideoCover.
        if (!TextUtils.isEmpty(videoIdToUrl.get(vid))) {
            String videoUrl = videoIdToUrl.get(vid);
            // 可以开始播放了
            setDataSource(TextUtils.isEmpty(videoUrl) ? null : Uri.parse(videoUrl),
                    !TextUtils.isEmpty(placeholderImage) ? Uri.parse(placeholderImage) : getVideoCover(videoUrl));

        } else {
            // 通过videoId向服务端查询播放地址
            // Each query gets its own callback, which keeps the id it was made for.
            VideoUrlCallback videoUrlCallBack = new VideoUrlCallback();
            videoUrlCallBack.setVideoId2(vid);
            QueryVideoUrlRequest request = new QueryVideoUrlRequest();
            request.id = vid;

            // The result comes back through the callback, which checks the id again before it
            // touches the player.
            VideoUrlService videoUrlService = ThorManager.getInstance().getService(VideoUrlService.class);
            videoUrlService.queryVideoUrl(request, videoUrlCallBack);
        }
    }

    //重新加载当前视频
    public void reTryToPlay(){
        // Re-reads the cache or queries again with the saved id and thumbnail; if no id was ever
        // set, setVideoId returns without effect.
        setVideoId(this.videoId,this.thumbUrl);
    }


    /**
     * The AND with the fixed flag means network changes can never turn on autoplay for a view that
     * has it turned off.
     */
    private void setupAutoPlay(boolean auto) {
        getDefaultLogicController().setAutoPlay(auto && this.autoPlay);
    }

    public String getVideoUrl() {
        return getVideoUrl(this.videoId);
    }

    public String getVideoUrl(String vid) {
        // Checks the cache first and then the URI the player already holds; an empty id skips the
        // cache, and the result can still be empty or null if neither source has a value.
        String videoUrl = !TextUtils.isEmpty(vid) ? videoIdToUrl.get(vid) : "";
        if (TextUtils.isEmpty(videoUrl) && getVideoUri() != null) {
            videoUrl = getVideoUri().toString();
        }
        return videoUrl;
    }


    /**
     * Lets callers fill the shared cache so a later setVideoId for this id skips the query; an
     * empty id or URL is ignored.
     */
    public void putVideoUrl(String videoId, String videoUrl) {
        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(videoUrl)) {
            videoIdToUrl.put(videoId, videoUrl);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Once the user has agreed to metered playback, the observer has nothing left to change,
        // so it is registered only before that.
        if (!getConfirm4GAutoPlay()) {
            NetWorkChangeUtil.getInstance().addObserver(netWorkChangeObserver, getContext());
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NetWorkChangeUtil.getInstance().removeObserver(netWorkChangeObserver, getContext());
    }

    public boolean getConfirm4GAutoPlay() {
        if (hasConfirm4GAutoPlay) return true;
        hasConfirm4GAutoPlay = FileUtil.loadBoolean(AppUtil.getAppContext(), "video_4g_toast", false);
        return hasConfirm4GAutoPlay;
    }

    private boolean canAutoPlay() {
        // True on wifi, with no network at all, or after the metered-playback agreement.
        return NetWorkChangeUtil.isWifi() || !AppUtil.hasNetWork(AppUtil.getAppContext()) || getConfirm4GAutoPlay();
    }

    private Uri getVideoCover(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) return null;
        try {
            // For example, "a/video/b" becomes "a/cover/b.s_270.p0.jpg"; a URL without "/video/"
            // only gets the suffix appended.
            String coverUrl = videoUrl.replace("/video/", "/cover/").concat(".s_270.p0.jpg");
            return Uri.parse(coverUrl);
        } catch (Exception e) {
        }
        return null;
    }

    private NetWorkChangeUtil.NetWorkChangeObserver netWorkChangeObserver = new NetWorkChangeUtil.NetWorkChangeObserver() {
        @Override
        public void observe(NetWorkChangeUtil.NetStatus netStatus) {
            // Skipped while the player has no logic controller to update.
            if (getDefaultLogicController() == null) return;
            // On a metered network autoplay follows the stored agreement, and on any other status
            // it is turned on, still subject to autoPlay.
            if (NetWorkChangeUtil.NetStatus.isFlow(netStatus)) {
                setupAutoPlay(getConfirm4GAutoPlay());
            } else {
                setupAutoPlay(true);
            }
        }

    };

    /**
     * videoId2 is compared with the view's current videoId, so a reply for an earlier id never
     * replaces the video that is showing now.
     */
    private class VideoUrlCallback extends ThorCallback<QueryVideoResultBean> {
        String videoId2;

        public void setVideoId2(String videoId2) {
            this.videoId2 = videoId2;
        }

        @Override
        public void onSuccess(ThorStatus thorStatus, QueryVideoResultBean resultDesc) {
            handleResult(thorStatus, resultDesc);
        }

        private void handleResult(ThorStatus thorStatus, QueryVideoResultBean resultDesc) {
            // A missing result or videos object shows the error toast before any id check and
            // leaves the player unchanged.
            if (resultDesc == null || resultDesc.videos == null) {
                ToastManager.appDefaultToast(AppUtil.getAppContext(), "播放源存在问题,请重试");
                return;
            }
            String videoUrl = resultDesc.videos.getVideoUrl();
            if (!TextUtils.isEmpty(videoUrl)) {
                // The URL is cached even when the view has moved on, so coming back to this id
                // later needs no query.
                videoIdToUrl.put(videoId2, videoUrl);
            }
            // For example, if setVideoId("a") is followed by setVideoId("b") before the reply for
            // a arrives, a's URL is cached but b stays on screen.
            if (!TextUtils.equals(videoId2, videoId)) {
                return;
            }
            setDataSource(TextUtils.isEmpty(videoUrl) ? null : Uri.parse(videoUrl),
                    !TextUtils.isEmpty(thumbUrl) ? Uri.parse(thumbUrl) : getVideoCover(videoUrl));
        }

        @Override
        public void onFailure(ThorException fail) {
            if (!TextUtils.equals(videoId2, videoId)) {
                return;
            }
            if (BPluginDebugUtil.isDebug()) {
                Log.e(CommonVideoView.class.getSimpleName(), fail.getMessage());
            }
            ToastManager.appDefaultToast(AppUtil.getAppContext(), "播放源存在问题,请重试");
            // Clears the video source and keeps only the thumbnail, if one was given, so
            // reTryToPlay can run the query again.
            setDataSource(null, !TextUtils.isEmpty(thumbUrl) ? Uri.parse(thumbUrl) : null);
        }
    }
}
