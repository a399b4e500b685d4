/*
 * Checks how ShopLevelHelper fills a LinearLayout with level icons: how many ImageViews it adds,
 * which drawable each was created from, their size, and clearing the layout at level zero.
 */
package com.jalnelix.android.wdb.business.common.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnelix.android.wdb.compat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopLevelHelperTest {

    /**
     * A Drawable does not keep its resource id, so the Robolectric shadow is read for the id it
     * was created from.
     */
    private static void assertIcons(LinearLayout layout, int count, int drawable) {
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(count, layout.getChildCount());
        for (int i = 0; i < count; i++) {
            assertEquals(drawable, shadowOf(((ImageView) layout.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void fiveIndicesMakeOneLevelOfIcons() {
        LinearLayout layout = new LinearLayout(RuntimeEnvironment.getApplication());
        // Without a third argument, level 7 gives two blue icons; with 20 passed, level 5 gives
        // five red icons and level 20 five crowns.
        ShopLevelHelper.setShopLevel(7, layout);
        assertIcons(layout, 2, R.drawable.wdb_common_shop_icon_blue);
        // Each icon is 14dp wide, converted with the display density and rounded to whole pixels.
        int px = Math.round(14 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
        assertEquals(px, layout.getChildAt(0).getLayoutParams().width);
        ShopLevelHelper.setShopLevel(5, layout, 20);
        assertIcons(layout, 5, R.drawable.wdb_common_shop_icon_red);
        ShopLevelHelper.setShopLevel(20, layout, 20);
        assertIcons(layout, 5, R.drawable.wdb_common_shop_icon_crown);
        // Level 0 both hides the layout and removes the icons left from the previous call.
        ShopLevelHelper.setShopLevel(0, layout, 20);
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(0, layout.getChildCount());
    }
}
