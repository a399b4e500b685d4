/*
 * A list adapter that keeps its items in one ArrayList and inflates the single layout from
 * bindItemLayout for every row. Each change method edits that list and sends RecyclerView a
 * notification: a full refresh for bulk changes, item-level ones for single inserts and removes.
 * Binding hands each holder, its layout position and its item to the subclass's bindItemData. The
 * holder caches child views by id so repeated binds skip the tree search.
 */
package com.jalnelix.android.wdb.business.common.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.RecyclerViewHolder> {
    /**
     * 数据源集合
     */
    private List<T> mData;

    public BaseRecyclerViewAdapter() {
        this.mData = new ArrayList<>();
    }

    /**
     * 给外部添加数据
     */
    public void add(T data) {
        // A null item is dropped without notifying.
        if (null == data) {
            return;
        }
        mData.add(data);
        notifyDataSetChanged();
    }

    /**
     * 给外部传递数据集合
     */
    public void add(List<T> data) {
        // Null or empty lists are ignored and nothing is notified.
        if (null == data || data.isEmpty()) {
            return;
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 添加到某一个位置
     */
    public void add(T data, final int position) {
        if (data == null)
            return;
        // The position must lie between 0 and the current size inclusive, or ArrayList throws
        // IndexOutOfBoundsException.
        mData.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * 设置数据源
     */
    public void setData(List<T> data) {
        // A null or empty list leaves the current data in place; use clear() to empty the adapter.
        if (null == data || data.isEmpty()) {
            return;
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 移除一个item的时候
     */
    public void remove(int position) {
        // Negative positions are ignored, but a position at or past the size still throws from the
        // list.
        if (position < 0) {
            return;
        }
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 获取当前的数据源
     */
    public List<T> getData() {
        // Returns the live list: changes made through it reach the adapter but send RecyclerView
        // no notification.
        return mData;
    }

    /**
     * 清空数据源
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        int layoutResId = bindItemLayout();
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view);
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Uses the holder's layout position rather than the position argument to index both the
        // call and the data.
        bindItemData(holder, holder.getLayoutPosition(), mData.get(holder.getLayoutPosition()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public static final class RecyclerViewHolder extends RecyclerView.ViewHolder {
        /**
         * 子view的缓存
         */
        private final SparseArray<View> mItemViews = new SparseArray<>();

        public RecyclerViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 根据id从itemview中找到对应的子view，并且缓存到map中
         */
        public <T extends View> T findView(@IdRes int id) {
            // An id that is not found caches null, so the next call searches again.
            View view = mItemViews.get(id);
            if (null == view) {
                view = itemView.findViewById(id);
                mItemViews.put(id, view);
            }
            return (T) view;
        }
    }

    /**
     * 布局id
     *
     * @return int
     */
    public abstract int bindItemLayout();

    /**
     * 赋值
     *
     * @param recyclerViewHolder holder
     * @param position           index
     * @param t                  T
     */
    public abstract void bindItemData(RecyclerViewHolder recyclerViewHolder, final int position, T t);

}
