/*
 * Draws one dot per ViewPager page in a single row. The inactive dots sit at fixed steps of
 * spacing, and the active dot slides between them with the page scroll offset. Paint styles and
 * radii are set once in the constructors through initColors. onPageScrolled and onPageSelected
 * update the position state and redraw. The measured width grows with the page count, or assumes 3
 * pages when no pager is set.
 */
package com.jalnelix.android.wdb.business.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvolin.qualator.buyer.R;
import com.jalnelix.android.wdb.business.ui.adwidget.ViewPagerIndicator;

/**
 * 自定义圓点指示器
 * 自定义 View 的主要步骤
 * 1. View的创建，首先在View的构造方法里初始化画笔属性和状态。
 * 2. onMeasure，测量View的最终大小，需要考虑View的实际宽高和父容器的宽高模式。MeasureSpec 为32位int值，高2位为SpecMode，低30位为SpecSize
 * 3. onDraw，View的绘制，绘制相关内容
 * 4. 可重写 onTouchEvent 以实现交互。(但指示器不需要重写……)
 */
public class CircleViewPagerIndicator extends View implements ViewPagerIndicator {
    /**
     * Raw pixel defaults of the one-argument constructor, which adds the diameter to spacing.
     */
    private float mRadius = 4;
    /**
     * For stroke styles initColors shrinks these radii by half the stroke width, keeping the
     * outline within mRadius.
     */
    private float mRadiusInactive = 4;
    private float mRadiusActive = 4;
    /**
     * After construction this is the distance between dot centres: gap plus active diameter.
     */
    private float spacing = 4;

    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintActiveInside = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Page index plus scroll fraction, used to place the active dot.
     */
    private float mPageOffset;

    // 外框圆宽度
    private float activeWidth = 4;

    /**
     * Matched against the activeType and inactiveType attribute integers.
     */
    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;

    private ViewPager mViewPager;
    private float currentPosition = 0;

    public CircleViewPagerIndicator(Context context) {
        super(context);
        // Active dot filled, inactive dots stroked. spacing becomes gap plus diameter, as in the
        // two-argument constructor: dot centres are 12 px apart.
        spacing += mRadiusActive * 2;
        initColors(0xFFFFFFFF,0xFFFFFFFF,1,0,0XFFFFFFFF);
    }

