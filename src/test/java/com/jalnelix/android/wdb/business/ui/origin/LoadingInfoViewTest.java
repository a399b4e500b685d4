/*
 * Tests how the loading view picks its error and empty states. The error code decides whether the
 * retry button shows and which message appears, and a sold-out goods detail page leads on to the
 * shop. TestHost answers the app's routes and hands back started intents, so the shop jump can be
 * read.
 */
package com.jalnelix.android.wdb.business.ui.origin;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnelix.android.lib.protocol.thor.ThorCode;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingInfoViewTest {

    @Test
    public void errorCodeDecidesRetryAndSoldOutGoodsLeadToTheShop() {
        TestHost.answerHostRoutes();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoadingInfoView view = new LoadingInfoView(activity);
        int[] refreshed = {0};
        view.setRefreshListener(() -> refreshed[0]++);
        View retry = view.findViewById(R.id.reload_btn);
        TextView message = view.findViewById(R.id.message);
        view.showLoading();
        // Showing an error after loading hides the loadingparent group.
        view.showError(LoadingInfoView.LEVEL_PAGE, 404, "页面不见了");
        assertEquals(View.GONE, view.findViewById(R.id.loadingparent).getVisibility());
        // The retry button calls the refresh listener once.
        retry.performClick();
        assertEquals(1, refreshed[0]);
        // Code 2001 hides the retry button.
        view.showError(LoadingInfoView.LEVEL_PAGE, 2001, "商品已删除");
        assertEquals(View.GONE, retry.getVisibility());
        // A DNS failure code replaces the passed message with the view's own network text and
        // shows retry again.
        view.showError(LoadingInfoView.LEVEL_PAGE, ThorCode.IO_ERROR_DNS.getCode(), "dns");
        assertEquals("网络不太顺畅哦", message.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());

        // The no-data state for the goods detail page with reason soldout and shop id shop42 shows
        // the sold-out text.
        view.showNoData(activity, "GoodsDetailActivity", "soldout", "shop42");
        assertEquals("商品已下架啦，看看其他宝贝吧", ((TextView) view.findViewById(R.id.no_data_tx)).getText().toString());
        // Its button starts the shop detail route with shop_id taken from the last argument, then
        // finishes the activity.
        view.findViewById(R.id.no_data_bt).performClick();
        Intent started = TestHost.nextStarted();
        assertEquals("weidianbuyer://wdb/shop_detail", started.getDataString());
        assertEquals("shop42", started.getStringExtra("shop_id"));
        assertTrue(activity.isFinishing());
    }
}
