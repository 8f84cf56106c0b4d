package com.welnevan.widget.loadingRecyclerView.extend;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Builds header views for LoadingRecyclerView.addHeaderView from a layout.
 */
public class LoadingRecycleViewHeader {

    public static View getViewByLayoutId(Activity activity, int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, null, false);
    }
}
