/*
 * Acts as an overlay that mirrors a VDPlayerView's playback state. It shows or hides a play
 * button, a message area, a rotating loading indicator and a cover image. setPlayerView attaches a
 * state listener to the player, and every callback except onError funnels into updateState, which
 * re-derives all overlay visibility from the player's flags. While the player is playing,
 * updateState reschedules itself on the next whole-second boundary through updateRunnable.
 * Clicking play may first show a mobile-data prompt and otherwise toggles play/pause. Replay
 * restarts from zero. Until setPlayerView supplies a player, play clicks return early, while the
 * replay button and showPanel assume a player is already set.
 */
package com.jalnelix.android.wdb.business.common.video;

import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.qualator.buyer.util.FileUtil;
import com.jalnelix.androd.lib.toast.ToastManager;
import com.jalnelix.android.lib.vdplayer.IMediaPanel;
import com.jalnelix.android.lib.vdplayer.view.LoadingDrawable;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView;
import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;
import com.jalnelix.android.wdb.business.common.util.NetWorkChangeUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class CommonListVideoPanel extends FrameLayout implements IMediaPanel {

    private VDPlayerView videoView;
    private LinearLayout llNotifyLayout;
    private TextView txtNotify;
    private ImageView imgPlay;
    private ImageView imgReplay;
    private ImageView imgProgress;
    private WdImageView placeHolder;
    private ValueAnimator displayAnimator;
    private Uri placeholderImageUri;
    private boolean disableHidePanel = false;
    /**
     * Starts true so that the hideProgress() call in setupViews passes its guard, clears any
     * animation and sets the indicator's alpha to 0.
     */
    private boolean isProgressShowing = true;
    private Animation loadingAnimation;
    /**
     * Forwards each animated value, cast to float, to onDisplayAnimatorUpdate, which applies it as
     * the play button's alpha.
     */
    private ValueAnimator.AnimatorUpdateListener showAnimationListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (float) animation.getAnimatedValue();
            onDisplayAnimatorUpdate(alpha);
        }
    };

    public CommonListVideoPanel(Context context) {
        super(context);
        init();
    }

    public CommonListVideoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonListVideoPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor. The views must be bound before setupViews, which attaches
     * listeners to them.
     */
    protected void init() {
        inflate(getContext(), R.layout.wdb_compat_list_media_panel, this);
        imgPlay = (ImageView) findViewById(R.id.vd_play_img_play);
        imgReplay = (ImageView) findViewById(R.id.vd_play_img_replay);
        llNotifyLayout = (LinearLayout) findViewById(R.id.vd_play_ll_notify);
        txtNotify = (TextView) findViewById(R.id.vd_play_txt_notify_message);
        placeHolder = (WdImageView) findViewById(R.id.place_holder);// 封面图
        imgProgress = (ImageView) findViewById(R.id.vd_play_img_progress); // 扫描条
        // Alpha 00 makes the panel background fully transparent, so the video shows through.
        setBackgroundColor(Color.parseColor("#00000000"));

        setupViews();
    }

    protected void setupViews() {
        imgPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an attached player a tap does nothing.
                if (videoView == null) {
                    return;
                }
                // The mobile-data check runs only while the play button is not selected; a true
                // result means the prompt is on screen and its confirm button resumes playback.
                if (!imgPlay.isSelected()) {
                    // 网络切换判断
                    if (show4GWifiDialog(getContext())) {
                        return;
                    }
                }
                // A CommonVideoView with no video URI is retried through reTryToPlay instead of
                // being toggled.
                if (videoView instanceof CommonVideoView && videoView.getVideoUri() == null) {
                    ((CommonVideoView)videoView).reTryToPlay();
                } else {
                    playVideo();
                }
            }
        });
        // 初始化列表场景扫描条
        loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f
                , Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn about the view's own centre every 2200 ms, repeating forever at constant
        // speed.
        loadingAnimation.setDuration(2200);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setInterpolator(new LinearInterpolator());
        imgProgress.setPivotY(0.5f);
        imgProgress.setPivotX(0.5f);
        // White loading drawable with a stroke of 1 dp converted to pixels.
        imgProgress.setImageDrawable(new LoadingDrawable(0xFFFFFFFF
                , AppUtil.DensityUtil.dip2px(getContext(), 1)));
        hideProgress(); // 默认初始化隐藏扫描条
        imgReplay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay switches the overlay to content mode, starts the player, then seeks to
                // position 0.
                showContent();
                videoView.start();
                videoView.seekTo(0);
            }
        });
        // Nothing sets start or end values here, so the updates it would feed into the play
        // button's alpha depend on values supplied elsewhere.
        displayAnimator = new ValueAnimator();
        displayAnimator.setDuration(300);
        displayAnimator.addUpdateListener(showAnimationListener);
    }

    public ImageView getImgPlay() {
        return imgPlay;
    }

    protected void onDisplayAnimatorUpdate(float alpha) {
        imgPlay.setAlpha(alpha);
    }

    @Override
    public void error(String error, Throwable e) {
        showError();
    }

    @Override
    public void setDefaultDuration(long defaultDuration) {
    }

    @Override
    public void setPlaceholderImage(Uri uri) {
        placeholderImageUri = uri;
        // A null URI clears the cover image; otherwise the URI's string form is loaded.
        if (placeholderImageUri == null) {
            placeHolder.clear();
        } else {
            placeHolder.load(placeholderImageUri.toString());
        }
    }

    /**
     * Does nothing; the cover is hidden only through innerHidePlaceholderImage while playing.
     */
    public void hidePlaceholderImage() {
    }

    /**
     * 显示默认的封面图片
     */
    public void showPlaceholderImage() {
        if (placeHolder.getVisibility() != VISIBLE) {
            placeHolder.setVisibility(VISIBLE);
        }
    }

    /**
     * The visibility check only blocks posting once the cover is GONE, so several updates within
     * the 200 ms window each post a runnable; all of them just set GONE.
     */
    private void innerHidePlaceholderImage() {
        // 延时200ms隐藏
        if (placeHolder.getVisibility() != GONE) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    placeHolder.setVisibility(GONE);
                }
            }, 200);
        }
    }

    public VDPlayerView getPlayerView() {
        return videoView;
    }

    /**
     * The listener is detached from the previous player so its events stop driving this overlay.
     * updateState then syncs the overlay with the new player's current state.
     */
    public void setPlayerView(VDPlayerView player) {
        if (videoView != null) {
            videoView.removeStateListener(stateListener);
        }
        videoView = player;
        if (videoView != null) {
            videoView.addStateListener(stateListener);
            updateState();
        }
    }

    public Uri getPlaceholderImageUri() {
        return placeholderImageUri;
    }

    public View getControllerView() {
        return this;
    }

    private void showError() {
        imgPlay.setVisibility(GONE);
        imgProgress.setVisibility(GONE);
        llNotifyLayout.setVisibility(VISIBLE);

        // Without network the resource message is shown; otherwise the generic error text is used.
        if (!AppUtil.hasNetWork(getContext())) {
            txtNotify.setText(R.string.wdb_compat_video_net_error);
        } else {
            txtNotify.setText("视频错误");
        }
    }

    private void showComplete() {
        imgPlay.setVisibility(GONE);
        imgProgress.setVisibility(GONE);
        llNotifyLayout.setVisibility(VISIBLE);
        // On completion the message area is visible but empty.
        txtNotify.setText("");
    }

    private void showContent() {
        imgPlay.setVisibility(View.GONE);
        imgProgress.setVisibility(View.VISIBLE);
        llNotifyLayout.setVisibility(View.GONE);
    }

    private void showProgress() {
        // The flag guard keeps repeated updateState calls from restarting the rotation.
        if (isProgressShowing) {
            return;
        }
        isProgressShowing = true;
        imgProgress.startAnimation(loadingAnimation);
        imgProgress.setAlpha(1);
    }

    private void hideProgress() {
        if (!isProgressShowing) {
            return;
        }
        isProgressShowing = false;
        imgProgress.clearAnimation();
        // The indicator is hidden through alpha 0 rather than visibility, because showContent sets
        // it VISIBLE.
        imgProgress.setAlpha(0);
    }

    private void updateState() {
        if (videoView == null) {
            return;
        }
        // Completion is checked first, so a completed player never gets showContent here.
        if (videoView.isComplete()) {
            showComplete();
        } else if (videoView.isStarted()) {
            showContent();
        }

        // The loading indicator is shown only while preparing or buffering.
        if (videoView.isPreparing() || videoView.isBuffering()) {
            showProgress();
        } else {
            hideProgress();
        }

        if (videoView.isStarted() && (videoView.isPlaying() || videoView.isBuffering())) {
            hidePanel();
        }

        // Completion is excluded so the play button stays hidden after showComplete.
        if ((videoView.isPaused() || videoView.isStopped()) && !videoView.isComplete()) {
            showPanel();
        }

        long position = videoView.getCurrentPosition();
        if (videoView.isPlaying()) {
            innerHidePlaceholderImage();
            removeCallbacks(updateRunnable);
            // Aligns refreshes to whole seconds: at position 2350 ms the delay is 1000 - 350 = 650
            // ms, so the next update lands at 3000. removeCallbacks first keeps only one pending
            // refresh.
            postDelayed(updateRunnable, 1000 - position % 1000);
        } else if (!videoView.isStarted() || videoView.isBuffering()) {
            showPlaceholderImage();// 未开始或缓冲中,显示背景图
        }
    }

    private void hidePanel() {
        // While disableHidePanel is true the play button stays visible during playback.
        if (disableHidePanel) {
            return;
        }
        imgPlay.setVisibility(GONE);
    }

    public void showPanel() {
        imgPlay.setVisibility(VISIBLE);
        // A stopped but not completed player also has any leftover message area hidden.
        if (videoView.isStopped() && !videoView.isComplete()) {
            if (llNotifyLayout.getVisibility() != GONE) {
                llNotifyLayout.setVisibility(GONE);
            }
        }
    }

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateState();
        }
    };

    private void playVideo() {
        // With no URI and no network only a toast is shown. Otherwise a started, unpaused player
        // is paused, and any other state is started.
        if (videoView.getVideoUri() == null && !AppUtil.hasNetWork(AppUtil.getAppContext())) {
            ToastManager.appDefaultToast(AppUtil.getAppContext(), R.string.wdb_compat_video_net_error);

        } else {
            if (videoView.isStarted() && !videoView.isPaused()) {

                videoView.pause();

            } else {

                videoView.start();

            }
        }
    }

    private VDVideoView.OnStateListener stateListener = new VDVideoView.OnStateListener() {
        @Override
        public void onStateChange(VDVideoView.PlayStateParams oldParams, VDVideoView.PlayStateParams newParams) {
            updateState();
        }

        @Override
        public void onBufferingStart() {
            updateState();
        }

        @Override
        public void onBufferingEnd() {
            updateState();
        }

        @Override
        public void onError(int error, int code) {
            // Errors skip updateState and go straight to the error view.
            showError();
        }

        @Override
        public void beforeStateChange(VDVideoView.PlayStateParams oldParams,
                                      VDVideoView.PlayStateParams newParams) {

        }
    };

    /**
     * 非wifi网络下弹出流量提示对话框,确认继续播放后不再提示
     */
    private boolean show4GWifiDialog(final Context context) {
        // Once the user has confirmed, the stored flag suppresses the prompt for all later taps.
        if (FileUtil.loadBoolean(context, "video_4g_toast", false)) {
            return false;
        }

        // The prompt is shown only when NetWorkChangeUtil.isFlow() reports true.
        if (!NetWorkChangeUtil.isFlow()) {
            return false;
        }
        // An Application context gets no prompt and playback proceeds.
        if (context instanceof Application) {
            return false;
        }
        CommonDialog dlg = CommonDialog.newInstance().setBodyText("当前为非wifi状态，继续播放将会消耗流量哦！")
                .setLeftButtonText("暂停播放")
                .setCommonButtonText("土豪任性").setCommonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming stores the flag, turns on auto-play in the default
                        // controller, then toggles playback. The left button gets no listener
                        // here.
                        FileUtil.saveBoolean(context, "video_4g_toast", true);
                        videoView.getDefaultLogicController().setAutoPlay(true);
                        playVideo();
                    }
                });

        dlg.showDialog(context);
        // True tells the click handler that the prompt is showing and it should stop.
        return true;
    }
}
