/*
 * Renders the footer row of a load-more list, holding a message line and an animated image. On
 * each state change, updateState picks the message and cancels any transition still running. It
 * then slides and fades the image in while loading, or the text in otherwise. Row clicks reach the
 * given listener only in the error state.
 */
package com.jalnelix.android.wdb.business.ui.loadingarch.loadmore;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelix.android.wdb.compat.R;
import com.jalnelix.lib.pulltorefresh.base.loadview.DefaultLoadingAnimation;
import com.jalnelix.lib.pulltorefresh.base.loadview.ILoadingAnimation;

public class DefaultLoadMoreViewHolder extends LoadMoreWrapper.LoadMoreViewHolder {

    private TextView txtLoadMore;
    private ImageView imgLoading;
    private ILoadingAnimation animation;
    /**
     * Holds the running transition so the next state change can cancel it first; only one runs at
     * a time.
     */
    private Animator preSwitchAnimator;

    public DefaultLoadMoreViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_ui_default_load_more, parent, false));

        txtLoadMore = (TextView) itemView.findViewById(R.id.txt_load_more);
        imgLoading = (ImageView) itemView.findViewById(R.id.img_loading);

        animation = new DefaultLoadingAnimation(parent.getContext());
        animation.bind(imgLoading);

        // Text starts hidden, so the first transition fades it in from zero.
        txtLoadMore.setAlpha(0);
    }

    @Override
    public void setOnErrorViewClickListener(final View.OnClickListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 4: error state
                if (getState().status == 4) {
                    listener.onClick(view);
                }
            }
        });
    }

    @Override
    protected void updateState(LoadMoreState oldState, LoadMoreState newState) {
        // A message carried by the state wins. Defaults apply only when it is null, and other
        // statuses keep it as given, null included.
        CharSequence text = newState.message;

        // 4: error, 3: complete
        switch (newState.status) {
            case 4:
                if (text == null) {
                    text = itemView.getResources().getString(R.string.wdb_ui_default_load_more_error);
                }
                break;
            case 3:
                if (text == null) {
                    text = itemView.getResources().getString(R.string.wdb_ui_default_load_more_complete);
                }
                break;
        }

        // 更改文本
        txtLoadMore.setText(text);

        // 状态机切换的时候可能有动画正在播放. 直接cancel掉. 不支持和并播放
        if (preSwitchAnimator != null) {
            // Cancel leaves views at their partial alpha and offset, which the next animators use
            // as start values.
            preSwitchAnimator.cancel();
            preSwitchAnimator = null;
        }

        // 2: loading
        if (newState.status == 2) {
            AnimatorSet set = new AnimatorSet();
            // The image's loading animation runs only while loading; end() stops it for every
            // other status.
            animation.start();
            set.playTogether(createAppearAnimator(imgLoading), createDisAppearAnimator(txtLoadMore));
            preSwitchAnimator = set;
        }
        else {
            AnimatorSet set = new AnimatorSet();
            animation.end();
            set.playTogether(createAppearAnimator(txtLoadMore), createDisAppearAnimator(imgLoading));
            preSwitchAnimator = set;
        }
        preSwitchAnimator.start();
    }


    /**
     * Fades out while lifting by the view's own height; a view not yet laid out has height 0 and
     * only fades.
     */
    private Animator createDisAppearAnimator(View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0);
        ObjectAnimator transY = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), -view.getHeight());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha,transY);
        return set;
    }

    /**
     * Returns from current values to full opacity and zero offset, so an interrupted exit reverses
     * smoothly.
     */
    private Animator createAppearAnimator(View view) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 1);
        ObjectAnimator transY = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha,transY);
        return set;
    }
}
