package com.welnevan.tab.weiXin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A bottom tab bar: each direct child is one tab, in the order of the pager's pages. Picking a tab
 * shows its page and tells the listener; the tab of the shown page is marked selected
 * ({@link View#setSelected}), so the tab's icon and text can follow it.
 */
public class AlphaTabsIndicator extends LinearLayout {

    private ViewPager viewPager;
    private OnTabChangedListener listener;

    public AlphaTabsIndicator(Context context) {
        this(context, null);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabCurrenItem(index);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        markSelected(viewPager.getCurrentItem());
    }

    public void setOnTabChangedListner(OnTabChangedListener listener) {
        this.listener = listener;
    }

    /** Selects the tab and its page, as a tap on the tab does. */
    public void setTabCurrenItem(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index, false);
        }
        markSelected(index);
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    private void markSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
