/*
 * A banner pager that advances one page on a timer, pauses while a finger is down and when
 * detached, and can loop by wrapping the caller's adapter in a 2500-page delegate that maps
 * positions back with modulo. A weakly referenced Handler posts message 0 after each delay, and
 * doBroadcast moves to the next page and posts again; startAutoPlay begins the cycle. Page-change
 * callbacks pass through a wrapper that converts looped positions to real ones. It can also derive
 * its height from a width ratio and draw a blurred snapshot over the current page.
 */
package com.jalnelix.android.wdb.business.ui.adwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenvolin.qualator.buyer.R;
import com.jalnelix.android.wdb.business.tool.FastBlur;

import java.lang.ref.WeakReference;

/**
 * 自动播放的ViewPager
 */
public class MyAutoPlayViewPager extends InterruptViewPager {
    public interface OnAutoPlayListener {
        void onAutoPlay(int current);
    }

    private static class MHandler extends Handler {
        /**
         * Weak, so a queued message does not keep the view reachable. Once the view is collected,
         * handleMessage does nothing.
         */
        WeakReference<MyAutoPlayViewPager> classInstance;

        public MHandler(MyAutoPlayViewPager classInstance) {
            // Bound to the looper of the thread that constructs the view.
            super();
            this.classInstance = new WeakReference<>(classInstance);
        }

        public MyAutoPlayViewPager getClassInstance() {
            return classInstance != null ? classInstance.get() : null;
        }

        @Override
        public void handleMessage(Message msg) {
            MyAutoPlayViewPager myAutoPlayViewPager = getClassInstance();
            if (myAutoPlayViewPager != null) {
                myAutoPlayViewPager.doBroadcast();
            }
        }
    }

    /**
     * Delay between page advances, in milliseconds.
     */
    private long mTimeSpan = 3500L;
    /**
     * Set while an advance is queued, so repeated startAutoPlay calls do not stack messages.
     */
    private boolean isRunning = false;
    /**
     * Height-to-width ratio; 0 disables ratio sizing.
     */
    private float mScale = 0;
    private MHandler mHandler = new MHandler(this);

    private ViewPagerIndicator mIndicator;
    /**
     * Page count reported by the delegate in loop mode.
     */
    private final int FAKE_BANNER_SIZE = 2500;
    private MyOnPageChangeListener mOnPageChangeListener;

    /**
     * The caller's unwrapped adapter, so counts and modulo use the real page count.
     */
    private PagerAdapter pagerAdapter;

    private UtViewPageSpoorListener utViewPageSpoorListener;

    /**
     * 设置是否能够自动加载
     */
    private boolean isNeedAutoLoad = true;

    /**
     * 设置是否能够无限循环
     */
    private boolean isRecycle = true;


    /**
     * UT 上传回调接口
     */
    public interface UtViewPageSpoorListener {
        void commmitPage(int currentPosition);
    }

