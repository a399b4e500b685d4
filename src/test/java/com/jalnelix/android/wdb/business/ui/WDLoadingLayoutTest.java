/*
 * Robolectric tests drive a WDLoadingLayout that wraps one TextView through its pages (error,
 * retry loading, normal, empty, text tips and custom views) and check which layer is visible and
 * which texts and icons each page gets. They also check whether the Lottie spinner runs or stops.
 * Before each test a fresh AppCompatActivity is built with the layout as its content view, so no
 * page state carries from one test to the next. The last test builds an EmptyView and a
 * WDAutoLoadingView on their own from attributes.
 */
package com.jalnelix.android.wdb.business.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.compat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WDLoadingLayoutTest {
    private Activity activity;
    private WDLoadingLayout layout;
    /**
     * The layout's only child; its visibility shows whether the layout is on its normal page or
     * covering the content with another page.
     */
    private TextView content;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so views added to it get
        // attached and laid out.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // An empty attribute set gives the layout its defaults, the same as being inflated from
        // XML with no attributes.
        layout = new WDLoadingLayout(activity, Robolectric.buildAttributeSet().build());
        content = new TextView(activity);
        // The content is added before the layout is attached, so the layout already holds its
        // child when it goes on screen.
        layout.addView(content);
        activity.setContentView(layout);
    }

    /**
     * Reads back the drawable resource id the image was created from, through Robolectric's
     * shadow, so icons can be compared as resource ids.
     */
    private static int icon(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void retryOnTheErrorPageHandsOnItsExtraAndLoadsOverTheContent() {
        // A one-slot array lets the lambda store the extra it is given.
        Object[] retried = new Object[1];
        layout.setOnRetryListener(extra -> retried[0] = extra);
        // The exception's message becomes the label and gets the system-error icon, and "page2" is
        // the extra that retry must hand back.
        layout.updateLoadingState(WDLoadingLayout.LoadingState.error(new ThorException(2001, "商品不存在")).setRetryExtra("page2"));
        EmptyView error = layout.getErrorLayout();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals("商品不存在", text(error.getLabelText()));
        assertEquals("重新加载", text(error.getButtonView()));
        assertEquals(WDErrorIcon.systemError, icon(error.getImageView()));

        // A retry click passes the extra to the listener, hides the error page and shows the
        // loading layer in its place.
        error.getButtonView().performClick();
        assertEquals("page2", retried[0]);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.layout_loading_parent).getVisibility());
        LottieAnimationView spinner = layout.findViewById(R.id.load_progress);
        // Waits until the spinner's progress is above zero, which shows it is really animating and
        // not just visible.
        TestHost.idleUntil(() -> spinner.getProgress() > 0);

        // Going back to normal hides the overlay parent, shows the content again and stops the
        // spinner.
        layout.showNormal();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.layout_parent).getVisibility());
        assertFalse(spinner.isAnimating());
    }

    @Test
    public void errorPageTakesTextsByNetworkAndEmptyPagesHaveNoRetry() {
        EmptyView error = layout.getErrorLayout();
        // With the test's default network available, showError with no arguments uses the general
        // failure texts.
        layout.showError();
        assertEquals("加载失败了", text(error.getLabelText()));
        assertEquals("点击重试", text(error.getButtonView()));
        // Clearing the active network makes the next showError switch to the network text and the
        // network-error icon.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        layout.showError();
        assertEquals("网络不给力，请检查网络设置", text(error.getLabelText()));
        assertEquals(WDErrorIcon.networkError, icon(error.getImageView()));

        // An empty page hides the retry button and uses the no-data drawable, even right after an
        // error page.
        layout.showEmpty("还没有商品");
        assertEquals(View.GONE, error.getButtonView().getVisibility());
        assertEquals(com.fenvolin.qualator.buyer.R.drawable.wdb_no_data, icon(error.getImageView()));
        // A drawable passed in directly is shown as the same object, so it is checked by identity
        // rather than by resource id.
        ColorDrawable picture = new ColorDrawable(0xFF00FF00);
        layout.showError("出错了", picture);
        assertSame(picture, error.getImageView().getDrawable());
    }

    @Test
    public void tipsAndCustomPagesShowOnlyTheirLayer() {
        layout.showTextMessage("暂无订单", "去逛逛吧");
        assertEquals(View.VISIBLE, layout.findViewById(R.id.layout_text).getVisibility());
        assertEquals("去逛逛吧", text(layout.findViewById(R.id.tv_text_tip2)));
        View second = new View(activity);
        // Each showCustomView replaces the earlier custom child, and a null argument leaves the
        // last one in place, so after three calls the custom layer holds only second.
        layout.showCustomView(new View(activity));
        layout.showCustomView(second);
        layout.showCustomView(null);
        ViewGroup custom = layout.findViewById(R.id.layout_custom);
        assertEquals(View.GONE, layout.findViewById(R.id.layout_text).getVisibility());
        assertEquals(1, custom.getChildCount());
        assertSame(second, custom.getChildAt(0));
    }

    @Test
    public void emptyViewAndAutoLoadingViewFromXml() {
        // With no attributes an EmptyView shows the general empty icon.
        assertEquals(WDErrorIcon.empty, icon(new EmptyView(activity, Robolectric.buildAttributeSet().build()).getImageView()));
        EmptyView cart = new EmptyView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.src, "@drawable/wdb_empty_cart").addAttribute(R.attr.text, "购物车是空的")
                .addAttribute(R.attr.showButton, "true").addAttribute(R.attr.emptyArea, "false").build());
        assertEquals(WDErrorIcon.emptyShopCart, icon(cart.getImageView()));
        assertEquals("购物车是空的", text(cart.getLabelText()));
        assertEquals(View.VISIBLE, cart.getButtonView().getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.empty_area).getVisibility());

        // A null AttributeSet is accepted and gives the view its defaults.
        WDAutoLoadingView loading = new WDAutoLoadingView(activity, null);
        activity.setContentView(loading);
        View spinner = loading.findViewById(R.id.load_progress);
        // Moving the main looper forward 200 ms gives the rotation animation time to turn the
        // spinner past 0 degrees.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(spinner.getRotation() > 0);
        loading.dismissLoading();
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
