package com.jalnelix.android.wdb.business.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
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

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
    }

    private static void layOut(View view, int width) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
    }

    private static void assertBox(View child, int left, int top, int size) {
        assertEquals(new Rect(left, top, left + size, top + size), new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
    }

    @Test
    public void nineImagesLayOutByCountAndTagAndReportTheTappedItem() {
        List<String> tapped = new ArrayList<>();
        WDNineImgView<String> grid = new WDNineImgView<>(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wdb_ui_showImgTag, "2").addAttribute(R.attr.wdb_ui_spaceSize, "10px").build());
        grid.setAdapter(new NineImgAdapter<String>() {
            @Override
            public void defineImg(android.content.Context context, WdImageView view, String data) {
                view.setContentDescription(data);
            }

            @Override
            public void ItemClick(android.content.Context context, WdImageView view, int position, String data) {
                tapped.add(position + data);
            }
        });
        grid.setImgData(Arrays.asList("a", "b", "c", "d"));
        layOut(grid, 300);
        assertEquals(196, grid.getMeasuredHeight());
        assertBox(grid.getChildAt(3), 103, 103, 93);
        assertEquals("d", grid.getChildAt(3).getContentDescription());
        grid.getChildAt(3).performClick();
        assertEquals(List.of("3d"), tapped);

        grid.setImgData(Arrays.asList("a", "b", "c", "d", "e"));
        layOut(grid, 300);
        assertEquals(5, grid.getChildCount());
        assertBox(grid.getChildAt(3), 0, 103, 93);
        grid.setImgData(Arrays.asList("a", "b"));
        layOut(grid, 300);
        assertEquals(2, grid.getChildCount());
        assertBox(grid.getChildAt(1), 103, 0, 93);
        grid.setImgData(Collections.emptyList());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void normalGridKeepsThreeColumnsUpToItsMaxAndSizesALoneImage() {
        WDNineImgView<String> grid = new WDNineImgView<>(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wdb_ui_maxImgSize, "4").addAttribute(R.attr.wdb_ui_singleImageSize, "120px")
                .addAttribute(R.attr.wdb_ui_spaceSize, "10px").build());
        grid.setAdapter(new NineImgAdapter<String>() {
            @Override
            public void defineImg(android.content.Context context, WdImageView view, String data) {
            }

            @Override
            public void ItemClick(android.content.Context context, WdImageView view, int position, String data) {
            }
        });
        grid.setImgData(List.of("a"));
        layOut(grid, 300);
        assertBox(grid.getChildAt(0), 0, 0, 120);
        grid.setImgData(Arrays.asList("a", "b", "c", "d", "e", "f", "g"));
        layOut(grid, 300);
        assertEquals(4, grid.getChildCount());
        assertBox(grid.getChildAt(3), 0, 103, 93);
        assertEquals(196, grid.getMeasuredHeight());
    }

    @Test
    public void placeholderLongPictureRatioAndOverlappingAvatars() {
        WDImageView plain = new WDImageView(activity, Robolectric.buildAttributeSet().build());
        WDImageView dark = new WDImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.fenvolin.qualator.buyer.R.attr.placeholderImage, "@drawable/wdb_icon_btn_back").build());
        assertEquals(0xFFEEEEEE, pixel(plain));
        assertNotEquals(0xFFEEEEEE, pixel(dark));

        WDBuyerLongImageView longImage = new WDBuyerLongImageView(activity, Robolectric.buildAttributeSet().build());
        longImage.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        longImage.loadLongImg(Uri.parse("https://img.example/p/100x1000.jpg"));
        layOut(longImage, 300);
        assertEquals(600, longImage.getMeasuredHeight());
        longImage.loadLongImg(Uri.parse("https://img.example/p/300x150.jpg"));
        layOut(longImage, 300);
        assertEquals(150, longImage.getMeasuredHeight());

        LinearCircleLayout avatars = new LinearCircleLayout(activity);
        List<String> urls = Arrays.asList("https://a/1.jpg", "https://a/2.jpg", "https://a/3.jpg", "https://a/4.jpg");
        avatars.setData(urls, 3);
        assertEquals(3, avatars.getChildCount());
        LinearLayout.LayoutParams last = (LinearLayout.LayoutParams) avatars.getChildAt(2).getLayoutParams();
        assertEquals(18, last.width);
        assertEquals(-7, last.leftMargin);
        assertEquals(18, last.rightMargin);
        assertEquals(0, ((LinearLayout.LayoutParams) avatars.getChildAt(0).getLayoutParams()).leftMargin);
        assertTrue(((WdImageView) avatars.getChildAt(2)).getController().toString().contains("uri=res:/" + R.drawable.wdb_ui_linear_circle_more + ","));
        avatars.setData(urls.subList(0, 2));
        assertEquals(2, avatars.getChildCount());
        assertTrue(((WdImageView) avatars.getChildAt(1)).getController().toString().contains("uri=https://a/2.jpg"));
        avatars.setData(null);
        assertEquals(2, avatars.getChildCount());
        avatars.setData(Collections.emptyList());
        assertEquals(View.GONE, avatars.getVisibility());
    }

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
            WDBImageSpan span = WDBImageSpan.with(text).load(Uri.parse(gateway.url() + "/p/200x100/tag.png")).build();
            assertEquals(new Rect(0, 0, 84, 42), span.getDrawable().getBounds());
            SpannableString content = new SpannableString("# 新品");
            content.setSpan(span, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setText(content);
            span.install();
            TestHost.idleUntil(() -> span.getDrawable().getBounds().width() == 42);

            WDBImageSpan small = WDBImageSpan.with(text).showSize(30, 0).setVerticalAlignment(WDBImageSpan.ALIGN_TOP)
                    .analysisSizeFromUrl(false).load(Uri.parse(gateway.url() + "/p/200x100/tag.png")).build();
            assertEquals(0, small.getDrawable().getBounds().width());
            float[] moved = new float[2];
            small.getDrawable().setBounds(0, 0, 30, 20);
            small.draw(new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)) {
                @Override
                public void translate(float dx, float dy) {
                    moved[0] = dx;
                    moved[1] = dy;
                }
            }, "#", 0, 1, 5, 10, 40, 50, text.getPaint());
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
        View icon = like.findViewById(R.id.img_view);
        assertEquals(60, lottie.getWidth());
        assertEquals(30, icon.getHeight());
        like.setLikeStateAnimation(true);
        assertEquals(View.VISIBLE, lottie.getVisibility());
        TestHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return lottie.getVisibility() == View.GONE;
        });
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertTrue(like.isLiked());
        assertEquals(R.drawable.wdb_compat_like_icon, shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId());
        like.setLikeStateAnimation(false);
        assertEquals(R.drawable.wdb_compat_unlike_icon, shadowOf(((android.widget.ImageView) icon).getDrawable()).getCreatedFromResId());

        FrameLayout stage = new FrameLayout(activity);
        root.addView(stage);
        TweetAnimator.bind(activity).size(400, 600).anchor(stage).start();
        assertEquals(1, stage.getChildCount());
        assertEquals(20, stage.getChildAt(0).getLayoutParams().width);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(0, stage.getChildCount());
        assertThrows(IllegalArgumentException.class, () -> TweetAnimator.bind(activity).size(0, 600));
        assertThrows(IllegalArgumentException.class, () -> TweetAnimator.bind(activity).anchor(null));
    }
}
