/*
 * Adds pull-to-refresh and load-more to a ListView, built entirely in code. A header row's height
 * follows the finger, and a footer row holds a spinner. onTouchEvent tracks vertical drags while
 * the list is at its top and resizes the header by half the finger's travel; releasing past the
 * threshold starts a refresh. A scroll listener starts load-more whenever the last row is visible.
 * The refreshing and loadingMore flags keep the two from overlapping and from repeating until the
 * owner stops them.
 */
package com.syrirel.gz.comm.view.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh and load-more. Pulling the list down at its top past the
 * header's height (or {@link #startPullRefresh()}) shows the refresh header and calls
 * {@link OnPullRefreshListener#onPullDownRefresh}; scrolling to the last row while load-more is
 * enabled shows the footer and calls {@link OnLoadMoreListener#onLoadMore}. The owner ends them
 * with {@link #stopPullRefresh()} and {@link #stopLoadMore()}, and switches load-more off at the
 * last page.
 */
public class PullRefreshView extends ListView {

    private final LinearLayout refreshHeader;
    private final TextView refreshText;
    private final ProgressBar refreshProgress;
    private final LinearLayout loadMoreFooter;
    /**
     * Both the release threshold and the header's height while refreshing; 60dp before
     * headerOffset is added.
     */
    private final int headerHeight;
    private OnPullRefreshListener onPullRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean pullRefreshEnable = true;
    /**
     * False until set, so load-more never starts unless the owner enables it.
     */
    private boolean loadMoreEnable;
    /**
     * While true, drags do not move the header and load-more does not start.
     */
    private boolean refreshing;
    /**
     * Keeps repeated onScroll calls from firing onLoadMore again before stopLoadMore.
     */
    private boolean loadingMore;
    private int headerOffset;
    /**
     * -1 means there is no previous touch point; it is reset after each gesture.
     */
    private float lastY = -1;

    public PullRefreshView(Context context) {
        this(context, null);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = dp(60);

        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshProgress = new ProgressBar(context);
        refreshProgress.setVisibility(GONE);
        refreshText = new TextView(context);
        refreshText.setTextColor(Color.GRAY);
        refreshHeader.addView(refreshProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
        refreshHeader.addView(refreshText);
        // Height 0 hides the header at first. It needs AbsListView.LayoutParams because
        // setHeaderHeight casts to that type.
        refreshHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(refreshHeader, null, false);

        loadMoreFooter = new LinearLayout(context);
        loadMoreFooter.setGravity(Gravity.CENTER);
        loadMoreFooter.setPadding(0, dp(10), 0, dp(10));
        loadMoreFooter.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(20), dp(20)));
        TextView loadMoreText = new TextView(context);
        loadMoreText.setText("正在加载...");
        loadMoreText.setTextColor(Color.GRAY);
        loadMoreFooter.addView(loadMoreText);
        // Hidden until a load starts; GONE leaves no gap at the end of the list.
        loadMoreFooter.setVisibility(GONE);
        addFooterView(loadMoreFooter, null, false);

        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the header and footer rows. This runs on every scroll
                // callback while the last row is visible, and the checks in startLoadMore limit it
                // to one call per load.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoadMore();
                }
            }
        });
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        onPullRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /** Extra space above the refresh indicator, in pixels. */
    public void setHeaderOffset(int offset) {
        // The padding goes on the header itself. The refresh height and the threshold both add the
        // offset, so the indicator keeps its 60dp below the padding.
        headerOffset = offset;
        refreshHeader.setPadding(0, offset, 0, 0);
    }

    /** Shows the refresh header and calls the refresh listener, as a completed pull does. */
    public void startPullRefresh() {
        refreshing = true;
        // refreshing is set before the listener is called, so a listener that calls
        // stopPullRefresh at once leaves the header closed.
        setHeaderHeight(headerHeight + headerOffset);
        refreshProgress.setVisibility(VISIBLE);
        refreshText.setText("正在刷新...");
        if (onPullRefreshListener != null) {
            onPullRefreshListener.onPullDownRefresh(this);
        }
    }

    public void stopPullRefresh() {
        refreshing = false;
        refreshProgress.setVisibility(GONE);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        loadMoreFooter.setVisibility(GONE);
    }

    private void startLoadMore() {
        // Skips when load-more is off, a load or refresh is running, or no listener is set.
        if (!loadMoreEnable || loadingMore || refreshing || onLoadMoreListener == null) {
            return;
        }
        loadingMore = true;
        loadMoreFooter.setVisibility(VISIBLE);
        onLoadMoreListener.onLoadMore(this);
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) refreshHeader.getLayoutParams();
        // A negative height, from dragging up past closed, clamps to 0.
        lp.height = Math.max(height, 0);
        refreshHeader.setLayoutParams(lp);
    }

    private boolean atTop() {
        View first = getChildAt(0);
        // At the top when row 0 is the first visible row and its top is not above the padding. An
        // empty list with no children also counts as at the top.
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // If the down event never reached this view, this move becomes the start point
                // with zero travel.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                int height = refreshHeader.getLayoutParams().height;
                // Moves the header when pulling down, or when it is already open, so dragging up
                // can shrink it.
                if (pullRefreshEnable && !refreshing && atTop() && (deltaY > 0 || height > 0)) {
                    // The header grows by half the finger's travel. A 100-pixel drag adds 50
                    // pixels, so passing a 60dp threshold on a 3x screen (180 pixels) takes over
                    // 360 pixels of finger travel.
                    setHeaderHeight(height + (int) (deltaY / 2));
                    refreshText.setText(refreshHeader.getLayoutParams().height > headerHeight + headerOffset
                            ? "释放立即刷新" : "下拉刷新");
                    if (refreshHeader.getLayoutParams().height > 0) {
                        // The event is consumed while the header is open, so the list does not
                        // scroll under the pull.
                        return true;
                    }
                }
                break;
            // Handles every other action: up, cancel, and also a second finger's pointer events,
            // which land here because getAction keeps the pointer index bits.
            default:
                lastY = -1;
                if (pullRefreshEnable && !refreshing) {
                    // Only a release past the threshold starts a refresh; a shorter release, a
                    // cancel or a pointer event collapses the header.
                    if (refreshHeader.getLayoutParams().height > headerHeight + headerOffset
                            && ev.getAction() == MotionEvent.ACTION_UP) {
                        startPullRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