    public CircleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read all attributes before recycle below, which frees the array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.wdb_CircleViewPagerIndicator);

        // 获取类型,默认为实心、空心
        int activeType = typedArray.getInt(R.styleable.wdb_CircleViewPagerIndicator_activeType,STYLE_FILL);
        // 外框圆颜色
        int activeColor = typedArray.getColor(R.styleable.wdb_CircleViewPagerIndicator_activeColor,0XFFFFFFFF);
        // 中心圆颜色
        int activeInSideColor = typedArray.getColor(R.styleable.wdb_CircleViewPagerIndicator_activeInsideColor,0XFFFFFFFF);


        int inactiveType = typedArray.getInt(R.styleable.wdb_CircleViewPagerIndicator_inactiveType,STYLE_STROKE);
        // 非焦点圆颜色
        int inactiveColor = typedArray.getColor(R.styleable.wdb_CircleViewPagerIndicator_inactiveColor,0x44FFFFFF);

        mRadius = typedArray.getDimension(R.styleable.wdb_CircleViewPagerIndicator_radius,4);
        mRadiusInactive = mRadiusActive = mRadius;
        activeWidth = typedArray.getDimension(R.styleable.wdb_CircleViewPagerIndicator_activeWidth,4);
        spacing = typedArray.getDimension(R.styleable.wdb_CircleViewPagerIndicator_spacing,4);

        // Example: radius 6 px and spacing 10 px give centres 22 px apart.
        spacing += mRadiusActive *2 ;

        initColors(activeColor,inactiveColor,activeType,inactiveType,activeInSideColor);
        typedArray.recycle();
    }

    /**
     * 初始化颜色
     */
    private void initColors(int activeColor, int inactiveColor, int activeType, int inactiveType,int activeInSideColor) {
        if (inactiveType != STYLE_FILL) {
            mPaintInactive.setStyle(Paint.Style.STROKE);
            float strokeWidth = mPaintInactive.getStrokeWidth();
            // A new Paint has stroke width 0, so a default of 8 / density px is used, for example
            // 4 px at density 2, which takes 2 px off the inactive radius.
            if (strokeWidth == 0) {
                strokeWidth = 8 / getResources().getDisplayMetrics().density;
                mPaintInactive.setStrokeWidth(strokeWidth);
            }
            mRadiusInactive -= (strokeWidth / 2.0f);
        } else {
            mPaintInactive.setStyle(Paint.Style.FILL);
        }
        mPaintInactive.setColor(inactiveColor);

        // Any active type other than STYLE_STROKE fills the dot. A stroked active dot gets an
        // activeWidth outline plus a separate inside fill paint.
        if (activeType != STYLE_STROKE) {
            mPaintActive.setStyle(Paint.Style.FILL);
        } else {
            mPaintActive.setStyle(Paint.Style.STROKE);
            mPaintActive.setStrokeWidth(activeWidth);
            float strokeWidth = mPaintInactive.getStrokeWidth();
            if (strokeWidth == 0) {
                strokeWidth = 8 / getResources().getDisplayMetrics().density;
                mPaintActive.setStrokeWidth(strokeWidth);
            }
            mRadiusActive -= (strokeWidth / 2.0f);
            mPaintActiveInside.setColor(activeInSideColor);
            mPaintActiveInside.setStyle(Paint.Style.FILL);
        }
        mPaintActive.setColor(activeColor);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Stays 0 without a pager or an adapter, so nothing is drawn.
        int count = 0;
        // 从 Adapter 获取 ViewPager 的总 Item 数量
        if (mViewPager != null) {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null) {
                count = adapter.getCount();
            }
        }
        if (count <= 1) {
            return;
        }

        int paddingLeft = getPaddingLeft();
        // 绘制小圆点和选中的大圆点
        for (int i = 0; i < count; i++) {
            // Example with padding 0, radius 4 and spacing 12: centres at 4, 16, 28 and so on.
            float dx = paddingLeft + mRadius + (i * spacing) + 0;
            float dy = getPaddingTop() + mRadius;
            // The selected page is skipped here because the active dot is drawn at its place.
            if (i != currentPosition) {
                canvas.drawCircle(dx, dy, mRadiusInactive, mPaintInactive);
            }
        }
        // Example: page 1 scrolled halfway gives 1.5 × 12 = 18, so x = 22, midway between 16 and
        // 28.
        float pageOffset = mPageOffset * spacing;
        float dx = paddingLeft + mRadius + pageOffset + 0;
        float dy = getPaddingTop() + mRadius;
        // Inside fill first, then the active paint on top. With a filled active style, the second
        // circle covers the first at the same radius.
        canvas.drawCircle(dx, dy, mRadiusActive, mPaintActiveInside);

        dx = paddingLeft + mRadius + pageOffset + 0;
        dy = getPaddingTop() + mRadius;
        canvas.drawCircle(dx, dy, mRadiusActive, mPaintActive);
    }


    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // Only the page index and fraction are used; the pixel offset is ignored.
        mPageOffset = i + v;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        // Only stores the pager for counting pages; no listener is registered here, so the caller
        // must connect the onPage callbacks.
        mViewPager = viewPager;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // EXACTLY means the layout specified a specific size
            result = specSize;
        } else {
            // A pager without an adapter counts as 0 pages.
            int count = 3; // 没有 ViewPager 时默认按 3 个计算
            if (mViewPager != null) {
                PagerAdapter adapter = mViewPager.getAdapter();
                if (adapter != null) {
                    count = adapter.getCount();
                } else {
                    count = 0;
                }
            }
            // Example: 5 pages, radius 4, spacing 12 and no padding give 8 + 60 = 68 px.
            result = (int) (getPaddingLeft() + getPaddingRight() + (mRadius * 2) + (count * spacing) );
            if (specMode == MeasureSpec.AT_MOST) {
                // 既不能超过specSize 也要满足自己所需大小
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            // 如果布局指定了一个特定的大小，则使用该大小的指示符
            result = specSize;
        } else {
            // Dot diameter plus 1 px, plus vertical padding.
            result = (int) (getPaddingTop() + getPaddingBottom() + (mRadius * 2) + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                // 不能超过specSize
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    public void setFillColor(@ColorInt int fillColor) {
        // Changes only the active paint, not the inside fill of a stroked active dot.
        mPaintActive.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(@ColorInt int strokeColor) {
        mPaintInactive.setColor(strokeColor);
        invalidate();
    }
}
