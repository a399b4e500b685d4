/*
 * Turns a shop index into a row of level icons. Every five index steps share one icon kind, and
 * the position within each group of five sets how many icons to show; for index 8, two blue icons.
 * setShopLevel clears the layout, hides it when either value rules it out, and otherwise adds that
 * many square icons.
 */
package com.jalnelix.android.wdb.business.common.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenvolin.lib.utils.DensityUtils;
import com.jalnelix.android.wdb.compat.R;

public class ShopLevelHelper {

    private static final int STEP = 5;

    public static int getWeiShopGradeDrawable(int shopIndex) {
        // Rounds up by STEP: 1 to 5 give level 1 (red), 6 to 10 blue, 11 to 15 cap, 16 to 20
        // crown; for 7, (7+4)/5 = 2; 0 gives (0+4)/5 = 0 and so returns 0, as does anything past
        // 20.
        int shopLevel = (shopIndex + STEP - 1) / STEP;
        switch (shopLevel) {
            case 1:
                return R.drawable.wdb_common_shop_icon_red;
            case 2:
                return R.drawable.wdb_common_shop_icon_blue;
            case 3:
                return R.drawable.wdb_common_shop_icon_cap;
            case 4:
                return R.drawable.wdb_common_shop_icon_crown;
            default:
                return 0;
        }

    }

    public static int getGradeDrawableCount(int shopIndex) {
        // Cycles from 1 to 5 inside each group: 7 gives (6%5)+1 = 2 and 5 gives 5; 0 gives
        // (-1%5)+1 = 0 because Java's remainder keeps the sign.
        return (shopIndex - 1) % STEP + 1;
    }

    public static void setShopLevel(int shopIndex, ViewGroup layout) {
        // Defaults the icon size to 14 dp converted to pixels for this layout's context.
        setShopLevel(shopIndex, layout, DensityUtils.dip2px(layout.getContext(), 14));
    }

    public static void setShopLevel(int shopIndex, ViewGroup layout, int pxSize) {
        // Cleared first so calling it again on the same layout replaces the icons and does not add
        // to them.
        layout.removeAllViews();
        //等级数量
        int ivCount = getGradeDrawableCount(shopIndex);
        // Hides the layout for index 0, negative values or anything above 20, since either the
        // count is not positive or no drawable matches.
        if (ivCount <= 0 || getWeiShopGradeDrawable(shopIndex) == 0) {
            layout.setVisibility(View.GONE);
            return;
        }
        //等级图标
        int drawableId = getWeiShopGradeDrawable(shopIndex);

        Context context = layout.getContext();

        for (int i = 0; i < ivCount; i++) {
            ImageView iv = new ImageView(context);
            iv.setImageResource(drawableId);
            // Always uses LinearLayout.LayoutParams with the same width and height, so each icon
            // is square at pxSize.
            layout.addView(iv, new LinearLayout.LayoutParams(pxSize, pxSize));
        }
        // Set visible again here because an earlier call with an out-of-range index may have
        // hidden the layout.
        layout.setVisibility(View.VISIBLE);

    }

}
