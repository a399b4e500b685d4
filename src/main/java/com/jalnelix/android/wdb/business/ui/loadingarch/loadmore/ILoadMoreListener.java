/*
 * Callback asking for the next page, given the sender to report on.
 */
package com.jalnelix.android.wdb.business.ui.loadingarch.loadmore;

public interface ILoadMoreListener {

    void onLoadMore(ILoadMoreSender sender);
}
