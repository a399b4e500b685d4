/*
 * Wraps another RecyclerView adapter and appends one footer row at the position equal to the inner
 * item count. Every other call, view type, id and data change is forwarded to the inner adapter
 * unchanged. One shared state field drives the footer: onViewAttachedToWindow moves IDLE to
 * LOADING and posts notifyLoadMore, the listeners answer through setLoading, setComplete or
 * setError, and setState pushes each new state to the last bound footer holder. The layout manager
 * must be set on the RecyclerView before this adapter attaches, because grid span handling is
 * installed only then.
 */
package com.jalnelix.android.wdb.business.ui.loadingarch.loadmore;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Adapter that shows an inner adapter's rows followed by a load-more footer row (full width in
 * grids). When the footer comes on screen while nothing is loading and more may come, it turns to
 * loading and tells the listeners; they report back through this sender (setLoading(false),
 * setComplete, setError). A tap on the footer in the error state loads again.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ILoadMoreSender {

    /**
     * Inner adapters must not use this view type, or onCreateViewHolder would give their rows a
     * footer holder.
     */
    private static final int TYPE_LOAD_MORE = Integer.MAX_VALUE;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
    /**
     * Copy-on-write, so a listener may add or remove listeners from within onLoadMore without
     * disturbing the loop in notifyLoadMore.
     */
    private final List<ILoadMoreListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Starts IDLE, so the first attach of the footer asks for data, even when the inner list is
     * empty.
     */
    private LoadMoreState state = new LoadMoreState(LoadMoreState.STATUS_IDLE, null);
    /**
     * The last footer holder bound. It is null until the first bind; until then setState only
     * records the state for that bind.
     */
    private LoadMoreViewHolder footer;

    @SuppressWarnings("unchecked")
    public LoadMoreWrapper(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> inner) {
        // Unchecked cast so holders made by the inner adapter can be passed back to it; footer
        // holders never reach the inner adapter.
        this.inner = (RecyclerView.Adapter<RecyclerView.ViewHolder>) inner;
        // The footer sits after the inner rows, so the inner positions hold in this adapter too.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved range is reported row by row, pairing fromPosition + i with toPosition +
                // i; with itemCount 1, a move from 2 to 5 gives one notifyItemMoved(2, 5).
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i, toPosition + i);
                }
            }
        });
    }

    /**
     * The footer row; DefaultLoadMoreViewHolder unless a subclass makes another.
     */
    protected LoadMoreViewHolder onCreateLoadMoreViewHolder(ViewGroup parent) {
        return new DefaultLoadMoreViewHolder(parent);
    }

    private boolean isFooter(int position) {
        // With 10 inner rows, positions 0 to 9 are inner rows and 10 is the footer; with none,
        // position 0 is the footer.
        return position == inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_LOAD_MORE : inner.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return isFooter(position) ? RecyclerView.NO_ID : inner.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_LOAD_MORE) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        final LoadMoreViewHolder holder = onCreateLoadMoreViewHolder(parent);
        // A tap sets LOADING and tells the listeners at once, unlike the attach path, which posts.
        holder.setOnErrorViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer rows are told apart by holder class, not position; binding refreshes the cached
        // footer and shows the current state.
        if (holder instanceof LoadMoreViewHolder) {
            footer = (LoadMoreViewHolder) holder;
            footer.changeState(state);
        } else {
            inner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof LoadMoreViewHolder) {
            // Payloads are ignored for the footer; it is always bound in full.
            onBindViewHolder(holder, position);
        } else {
            inner.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof LoadMoreViewHolder)) {
            inner.onViewAttachedToWindow(holder);
            return;
        }
        // Staggered grids get full span here; GridLayoutManager is handled in
        // onAttachedToRecyclerView.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
        // The footer is in sight: ask for more unless loading, finished or failed. The listeners
        // hear of it after this layout pass, so they may change the data at once.
        if (state.status == LoadMoreState.STATUS_IDLE) {
            // LOADING is set before posting, so a second attach before the post runs sees LOADING
            // and does not ask again.
            setLoading(true);
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    notifyLoadMore();
                }
            });
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Footer detach and recycle are not forwarded, since the inner adapter did not create that
        // holder.
        if (!(holder instanceof LoadMoreViewHolder)) {
            inner.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof LoadMoreViewHolder)) {
            inner.onViewRecycled(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        inner.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only a layout manager set before this adapter attaches is seen here; linear layouts need
        // nothing.
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The previous lookup keeps serving inner rows; with 3 spans and 7 inner rows,
                    // position 7 gets span 3. A lookup set on the grid later replaces this one.
                    return isFooter(position) ? grid.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        inner.onDetachedFromRecyclerView(recyclerView);
    }

    private void loadMore() {
        setLoading(true);
        notifyLoadMore();
    }

    private void notifyLoadMore() {
        // Every listener is called, each with this wrapper as the sender it reports back through.
        for (ILoadMoreListener listener : listeners) {
            listener.onLoadMore(this);
        }
    }

    private void setState(int status) {
        // The message is always null here, so the footer shows its default wording for every
        // state.
        state = new LoadMoreState(status, null);
        if (footer != null) {
            footer.changeState(state);
        }
    }

    @Override
    public void setComplete() {
        setState(LoadMoreState.STATUS_COMPLETE);
    }

    @Override
    public void setError(Throwable throwable) {
        setState(LoadMoreState.STATUS_ERROR);
    }

    @Override
    public void setLoading(boolean loading) {
        // false returns to IDLE, which asks again only on the footer's next attach; a footer that
        // stays on screen does not ask by itself.
        setState(loading ? LoadMoreState.STATUS_LOADING : LoadMoreState.STATUS_IDLE);
    }

    @Override
    public void addLoadMoreListener(ILoadMoreListener listener) {
        // Null and duplicate listeners are ignored, so no listener is told twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeLoadMoreListener(ILoadMoreListener listener) {
        listeners.remove(listener);
    }

    /**
     * The footer row: shows each state the wrapper gives it.
     */
    public abstract static class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        /**
         * Equal in status to the wrapper's first state but a different object, so the first bind
         * still calls updateState.
         */
        private LoadMoreState state = new LoadMoreState(LoadMoreState.STATUS_IDLE, null);

        public LoadMoreViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The wrapper's retry; the footer decides in which state a tap reaches it.
         */
        public abstract void setOnErrorViewClickListener(View.OnClickListener listener);

        /**
         * Shows newState (oldState is the one shown until now).
         */
        protected abstract void updateState(LoadMoreState oldState, LoadMoreState newState);

        public LoadMoreState getState() {
            return state;
        }

        void changeState(LoadMoreState newState) {
            // Compared by identity: the same object bound again is skipped, while a new object
            // with the same status is still shown, and the wrapper makes a new one on every
            // setState.
            if (newState == state) {
                return;
            }
            LoadMoreState oldState = state;
            state = newState;
            updateState(oldState, newState);
        }
    }
}
