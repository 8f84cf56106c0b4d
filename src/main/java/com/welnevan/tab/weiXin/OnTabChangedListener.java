package com.welnevan.tab.weiXin;

/**
 * Told the index of the tab the user picks in an {@link AlphaTabsIndicator}.
 */
public interface OnTabChangedListener {

    void onTabSelected(int tabNum);
}
