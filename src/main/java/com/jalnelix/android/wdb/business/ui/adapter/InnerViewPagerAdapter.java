/*
 * Base ViewPager adapter that builds each page once, caches it by position, and rebinds it with
 * data every time the pager instantiates that position. Subclasses supply createChildView and
 * updateChildView. Pages are the views themselves, so isViewFromObject compares identity.
 */
package com.jalnelix.android.wdb.business.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.fenvolin.lib.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class InnerViewPagerAdapter<V extends View, T> extends PagerAdapter {

    /**
     * Cached pages keyed by position. destroyItem only detaches a view, so the cached view is
     * re-added later, and entries are not dropped when the data changes.
     */
    private SparseArray<V> mViewList = new SparseArray<>();
    protected List<T> mDataList = new ArrayList<>();

    public boolean isEmpty() {
        return mDataList == null || mDataList.isEmpty();
    }

    /**
     * 设置新的数据
     * @param dataList 为空时忽略
     */
    public void setNewData(List<T> dataList) {
        // A null or empty list is ignored, so the current data cannot be cleared through this
        // method.
        if (CollectionUtil.isEmpty(dataList)) {
            return;
        }
        mDataList = dataList;
        notifyDataSetChanged();
    }

    public T getDataItem(int position) {
        if (isEmpty()) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public V instantiateItem(ViewGroup container, int position) {
        V childV = mViewList.get(position);
        if (childV == null) {
            childV = createChildView(position);
            mViewList.put(position, childV);
        }
        container.addView(childV);
        updateChildView(childV, position);
        return childV;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return super.getPageTitle(position);
    }

    public abstract V createChildView(int position);

    public abstract void updateChildView(V view, int position);
}
