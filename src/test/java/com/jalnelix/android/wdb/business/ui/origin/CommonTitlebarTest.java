package com.jalnelix.android.wdb.business.ui.origin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnelix.android.wdb.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTitlebarTest {

    /** What the layout inflater does with a CommonTitlebar element: the constructor, then onFinishInflate. */
    private static CommonTitlebar inflate(Activity activity, String level, String title) {
        CommonTitlebar bar = new CommonTitlebar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.titleLevel, level).addAttribute(R.attr.titleText, title).build());
        bar.onFinishInflate();
        return bar;
    }

    @Test
    public void secondLevelBarGoesBackAndHoldsTheWidgetsAdded() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonTitlebar bar = inflate(activity, "2", "我的订单");
        activity.setContentView(bar);
        assertEquals("我的订单", bar.getCommonTitle().getText().toString());
        assertEquals(0xFF212121, bar.getCommonTitle().getCurrentTextColor());

        int[] clicks = {0};
        TextView share = bar.addTextWidget(CommonTitlebar.Position.Right, "分享", v -> clicks[0]++);
        LinearLayout right = bar.getRightLayout();
        assertEquals(share, right.getChildAt(0));
        share.performClick();
        assertEquals(1, clicks[0]);
        bar.dismissWidget(share);
        assertEquals(View.GONE, share.getVisibility());
        bar.showWidget(share);
        assertEquals(View.VISIBLE, share.getVisibility());
        bar.removeWidget(share);
        assertEquals(0, right.getChildCount());

        View back = (View) bar.getBackButton().getParent();
        View[] heard = new View[1];
        bar.setOnBackClickListener(v -> heard[0] = v);
        back.performClick();
        assertEquals(back, heard[0]);
        assertFalse(activity.isFinishing());
        bar.setOnBackClickListener(null);
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLevelBarHasAWhiteTitleOnlyWithTextAndTheSavedBackground() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonTitlebar.saveTitleBar(activity, "0xFF00AA00", "0xFFFFFFFF");
        CommonTitlebar bar = inflate(activity, "1", "首页");
        assertEquals(0xFFFFFFFF, bar.getCommonTitle().getCurrentTextColor());
        assertNull(bar.getBackButton());
        assertEquals(0xFF00AA00, ((ColorDrawable) bar.findViewById(R.id.title_bar_bg).getBackground()).getColor());

        assertNull(inflate(activity, "1", "").getCommonTitle());
        int size = Math.round(24 * activity.getResources().getDisplayMetrics().density);
        CommonTitlebar plain = inflate(activity, "1", "");
        assertEquals(size, plain.addImageWidget(CommonTitlebar.Position.Left, R.drawable.wdb_icon_btn_back, 24, 24, null).getLayoutParams().width);
    }
}
