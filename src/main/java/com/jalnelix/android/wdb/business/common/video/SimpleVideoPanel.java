/*
 * Overlay panel for a VDPlayerView that shows a play icon and a placeholder image and keeps the
 * placeholder in step with the player. setPlayerView moves a state listener from the old player to
 * the new one. Every state or buffering change then runs updateState, which hides the placeholder
 * after a short delay while playing and shows it before the first start or while buffering.
 * playVideo toggles between start and pause. show4GWifiDialog asks once on a metered network and
 * stores consent under the same "video_4g_toast" key that CommonVideoView reads.
 */
package com.jalnelix.android.wdb.business.common.video;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvolin.qualator.buyer.util.FileUtil;
import com.jalnelix.android.lib.vdplayer.IMediaPanel;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView;
import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;
import com.jalnelix.android.wdb.business.common.util.NetWorkChangeUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.origin.CommonDialog;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class SimpleVideoPanel extends FrameLayout implements IMediaPanel {

    private VDPlayerView videoView;
    private WdImageView placeHolder;
    private ImageView imgPlay;
    private Uri placeholderImageUri;

    public SimpleVideoPanel(Context context) {
        super(context);
        init();
    }

    public SimpleVideoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleVideoPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Inflates the layout into this frame, finds the play icon and the placeholder, makes the
     * background fully transparent, then calls the setupViews hook.
     */
    protected void init(){
        inflate(getContext(), R.layout.wdb_compat_simple_media_panel, this);
        imgPlay = (ImageView) findViewById(R.id.vd_play_img_play);
        placeHolder = (WdImageView) findViewById(R.id.place_holder);
        setBackgroundColor(Color.parseColor("#00000000"));
        setupViews();
    }

    /**
     * Hook for subclasses; it runs inside the constructor after the views are found, so a
     * subclass's own field initializers have not run yet.
     */
    protected void setupViews() {

    }

    public ImageView getImgPlay(){
        return imgPlay;
    }

    @Override
    public View getControllerView() {
        return this;
    }

    @Override
    public void setPlaceholderImage(Uri uri) {
        // The URI is kept even when it is null, so getPlaceholderImageUri reflects the last call;
        // null clears the image instead of loading one.
        this.placeholderImageUri = uri;
        if (uri == null) {
            placeHolder.clear();
        } else {
            placeHolder.load(uri.toString());
        }
    }

    @Override
    public void showPlaceholderImage() {
        if(placeHolder.getVisibility() != View.VISIBLE){
            placeHolder.setVisibility(View.VISIBLE);
        }
    }

    private void innerHidePlaceholderImage(){
        if(placeHolder.getVisibility() != View.GONE){
            // The 200 ms delay keeps the image over the video briefly after playback begins; each
            // call made while the placeholder is not yet gone posts another hide.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    placeHolder.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    @Override
    public void hidePlaceholderImage() {
    }

    @Override
    public VDPlayerView getPlayerView() {
        return videoView;
    }

    @Override
    public void setPlayerView(VDPlayerView videoView) {
        // Detaching from the old player stops its state changes from reaching this panel.
        if (this.videoView != null) {
            this.videoView.removeStateListener(stateListener);
        }
        this.videoView = videoView;
        if (this.videoView != null) {
            this.videoView.addStateListener(stateListener);
            // Brings the placeholder in line with the new player's current state without waiting
            // for its next event.
            updateState();
        }
    }

    @Override
    public void setDefaultDuration(long duration) {

    }

    @Override
    public Uri getPlaceholderImageUri() {
        return placeholderImageUri;
    }

    @Override
    public void error(String msg, Throwable t) {

    }

    private VDVideoView.OnStateListener stateListener = new VDVideoView.OnStateListener() {
        @Override
        public void beforeStateChange(VDVideoView.PlayStateParams now, VDVideoView.PlayStateParams targetState) {
        }

        @Override
        public void onStateChange(VDVideoView.PlayStateParams now, VDVideoView.PlayStateParams targetState) {
            updateState();
        }

        @Override
        public void onError(int what, int extra) {

        }

        @Override
        public void onBufferingEnd() {
            updateState();
        }

        @Override
        public void onBufferingStart() {
            updateState();
        }
    };

    private void updateState(){
        VDPlayerView videoView = this.videoView;
        if(videoView == null) return;

        videoView.getCurrentPosition();
        // While playing, the placeholder is hidden; otherwise it is shown only before the first
        // start or while buffering, so a paused video keeps whatever is visible.
        if(videoView.isPlaying()){
            innerHidePlaceholderImage();
        }else{
            if(!videoView.isStarted() || videoView.isBuffering()) {
                showPlaceholderImage();
            }
        }
    }

    private void playVideo(){
        // With no URI and no network there is nothing to load, so the call does nothing.
        if (videoView.getVideoUri() == null && !AppUtil.hasNetWork(AppUtil.getAppContext())) {
            return;
        }
        // A video that has not started or is paused is started; anything else is paused.
        if (!videoView.isStarted() || videoView.isPaused()) {
            videoView.start();
        } else {
            videoView.pause();
        }
    }

    private boolean show4GWifiDialog(final Context context){
        // No dialog is shown when consent is stored, the network is not metered, or the context is
        // an Application; a false return means nothing was shown.
        if(FileUtil.loadBoolean(context, "video_4g_toast", false)){
            return false;
        }
        if(!NetWorkChangeUtil.isFlow()){
            return false;
        }
        if(context instanceof Application){
            return false;
        }
        CommonDialog.newInstance()
                .setBodyText("当前为非wifi状态，继续播放将会消耗流量哦！")
                .setLeftButtonText("暂停播放")
                .setCommonButtonText("土豪任性")
                .setCommonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Consent is stored before playing so this check and CommonVideoView's
                        // getConfirm4GAutoPlay both see it; then autoplay is turned on in the
                        // player's controller.
                        FileUtil.saveBoolean(context, "video_4g_toast", true);
                        videoView.getDefaultLogicController().setAutoPlay(true);
                        playVideo();
                    }
                })
                .showDialog(context);
        return true;
    }
}
