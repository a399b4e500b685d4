package com.jalnelix.android.lib.vdplayer.view;

/**
 * Stand-in for the maker's video player library: holds the player's states and its state listener.
 * No video surface is made; the types are what the player views share.
 */
public final class VDVideoView {

    private VDVideoView() {
    }

    public enum PlayStateParams {
        IDLE, PREPARING, PLAYING, PAUSED, COMPLETED, ERROR
    }

    public interface OnStateListener {

        void beforeStateChange(PlayStateParams now, PlayStateParams target);

        void onStateChange(PlayStateParams now, PlayStateParams target);

        void onError(int what, int extra);

        void onBufferingStart();

        void onBufferingEnd();
    }
}
