/*
 * Vertical, centred LinearLayout that inflates a loading layout and drives its progress image with
 * the pull-to-refresh library's default loading animation. The animation starts as soon as the
 * view is built, and showLoading and dismissLoading toggle the image and the animation together.
 */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.lib.pulltorefresh.base.loadview.DefaultLoadingAnimation;
import com.jalnelix.lib.pulltorefresh.base.loadview.ILoadingAnimation;

public class WDAutoLoadingView extends LinearLayout {
    private LayoutInflater mInflater;

    private ImageView loadingImg;

    private ILoadingAnimation animation;

    public WDAutoLoadingView(Context context) {
        this(context, null);
    }

    public WDAutoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.wdb_ui_autoloading_view, this);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        loadingImg = (ImageView) findViewById(R.id.load_progress);
        animation = new DefaultLoadingAnimation(context);
        animation.bind(loadingImg);

        // A new view is therefore already showing and animating; callers hide it with
        // dismissLoading.
        showLoading();
    }

    public void showLoading() {
        loadingImg.setVisibility(VISIBLE);
        animation.reset();
        animation.start();
    }

    public void dismissLoading() {
        // Hides the image and ends the animation; showLoading can restart both.
        loadingImg.setVisibility(GONE);
        animation.end();
    }

}
