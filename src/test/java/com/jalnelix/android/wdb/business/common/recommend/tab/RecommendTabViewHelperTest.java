/*
 * One Robolectric test has the config center supply three categories, then builds two tab views
 * from the same RecommendTabViewHelper. It checks that a tab chosen in either view is mirrored in
 * the other and moves both indicators. It also checks that the choice notifies the helper-wide
 * listener once with the source view's tag and updates the root category id and the page's tabName
 * property.
 */
package com.jalnelix.android.wdb.business.common.recommend.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.common.recommend.RecommendHost;
import com.jalnelix.android.wdb.compat.R;
import com.qualator.configcenter.ConfigCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendTabViewHelperTest {

    /**
     * Returns the first tab whose custom view shows its indicator, or -1 when none does; every tab
     * is assumed to have a custom view.
     */
    private static int indicatorShownAt(RecommendTabView view) {
        for (int i = 0; i < view.tablayout.getTabCount(); i++) {
            if (view.tablayout.getTabAt(i).getCustomView().findViewById(R.id.tab_item_indicator).getVisibility() == View.VISIBLE) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void tabsComeFromTheSettingsAndEveryViewKeepsTheSelectedOne() {
        ConfigCenter.getInstance().updateConfig("guessULikeModule",
                "{\"category\":[{\"id\":\"0\",\"name\":\"推荐\"},{\"id\":\"12\",\"name\":\"茶饮\"},{\"id\":\"31\",\"name\":\"木作\"}]}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendTabViewHelper helper = new RecommendTabViewHelper();
        assertTrue(helper.isShow());
        RecommendTabView top = helper.createRecommendTabLayout(host, "top");
        List<String> selected = new ArrayList<>();
        // Registered after the top view exists, yet it fires for the sticky view too, so listeners
        // belong to the helper rather than to one view.
        helper.addOnTabSelectedListener((tab, from) -> selected.add(tab.getText() + "@" + from));
        RecommendTabView sticky = helper.createRecommendTabLayout(host, "sticky");
        assertEquals(Arrays.asList("推荐", "茶饮", "木作"), RecommendHost.texts(sticky));
        // Before any selection the root category is the first category's id.
        assertEquals("0", helper.getRootCates());

        sticky.tablayout.getTabAt(1).select();
        assertEquals(Arrays.asList("茶饮@sticky"), selected);
        assertEquals(1, top.tablayout.getSelectedTabPosition());
        assertEquals(1, indicatorShownAt(top));
        assertEquals(1, indicatorShownAt(sticky));
        assertEquals("12", helper.getRootCates());
        assertEquals("茶饮", WDUT.getCurPageObj().properties.get("tabName"));

        // Selecting in the top view updates the sticky view the same way.
        top.tablayout.getTabAt(2).select();
        assertEquals(Arrays.asList("茶饮@sticky", "木作@top"), selected);
        assertEquals(2, indicatorShownAt(sticky));
    }
}
