package com.welnevan.banner.nice.listener;

import java.util.List;

/**
 * Called with the banner's items and the position of the clicked page.
 */
public interface OnBannerClickListener {

    void onBannerClick(List<Object> list, int position);
}
