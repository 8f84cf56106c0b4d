package com.welnevan.switchTabView.style1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * A horizontally scrolling strip of title tabs with an underline under the selected one. A tap on a
 * tab selects it and reports it to the {@link OnTabListener}; with a ViewPager attached, the pager
 * is moved to the selected tab and a page change selects its tab.
 */
public class ScrollTab extends HorizontalScrollView {

    public interface OnTabListener {
        void onChange(int position, View view);
    }

    private static final int COLOR_SELECTED = 0xFFE52E2E;
    private static final int COLOR_NORMAL = 0xFF333333;

    private final LinearLayout tabsView;
    private ViewPager viewPager;
    private OnTabListener onTabListener;
    private int index;

    public ScrollTab(Context context) {
        this(context, null);
    }

    public ScrollTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabsView = new LinearLayout(context);
        addView(tabsView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTitles(List<String> titles) {
        setTitles(titles, 0);
    }

    /** Shows one tab per title and selects the tab at index. */
    public void setTitles(List<String> titles, int index) {
        tabsView.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(dp(12), 0, dp(12), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                    if (viewPager != null && viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                    }
                    if (onTabListener != null) {
                        onTabListener.onChange(position, v);
                    }
                }
            });
            tabsView.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        select(index);
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Attaches the pager: it shows the selected tab's page, and its page changes select their tab. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setCurrentItem(index, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setOnTabListener(OnTabListener listener) {
        onTabListener = listener;
    }

    private void select(int position) {
        index = position;
        for (int i = 0; i < tabsView.getChildCount(); i++) {
            TextView tab = (TextView) tabsView.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setBackground(selected ? new UnderlineDrawable(COLOR_SELECTED, dp(2)) : null);
        }
        final View tab = tabsView.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /** A line along the bottom edge. */
    private static class UnderlineDrawable extends ColorDrawable {
        private final int height;

        UnderlineDrawable(int color, int height) {
            super(color);
            this.height = height;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            canvas.save();
            canvas.clipRect(b.left, b.bottom - height, b.right, b.bottom);
            super.draw(canvas);
            canvas.restore();
        }
    }
}
