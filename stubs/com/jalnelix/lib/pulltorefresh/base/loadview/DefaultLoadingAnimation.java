// Replacement for the pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which can't be had:
// the default loading animation turns the bound image round and round (one turn in 800 ms).
package com.jalnelix.lib.pulltorefresh.base.loadview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class DefaultLoadingAnimation implements ILoadingAnimation {
    private ObjectAnimator animator;

    public DefaultLoadingAnimation(Context context) {
    }

    @Override
    public void bind(ImageView imageView) {
        end();
        animator = ObjectAnimator.ofFloat(imageView, View.ROTATION, 0f, 360f);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void reset() {
        if (animator != null) {
            animator.cancel();
            ((View) animator.getTarget()).setRotation(0f);
        }
    }

    @Override
    public void start() {
        if (animator != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void end() {
        reset();
    }
}
