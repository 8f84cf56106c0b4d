package com.syrirel.gz.comm.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.resource.androids.views.LoadRecycleViewBaseFragment;

import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView;
import com.syrirel.gz.hhg.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's paged list fragment. Its answers come as EventBus posts, received (by the
 * subclass's @Subscribe methods) while the fragment has its view: from onViewCreated to
 * onDestroyView.
 */
public abstract class AppRecycleViewBaseFragment<T> extends LoadRecycleViewBaseFragment<T> {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void initRecycleLinearView(LoadingRecyclerView loadingSwipView) {
        super.initRecycleLinearView(loadingSwipView);
        loadingSwipView.setRefreshProgressStyle(9);
        loadingSwipView.setLoadingMoreProgressStyle(9);
    }

    @Override
    protected int getLineDrawable() {
        return R.drawable.list_divider;
    }
}
