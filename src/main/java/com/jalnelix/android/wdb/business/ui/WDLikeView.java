/*
 * Like button made of an image icon and a Lottie animation stacked in a RelativeLayout, with the
 * liked state kept as the image's selected flag. Layout keeps both views centred: the animation is
 * a square filling the shorter side, and the icon is half that size. Liking with animation hides
 * the icon and plays the like.json asset; when playback ends, the icon is shown again and
 * refreshed from the selected flag. Plain setLikeState only swaps icons, and a non-zero custom
 * drawable stops any swapping, so that only the selected flag changes.
 */
package com.jalnelix.android.wdb.business.ui;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.jalnelix.android.wdb.compat.R;

/**
 * 点赞视图，带动画
 */

public class WDLikeView extends RelativeLayout {

    private int width;
    private int height;
    /**
     * 0 means no custom drawable, which lets the state setters swap between the built-in like and
     * unlike icons.
     */
    private int mCustomDrawable = 0;
    private LottieAnimationView lottieAnimationView;
    private ImageView wdImageView;

    public WDLikeView(Context context) {
        super(context);
        initView(context);
    }

    public WDLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WDLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wdb_ui_like_view, this, true);
        lottieAnimationView = (LottieAnimationView) findViewById(R.id.lottieView);
        wdImageView = (ImageView) findViewById(R.id.img_view);
        wdImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Every new view starts unliked.
        setLikeState(false);
    }


    public void startAnim() {
        lottieAnimationView.setVisibility(VISIBLE);
        // A listener is added on every call; onAnimationEnd clears all of them, so the next call
        // starts with only its own.
        lottieAnimationView.setAnimation("like.json");
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                wdImageView.setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the animation finishes, the icon comes back, the animation view hides, and
                // setLikeState redraws the icon for whatever the selected flag holds by then.
                wdImageView.setVisibility(VISIBLE);
                lottieAnimationView.setVisibility(GONE);
                lottieAnimationView.removeAllAnimatorListeners();
                setLikeState(wdImageView.isSelected());
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lottieAnimationView.playAnimation();
    }

    public void stopAnim() {
        lottieAnimationView.cancelAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        int like;
        // The square's side is the smaller measured side: 120 by 80 gives 80, which makes an 80 by
        // 80 animation and a 40 by 40 icon.
        like = width > height ? height : width;
        LayoutParams lottieParams = (LayoutParams) lottieAnimationView.getLayoutParams();
        // Unchanged sizes skip setLayoutParams, which would otherwise request another layout.
        if (lottieParams != null && lottieParams.width == like && lottieParams.height == like) {
            // 尺寸未变，无需更新
        } else if (lottieParams == null) {
            lottieParams = new LayoutParams(like, like);
            lottieParams.addRule(CENTER_IN_PARENT);
            lottieAnimationView.setLayoutParams(lottieParams);
            // Whenever its size is set here, the animation view is hidden until startAnim shows
            // it.
            lottieAnimationView.setVisibility(INVISIBLE);
        } else {
            lottieParams.width = like;
            lottieParams.height = like;
            lottieParams.addRule(CENTER_IN_PARENT);
            lottieAnimationView.setLayoutParams(lottieParams);
            lottieAnimationView.setVisibility(INVISIBLE);
        }

        LayoutParams imgParams = (LayoutParams) wdImageView.getLayoutParams();
        // The icon is resized only when its half size differs, for the same reason.
        if (imgParams != null && (imgParams.width != like / 2 || imgParams.height != like / 2)) {
            imgParams.width = like / 2;
            imgParams.height = like / 2;
            imgParams.addRule(CENTER_IN_PARENT);
            wdImageView.setLayoutParams(imgParams);
        } else if (imgParams == null) {
            imgParams = new LayoutParams(like / 2, like / 2);
            imgParams.addRule(CENTER_IN_PARENT);
            wdImageView.setLayoutParams(imgParams);
        }
    }

    /**
     * 自定义Drawable
     */
    public void setCustomDrawable(int resId) {
        // The icon is set at once; after this, setLikeState and setLikeStateAnimation leave it in
        // place and change only the selected flag.
        mCustomDrawable = resId;
        wdImageView.setImageResource(mCustomDrawable);
    }

    public void setLikeState(boolean flag) {
        if (flag) {
            wdImageView.setSelected(true);
            if (mCustomDrawable == 0) {
                wdImageView.setImageResource(R.drawable.wdb_compat_like_icon);
            }
        } else {
            wdImageView.setSelected(false);
            if (mCustomDrawable == 0) {
                wdImageView.setImageResource(R.drawable.wdb_compat_unlike_icon);
            }
        }
    }

    /**
     * Liking sets the flag before startAnim, so that the end callback picks the liked icon;
     * unliking has no animation.
     */
    public void setLikeStateAnimation(boolean flag) {
        if (flag) {
            wdImageView.setSelected(true);
            startAnim();
        } else {
            wdImageView.setSelected(false);
            if (mCustomDrawable == 0) {
                wdImageView.setImageResource(R.drawable.wdb_compat_unlike_icon);
            }
        }

    }

    /**
     * Read straight from the icon's selected flag, which every state setter writes.
     */
    public boolean isLiked() {
        return wdImageView.isSelected();
    }
}
