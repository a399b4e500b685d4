/*
 * Floats a randomly chosen icon from near the bottom centre of a container toward its upper area
 * along a Bezier path with two random control points, fading it out and then removing it. A caller
 * gets an instance from bind, then chains anchor to give the FrameLayout that hosts the icons and
 * size to give the coordinate area. After that, start may be called any number of times, and each
 * call adds its own ImageView and runs its own animator. The start and end points are shared by
 * every run, and only size recomputes them.
 */
package com.jalnelix.android.wdb.business.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.compat.R;

import java.util.Random;

/**
 * 推文赞动画
 */
public class TweetAnimator {

    private Context mContext;
    /**
     * Container that every icon is added to and removed from; anchor must set it before start
     * runs, because addView calls it directly.
     */
    private FrameLayout mAnchor;
    /**
     * One 20dp square layout, built on the first add and reused for every icon after it.
     */
    private FrameLayout.LayoutParams mLayoutParams;
    /**
     * 画布宽度
     */
    private int mWidth;
    /**
     * 画布高度
     */
    private int mHeight;
    /**
     * Path ends, both set by size; until size runs, both stay at (0,0).
     */
    private PointF mStartPointF = new PointF();
    private PointF mEndPointF = new PointF();

    /**
     * Seventeen icons are loaded once per instance, and generateFavourImageView picks among them
     * with nextInt(17), so the array length and that bound must change together.
     */
    private Drawable[] mFavourDrawables = new Drawable[17];
    /**
     * Only slot 0 is filled, and start reads only that slot.
     */
    private Interpolator[] mInterpolates = new Interpolator[1];
    private Random mRandom = new Random();

    private TweetAnimator(Context context) {
        mContext = context;

        mFavourDrawables[0] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res1);
        mFavourDrawables[1] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res2);
        mFavourDrawables[2] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res3);
        mFavourDrawables[3] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res4);
        mFavourDrawables[4] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res5);
        mFavourDrawables[5] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res6);
        mFavourDrawables[6] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res7);
        mFavourDrawables[7] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res8);
        mFavourDrawables[8] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res9);
        mFavourDrawables[9] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res10);
        mFavourDrawables[10] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res11);
        mFavourDrawables[11] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res12);
        mFavourDrawables[12] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res13);
        mFavourDrawables[13] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res14);
        mFavourDrawables[14] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res15);
        mFavourDrawables[15] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res16);
        mFavourDrawables[16] = mContext.getResources()
                .getDrawable(R.drawable.wdb_compat_icon_res17);

        mInterpolates[0] = new QuadraticInterpolator();
    }

    /**
     * Rejects a null context up front, because the constructor reads resources from it at once.
     */
    public static TweetAnimator bind(Context context) {
        if (context == null) {
            throw new NullPointerException("activity can not be null!");
        }
        return new TweetAnimator(context);
    }

    private void addView(View respondView) {
        if (respondView == null) {
            return;
        }
        if (mLayoutParams == null) {
            mLayoutParams = new FrameLayout.LayoutParams(
                    AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 20.0F),
                    AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 20.0F));
        }
        mAnchor.addView(respondView, mLayoutParams);
    }


    /**
     * Does nothing when either the view or the container is missing; the end listener in start
     * calls it to drop each finished icon.
     */
    public void removeView(View view) {
        if (view != null) {
            if (mAnchor != null) {
                mAnchor.removeView(view);
            }
        }
    }

    /**
     * 设置坐标系大小
     */
    public TweetAnimator size(int width, int height) {
        // Both sides must be positive; the points below are pixel coordinates inside this area.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("width or height is illegal!");
        }
        mWidth = width;
        mHeight = height;
        // Example: width 400 and height 600 give start (170, 540) and end (210, 180), so the icon
        // rises two thirds of the way up and drifts 40px right.
        int startX = mWidth / 2 - 30;
        int startY = mHeight - 60;
        mStartPointF.x = startX;
        mStartPointF.y = startY;
        mEndPointF.x = startX + 40;
        mEndPointF.y = startY / 3.0F;

        return this;
    }

    /**
     * 设置容器
     */
    public TweetAnimator anchor(FrameLayout view) {
        if (view == null) {
            throw new IllegalArgumentException("anchor view can not be null!");
        }
        mAnchor = view;
        return this;
    }

    /**
     * 创建图片ImageView
     */
    private ImageView generateFavourImageView() {
        ImageView favourImageView = new ImageView(mContext);
        favourImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int rd = mRandom.nextInt(17);
        favourImageView.setImageDrawable(mFavourDrawables[rd]);
        return favourImageView;
    }

    /**
     * 启动赞动画
     */
    public void start() {

        final ImageView favourView = generateFavourImageView();
        addView(favourView);

        // The initial position pairs the start x with the end y; the first animation frame then
        // moves the icon onto the path.
        favourView.setX(mStartPointF.x);
        favourView.setY(mEndPointF.y);


        // 随机计算两个贝塞尔控制点坐标
        final PointF control2f = new PointF();

        final PointF control1f = new PointF();
        // The first control point lies within 100px either way of (start x, end y); with end y at
        // 180, its y falls in 80..279.
        control1f.x = mRandom.nextInt(200) + mStartPointF.x - 100;
        control1f.y = mRandom.nextInt(200) + mEndPointF.y - 100;

        // The second control point shares that x range, but its y is 0.6 of end y plus 0..99, for
        // example 108..207 when end y is 180.
        control2f.x = mRandom.nextInt(200) + mStartPointF.x - 100;
        control2f.y = mRandom.nextInt(100) + mEndPointF.y * 3 / 5;

        // The evaluator gets the shared end points and fresh control points, so each run takes a
        // different curve.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(control1f, control2f), mStartPointF, mEndPointF);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                favourView.setX(point.x);
                favourView.setY(point.y);
                // Opacity falls from 1 to 0 as the animated fraction goes from 0 to 1.
                favourView.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        valueAnimator.setInterpolator(mInterpolates[0]);

        // Removing the icon when the animation ends stops finished views from piling up in the
        // container.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeView(favourView);
            }
        });

        valueAnimator.setDuration(3000);
        valueAnimator.start();
    }

}
