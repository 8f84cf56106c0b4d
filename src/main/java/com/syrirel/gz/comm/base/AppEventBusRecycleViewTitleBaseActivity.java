package com.syrirel.gz.comm.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * AppRecycleViewTitleBaseActivity whose screen receives EventBus posts (its @Subscribe methods)
 * from onCreate, after the layout is set, until onDestroy.
 */
public abstract class AppEventBusRecycleViewTitleBaseActivity<T> extends AppRecycleViewTitleBaseActivity<T> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
