package com.jalnelix.android.wdb.business.ui.adwidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalnelix.android.wdb.business.ui.CircleViewPagerIndicator;
import com.jalnelix.android.wdb.business.ui.adapter.InnerViewPagerAdapter;
import com.jalnelix.android.wdb.business.ui.origin.ForbidSlideViewPager;
import com.jalnelix.android.wdb.compat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyAutoPlayViewPagerTest {
    private Activity activity;
    private LinearLayout root;
    private final List<Integer> created = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
    }

    private InnerViewPagerAdapter<View, String> pages(String... names) {
        InnerViewPagerAdapter<View, String> adapter = new InnerViewPagerAdapter<View, String>() {
            @Override
            public View createChildView(int position) {
                created.add(position);
                return new View(activity);
            }

            @Override
            public void updateChildView(View view, int position) {
                view.setContentDescription(getDataItem(position));
            }
        };
        adapter.setNewData(Arrays.asList(names));
        return adapter;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Centres (x) and radii of the circles the indicator draws, in order. */
    private static List<Float> circles(View indicator) {
        List<Float> drawn = new ArrayList<>();
        indicator.draw(new Canvas(Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawn.add(cx);
                drawn.add(radius);
            }
        });
        return drawn;
    }

    @Test
    public void bannerAdvancesByItselfRoundTheLoopAndMovesTheIndicator() {
        MyAutoPlayViewPager pager = new MyAutoPlayViewPager(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wdb_ui_parent_scare, "0.5").build());
        CircleViewPagerIndicator dots = new CircleViewPagerIndicator(activity, Robolectric.buildAttributeSet().build());
        root.addView(pager, new LinearLayout.LayoutParams(-1, -2));
        root.addView(dots, new LinearLayout.LayoutParams(-2, -2));
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 3;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setIndicator(dots);
        List<Integer> played = new ArrayList<>();
        pager.setmOnAutoPlayListener(played::add);
        List<Integer> committed = new ArrayList<>();
        pager.setUtViewPageSpoorListener(committed::add);
        idle(0);
        assertEquals(pager.getWidth() / 2, pager.getHeight());
        assertEquals(3, pager.getAdapter().getCount());

        pager.startAutoPlay();
        idle(3500);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(List.of(1), played);
        pager.setCurrentItem(5, false);
        assertEquals(List.of(1, 2), committed);
        // inactive dots 0 and 1, then the active dot (inside and ring) at slot 2 (spacing 4 + 2 * radius 4)
        assertEquals(Arrays.asList(4f, 0f, 16f, 0f, 28f, 4f, 28f, 4f), circles(dots));

        idle(3500);
        assertEquals(List.of(1, 6), played);
        assertEquals(Integer.valueOf(0), committed.get(committed.size() - 1));
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(7000);
        assertEquals(2, played.size());
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        idle(3500);
        assertEquals(3, played.size());
        root.removeView(pager);
        idle(7000);
        assertEquals(3, played.size());
        pager.setBitmapAlpha(50);
        pager.draw(new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void indicatorSizeAndRingsFollowItsAttributes() {
        CircleViewPagerIndicator dots = new CircleViewPagerIndicator(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.radius, "4px").addAttribute(R.attr.spacing, "4px")
                .build());
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(pages("a", "b", "c", "d", "e"));
        dots.setViewPager(pager);
        dots.measure(0, 0);
        assertEquals(68, dots.getMeasuredWidth());
        assertEquals(9, dots.getMeasuredHeight());
        dots.layout(0, 0, 68, 9);
        dots.onPageSelected(1);
        dots.onPageScrolled(1, 0.5f, 0);
        // inactive rings (stroke 8/density) shrink by 2; the active dot is filled
        assertEquals(Arrays.asList(4f, 2f, 28f, 2f, 40f, 2f, 52f, 2f, 22f, 4f, 22f, 4f), circles(dots));
        pager.setAdapter(pages("a"));
        assertTrue(circles(dots).isEmpty());
    }

    private static void swipe(ViewPager pager, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        for (int i = 1; i <= 4; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 10, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 10, 0));
        idle(1000);
    }

    @Test
    public void pagersSwipeLockSlideEndsAndRestoredPage() {
        ForbidSlideViewPager locked = new ForbidSlideViewPager(activity, null);
        InterceptViewPager ends = new InterceptViewPager(activity);
        InterruptViewPager restored = new InterruptViewPager(activity, null);
        for (ViewPager pager : new ViewPager[]{locked, ends, restored}) {
            pager.setAdapter(pages("a", "b", "c"));
            root.addView(pager, new LinearLayout.LayoutParams(300, 100));
        }
        idle(0);
        swipe(locked, 250, 20);
        assertEquals(0, locked.getCurrentItem());
        locked.setCanScroll(true);
        swipe(locked, 250, 20);
        assertEquals(1, locked.getCurrentItem());

        List<String> slid = new ArrayList<>();
        ends.setOnSlideEndCallBackListener(new InterceptViewPager.OnSlideEndCallBackListener() {
            public boolean isFirstItem(int position) {
                return position == 0;
            }

            public boolean isLastItem(int position) {
                return position == 2;
            }

            public boolean onSlideLeftEnd() {
                return slid.add("left");
            }

            public boolean onSlideRightEnd() {
                return slid.add("right");
            }
        });
        swipe(ends, 10, 60);
        swipe(ends, 10, 150);
        ends.setCurrentItem(2, false);
        swipe(ends, 250, 100);
        assertEquals(List.of("left", "right"), slid);

        restored.setCurrentItem(2, false);
        Parcelable state = restored.onSaveInstanceState();
        restored.setCurrentItem(1, false);
        restored.onRestoreInstanceState(state);
        assertEquals(2, restored.getCurrentItem());
        restored.setmInitPageIndex(0);
        restored.onRestoreInstanceState(state);
        assertEquals(0, restored.getCurrentItem());
    }

    @Test
    public void innerAdapterMakesEachPageOnceAndIgnoresEmptyData() {
        InnerViewPagerAdapter<View, String> adapter = pages("a", "b");
        ViewGroup container = new LinearLayout(activity);
        View first = adapter.instantiateItem(container, 1);
        adapter.destroyItem(container, 1, first);
        adapter.setNewData(Arrays.asList("x", "y", "z"));
        assertSame(first, adapter.instantiateItem(container, 1));
        assertEquals("y", first.getContentDescription());
        assertEquals(List.of(1), created);
        adapter.setNewData(Collections.emptyList());
        adapter.setNewData(null);
        assertEquals(3, adapter.getCount());
    }
}
