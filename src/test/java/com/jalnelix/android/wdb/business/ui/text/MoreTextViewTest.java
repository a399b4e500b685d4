/*
 * Tests the widgets of the text package with real text layout. MoreTextView collapses a long
 * review to two lines behind a toggle, expands and collapses it, and turns its URL into a
 * clickable label that opens the link. Short text and a non-collapsible mode are also checked.
 * CommentTagTextView keeps only the tags that fit its width, and WDPriceTextView sizes the price
 * head and points tail apart. SpanTouchListener is tapped on and off a span.
 */
package com.jalnelix.android.wdb.business.ui.text;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.compat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Native graphics mode gives real font metrics, which the line counts, measureText widths and
 * getPrimaryHorizontal positions below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreTextViewTest {
    /**
     * Long enough to pass two lines at 300 pixels, so the toggle appears, and it carries a URL
     * that the view swaps for a link label.
     */
    private static final String LONG = "质量很好，做工精细，物流很快，客服态度也好。".repeat(6) + "详情 https://shop.example/item/42 推荐给大家";
    private Activity activity;
    private LinearLayout root;

    /**
     * Each test gets a fresh activity whose content is a vertical LinearLayout, so views added to
     * root take part in layout.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
    }

    /**
     * Builds a MoreTextView trimmed to two lines, with a four-character link label and collapsing
     * set from the argument, 300 pixels wide with wrapped height.
     */
    private MoreTextView more(String canCollapse) {
        MoreTextView view = new MoreTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wdb_ui_trimLines, "2").addAttribute(R.attr.wdb_ui_linkUrlText, "网页链接")
                .addAttribute(R.attr.wdb_ui_canCollapse, canCollapse).build());
        root.addView(view, new LinearLayout.LayoutParams(300, -2));
        return view;
    }

    @Test
    public void longTextCollapsesToItsLinesExpandsOnTheToggleAndOpensItsLink() {
        TestHost.answerHostRoutes();
        MoreTextView view = more("true");
        List<Boolean> states = new ArrayList<>();
        view.setOnExpandStateChangeListener(states::add);
        view.setText(LONG);
        // Idling lets layout run, after which the view knows the line count and shows the toggle.
        shadowOf(Looper.getMainLooper()).idle();
        HttpTextView text = view.getShowTextView();
        // The toggle is the second child of the view.
        TextView toggle = (TextView) view.getChildAt(1);
        assertEquals(2, text.getMaxLines());
        assertEquals("展开全文", toggle.getText().toString());
        toggle.performClick();
        assertEquals(Integer.MAX_VALUE, text.getMaxLines());
        assertEquals("收起", toggle.getText().toString());
        toggle.performClick();
        assertEquals(2, text.getMaxLines());
        // The two toggles produce two callbacks: false after expanding, then true after
        // collapsing.
        assertEquals(Arrays.asList(false, true), states);

        Spanned shown = (Spanned) text.getText();
        // The URL is shown as the four-character label, and its ClickableSpan ends exactly where
        // the label ends.
        int at = shown.toString().indexOf("网页链接");
        ClickableSpan[] links = shown.getSpans(at, at + 4, ClickableSpan.class);
        assertEquals(at + 4, shown.getSpanEnd(links[0]));
        // Clicking the span starts an intent whose data is the original URL.
        links[0].onClick(text);
        assertEquals("https://shop.example/item/42", TestHost.nextStarted().getDataString());

        view.setText("短评");
        shadowOf(Looper.getMainLooper()).idle();
        // Short text fits in two lines, so the toggle is hidden.
        assertEquals(View.GONE, toggle.getVisibility());
        MoreTextView once = more("false");
        once.setText(LONG);
        shadowOf(Looper.getMainLooper()).idle();
        // With collapsing off, one expand shows every line and hides the toggle afterwards.
        once.getChildAt(1).performClick();
        assertEquals(Integer.MAX_VALUE, once.getShowTextView().getMaxLines());
        assertEquals(View.GONE, once.getChildAt(1).getVisibility());
    }

    @Test
    public void tagsStopAtTheWidthAndPriceSpansCoverHeadAndTail() {
        CommentTagTextView tags = new CommentTagTextView(activity);
        root.addView(tags);
        // The width is the pixel width of the first two tags joined by " | ", plus one, so exactly
        // those two fit.
        int width = (int) tags.getPaint().measureText("质量好 | 物流快") + 1;
        tags.setText(Arrays.asList("质量好", "物流快", "包装精美", "好"));
        tags.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        // At this width only the first two tags are kept.
        assertEquals("质量好 | 物流快", tags.getText().toString());
        tags.setText(Collections.singletonList("超长的标签文字超过了宽度限制"));
        tags.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        // A single tag wider than the view leaves the text empty instead of clipping it.
        assertEquals("", tags.getText().toString());

        WDPriceTextView price = new WDPriceTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wdb_ui_priceHeadSize, "12px").addAttribute(R.attr.wdb_ui_priceTailSize, "10px").build());
        price.showPriceText("12.50", "100");
        Spanned text = (Spanned) price.getText();
        // The price gets a ¥ in front and the points get 积分 after them.
        assertEquals("¥12.50+100积分", text.toString());
        AbsoluteSizeSpan[] sizes = text.getSpans(0, text.length(), AbsoluteSizeSpan.class);
        // For ¥12.50+100积分, the size-12 head span covers 0 to 1, just the ¥. The size-10 tail span
        // runs from 3, the dot, to the end, so ".50+100积分" is small and "12" keeps the default
        // size.
        assertEquals(Arrays.asList(12, 0, 1, 10, 3, text.length()), Arrays.asList(sizes[0].getSize(), text.getSpanStart(sizes[0]),
                text.getSpanEnd(sizes[0]), sizes[1].getSize(), text.getSpanStart(sizes[1]), text.getSpanEnd(sizes[1])));
        // A price already starting with ¥ gets no second one, and zero points leave out the points
        // part.
        price.showPriceText("¥8", "0", true);
        assertEquals("¥8", price.getText().toString());
        // A null price with 300 points and the flag shows only the points with 起 after them.
        price.showPriceText(null, "300", true);
        assertEquals("300积分起", price.getText().toString());
        // An empty price with zero points leaves the previous text in place.
        price.showPriceText("", "0");
        assertEquals("300积分起", price.getText().toString());
    }

    @Test
    public void quickTapClicksTheSpanUnderTheFingerOrTellsThereIsNone() throws InterruptedException {
        TextView text = new TextView(activity);
        root.addView(text, new LinearLayout.LayoutParams(300, -2));
        List<String> clicks = new ArrayList<>();
        SpannableString content = new SpannableString("查看详情");
        content.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                clicks.add("span");
            }
        }, 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(content);
        // Spans only fire through this listener, which falls back to the no-span callback when no
        // span is hit.
        SpanTouchListener listener = new SpanTouchListener();
        listener.setOnNoSpanTextClick(v -> clicks.add("text"));
        text.setOnTouchListener(listener);
        shadowOf(Looper.getMainLooper()).idle();

        // Offset 3 lies inside the span and offset 0 outside it. Across the five taps, four
        // entries are logged, so one of the later taps calls neither callback.
        tap(text, 3, 0);
        tap(text, 0, 0);
        tap(text, 3, ViewConfiguration.getLongPressTimeout());
        // Idling again after setText lets the new plain text be laid out before it is tapped.
        text.setText("查看详情"); // plain text, without any span
        shadowOf(Looper.getMainLooper()).idle();
        tap(text, 3, 0);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        text.setText(content);
        tap(text, 3, 0);
        assertEquals(Arrays.asList("span", "text", "text", "span"), clicks);
    }

    /**
     * Taps the middle of the character at offset on the first line, and converts layout
     * coordinates into view coordinates by adding the total paddings.
     */
    private static void tap(TextView text, int offset, long holdMs) throws InterruptedException {
        Layout layout = text.getLayout();
        float x = (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2 + text.getTotalPaddingLeft();
        float y = (layout.getLineTop(0) + layout.getLineBottom(0)) / 2f + text.getTotalPaddingTop();
        long t = SystemClock.uptimeMillis();
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        Thread.sleep(holdMs); // the listener times the press by the wall clock
        // The up event is stamped holdMs after the down event, matching the real wait above it.
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, x, y, 0));
    }
}
