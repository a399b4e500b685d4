package com.jalnelix.android.wdb.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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
import com.jalnelix.android.lib.protocol.thor.ThorCode;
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
    private TextView content;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        layout = new WDLoadingLayout(activity, Robolectric.buildAttributeSet().build());
        content = new TextView(activity);
        layout.addView(content);
        activity.setContentView(layout);
    }

    @Test
    public void retryOnTheErrorPageHandsOnItsExtraAndLoadsOverTheContent() {
        Object[] retried = new Object[1];
        layout.setOnRetryListener(extra -> retried[0] = extra);
        layout.updateLoadingState(WDLoadingLayout.LoadingState.error(new ThorException(2001, "商品不存在")).setRetryExtra("page2"));
        EmptyView error = layout.getErrorLayout();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("商品不存在", error.getLabelText().getText().toString());
        assertEquals("重新加载", error.getButtonView().getText().toString());
        assertEquals(WDErrorIcon.systemError, iconOf(error.getImageView()));

        error.getButtonView().performClick();
        assertEquals("page2", retried[0]);
        assertTrue(layout.isLoading());
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, layout.findViewById(R.id.layout_loading_parent).getVisibility());
        LottieAnimationView spinner = layout.findViewById(R.id.load_progress);
        TestHost.idleUntil(() -> spinner.getProgress() > 0);

        layout.showNormal();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.layout_parent).getVisibility());
        assertFalse(spinner.isAnimating());
    }

    @Test
    public void errorPageTakesTextsByNetworkAndEmptyOrTextOnlyPagesHaveNoRetry() {
        EmptyView error = layout.getErrorLayout();
        layout.showError();
        assertEquals("加载失败了", error.getLabelText().getText().toString());
        assertEquals("点击重试", error.getButtonView().getText().toString());
        assertEquals(WDErrorIcon.systemError, iconOf(error.getImageView()));

        layout.showError(new ThorException(ThorCode.IO_ERROR_TIMEOUT.getCode(), "timeout"));
        assertEquals("网络不给力，请检查网络设置", error.getLabelText().getText().toString());
        assertEquals(WDErrorIcon.networkError, iconOf(error.getImageView()));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        layout.showError();
        assertEquals("网络不给力，请检查网络设置", error.getLabelText().getText().toString());
        assertEquals("重新加载", error.getButtonView().getText().toString());

        layout.showEmpty("还没有商品");
        assertEquals("还没有商品", error.getLabelText().getText().toString());
        assertEquals(View.GONE, error.getButtonView().getVisibility());
        assertEquals(com.fenvolin.qualator.buyer.R.drawable.wdb_no_data, iconOf(error.getImageView()));

        ColorDrawable picture = new ColorDrawable(0xFF00FF00);
        layout.showError("出错了", picture);
        assertSame(picture, error.getImageView().getDrawable());
        layout.showTextMessage("只有文字");
        assertEquals(View.GONE, error.getButtonView().getVisibility());
    }

    @Test
    public void tipsAndCustomPagesShowOnlyTheirLayer() {
        layout.showTextMessage("暂无订单", "去逛逛吧");
        assertEquals(View.VISIBLE, layout.findViewById(R.id.layout_text).getVisibility());
        assertEquals(View.GONE, layout.getErrorLayout().getVisibility());
        assertEquals("暂无订单", ((TextView) layout.findViewById(R.id.tv_text_tip)).getText().toString());
        assertEquals("去逛逛吧", ((TextView) layout.findViewById(R.id.tv_text_tip2)).getText().toString());

        View first = new View(activity);
        View second = new View(activity);
        layout.showCustomView(first);
        layout.showCustomView(second);
        layout.showCustomView(null);
        ViewGroup custom = layout.findViewById(R.id.layout_custom);
        assertEquals(View.VISIBLE, custom.getVisibility());
        assertEquals(View.GONE, layout.findViewById(R.id.layout_text).getVisibility());
        assertEquals(1, custom.getChildCount());
        assertSame(second, custom.getChildAt(0));
        assertEquals(View.GONE, content.getVisibility());
    }

    @Test
    public void emptyViewTakesIconTextButtonAndAreaFromXml() {
        EmptyView plain = new EmptyView(activity, Robolectric.buildAttributeSet().build());
        assertEquals(WDErrorIcon.empty, iconOf(plain.getImageView()));
        assertEquals("网络不给力，请检查网络设置", plain.getLabelText().getText().toString());
        assertEquals(View.GONE, plain.getButtonView().getVisibility());
        assertEquals(View.VISIBLE, plain.findViewById(R.id.empty_area).getVisibility());

        EmptyView cart = new EmptyView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.src, "@drawable/wdb_empty_cart")
                .addAttribute(R.attr.text, "购物车是空的")
                .addAttribute(R.attr.showButton, "true")
                .addAttribute(R.attr.emptyArea, "false")
                .build());
        assertEquals(WDErrorIcon.emptyShopCart, iconOf(cart.getImageView()));
        assertEquals("购物车是空的", cart.getLabelText().getText().toString());
        assertEquals(View.VISIBLE, cart.getButtonView().getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.empty_area).getVisibility());
    }

    @Test
    public void autoLoadingViewSpinsUntilDismissed() {
        WDAutoLoadingView loading = new WDAutoLoadingView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(loading);
        ImageView spinner = loading.findViewById(R.id.load_progress);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(spinner.getRotation() > 0);
        loading.dismissLoading();
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(0f, spinner.getRotation(), 0f);
    }

    private static int iconOf(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
