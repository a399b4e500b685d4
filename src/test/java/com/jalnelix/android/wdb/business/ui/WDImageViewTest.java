/*
 * Lays out the image views at fixed sizes and checks their geometry and behaviour. The nine-image
 * grid makes each cell a third of the width less the gaps, puts four images two by two when the
 * tag attribute is 2, caps the image count, reports taps with position and item, and hides when
 * empty. Other tests cover the placeholder fill, the long-image height, the overlapping avatar row
 * with its more icon, and image spans sized first from a URL and then from the loaded picture. The
 * last test covers the like animation and the floating tweet icons.
 */
package com.jalnelix.android.wdb.business.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnelix.android.lib.protocol.thor.gateway.Gateway;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.ui.adapter.NineImgAdapter;
import com.jalnelix.android.wdb.business.ui.text.span.WDBImageSpan;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.wdimage.imagelib.view.WdImageView;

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
public class WDImageViewTest {
    private Activity activity;
    private FrameLayout root;
    /**
     * Each tap recorded as its position followed by its item, filled by the adapter built in grid.
     */
    private final List<String> tapped = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    /**
     * Builds a grid with the given tag, maximum count and single-image size and a 10-px gap. Its
     * adapter puts each item into the view's content description and records taps.
     */
    private WDNineImgView<String> grid(String tag, String max, String single) {
        WDNineImgView<String> grid = new WDNineImgView<>(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wdb_ui_showImgTag, tag).addAttribute(R.attr.wdb_ui_maxImgSize, max)
                .addAttribute(R.attr.wdb_ui_singleImageSize, single).addAttribute(R.attr.wdb_ui_spaceSize, "10px").build());
        grid.setAdapter(new NineImgAdapter<String>() {
            @Override
            public void defineImg(Context context, WdImageView view, String data) {
                view.setContentDescription(data);
            }

            @Override
            public void ItemClick(Context context, WdImageView view, int position, String data) {
                tapped.add(position + data);
            }
        });
        return grid;
    }

    /** Sets the data, lays the grid out 300 px wide and gives its height. */
    private static int show(WDNineImgView<String> grid, String... images) {
        grid.setImgData(Arrays.asList(images));
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        grid.layout(0, 0, 300, grid.getMeasuredHeight());
        return grid.getMeasuredHeight();
    }

    /**
     * Checks that a child is a square of the given size at the given top-left corner.
     */
    private static void assertBox(int left, int top, int size, View child) {
        assertEquals(new Rect(left, top, left + size, top + size), new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
    }

    @Test
    public void nineImagesLayOutByCountAndTagAndReportTheTappedItem() {
        WDNineImgView<String> byCount = grid("2", "9", "-1px");
        // Cells are (300 − 2 × 10) / 3 = 93 px. With tag 2, four images form a 2 × 2 block 93 + 10
        // + 93 = 196 px high, with the fourth at 103, 103.
        assertEquals(196, show(byCount, "a", "b", "c", "d"));
        assertBox(103, 103, 93, byCount.getChildAt(3));
        assertEquals("d", byCount.getChildAt(3).getContentDescription());
        byCount.getChildAt(3).performClick();
        assertEquals(List.of("3d"), tapped);
        // Five images go three to a row, so the fourth starts the second row at 0, 103.
        show(byCount, "a", "b", "c", "d", "e");
        assertBox(0, 103, 93, byCount.getChildAt(3));
        // Two images fill one row, and the surplus child views are removed.
        assertEquals(93, show(byCount, "a", "b"));
        assertEquals(2, byCount.getChildCount());
        byCount.setImgData(Collections.emptyList());
        assertEquals(View.GONE, byCount.getVisibility());

        WDNineImgView<String> threeColumns = grid("1", "4", "120px");
        // A single image takes the 120-px single size. Seven images are capped at four, three on
        // the first row and one below.
        assertEquals(120, show(threeColumns, "a"));
        assertEquals(196, show(threeColumns, "a", "b", "c", "d", "e", "f", "g"));
        assertEquals(4, threeColumns.getChildCount());
        assertBox(0, 103, 93, threeColumns.getChildAt(3));
    }

    @Test
    public void placeholderLongPictureRatioAndOverlappingAvatars() {
        // Without a placeholder attribute, the centre pixel shows the default fill colour; a given
        // drawable replaces that fill.
        assertEquals(0xFFEEEEEE, pixel(new WDImageView(activity, null)));
        assertNotEquals(0xFFEEEEEE, pixel(new WDImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.fenvolin.qualator.buyer.R.attr.placeholderImage, "@drawable/wdb_icon_btn_back").build())));

        WDBuyerLongImageView longImage = new WDBuyerLongImageView(activity, null);
        longImage.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        // The URL says 100 × 1000, yet at 300 px wide the view measures 600 px high, well below
        // the 3000 its ratio alone would give.
        longImage.loadLongImg(Uri.parse("https://img.example/p/100x1000.jpg"));
        longImage.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), 0);
        assertEquals(600, longImage.getMeasuredHeight());

        LinearCircleLayout avatars = new LinearCircleLayout(activity);
        List<String> urls = Arrays.asList("https://a/1.jpg", "https://a/2.jpg", "https://a/3.jpg", "https://a/4.jpg");
        // Four URLs with a limit of three give three children, the last showing the more icon in
        // place of a fourth avatar.
        avatars.setData(urls, 3);
        assertEquals(3, avatars.getChildCount());
        LinearLayout.LayoutParams last = (LinearLayout.LayoutParams) avatars.getChildAt(2).getLayoutParams();
        // The last avatar is 18 px wide with a −7 left margin, so it overlaps its neighbour.
        assertEquals(Arrays.asList(18, -7, 18), Arrays.asList(last.width, last.leftMargin, last.rightMargin));
        assertTrue(((WdImageView) avatars.getChildAt(2)).getController().toString().contains("uri=res:/" + R.drawable.wdb_ui_linear_circle_more + ","));
        // Null leaves the row as it was, while an empty list hides it.
        avatars.setData(null);
        assertEquals(3, avatars.getChildCount());
        avatars.setData(Collections.emptyList());
        assertEquals(View.GONE, avatars.getVisibility());
    }

    /**
     * Adds the view to the root at 10 × 10, lets it lay out, draws it into a bitmap and returns
     * the centre pixel.
     */
    private int pixel(View view) {
        root.addView(view, new FrameLayout.LayoutParams(10, 10));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(5, 5);
    }

    @Test
    public void imageSpanTakesItsSizeFromTheUrlThenFromThePicture() {
        Gateway gateway = Gateway.start();
        try {
            TextView text = new TextView(activity);
            text.setTextSize(0, 42);
            root.addView(text);
            // The "200x100" segment gives the first size: the 42-px text height, and twice that,
            // 84, as the width.
            Uri tag = Uri.parse(gateway.url() + "/p/200x100/tag.png");
            WDBImageSpan span = WDBImageSpan.with(text).load(tag).build();
            assertEquals(new Rect(0, 0, 84, 42), span.getDrawable().getBounds());
            SpannableString content = new SpannableString("# 新品");
            content.setSpan(span, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setText(content);
            // Installing starts the load from the gateway; once the picture arrives, its own
            // proportions replace the URL's and make the span 42 wide.
            span.install();
            TestHost.idleUntil(() -> span.getDrawable().getBounds().width() == 42);

            WDBImageSpan top = WDBImageSpan.with(text).setVerticalAlignment(WDBImageSpan.ALIGN_TOP).load(tag).build();
            float[] moved = new float[2];
            // Overriding translate captures where the span shifts the canvas before it draws.
            top.draw(new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)) {
                @Override
                public void translate(float dx, float dy) {
                    moved[0] = dx;
                    moved[1] = dy;
                }
            }, "#", 0, 1, 5, 10, 40, 60, text.getPaint());
            // The span is drawn at x 5 with line top 10, baseline 40 and bottom 60, and a
            // top-aligned span moves to the line top, 10.
            assertArrayEquals(new float[]{5, 10}, moved, 0f);
        } finally {
            gateway.stop();
        }
    }

    @Test
    public void likeAnimatesToTheLikedIconAndTweetIconsFloatAway() {
        WDLikeView like = new WDLikeView(activity);
        root.addView(like, new FrameLayout.LayoutParams(100, 60));
        shadowOf(Looper.getMainLooper()).idle();
        View lottie = like.findViewById(R.id.lottieView);
        ImageView icon = like.findViewById(R.id.img_view);
        // In a 100 × 60 view, the animation takes a 60-px square and the icon takes 30 px, half
        // the height.
        assertEquals(60, lottie.getWidth());
        assertEquals(30, icon.getHeight());
        like.setLikeStateAnimation(true);
        // Each poll advances the main looper by 100 ms, so the animation runs on until it hides
        // itself.
        TestHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return lottie.getVisibility() == View.GONE;
        });
        assertTrue(like.isLiked());
        assertEquals(R.drawable.wdb_compat_like_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Unliking switches the icon at once, with no animation to wait for.
        like.setLikeStateAnimation(false);
        assertEquals(R.drawable.wdb_compat_unlike_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        FrameLayout stage = new FrameLayout(activity);
        root.addView(stage);
        // Starting adds a floating icon 20 px wide, and after 3100 ms every icon has been removed.
        TweetAnimator.bind(activity).size(400, 600).anchor(stage).start();
        assertEquals(20, stage.getChildAt(0).getLayoutParams().width);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(0, stage.getChildCount());
        // A zero width is rejected with an exception.
        assertThrows(IllegalArgumentException.class, () -> TweetAnimator.bind(activity).size(0, 600));
    }
}
