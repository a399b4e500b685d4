package com.jalnelix.android.wdb.business.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnelix.android.wdb.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WDToolbarTest {

    @Test
    public void toolbarFromXmlShowsTitleAndMenusAndGoesBack() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WDToolbar bar = new WDToolbar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wdb_title, "猜你喜欢")
                .addAttribute(R.attr.wdb_titleColor, "#FF0000")
                .addAttribute(R.attr.wdb_menuText, "筛选")
                .addAttribute(R.attr.wdb_menuSrc, "@drawable/wdb_ui_recommend_close")
                .build());
        activity.setContentView(bar);
        List<String> clicks = new ArrayList<>();
        bar.setCallback(new WDToolbar.Callback() {
            @Override
            public void onMenuTextClick(View v) {
                clicks.add("text");
            }

            @Override
            public void onMenuDrawableClick(View v) {
                clicks.add("image");
            }
        });

        assertEquals("猜你喜欢", bar.getTitleTextView().getText().toString());
        assertEquals(0xFFFF0000, bar.getTitleTextView().getCurrentTextColor());
        assertEquals("筛选", bar.getMenuTextView().getText().toString());
        bar.getMenuTextView().performClick();
        bar.getMenuImageView().performClick();
        assertEquals(List.of("text", "image"), clicks);

        bar.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void heightTitleImageBackButtonAndAddedMenusFollowTheirRules() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WDToolbar bar = new WDToolbar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wdb_title, "标题")
                .addAttribute(R.attr.wdb_titleSrc, "@drawable/wdb_icon_btn_back")
                .addAttribute(R.attr.wdb_displayBackButton, "false")
                .build());
        bar.setPadding(0, 10, 0, 6);
        int barHeight = activity.getResources().getDimensionPixelSize(R.dimen.wdb_titlebar_height);
        bar.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(barHeight + 16, bar.getMeasuredHeight());
        bar.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        assertEquals(30, bar.getMeasuredHeight());

        assertEquals(View.GONE, bar.getTitleTextView().getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.img_title).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.img_back).getVisibility());
        assertEquals(View.GONE, bar.getMenuTextView().getVisibility());
        assertEquals(View.GONE, bar.getMenuImageView().getVisibility());

        int[] clicked = {0};
        TextView share = new TextView(activity);
        share.setText("分享");
        TextView longMenu = new TextView(activity);
        longMenu.setText("查看全部的订单记录和售后");
        bar.addMenu(share, v -> clicked[0]++);
        bar.addMenu(longMenu, null);
        assertEquals(barHeight, share.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, longMenu.getLayoutParams().width);
        share.performClick();
        longMenu.performClick();
        assertEquals(1, clicked[0]);
    }
}
