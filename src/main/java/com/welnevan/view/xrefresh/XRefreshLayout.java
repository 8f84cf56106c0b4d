/*
 * Inserts a header at index 0 whose height follows half the downward drag and whose text shows the
 * pull state. onInterceptTouchEvent takes the gesture from the content once the finger moves down
 * past the touch slop while the content cannot scroll up. onTouchEvent then resizes the header. On
 * release past headerHeight it holds the header at that height and sets refreshing. While
 * refreshing is true, both handlers stand aside until refreshComplete clears it.
 */
package com.welnevan.view.xrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnevan.view.xrefresh.listener.RefreshHandler;

/**
 * A vertical layout around one scrolling content view. Pulling the content down while it is at its
 * top shows a header; letting go past the header's height starts a refresh and calls
 * {@link RefreshHandler#onRefresh(XRefreshLayout)}. The owner ends it with {@link #refreshComplete()}.
 * There is no load-more gesture, so {@link RefreshHandler#onLoadMore(XRefreshLayout)} is not called.
 */
public class XRefreshLayout extends LinearLayout {

    private final LinearLayout header;
    private final ProgressBar progressBar;
    private final TextView stateText;
    /**
     * 60dp in pixels: both the release threshold and the height the header keeps while refreshing.
     */
    private final int headerHeight;
    private final int touchSlop;
    private RefreshHandler refreshHandler;
    private boolean refreshEnable = true;
    private boolean refreshing;
    /**
     * Y of the last ACTION_DOWN seen by either handler; drag distance is measured from here.
     */
    private float downY;

    public XRefreshLayout(Context context) {
        this(context, null);
    }

    public XRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        stateText = new TextView(context);
        stateText.setTextColor(Color.GRAY);
        stateText.setText("下拉刷新");
        header.addView(progressBar, new LayoutParams(headerHeight / 2, headerHeight / 2));
        header.addView(stateText);
        // The header starts at height 0, so it is hidden; a content view added later sits at index
        // 1, where content() looks for it.
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setRefreshHandler(RefreshHandler handler) {
        refreshHandler = handler;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    /** Ends the refresh started by a pull and hides the header. */
    public void refreshComplete() {
        refreshing = false;
        progressBar.setVisibility(GONE);
        stateText.setText("下拉刷新");
        setHeaderHeight(0);
    }

    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private boolean contentAtTop() {
        View content = content();
        // With no content view the layout counts as being at the top, so a pull is allowed.
        return content == null || !content.canScrollVertically(-1);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // Clamped so an upward drag, which gives a negative distance, collapses the header instead
        // of setting a negative height.
        lp.height = Math.max(height, 0);
        header.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!refreshEnable || refreshing) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: with touchSlop 8 and downY 100, a move to y 109 at the top is intercepted,
            // and the rest of the gesture goes to onTouchEvent.
            return ev.getY() - downY > touchSlop && contentAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshEnable || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance: a 200 px drag gives a 100 px header, which passes a 90
                // px threshold.
                int height = (int) ((ev.getY() - downY) / 2);
                setHeaderHeight(height);
                stateText.setText(height > headerHeight ? "释放立即刷新" : "下拉刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel never starts a refresh, even past the threshold; it only collapses the
                // header.
                if (header.getLayoutParams().height > headerHeight && ev.getAction() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    setHeaderHeight(headerHeight);
                    progressBar.setVisibility(VISIBLE);
                    stateText.setText("正在刷新...");
                    if (refreshHandler != null) {
                        // Called while handling the UP event; the header stays shown until the
                        // owner calls refreshComplete.
                        refreshHandler.onRefresh(this);
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
