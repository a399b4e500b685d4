package com.jalnelix.android.lib.vdplayer.view.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalnelix.android.lib.vdplayer.IMediaPanel;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView.OnStateListener;
import com.jalnelix.android.lib.vdplayer.view.VDVideoView.PlayStateParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's video player library: a player view that decodes no video. It keeps its data
 * source and play state (start: preparing, then playing on the next main-loop turn; pause; seek; complete
 * when the clock reaches the duration, or start over when looping) and tells its state listeners, its media
 * panel among them, of each change. The duration is the one set with setDefaultDuration (0: never completes).
 */
public class VDPlayerView extends FrameLayout {

    private static final int MEDIA_ERROR_UNKNOWN = 1;
    /** The last player started while its controller wants one player at a time. */
    private static WeakReference<VDPlayerView> sUniquePlayer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnStateListener> stateListeners = new ArrayList<>();
    private final DefaultLogicController logicController = new DefaultLogicController();
    private IMediaPanel mediaPanel;
    private Uri videoUri;
    private PlayStateParams state = PlayStateParams.IDLE;
    private long duration;
    private long position;
    private long playStartTime;
    private float speed = 1;
    private boolean looping;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            if (state == PlayStateParams.PREPARING) {
                setState(PlayStateParams.PLAYING);
            }
        }
    };

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (looping) {
                seekTo(0);
            } else {
                setState(PlayStateParams.COMPLETED);
            }
        }
    };

    public VDPlayerView(Context context) {
        super(context);
    }

    public VDPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VDPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMediaPanel(IMediaPanel panel) {
        if (mediaPanel != null) {
            removeView(mediaPanel.getControllerView());
            mediaPanel.setPlayerView(null);
        }
        mediaPanel = panel;
        if (panel != null) {
            addView(panel.getControllerView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            panel.setPlayerView(this);
        }
    }

    public void addStateListener(OnStateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(OnStateListener listener) {
        stateListeners.remove(listener);
    }

    public DefaultLogicController getDefaultLogicController() {
        return logicController;
    }

    /** A new source resets the player; it starts at once when the controller auto-plays. */
    public void setDataSource(Uri video, Uri placeholder) {
        handler.removeCallbacks(prepared);
        setState(PlayStateParams.IDLE);
        videoUri = video;
        position = 0;
        if (mediaPanel != null) {
            mediaPanel.setPlaceholderImage(placeholder);
        }
        if (video != null && logicController.autoPlay) {
            start();
        }
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setDefaultDuration(long durationMs) {
        duration = durationMs;
        if (mediaPanel != null) {
            mediaPanel.setDefaultDuration(durationMs);
        }
    }

    /** In ms. */
    public long getDuration() {
        return duration;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setSpeed(float speed) {
        position = getCurrentPosition();
        this.speed = speed;
        seekTo(position);
    }

    public float getSpeed() {
        return speed;
    }

    public long getCurrentPosition() {
        if (state != PlayStateParams.PLAYING) {
            return position;
        }
        long now = position + (long) ((SystemClock.uptimeMillis() - playStartTime) * speed);
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public void start() {
        if (videoUri == null) {
            setState(PlayStateParams.ERROR);
            for (OnStateListener listener : new ArrayList<>(stateListeners)) {
                listener.onError(MEDIA_ERROR_UNKNOWN, 0);
            }
            return;
        }
        if (state == PlayStateParams.PLAYING || state == PlayStateParams.PREPARING) {
            return;
        }
        if (logicController.playUnique) {
            VDPlayerView other = sUniquePlayer == null ? null : sUniquePlayer.get();
            if (other != null && other != this) {
                other.pause();
            }
            sUniquePlayer = new WeakReference<>(this);
        }
        if (state == PlayStateParams.PAUSED) {
            setState(PlayStateParams.PLAYING);
            return;
        }
        position = 0;
        setState(PlayStateParams.PREPARING);
        handler.post(prepared);
    }

    public void pause() {
        if (state == PlayStateParams.PLAYING || state == PlayStateParams.PREPARING) {
            setState(PlayStateParams.PAUSED);
        }
    }

    public void seekTo(long ms) {
        position = duration > 0 ? Math.max(0, Math.min(ms, duration)) : Math.max(0, ms);
        playStartTime = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        if (state == PlayStateParams.PLAYING && duration > 0) {
            handler.postDelayed(completion, (long) ((duration - position) / speed));
        }
    }

    public boolean isComplete() {
        return state == PlayStateParams.COMPLETED;
    }

    public boolean isStarted() {
        return state == PlayStateParams.PREPARING || state == PlayStateParams.PLAYING
                || state == PlayStateParams.PAUSED || state == PlayStateParams.COMPLETED;
    }

    public boolean isPreparing() {
        return state == PlayStateParams.PREPARING;
    }

    /** Nothing is fetched, so the player never buffers. */
    public boolean isBuffering() {
        return false;
    }

    public boolean isPlaying() {
        return state == PlayStateParams.PLAYING;
    }

    public boolean isPaused() {
        return state == PlayStateParams.PAUSED;
    }

    public boolean isStopped() {
        return state == PlayStateParams.IDLE || state == PlayStateParams.ERROR;
    }

    private void setState(PlayStateParams target) {
        PlayStateParams now = state;
        if (now == target) {
            return;
        }
        List<OnStateListener> listeners = new ArrayList<>(stateListeners);
        for (OnStateListener listener : listeners) {
            listener.beforeStateChange(now, target);
        }
        position = getCurrentPosition();
        state = target;
        seekTo(position);
        for (OnStateListener listener : listeners) {
            listener.onStateChange(now, target);
        }
    }

    public static class DefaultLogicController {
        private boolean autoPlay;
        private boolean playUnique = true;

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        public void setPlayUnique(boolean playUnique) {
            this.playUnique = playUnique;
        }
    }
}
