package com.syrirel.gz.comm.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * AppTitleBaseActivity whose screen receives EventBus posts (its @Subscribe methods) from
 * onCreate, after the layout is set, until onDestroy.
 */
public abstract class AppEventBusTitleBaseActivity extends AppTitleBaseActivity {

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
