/*
 * Contract for reporting load-more outcomes and registering listeners that are asked for more
 * data.
 */
package com.jalnelix.android.wdb.business.ui.loadingarch.loadmore;

public interface ILoadMoreSender {

    /**
     * 通知数据加载完成
     */
    void setComplete();

    /**
     * 通知数据加载出错
     *
     * @param throwable 出错的异常信息
     */
    void setError(Throwable throwable);

    /**
     * 通知一个加载是否结束
     *
     * @param loading 是否是loading状态
     */
    void setLoading(boolean loading);

    /**
     * Listeners receive this sender in onLoadMore to report results.
     */
    void addLoadMoreListener(ILoadMoreListener listener);

    void removeLoadMoreListener(ILoadMoreListener listener);
}
