/*
 * Declares two callbacks, one for refresh and one for load more, each given an XRefreshLayout.
 */
package com.welnevan.view.xrefresh.listener;

import com.welnevan.view.xrefresh.XRefreshLayout;

/**
 * Callbacks of {@link XRefreshLayout}.
 */
public interface RefreshHandler {

    void onRefresh(XRefreshLayout refresh);

    void onLoadMore(XRefreshLayout refresh);
}
