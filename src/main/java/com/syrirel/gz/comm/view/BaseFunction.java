package com.syrirel.gz.comm.view;

import android.content.Context;
import android.view.View;

/**
 * Controls one sub view of a page built from a data item: creates the view, shows the data in it
 * and releases it.
 */
public abstract class BaseFunction<T> {

    private final T data;

    public BaseFunction(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public abstract View onCreateSubView(Context context);

    public abstract void onRefreshView(T data);

    public abstract void onDestroySubView();
}
