/*
 * A pager adapter over a caller-supplied fragment list. clearCacheFragments marks every position
 * stale, so the next instantiateItem replaces a fragment the FragmentManager still holds. The
 * replacement fragment is added under the same tag. getItem maps positions onto the list with a
 * modulo and clears that position's stale mark. setFragments must come before the pager asks for
 * items, because getCount and getItem read the list directly.
 */
package com.jalnelix.android.wdb.business.common.base;

import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * desc :清除缓存 fragment
 * 原生只用remove fragment的时候，如果不detach回退回该fragment的时候，走的还是之前的
 * 代码中使用后应该首先调用清除缓存的方法
 *
 */
public class ClearFragmentPagerAdapter extends CustomFragmentPagerAdapter {
    private static final String TAG = ClearFragmentPagerAdapter.class.getSimpleName();

    protected List<Fragment> fragments;
    /**
     * One stale mark per fragment, reset to all false whenever setFragments is called.
     */
    protected boolean[] fragmentsUpdateFlag;
    protected List<String> titleList;

    public ClearFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        fragmentsUpdateFlag = new boolean[fragments.size()];
    }

    public List<String> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    /**
     * Call this after swapping fragment instances in the list; otherwise a restored tag reattaches
     * the old fragment.
     */
    public void clearCacheFragments() {
        if (fragmentsUpdateFlag == null) {
            return;
        }
        for (int i = 0; i < fragmentsUpdateFlag.length; i++) {
            fragmentsUpdateFlag[i] = true;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titleList == null) {
            // With no title list every page title is an empty string.
            return "";
        }
        return titleList.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions wrap around the list. For example, with three fragments position 4 gives index
        // 1.
        Fragment f = fragments.get(position % fragments.size());
        Log.i(TAG, "getItem:position=" + position + ",fragment:" + f.getClass().getName() + ",fragment.tag=" + f.getTag());

        fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false;
        return fragments.get(position % fragments.size());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        final long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            // Not stale: the fragment the manager already holds is reattached as is.
            if (fragmentsUpdateFlag == null || !fragmentsUpdateFlag[position % fragmentsUpdateFlag.length]) {
                mCurTransaction.attach(fragment);
            } else {
                Fragment item = getItem(position);
                // Stale, but if the list still holds the same instance it is simply reattached. A
                // different instance replaces the old one under the same tag.
                if (item == fragment) {
                    mCurTransaction.attach(fragment);
                } else {
                    mCurTransaction.remove(fragment);
                    fragment = item;
                    mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId));
                }
            }
        } else {
            fragment = getItem(position);
            mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId));
        }
        // Every page except the current primary one starts with its menu hidden and a false
        // visibility hint.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }
}
