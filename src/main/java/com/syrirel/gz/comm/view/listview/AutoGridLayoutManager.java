package com.syrirel.gz.comm.view.listview;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid that measures itself to fit all its items when its RecyclerView wraps its content (so it
 * can sit inside a scroll view); GridLayoutManager's auto-measure does this.
 */
public class AutoGridLayoutManager extends GridLayoutManager {

    public AutoGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
