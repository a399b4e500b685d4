// Replacement for the pull-to-refresh library (com.jalnelix.lib.pulltorefresh), which can't be had:
// base of grid item decorations; it keeps the column count and gives no offsets of its own, which
// subclasses set in getItemOffsets.
package com.jalnelix.lib.pulltorefresh.recyclerview.itemDecoration;

import androidx.recyclerview.widget.RecyclerView;

public class BaseItemDecoration extends RecyclerView.ItemDecoration {
    protected int spanCount;

    public BaseItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }
}
