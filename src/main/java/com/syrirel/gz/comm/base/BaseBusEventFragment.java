package com.syrirel.gz.comm.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrirel.gz.hhg.viewModel.BizViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * A fragment that loads through bizViewModel and receives the answers as EventBus posts (its
 * @Subscribe methods) while it has its view: from onViewCreated to onDestroyView.
 */
public class BaseBusEventFragment extends BaseFragment {

    protected BizViewModel bizViewModel = new BizViewModel();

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
}
