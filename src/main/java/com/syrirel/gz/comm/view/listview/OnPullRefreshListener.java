package com.syrirel.gz.comm.view.listview;

/**
 * Told when a {@link PullRefreshView} starts a refresh.
 */
public interface OnPullRefreshListener {

    void onPullDownRefresh(PullRefreshView view);
}
