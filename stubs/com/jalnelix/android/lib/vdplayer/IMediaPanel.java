package com.jalnelix.android.lib.vdplayer;

import android.net.Uri;
import android.view.View;

import com.jalnelix.android.lib.vdplayer.view.player.VDPlayerView;

/**
 * Stand-in for the maker's video player library: the controls and cover laid over a player view.
 */
public interface IMediaPanel {

    View getControllerView();

    void setPlaceholderImage(Uri uri);

    void showPlaceholderImage();

    void hidePlaceholderImage();

    VDPlayerView getPlayerView();

    void setPlayerView(VDPlayerView playerView);

    void setDefaultDuration(long duration);

    Uri getPlaceholderImageUri();

    void error(String error, Throwable e);
}
