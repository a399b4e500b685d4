// Replacement for the pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which can't be had:
// an animation played on a loading image.
package com.jalnelix.lib.pulltorefresh.base.loadview;

import android.widget.ImageView;

public interface ILoadingAnimation {
    void bind(ImageView imageView);

    void reset();

    void start();

    void end();
}
