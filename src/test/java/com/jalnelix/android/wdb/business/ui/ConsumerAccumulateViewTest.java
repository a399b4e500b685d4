/*
 * Checks that the shopkeeper contact row shows the given info and logs a tracking event when
 * bound. A click opens the contact dialog carrying the WeChat id, and binding null hides the row.
 */
package com.jalnelix.android.wdb.business.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnelix.android.wdb.TestHost;
import com.jalnelix.android.wdb.business.common.bean.WeChatInfo;
import com.jalnelix.android.wdb.business.common.dialog.PrecipitationCustomerDialog;
import com.jalnelix.android.wdb.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsumerAccumulateViewTest {

    @Test
    public void contactButtonOpensTheShopkeepersCard() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ConsumerAccumulateView row = new ConsumerAccumulateView(activity, Robolectric.buildAttributeSet().build());
        WeChatInfo info = new WeChatInfo();
        info.displayName = "小王的店";
        info.remark = "每天上新";
        info.weChat = "wdb_wang 01";
        row.setData(info);
        assertEquals("小王的店", ((TextView) row.findViewById(R.id.display_name_tv)).getText().toString());
        List<String> events = TestHost.utEvents();
        // The last logged event must be event 2201 with arg1 customerSediment, so binding the row
        // records it.
        assertTrue(events.get(events.size() - 1).matches("event 2201 .*arg1=customerSediment.*"));

        row.findViewById(R.id.contact_wechat_tv).performClick();
        // TestHost hands back the intent that the click started.
        Intent card = TestHost.nextStarted();
        assertEquals(PrecipitationCustomerDialog.class.getName(), activity.getPackageManager().resolveActivity(card, 0).activityInfo.name);
        // The WeChat id travels as a query parameter of the intent's data URI, space included.
        assertEquals("wdb_wang 01", card.getData().getQueryParameter("weChat"));
        // The dialog started from that intent shows the same shop name.
        Activity shown = Robolectric.buildActivity(PrecipitationCustomerDialog.class, card).setup().get();
        assertEquals("小王的店", ((TextView) shown.findViewById(R.id.display_name_tv)).getText().toString());

        row.setData(null);
        assertEquals(View.GONE, row.getVisibility());
    }
}
