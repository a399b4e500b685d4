/*
 * Drives a real ViewPager inside a Robolectric FragmentActivity whose ClearFragmentPagerAdapter
 * holds two keep-alive tabs and one lazy-load tab. Counters in the test fragments show how often
 * each view is inflated, recreated, shown and hidden, and when lazy data loads. The one test runs
 * in a fixed order because each step relies on the pager state the previous step left. It ends by
 * checking that clearing the adapter's cache lets a new fragment list replace the old one.
 */
package com.jalnelix.android.wdb.business.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseKeepAliveFragmentTest {

    /** A host tab kept alive across pages; counts its hooks. */
    public static class Tab extends BaseKeepAliveFragment {
        /**
         * Each counter is bumped by exactly one hook, so the test can tell a first inflation
         * (views) from a reattach of the kept view (recreated).
         */
        int views, recreated, visible, invisible;

        @Override
        public View onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            views++;
            return new TextView(inflater.getContext());
        }

        @Override
        public void onViewRecreated(View view, Bundle savedInstanceState) {
            recreated++;
        }

        @Override
        protected void onVisible() {
            visible++;
        }

        @Override
        protected void onInvisible() {
            invisible++;
        }
    }

    public static class LazyTab extends BaseLazyLoadFragment {
        int loads;

        @Override
        protected boolean enableLazyLoad() {
            // Returning true holds back loadData until the tab is actually selected; the test sees
            // 0 loads while it is only a neighbour and 1 once it is shown.
            return true;
        }

        @Override
        protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(inflater.getContext());
        }

        @Override
        public void loadData() {
            loads++;
        }
    }

    @Test
    public void pagerTabsInflateOnceShowEachVisibilityOnceLoadLazilyAndCanBeReplaced() {
        // The tab=2 query of the activity's URL is what the tabs later expose in mParams.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weidianbuyer://wdb/tabs?tab=2"));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        ViewPager pager = new ViewPager(activity);
        // Gives the pager a view id so the fragment manager has a container to put the tabs in.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        ClearFragmentPagerAdapter adapter = new ClearFragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every notifyDataSetChanged drop and re-instantiate all
                // items, which the replacement steps further down rely on.
                return PagerAdapter.POSITION_NONE;
            }
        };
        Tab first = new Tab();
        Tab second = new Tab();
        LazyTab lazy = new LazyTab();
        adapter.setFragments(Arrays.<Fragment>asList(first, second, lazy));
        pager.setAdapter(adapter);
        // Lets the pending fragment transactions and visibility hooks run before anything is
        // asserted.
        ShadowLooper.idleMainLooper();
        assertEquals("2", first.mParams.get("tab"));
        assertEquals("1 1 0", first.views + " " + first.visible + " " + second.visible);

        // onInvisible may already have fired during setup, so only the change from this point is
        // checked.
        int hidden = first.invisible;
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("1 1 1 0", first.visible + " " + (first.invisible - hidden) + " " + second.visible + " " + lazy.loads);
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(1, lazy.loads);
        // With item 2 current, tab 0 is two pages away, so it is detached and holds no view.
        assertEquals(null, first.getView()); // off screen: detached
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        // Coming back reuses the kept view: onCreateView2 is still at 1, and onViewRecreated and a
        // second onVisible run instead.
        assertEquals("1 1 2", first.views + " " + first.recreated + " " + first.visible);
        assertSame(activity, first.getActivity2());

        Tab fresh = new Tab();
        adapter.setFragments(Arrays.<Fragment>asList(fresh, new Tab(), new LazyTab()));
        // Without clearing the cache, the adapter would find the old tab under the same tag and
        // show it instead of the new instance.
        adapter.clearCacheFragments();
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertTrue(fresh.isAdded()); // not the old tab under the same tag
        assertSame(pager, fresh.getView().getParent());
        assertEquals(1, fresh.visible);

        // Clearing again with the same list must leave the current tab added and attached to the
        // pager.
        adapter.clearCacheFragments(); // the same tabs again
        adapter.notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertTrue(fresh.isAdded());
        assertSame(pager, fresh.getView().getParent());
    }
}
