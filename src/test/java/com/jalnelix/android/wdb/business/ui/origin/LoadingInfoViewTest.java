package com.jalnelix.android.wdb.business.ui.origin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnelix.android.lib.protocol.thor.ThorCode;
import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.ui.WDErrorIcon;
import com.jalnelix.android.wdb.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingInfoViewTest {

    @Test
    public void errorCodeDecidesRetryAndNetworkCodesShowTheNetworkMessage() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoadingInfoView view = new LoadingInfoView(activity, Robolectric.buildAttributeSet().build());
        int[] refreshed = {0};
        view.setRefreshListener(() -> refreshed[0]++);
        View retry = view.findViewById(R.id.reload_btn);
        TextView message = view.findViewById(R.id.message);

        view.showLoading();
        assertEquals(View.VISIBLE, view.findViewById(R.id.loadingparent).getVisibility());
        view.showError(LoadingInfoView.LEVEL_PAGE, 404, "页面不见了");
        assertEquals(View.GONE, view.findViewById(R.id.loadingparent).getVisibility());
        assertEquals("页面不见了", message.getText().toString());
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals(1, refreshed[0]);

        view.showError(LoadingInfoView.LEVEL_PAGE, 2001, "商品已删除");
        assertEquals(View.GONE, retry.getVisibility());
        view.showError(LoadingInfoView.LEVEL_PAGE, ThorCode.IO_ERROR_DNS.getCode(), "dns");
        assertEquals("网络不太顺畅哦", message.getText().toString());
        assertEquals(WDErrorIcon.networkError, shadowOf(((ImageView) view.findViewById(R.id.tipview)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, retry.getVisibility());
    }

    @Test
    public void soldOutGoodsOfferTheShopAndCloseThePage() {
        TestHost.answerHostRoutes();
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoadingInfoView view = new LoadingInfoView(activity);
        view.showNoData(activity, "GoodsDetailActivity", "soldout", "shop42");
        assertEquals(View.VISIBLE, view.findViewById(R.id.no_data_info).getVisibility());
        assertEquals("商品已下架啦，看看其他宝贝吧", ((TextView) view.findViewById(R.id.no_data_tx)).getText().toString());
        TextView button = view.findViewById(R.id.no_data_bt);
        assertEquals("进入店铺", button.getText().toString());

        button.performClick();
        Intent started = TestHost.nextStarted();
        assertEquals("weidianbuyer://wdb/shop_detail", started.getDataString());
        assertEquals("shop42", started.getStringExtra("shop_id"));
        assertTrue(activity.isFinishing());
    }
}
