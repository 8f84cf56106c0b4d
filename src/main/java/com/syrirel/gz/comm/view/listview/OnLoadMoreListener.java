package com.syrirel.gz.comm.view.listview;

/**
 * Told when a {@link PullRefreshView} is scrolled to its end and should load the next page.
 */
public interface OnLoadMoreListener {

    void onLoadMore(PullRefreshView view);
}
