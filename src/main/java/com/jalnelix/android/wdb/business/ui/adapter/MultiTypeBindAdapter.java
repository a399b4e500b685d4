package com.jalnelix.android.wdb.business.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for lists of several item types: each item class is bound to the binder
 * that makes and fills its rows. Subclasses say where the items are (getItemAtIndex,
 * getItemCount).
 */
public abstract class MultiTypeBindAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Makes the rows of one item type and binds an item to its row.
     */
    public interface ItemBinder<I, VH extends RecyclerView.ViewHolder> {
        VH onCreateViewHolder(ViewGroup parent);

        void onBindViewHolder(VH holder, I item, int position);
    }

    private final List<Class<?>> types = new ArrayList<>();
    private final List<ItemBinder<?, ?>> binders = new ArrayList<>();

    /**
     * Binds items of the class (and its subclasses) to the binder; the first class an item is an
     * instance of decides.
     */
    public <I extends T> void bind(Class<I> itemClass, ItemBinder<? super I, ?> binder) {
        types.add(itemClass);
        binders.add(binder);
    }

    public abstract T getItemAtIndex(int position);

    @Override
    public int getItemViewType(int position) {
        T item = getItemAtIndex(position);
        for (int i = 0; i < types.size(); i++) {
            if (types.get(i).isInstance(item)) {
                return i;
            }
        }
        throw new IllegalStateException("no binder for " + (item == null ? "null" : item.getClass().getName()));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return binders.get(viewType).onCreateViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemBinder<Object, RecyclerView.ViewHolder> binder =
                (ItemBinder<Object, RecyclerView.ViewHolder>) binders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, getItemAtIndex(position), position);
    }
}
