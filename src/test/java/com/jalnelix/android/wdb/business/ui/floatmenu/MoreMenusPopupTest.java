/*
 * MoreMenusPopup is shown under an anchor with two menu items. The test checks the second row's
 * text and its left icon, then checks that tapping that row reports the item's id and dismisses
 * the popup. Last, it checks that null menus leave the list adapter empty.
 */
package com.jalnelix.android.wdb.business.ui.floatmenu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnelix.android.wdb.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreMenusPopupTest {

    @Test
    public void rowsShowIconAndTextAndATapReportsTheItemIdAndCloses() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        MoreMenusPopup popup = new MoreMenusPopup(activity);
        List<Integer> picked = new ArrayList<>();
        popup.setListener(picked::add);
        // The second item has both a text and a text resource, and the resource's string is what
        // its row shows.
        popup.setMenus(Arrays.asList(
                new MenuItem.Builder(activity).setId(7).setBtnText("举报").setIconResId(R.drawable.wdb_icon_btn_back).build(),
                new MenuItem.Builder(activity).setId(9).setBtnText("不显示").setBtnTextResId(R.string.wdb_ui_default_load_more_error)
                        .setIconResId(R.drawable.wdb_collect_nodata).build()));
        popup.showAsDropDown(anchor);
        // Idling the main looper lets the popup finish showing before its content view is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = popup.getContentView().findViewById(R.id.wdb_menu_list);
        // Passing null as convertView makes the adapter build a fresh row for position 1.
        TextView second = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals(activity.getString(R.string.wdb_ui_default_load_more_error), second.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable, where the row puts its icon.
        assertNotNull(second.getCompoundDrawables()[0]);
        // The listener gets the item's own id 9, not the row position 1.
        list.performItemClick(second, 1, 1);
        assertEquals(List.of(9), picked);
        assertFalse(popup.isShowing());
        popup.setMenus(null);
        assertEquals(0, list.getAdapter().getCount());
    }
}
