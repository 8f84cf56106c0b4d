/*
 * Wraps the caller's adapter so the list's rows run in this order: refresh header, added header
 * views, the caller's items, then the footer while load-more is on. Every change the caller's
 * adapter reports is shifted by the header count before it is passed on. Touch moves at the list's
 * top grow or shrink the refresh header by half the finger distance. Lifting the finger either
 * holds the header at refresh height and calls onRefresh, or collapses it. When scrolling stops
 * near the end, the footer switches to loading and onLoadMore is called once; the loadingData and
 * noMore flags block further calls until loadMoreComplete, setNoMore or a new refresh resets them.
 */
package com.welnevan.widget.loadingRecyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A RecyclerView with a pull-down refresh header, added header views and a load-more footer.
 * Pulling the list down at its top past the header's height and letting go calls
 * {@link LoadingListener#onRefresh()}; scrolling to the end calls {@link LoadingListener#onLoadMore()}
 * while load-more is enabled and no "no more" was set. The owner ends each with
 * {@link #refreshComplete()} / {@link #loadMoreComplete()}.
 */
public class LoadingRecyclerView extends RecyclerView {

    /**
     * onRefresh and onLoadMore are called from touch and scroll handling on the UI thread. The
     * header stays in refreshing state until refreshComplete, and further loads stay blocked until
     * loadMoreComplete or setNoMore.
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * View types for the wrapper's own rows. Header view i, counting from 0, gets TYPE_HEADER_BASE
     * + i, so each added header is its own type and keeps its own view.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int TYPE_HEADER_BASE = 10002;

    /**
     * Built once and handed out for every holder of row 0. Its layout height is the visible pull
     * distance.
     */
    private final RefreshHeader refreshHeader;
    private final FootView footView;
    /**
     * Headers show in the order they were added, right after the refresh header.
     */
    private final List<View> headerViews = new ArrayList<>();
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Set by setNoMore, and cleared by a completed pull-to-refresh or by enabling load-more. While
     * it is true, scroll stops never fire onLoadMore.
     */
    private boolean noMore;
    /**
     * True from the moment onLoadMore is called until loadMoreComplete or setNoMore, so only one
     * page is asked for at a time.
     */
    private boolean loadingData;
    /**
     * With the default of 1, load-more fires only once the last row, the footer, is visible.
     */
    private int limitNumberToCallLoadMore = 1;
    /**
     * Raw Y of the previous touch event, or -1 while no gesture is being tracked.
     */
    private float lastY = -1;

    /**
     * Registered on the caller's adapter; each callback adds headersCount() so positions match the
     * wrapper's rows. Example: with two added headers (headersCount 3), an insert at item 0 is
     * reported at row 3.
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + headersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + headersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyItemMoved(fromPosition + headersCount(), toPosition + headersCount());
        }
    };

    public LoadingRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * The header and footer exist from construction, so the getters and setters below work before
     * any adapter is set.
     */
    public LoadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new RefreshHeader(context);
        footView = new FootView(context);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    /** Shows or hides the footer; enabling it means more pages exist, so "no more" is cleared. */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // Enabling clears noMore and hides the footer, so load-more can fire again.
        if (enabled) {
            noMore = false;
            footView.setState(FootView.STATE_COMPLETE);
        }
        // The footer row is counted only while load-more is enabled, so the row count changes and
        // the wrapper must redraw.
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    /** The same flag, for callers that read it as {@code loadingMoreEnabled}. */
    public boolean getLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    /** Marks the last page as reached: load-more no longer fires and the footer says so. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        // Clears loadingData, so a pending load counts as ended.
        loadingData = false;
        footView.setState(noMore ? FootView.STATE_NO_MORE : FootView.STATE_COMPLETE);
    }

    public boolean isNoMore() {
        return noMore;
    }

    /** The list has one progress indicator; every style shows it. */
    public void setRefreshProgressStyle(int style) {
    }

    /** The list has one progress indicator; every style shows it. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
        // The arrow has no image until one is set here. It shows in the normal and release states
        // and turns 180° in the release state.
        refreshHeader.arrowView.setImageResource(resId);
    }

    /** Load-more fires when the last visible item is within this many items of the end. */
    public void setLimitNumberToCallLoadMore(int limit) {
        // Example: with 9 rows and a limit of 3, load-more fires once the last visible row is row
        // 6 or later.
        limitNumberToCallLoadMore = limit;
    }

    public RefreshHeader getDefaultRefreshHeaderView() {
        return refreshHeader;
    }

    public FootView getDefaultFootView() {
        return footView;
    }

    public void addHeaderView(View view) {
        // Each header gets full width and wrap-content height. The wrapper reads headerViews live,
        // so after a redraw the new header appears after those added before.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void refreshComplete() {
        // Collapses the header to 0 and returns it to the normal state. Until then it stays at
        // refresh height, and pulls and load-more are ignored.
        refreshHeader.refreshComplete();
    }

    public void loadMoreComplete() {
        loadingData = false;
        // The footer goes back to hidden, or shows the no-more text if setNoMore(true) was called
        // in the meantime.
        footView.setState(noMore ? FootView.STATE_NO_MORE : FootView.STATE_COMPLETE);
    }

    /** A divider below each list item (not below headers or the footer), drawn with the drawable. */
    public ItemDecoration getListViewLine(Context context, int drawableId) {
        final Drawable divider = ContextCompat.getDrawable(context, drawableId);
        // At least 1 px, so a drawable without an intrinsic height (a ColorDrawable reports -1)
        // still gives a visible line.
        final int height = Math.max(divider.getIntrinsicHeight(), 1);
        return new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull State state) {
                // Reserves the divider height below item rows only; the refresh header, added
                // headers and footer get no offset.
                if (isItemPosition(parent.getChildAdapterPosition(view))) {
                    outRect.set(0, 0, 0, height);
                }
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // getChildAdapterPosition gives NO_POSITION (-1) for children being removed,
                    // which fails isItemPosition, so they are skipped.
                    if (!isItemPosition(parent.getChildAdapterPosition(child))) {
                        continue;
                    }
                    // The divider is drawn in the space getItemOffsets reserved: it starts below
                    // the child's bottom margin and spans the list's width inside its padding.
                    int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
                    divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                            top + height);
                    divider.draw(c);
                }
            }
        };
    }

    private boolean isItemPosition(int position) {
        // True only for rows that map to the caller's adapter, the range [headersCount,
        // headersCount + item count). Example: with 2 added headers and 5 items, rows 3 to 7.
        return wrapAdapter != null && position >= headersCount()
                && position < headersCount() + wrapAdapter.adapter.getItemCount();
    }

    private int headersCount() {
        // The 1 is the refresh header row. It is counted even when pull-refresh is disabled, in
        // which case it stays at height 0.
        return 1 + headerViews.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old inner adapter must stop reporting before wrapAdapter is replaced. The observer
        // forwards to whatever wrapAdapter is current, so the old adapter's changes would
        // otherwise reach the new wrapper.
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = new WrapAdapter(adapter);
        adapter.registerAdapterDataObserver(dataObserver);
        // The list only sees the wrapper; the caller's adapter is reached through
        // wrapAdapter.adapter.
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            // In grids, the wrapper's rows take a full row and each item takes one span. Example:
            // with a span count of 3, the footer row returns 3.
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return wrapAdapter != null && !isItemPosition(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no down seen here (lastY -1) starts tracking from this event, so its
                // delta is 0 instead of a jump.
                if (lastY == -1) {
                    lastY = e.getRawY();
                }
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                // Pulls act only at the top and never while refreshing; a refreshing header keeps
                // its height until refreshComplete.
                if (pullRefreshEnabled && isOnTop() && refreshHeader.state != RefreshHeader.STATE_REFRESHING) {
                    // The header moves by half the finger distance: a 100 px drag changes it by 50
                    // px. Upward moves shrink a visible header back toward 0.
                    refreshHeader.onMove(deltaY / 2);
                    if (refreshHeader.getVisibleHeight() > 0) {
                        // While the header shows, the event skips super, so the list does not
                        // scroll while the header is being pulled.
                        return false;
                    }
                }
                break;
            default:
                // Up, cancel and every other action end the gesture, and lastY goes back to the
                // sentinel.
                lastY = -1;
                // Because && short-circuits, releaseAction runs only when pull-refresh is on and
                // the list is at its top. It returns true only for a pull past the header's 60 dp
                // content height.
                if (pullRefreshEnabled && isOnTop() && refreshHeader.releaseAction() && loadingListener != null) {
                    // A refresh starts again from the first page, so noMore is cleared and the
                    // footer hidden before onRefresh.
                    noMore = false;
                    footView.setState(FootView.STATE_COMPLETE);
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean isOnTop() {
        // Treats the list as at its top while the refresh header, row 0, has a parent, meaning it
        // is laid out in the list.
        return refreshHeader.getParent() != null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checks run only once scrolling has stopped. They are skipped while a page or a refresh
        // is already loading, while load-more is off, and after setNoMore(true).
        if (state != SCROLL_STATE_IDLE || loadingListener == null || wrapAdapter == null || loadingData
                || !loadingMoreEnabled || noMore || refreshHeader.state == RefreshHeader.STATE_REFRESHING) {
            return;
        }
        // Example: with 9 rows and a limit of 1, load-more fires when row 8, the footer, is
        // visible.
        if (lastVisiblePosition() >= wrapAdapter.getItemCount() - limitNumberToCallLoadMore) {
            // Set before onLoadMore is called, so a later scroll stop does not ask again until
            // loadMoreComplete or setNoMore.
            loadingData = true;
            footView.setState(FootView.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids are handled here too.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int last = -1;
            // A staggered grid gives one last position per span, and the largest is the last row
            // shown. Passing null lets the manager allocate the array.
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
            return last;
        }
        // For other layout managers, -1 never reaches the threshold unless the limit exceeds the
        // row count, so load-more does not fire.
        return -1;
    }

    private static int dp(Context context, int dp) {
        // Converts dp to pixels, dropping the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** Wraps the caller's adapter: refresh header, header views, items, then the footer. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        /**
         * The caller's adapter is held as a raw type so holders of any subclass pass through,
         * hence the unchecked warnings below.
         */
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        boolean isFooter(int position) {
            // The footer is the last row only while load-more is on. With it off there is no
            // footer, and the last row is an item or a header.
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            // Example: 2 added headers, 5 items and load-more on give 3 + 5 + 1 = 9 rows.
            return headersCount() + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headersCount()) {
                // Each header view gets its own type from its row: row 2 gives 10003, which
                // onCreateViewHolder maps back to headerViews.get(1).
                return TYPE_HEADER_BASE + position - 1;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            // Items keep the caller's own view types, asked for with the item index.
            return adapter.getItemViewType(position - headersCount());
        }

        @Override
        public long getItemId(int position) {
            if (isItemPosition(position)) {
                return adapter.getItemId(position - headersCount());
            }
            // The wrapper's own rows have no stable id.
            return NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The same view instance is used for every holder of this type, and
                // SimpleViewHolder detaches it from any earlier parent first.
                return new SimpleViewHolder(refreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footView);
            }
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                return new SimpleViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Only item rows are bound; the wrapper's rows are fixed views that keep their own
            // state.
            if (isItemPosition(position)) {
                adapter.onBindViewHolder(holder, position - headersCount());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (holder instanceof SimpleViewHolder) {
                // In staggered grids, the wrapper's rows are set to full span so they stretch
                // across all columns.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                // Item holders are passed on so the caller's adapter's attach handling still runs.
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // Only item holders go to the caller's adapter for recycling.
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
            // A view may have only one parent, and adding a view that still has one throws
            // IllegalStateException, so the view is removed from its old parent first.
            if (itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
        }
    }

    /** The pull-down header: arrow, spinner, state text and the last refresh time. */
    public static class RefreshHeader extends LinearLayout {
        /**
         * In NORMAL the arrow shows with the pull text. In RELEASE_TO_REFRESH the header is pulled
         * past contentHeight and the arrow is turned. In REFRESHING the spinner shows and the
         * height is held at contentHeight.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;

        private final ImageView arrowView;
        private final ProgressBar progressBar;
        private final TextView stateText;
        private final TextView timeText;
        /**
         * 60 dp in pixels: the pull threshold and the height held while refreshing.
         */
        private final int contentHeight;
        /**
         * The outer list reads this field to ignore pulls and load-more while refreshing.
         */
        private int state = STATE_NORMAL;

        public RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            contentHeight = dp(context, 60);
            arrowView = new ImageView(context);
            progressBar = new ProgressBar(context);
            progressBar.setVisibility(GONE);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER);
            stateText = new TextView(context);
            stateText.setTextColor(Color.GRAY);
            stateText.setText("下拉刷新");
            timeText = new TextView(context);
            timeText.setTextColor(Color.GRAY);
            timeText.setTextSize(12);
            // The time line stays hidden until setRefreshTimeVisible(true), although
            // refreshComplete keeps its text current.
            timeText.setVisibility(GONE);
            texts.addView(stateText);
            texts.addView(timeText);
            // The arrow and spinner take the same 24 dp size, and setState shows only one of them
            // at a time.
            addView(arrowView, new LayoutParams(dp(context, 24), dp(context, 24)));
            addView(progressBar, new LayoutParams(dp(context, 24), dp(context, 24)));
            addView(texts, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Height 0 hides the header at first; from then on the layout height is the visible
            // pull distance.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        public void setRefreshTimeVisible(boolean visible) {
            timeText.setVisibility(visible ? VISIBLE : GONE);
        }

        int getVisibleHeight() {
            // Reads the layout height, not the measured one, so the value changes as soon as
            // setVisibleHeight runs.
            return getLayoutParams().height;
        }

        private void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Clamped at 0. setLayoutParams requests a new layout so the row resizes.
            lp.height = Math.max(height, 0);
            setLayoutParams(lp);
        }

        void onMove(float delta) {
            // A pull starts only on a downward move (delta > 0); once the header is visible,
            // upward moves shrink it. Example: at 50 px, a delta of -70 gives 0.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight(getVisibleHeight() + (int) delta);
                // Past contentHeight the state becomes release-to-refresh, and moving back under
                // it returns to normal.
                setState(getVisibleHeight() > contentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }

        /** Called when the finger lifts; true when the pull went far enough to refresh. */
        boolean releaseAction() {
            if (state == STATE_RELEASE_TO_REFRESH) {
                setState(STATE_REFRESHING);
                // Snaps to exactly contentHeight, however far the pull went, and holds it until
                // refreshComplete.
                setVisibleHeight(contentHeight);
                return true;
            }
            // A header already refreshing keeps its height; any other release collapses it.
            if (state != STATE_REFRESHING) {
                setVisibleHeight(0);
            }
            return false;
        }

        void refreshComplete() {
            // Records the finish time as month-day hour:minute, formatted in the device locale.
            timeText.setText("上次更新时间：" + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date()));
            setState(STATE_NORMAL);
            setVisibleHeight(0);
        }

        private void setState(int state) {
            this.state = state;
            arrowView.setVisibility(state == STATE_REFRESHING ? GONE : VISIBLE);
            progressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
            // The arrow turns 180° while a release would refresh, and back otherwise.
            arrowView.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
            stateText.setText(state == STATE_REFRESHING ? "正在刷新..."
                    : state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
        }
    }

    /** The load-more footer: a spinner with "loading" while a page loads, the "no more" text at the end. */
    public static class FootView extends LinearLayout {
        /**
         * COMPLETE hides the whole footer. LOADING shows the spinner with loadingHint. NO_MORE
         * shows only noMoreHint.
         */
        static final int STATE_LOADING = 0;
        static final int STATE_COMPLETE = 1;
        static final int STATE_NO_MORE = 2;

        private final ProgressBar progressBar;
        private final TextView hintText;
        private String loadingHint = "正在加载...";
        private String noMoreHint = "没有更多了";

        public FootView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setPadding(0, dp(context, 10), 0, dp(context, 10));
            progressBar = new ProgressBar(context);
            hintText = new TextView(context);
            hintText.setTextColor(Color.GRAY);
            addView(progressBar, new LayoutParams(dp(context, 20), dp(context, 20)));
            addView(hintText);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The footer starts hidden.
            setState(STATE_COMPLETE);
        }

        public void setLoadingHint(String hint) {
            // Takes effect at the next setState.
            loadingHint = hint;
        }

        public void setNoMoreHint(String hint) {
            noMoreHint = hint;
        }

        void setState(int state) {
            setVisibility(state == STATE_COMPLETE ? GONE : VISIBLE);
            progressBar.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
            // The hint is set in the COMPLETE state too, but the footer is hidden then.
            hintText.setText(state == STATE_LOADING ? loadingHint : noMoreHint);
        }
    }
}
