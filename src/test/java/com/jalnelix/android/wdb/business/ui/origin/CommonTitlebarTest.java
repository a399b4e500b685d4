/*
 * Tests the title bar view as built from XML attributes. The title level chooses the title colour
 * and whether a back button exists, and the saved bar colours set the background. It also checks
 * that added text widgets get clicks and can be removed. Finally it checks that the back area runs
 * a set listener or, once that is cleared, finishes the activity.
 */
package com.jalnelix.android.wdb.business.ui.origin;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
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
    public void barsByLevelGoBackAndHoldTheirWidgets() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The first saved colour string later shows up as the colour of the title_bar_bg
        // background.
        CommonTitlebar.saveTitleBar(activity, "0xFF00AA00", "0xFFFFFFFF");
        CommonTitlebar bar = inflate(activity, "2", "我的订单");
        activity.setContentView(bar);
        assertEquals("我的订单", bar.getCommonTitle().getText().toString());
        // A level 2 title is drawn in 0xFF212121, while the level 1 bar further down gets
        // 0xFFFFFFFF.
        assertEquals(0xFF212121, bar.getCommonTitle().getCurrentTextColor());
        assertEquals(0xFF00AA00, ((ColorDrawable) bar.findViewById(R.id.title_bar_bg).getBackground()).getColor());

        int[] clicks = {0};
        TextView share = bar.addTextWidget(CommonTitlebar.Position.Right, "分享", v -> clicks[0]++);
        share.performClick();
        // removeWidget takes the share widget out of the right layout again, leaving it empty.
        bar.removeWidget(share);
        assertEquals(0, bar.getRightLayout().getChildCount());
        // The back click target is the back button's parent, not the button itself.
        View back = (View) bar.getBackButton().getParent();
        bar.setOnBackClickListener(v -> clicks[0]++);
        back.performClick();
        // One click from the share widget and one from the back listener make 2, and the set
        // listener takes the place of finishing.
        assertEquals(2, clicks[0]);
        assertFalse(activity.isFinishing());
        // Clearing the listener brings back the default back action, which finishes the activity.
        bar.setOnBackClickListener(null);
        back.performClick();
        assertTrue(activity.isFinishing());

        CommonTitlebar first = inflate(activity, "1", "首页");
        assertEquals(0xFFFFFFFF, first.getCommonTitle().getCurrentTextColor());
        // A level 1 bar has no back button, and with an empty title it has no title view either.
        assertNull(first.getBackButton());
        assertNull(inflate(activity, "1", "").getCommonTitle());
    }
}
