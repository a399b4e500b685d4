/*
 * WDToolbar is built from attribute sets, and the test checks that the title text, title colour
 * and menu text are read. Taps on the menu text, the menu image and an added menu must reach their
 * listeners in order. The bar must measure to the fixed title-bar height, and its back button must
 * finish the host activity. A second toolbar shows that a title image plus a hidden back button
 * leave the title text, back button and menu text gone.
 */
package com.jalnelix.android.wdb.business.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnelix.android.wdb.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WDToolbarTest {

    @Test
    public void toolbarFromXmlShowsTitleAndMenusAndGoesBack() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // "#FF0000" has no alpha digits, so it is read as the opaque colour 0xFFFF0000 that is
        // checked below.
        WDToolbar bar = new WDToolbar(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wdb_title, "猜你喜欢").addAttribute(R.attr.wdb_titleColor, "#FF0000")
                .addAttribute(R.attr.wdb_menuText, "筛选").addAttribute(R.attr.wdb_menuSrc, "@drawable/wdb_ui_recommend_close").build());
        activity.setContentView(bar);
        List<String> clicks = new ArrayList<>();
        // The callback records which built-in menu was tapped, so the order of the text and image
        // clicks can be checked.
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
        TextView share = new TextView(activity);
        // addMenu wires the given listener to the given view, so a click on that view adds
        // "share".
        bar.addMenu(share, v -> clicks.add("share"));
        share.performClick();
        assertEquals(List.of("text", "image", "share"), clicks);
        // measure(0, 0) passes UNSPECIFIED specs of size 0 for both axes, so the measured height
        // comes from the bar itself and not from a parent limit.
        bar.measure(0, 0);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.wdb_titlebar_height), bar.getMeasuredHeight());
        bar.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());

        // With a title image and no title or menu text, the title text view is gone, and the back
        // button is gone because of the flag.
        WDToolbar plain = new WDToolbar(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.wdb_titleSrc, "@drawable/wdb_icon_btn_back")
                .addAttribute(R.attr.wdb_displayBackButton, "false").build());
        assertEquals(View.GONE, plain.getTitleTextView().getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.img_back).getVisibility());
        assertEquals(View.GONE, plain.getMenuTextView().getVisibility());
    }
}