    public MyAutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.wdb_ui_MyAutoPlayViewPager);
            mScale = ta.getFloat(R.styleable.wdb_ui_MyAutoPlayViewPager_wdb_ui_parent_scare, 0);
            ta.recycle();
        }

        setWillNotDraw(false);
    }

    public void setIndicator(ViewPagerIndicator indicator) {
        this.mIndicator = indicator;
        if (mIndicator != null) {
            // The indicator becomes the wrapped page listener, so it receives real positions. It
            // replaces any listener set earlier.
            setOnPageChangeListener(mIndicator);
            mIndicator.setViewPager(this);
            mIndicator.requestLayout();
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {

        // Null is ignored, so the current listener cannot be cleared through this method.
        if (listener == null) {
            return;
        }

        mOnPageChangeListener = new MyOnPageChangeListener(listener);
        super.setOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // adapter不为空时先回到第一页
        if (adapter != null && adapter.getCount() != 0) {
            // Moves to page 0 without animation while the previous adapter is still attached.
            setCurrentItem(0, false);
        }
        // Loop mode applies only with more than one page. setRecycle must be called before this to
        // change which path is taken.
        if (isRecycle && adapter != null && adapter.getCount() > 1) {
            super.setAdapter(adapter == null ? null : new DelegateAdapter(adapter));
        } else {
            super.setAdapter(adapter);
        }

        if (mIndicator != null) {
            mIndicator.requestLayout();
        }
        this.pagerAdapter = adapter;
    }

    public boolean isNeedAutoLoad() {
        return isNeedAutoLoad;
    }

    public void setNeedAutoLoad(boolean needAutoLoad) {
        isNeedAutoLoad = needAutoLoad;
    }

    public boolean isRecycle() {
        return isRecycle;
    }

    public void setRecycle(boolean recycle) {
        isRecycle = recycle;
    }


    public UtViewPageSpoorListener getUtViewPageSpoorListener() {
        return utViewPageSpoorListener;
    }

    /**
     * 触发ut 页面的回调
     */
    public void setUtViewPageSpoorListener(UtViewPageSpoorListener utViewPageSpoorListener) {
        this.utViewPageSpoorListener = utViewPageSpoorListener;
    }

    public MyOnPageChangeListener getmOnPageChangeListener() {
        return mOnPageChangeListener;
    }

    /**
     * Returns the caller's adapter rather than the delegate, so getCount is the real count.
     */
    public PagerAdapter getAdapter() {
        return this.pagerAdapter;
    }

    /**
     * In loop mode this is the raw index, 0 to 2499, not the real page.
     */
    public int getCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    protected void actionDownHook() {
        super.actionDownHook();
        stopAutoPlay();
    }

    @Override
    protected void actionUpHook() {
        super.actionUpHook();
        startAutoPlay();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width_mode = MeasureSpec.getMode(widthMeasureSpec);
        int height_mode = MeasureSpec.getMode(heightMeasureSpec);

        // For example, an exact width of 1080 with scale 0.5 gives an exact height of 540.
        if (mScale > 0 && (width_mode == MeasureSpec.EXACTLY || width_mode == MeasureSpec.AT_MOST)) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * mScale + 0.5f);
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else if (height_mode != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setScale(float scale) {
        if (mScale != scale) {
            mScale = scale;
            requestLayout();
        }
    }

    /**
     * Does nothing if auto play is disabled, an advance is already queued, or there are fewer than
     * two real pages.
     */
    public void startAutoPlay() {
        if (!isNeedAutoLoad) {
            return;
        }
        if (isRunning) {
            return;
        }
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        // The first advance comes one full mTimeSpan after starting.
        Message msg = mHandler.obtainMessage(0);
        mHandler.sendMessageDelayed(msg, mTimeSpan);
        isRunning = true;
    }

    public void stopAutoPlay() {
        if (!isNeedAutoLoad) {
            return;
        }
        mHandler.removeMessages(0);
        // Cleared so that a later startAutoPlay schedules again.
        isRunning = false;
    }

    public void doBroadcast() {
        int count = getAdapter().getCount();
        if (count > 1) {
            int next;

            // Raw index plus one. In loop mode raw 7 with 5 pages moves to 8, which is real page
            // 3. Without looping, ViewPager clamps the index to the last page.
            next = getCurrentItem() + 1;
            setCurrentItem(next, true);

            // Removing before posting keeps exactly one advance pending until stopAutoPlay.
            scheduleNextBroadcast();

            if (mOnAutoPlayListener != null) {
                // Receives the raw index, not the real page.
                mOnAutoPlayListener.onAutoPlay(next);
            }
        }
    }

    private void scheduleNextBroadcast() {
        mHandler.removeMessages(0);
        Message msg = mHandler.obtainMessage(0);
        mHandler.sendMessageDelayed(msg, mTimeSpan);
    }

    /**
     * 循环模式下把位置换算成真实位置后再回调给外部的OnPageChangeListener
     */
    public class MyOnPageChangeListener implements OnPageChangeListener {

        private OnPageChangeListener listener;

        public MyOnPageChangeListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float f, int arg2) {

            if (pagerAdapter == null || listener == null) {
                return;
            }
            if (isRecycle) {
                // For example, 5 pages and raw position 12 gives real position 2.
                int realPosition = position % pagerAdapter.getCount();
                if (realPosition == pagerAdapter.getCount() + 1) {
                    listener.onPageScrolled(0, f, arg2);
                } else {
                    listener.onPageScrolled(realPosition, f, arg2);
                }
            } else {
                listener.onPageScrolled(position, f, arg2);
            }

        }

        @Override
        public void onPageSelected(int position) {
            // With no adapter or no pages, no listener is notified.
            if (pagerAdapter == null || pagerAdapter.getCount() == 0) {
                return;
            }
            if (listener != null) {
                if (isRecycle) {
                    // The tracking callback below gets the reduced position only when a page
                    // listener is set; otherwise it gets the raw one.
                    position = position % pagerAdapter.getCount();
                }
                listener.onPageSelected(position);
                Log.i("UtPageListener", "onPageSelected:" + position);
            }
            if (utViewPageSpoorListener != null) {
                utViewPageSpoorListener.commmitPage(position);
            }
        }
    }


    private OnAutoPlayListener mOnAutoPlayListener;

    public void setmOnAutoPlayListener(OnAutoPlayListener mOnAutoPlayListener) {
        this.mOnAutoPlayListener = mOnAutoPlayListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending advance so nothing runs while detached.
        stopAutoPlay();
    }

    /**
     * Reports 2500 pages and maps each one to position modulo the real count. For example, with 3
     * pages, fake 0, 1, 2, 3 map to 0, 1, 2, 0.
     */
    private class DelegateAdapter extends PagerAdapter {

        private PagerAdapter internalAdapter;

        public DelegateAdapter(PagerAdapter internalAdapter) {
            this.internalAdapter = internalAdapter;
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            int current = MyAutoPlayViewPager.this.getCurrentItem();
            // On the last fake page (2499) it jumps without animation to fake index count, which
            // is real page 0, so looping can continue.
            if (current == FAKE_BANNER_SIZE - 1) {
                int centerIndex = internalAdapter.getCount();
                MyAutoPlayViewPager.this.setCurrentItem(centerIndex, false);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            position = position % internalAdapter.getCount();
            return internalAdapter.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            position = position % internalAdapter.getCount();
            internalAdapter.destroyItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Views and objects come from the wrapped adapter, so its own check applies.
            return internalAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getCount() {
            // 返回一个较大的数以实现循环
            return FAKE_BANNER_SIZE;
        }
    }

    /*
    毛玻璃效果所需变量
     */
    Rect mDestRect;
    /**
     * Blur overlay state. The source rect covers the whole blurred bitmap, mDestRect is the
     * current page's slot, and alpha is a percentage from 0 to 100.
     */
    Rect mSrcRect;
    Bitmap blurBitmap;
    Paint paint = new Paint();
    /**
     * For example, a 1080x540 snapshot is shrunk to 108x54 before blurring.
     */
    int scaleRatio = 10;
    int blurRadius = 8;
    int alpha = 0;
    int currentItem = 0;


    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (alpha > 0 && blurBitmap != null) {
            // Converts the percentage to the 0–255 paint range; 50 gives 127.
            paint.setAlpha((alpha * 255 / 100));
            canvas.drawBitmap(blurBitmap, mSrcRect, mDestRect, paint);
        }
    }

    /**
     * 设置毛玻璃bitmap透明度
     */
    public void setBitmapAlpha(int alpha) {
        this.alpha = alpha;
        getCurrentItem();
        // The snapshot is rebuilt only the first time or after the page changes; otherwise only
        // the opacity changes.
        if (blurBitmap == null || this.currentItem != getCurrentItem()) {
            this.currentItem = getCurrentItem();
            setDrawingCacheEnabled(true);

            buildDrawingCache(true);
            Bitmap srcBitmap = getDrawingCache();


            Bitmap tempBitmap = Bitmap.createScaledBitmap(srcBitmap, srcBitmap.getWidth() / scaleRatio,
                    srcBitmap.getHeight() / scaleRatio, false);
            blurBitmap = FastBlur.blur(tempBitmap, blurRadius, true);
            mSrcRect = new Rect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight());
            // Placed at page index times width, matching that page's offset in the pager's
            // horizontal scroll so that it covers the visible page.
            mDestRect = new Rect(this.currentItem * getMeasuredWidth(), 0, (this.currentItem + 1) * getMeasuredWidth(),
                    getMeasuredHeight());
            setDrawingCacheEnabled(false);
        }
        invalidate();

    }

    /**
     * 前端单独实现降低透明度Bitmap
     */
    @Deprecated
    public static Bitmap getAlphaBitmap(Bitmap sourceImg, int number) {

        int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];

        sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());
        // Every pixel's alpha is replaced by this value while RGB is kept. For example, 40 gives
        // 102, and fully transparent pixels become partly opaque.
        int alpha = 255 * number / 100;

        for (int i = 0; i < argb.length; i++) {

            argb[i] = (alpha << 24) | (argb[i] & 0x00FFFFFF);
        }
        sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        return sourceImg;
    }
}
