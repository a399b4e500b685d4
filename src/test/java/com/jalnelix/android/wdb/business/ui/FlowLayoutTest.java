/*
 * Lays out views at fixed sizes and checks their positions and heights. The flow layout wraps
 * children into lines with the given gaps, can cap the line count, and in single-line mode reports
 * once when the line overflows. The scroll strip binds a first screen of items, binds the rest on
 * the first drag, and reports the items in sight only after a delay past touch-up. The grid sizes
 * itself to all its rows, the divider pins itself to 1 px, the button centres its content through
 * right padding, and the no-space text view trims its height.
 */
package com.jalnelix.android.wdb.business.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
public class FlowLayoutTest {
    /**
     * A fresh activity for each test, built in setUp.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /** Puts count children of the width in, lays the group out 300 px wide and gives its height. */
    private int fill(ViewGroup group, int count, int width) {
        group.removeAllViews();
        for (int i = 0; i < count; i++) {
            group.addView(new View(activity), new ViewGroup.LayoutParams(width, 20));
        }
        // A height spec of 0 is UNSPECIFIED, so the group reports the height its lines need.
        group.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        group.layout(0, 0, 300, group.getMeasuredHeight());
        return group.getMeasuredHeight();
    }

    @Test
    public void tagsWrapIntoLinesUpToTheLimitAndAFullSingleLineIsReported() {
        FlowLayout tags = new FlowLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.horizontalSpace, "10px").addAttribute(R.attr.verticalSpace, "5px").build());
        // Two children take 100 + 10 + 100 = 210 of the 300 px, and a third would end at 320, so
        // lines hold 2, 2 and 1 children. That gives 3 × 20 + 2 × 5 = 70 px; the second child
        // starts at 110 and the third line at 50.
        assertEquals(70, fill(tags, 5, 100));
        assertEquals(110, tags.getChildAt(1).getLeft());
        assertEquals(25, tags.getChildAt(2).getTop());
        assertEquals(50, tags.getChildAt(4).getTop());
        tags.setMaxLineNum(2);
        // Keeping two lines gives 2 × 20 + 5 = 45.
        assertEquals(45, fill(tags, 5, 100));

        FlowLayout row = new FlowLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.singleLine, "true").addAttribute(R.attr.horizontalSpace, "10px").build());
        int[] full = {0};
        row.setSingleLineFillListener(() -> full[0]++);
        // Five 100-px children overflow one 300-px line, so the height stays one line and the
        // listener fires once.
        assertEquals(20, fill(row, 5, 100));
        assertEquals(1, full[0]);
        // Three 80-px children with 10-px gaps take 260 px and fit, so no report is made and the
        // last child keeps its full width at 180.
        fill(row, 3, 80);
        assertEquals(1, full[0]);
        assertEquals(180, row.getChildAt(2).getLeft());
        assertEquals(80, row.getChildAt(2).getWidth());
    }

    /**
     * A strip of 100 × 40 text views whose text is the bound item.
     */
    static class Strip extends AbsFeedHorizontalScrollTestB<String, TextView> {
        Strip(Context context) {
            super(context);
        }

        @Override
        public TextView createChildView(Context context, int position) {
            TextView item = new TextView(context);
            item.setLayoutParams(new LinearLayout.LayoutParams(100, 40));
            return item;
        }

        @Override
        public void updateView(TextView view, String item, int position) {
            view.setText(item);
        }
    }

    @Test
    public void stripBindsAScreenFirstThenMoreOnScrollAndReportsWhatIsInSight() {
        Strip strip = new Strip(activity);
        activity.setContentView(strip);
        List<int[]> reported = new ArrayList<>();
        strip.openReport((first, last) -> reported.add(new int[]{first, last}));
        // Eight items are set, but only four children exist right after setting the data.
        strip.setDatas(Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h"));
        assertEquals(4, strip.scrolllayout.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();

        long t = SystemClock.uptimeMillis();
        // A down followed by a move starts a drag, after which every item is bound, up to the
        // eighth, "h".
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 10, 0));
        assertEquals("h", ((TextView) strip.scrolllayout.getChildAt(7)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // With 100-px items, scrolling by 250 px puts positions 2 through 5 in sight.
        strip.scrollView.scrollTo(250, 0);
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing is reported straight after the touch ends; the report arrives once a second has
        // passed.
        assertTrue(reported.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertArrayEquals(new int[]{2, 5}, reported.get(0));

        // Fewer items shrink the strip to two children, while an empty list leaves the children as
        // they were.
        strip.setDatas(Arrays.asList("x", "y"));
        assertEquals(2, strip.scrolllayout.getChildCount());
        strip.setDatas(Collections.emptyList());
        assertEquals(2, strip.scrolllayout.getChildCount());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void gridDividerCenteredButtonAndTrimmedTextMeasure() {
        // Seven items in three columns make three rows of 30 px, and the grid measures 90 even
        // though the spec allows at most 40.
        FitHeightGridView grid = new FitHeightGridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(activity, 0, Collections.nCopies(7, "x")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = new View(activity);
                cell.setLayoutParams(new AbsListView.LayoutParams(-1, 30));
                return cell;
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.AT_MOST));
        assertEquals(90, grid.getMeasuredHeight());

        LinearLayout root = new LinearLayout(activity);
        WDDividerLine line = new WDDividerLine(activity);
        root.addView(line, new LinearLayout.LayoutParams(-1, 10));
        DrawableCenterButton button = new DrawableCenterButton(activity);
        button.setText("收藏");
        button.setCompoundDrawablePadding(8);
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wdb_compat_like_icon, 0, 0, 0);
        root.addView(button, new LinearLayout.LayoutParams(200, -2));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // The divider sets its own height to 1 px, whatever height it was added with.
        assertEquals(1, line.getLayoutParams().height);
        // Drawing is what sets the padding, so it has to happen before the check.
        button.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        float content = button.getPaint().measureText("收藏") + button.getCompoundDrawables()[0].getIntrinsicWidth() + 8;
        // Right padding equals the leftover width: 200 minus the text width, the icon width and
        // the 8-px gap.
        assertEquals(Math.round(200 - content), button.getPaddingRight());

        // The descenders in "gy" add 10% of the 40-px text size, 4 px, over "ab".
        assertEquals((int) (0.1 * 40), heightOf("gy") - heightOf("ab"));
    }

    /**
     * Measures a NoSpaceTextView holding 40-px text with unspecified size specs.
     */
    private int heightOf(String content) {
        TextView text = new NoSpaceTextView(activity);
        text.setTextSize(0, 40);
        text.setText(content);
        text.measure(0, 0);
        return text.getMeasuredHeight();
    }
}
