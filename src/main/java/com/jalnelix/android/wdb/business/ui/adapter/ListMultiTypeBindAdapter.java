/*
 * List-backed adapter over a lazily created list; each mutation changes the list and then sends
 * the matching insert, remove or full-change notification.
 */
package com.jalnelix.android.wdb.business.ui.adapter;

import java.util.ArrayList;
import java.util.List;

public class ListMultiTypeBindAdapter<T> extends MultiTypeBindAdapter<T> {

    private List<T> dataList;

    public List<T> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    public void add(T data) {
        int start = getDataList().size();
        getDataList().add(data);
        notifyItemInserted(start);
    }

    public void add(List<T> dataList) {
        int start = getDataList().size();
        add(start, dataList);
    }

    public void add(int start, List<T> dataList) {
        if (dataList == null) return;
        // start must lie between 0 and the current size; otherwise addAll throws before any
        // notification is sent.
        getDataList().addAll(start, dataList);
        notifyItemRangeInserted(start, dataList.size());
    }

    public void set(List<T> dataList) {
        getDataList().clear();
        if (dataList != null) {
            // The elements are copied, so later changes to the passed list do not affect the
            // adapter.
            getDataList().addAll(dataList);
        }
        notifyDataSetChanged();
    }

    public void remove(T data) {
        // An item that is not present gives index -1, which remove(int) ignores.
        remove(getDataList().indexOf(data));
    }

    public void remove(int pos) {
        if (pos < 0 || pos >= getDataList().size()) return;
        getDataList().remove(pos);
        notifyItemRemoved(pos);
    }

    @Override
    public T getItemAtIndex(int position) {
        return getDataList().get(position);
    }

    @Override
    public int getItemCount() {
        return getDataList().size();
    }
}
