/*
 * Robolectric tests with native graphics cover the banner pager MyAutoPlayViewPager, the
 * CircleViewPagerIndicator and three ViewPager subclasses. The pages() adapter records each
 * position it creates a page for in created. circles() draws the indicator into a Canvas that
 * records each circle's centre x and radius. The tests check the indicator's width and dot
 * positions, and that auto-play loops, pauses on touch and stops once the pager is detached. They
 * also check the height ratio taken from an attribute, a scroll lock, callbacks at the first and
 * last page, and restoring the current page.
 */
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
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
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
    /**
     * JUnit makes a new instance for each test, so this list starts empty in every test and
     * gathers positions from every adapter that test makes.
     */
    private final List<Integer> created = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // A vertical root stacks the pager above the indicator.
        activity.setContentView(root);
    }

    /**
     * createChildView records the position and returns a blank view, and updateChildView tags the
     * view with its data item as content description.
     */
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

    /**
     * Moves the main looper clock forward by ms and runs every task that falls due, including
     * animation frames and delayed auto-play steps.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, at y = 10 with no meta state, so a DOWN followed
        // later by an UP acts as a held touch.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 10, 0));
    }

    /** Centre (x) and radius of each circle the indicator draws, in order. */
    private static List<Float> circles(View indicator) {
        List<Float> drawn = new ArrayList<>();
        // Only drawCircle is overridden, so every other drawing call still goes to the 200 by 20
        // bitmap; each circle adds two entries, cx and then radius.
        indicator.draw(new Canvas(Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                drawn.addAll(Arrays.asList(cx, radius));
            }
        });
        return drawn;
    }

    @Test
    public void indicatorMadeInCodeKeepsItsDotsApart() {
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(pages("a", "b", "c"));
        CircleViewPagerIndicator dots = new CircleViewPagerIndicator(activity);
        dots.setViewPager(pager);
        root.addView(dots, new LinearLayout.LayoutParams(-2, -2));
        // idle(0) runs the pending layout pass, so getWidth and the drawing below use real sizes.
        idle(0);
        // radius 4 and gap 4: centres 12 apart, so the rings (shrunk to 0 by the stroke 8) don't touch
        assertEquals(4 * 2 + 3 * 12, dots.getWidth());
        // Read in pairs, the expected list has rings of radius 0 at 16 and 28, then two circles of
        // radius 4 at 4 that make up the active dot.
        assertEquals(Arrays.asList(16f, 0f, 28f, 0f, 4f, 4f, 4f, 4f), circles(dots));
    }

    @Test
    public void bannerAdvancesByItselfRoundTheLoopAndMovesTheIndicator() {
        MyAutoPlayViewPager pager = new MyAutoPlayViewPager(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wdb_ui_parent_scare, "0.5").build());
        CircleViewPagerIndicator dots = new CircleViewPagerIndicator(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.radius, "5px").addAttribute(R.attr.spacing, "2px").build());
        root.addView(pager, new LinearLayout.LayoutParams(-1, -2));
        root.addView(dots, new LinearLayout.LayoutParams(-2, -2));
        InnerViewPagerAdapter<View, String> adapter = pages("a", "b", "c");
        pager.setAdapter(adapter);
        pager.setIndicator(dots);
        List<Integer> played = new ArrayList<>();
        // The auto-play listener gets the index of each automatic step, and the page listener gets
        // the page that is committed.
        pager.setmOnAutoPlayListener(played::add);
        List<Integer> committed = new ArrayList<>();
        pager.setUtViewPageSpoorListener(committed::add);
        idle(0);
        assertEquals(pager.getWidth() / 2, pager.getHeight());

        pager.startAutoPlay();
        // Three runs of 3500 ms give three steps. The auto-play listener hears 1, 2, 3, while the
        // committed pages wrap to 1, 2, 0, so after the last page the loop goes back to the first.
        idle(3500);
        idle(3500);
        idle(3500);
        assertEquals(List.of(1, 2, 3), played);
        assertEquals(List.of(1, 2, 0), committed);
        // centres 2 + 2 * radius apart; inactive rings (stroke 8 / density) shrink by 4; the filled active dot
        // (inside and ring) sits at slot 0, then half way to slot 1 while scrolled
        assertEquals(5 * 2 + 3 * 12, dots.getWidth());
        assertEquals(Arrays.asList(17f, 1f, 29f, 1f, 5f, 5f, 5f, 5f), circles(dots));
        // Half way from page 0 the active dot moves from 5 to 5 + 0.5 * 12 = 11, while the
        // inactive rings stay where they are.
        dots.onPageScrolled(0, 0.5f, 0);
        assertEquals(Arrays.asList(17f, 1f, 29f, 1f, 11f, 5f, 11f, 5f), circles(dots));
        // Looping created pages only for positions 0 to 2, each once.
        assertEquals(List.of(0, 1, 2), created);
        // The adapter keeps its three pages when it is given an empty list.
        adapter.setNewData(Collections.emptyList());
        assertEquals(3, adapter.getCount());

        // A held touch pauses auto-play, so 7000 ms pass with no step; lifting the finger resumes
        // it, and one step comes within the next 3500 ms.
        touch(pager, MotionEvent.ACTION_DOWN, 10);
        idle(7000);
        assertEquals(3, played.size());
        touch(pager, MotionEvent.ACTION_UP, 10);
        idle(3500);
        assertEquals(4, played.size());
        // Once the pager is removed from the window, auto-play stops and no later step is heard.
        root.removeView(pager);
        idle(7000);
        assertEquals(4, played.size());
        // Drawing after setBitmapAlpha(50) only has to finish; nothing is checked about the
        // pixels.
        pager.setBitmapAlpha(50);
        pager.draw(new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888)));
        pager.setAdapter(pages("a"));
        // With a single page the indicator draws no circles at all.
        assertTrue(circles(dots).isEmpty());
    }

    /**
     * The drag goes down at fromX, then four moves 10 ms apart, then up at 50 ms, then one second
     * to settle; from 250 to 20 the moves land at 192.5, 135, 77.5 and 20.
     */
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
        // All three pagers get the same three pages and a fixed 300 by 100 size, so every swipe
        // below has the same room.
        for (ViewPager pager : new ViewPager[]{locked, ends, restored}) {
            pager.setAdapter(pages("a", "b", "c"));
            root.addView(pager, new LinearLayout.LayoutParams(300, 100));
        }
        idle(0);
        // A ForbidSlideViewPager starts locked, so the leftward swipe leaves page 0; once
        // setCanScroll(true) is called, the same swipe reaches page 1.
        swipe(locked, 250, 20);
        assertEquals(0, locked.getCurrentItem());
        locked.setCanScroll(true);
        swipe(locked, 250, 20);
        assertEquals(1, locked.getCurrentItem());

        List<String> slid = new ArrayList<>();
        // Each slide-end callback returns the result of List.add, which is always true, and
        // records which end was reached.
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
        // Two rightward drags on the first page and one leftward drag on the last page record only
        // one "left" and one "right", so one of the two drags on page 0 adds nothing.
        swipe(ends, 10, 60);
        swipe(ends, 10, 150);
        ends.setCurrentItem(2, false);
        swipe(ends, 250, 100);
        assertEquals(List.of("left", "right"), slid);

        restored.setCurrentItem(2, false);
        // The saved state holds page 2, and restoring it with no start index returns the pager to
        // page 2.
        Parcelable state = restored.onSaveInstanceState();
        restored.onRestoreInstanceState(state);
        assertEquals(2, restored.getCurrentItem());
        // Once a start index is set, restoring the same state goes to that index instead of the
        // saved page.
        restored.setmInitPageIndex(0);
        restored.onRestoreInstanceState(state);
        assertEquals(0, restored.getCurrentItem());
    }
}
