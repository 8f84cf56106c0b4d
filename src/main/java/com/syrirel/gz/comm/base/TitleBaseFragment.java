/*
 * Fragment base that adds ImmersionBar support through an ImmersionProxy. Each lifecycle,
 * visibility and configuration callback first runs the Fragment's own handling, then passes the
 * same call to the proxy. The proxy calls back into the ImmersionOwner hooks at the bottom. These
 * hooks are empty and immersionBarEnabled returns true, so subclasses override initImmersionBar
 * and the lazy or visibility hooks to act on them. setViewTitle fills a title bar with a white
 * title and a hidden back icon.
 */
package com.syrirel.gz.comm.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.components.ImmersionOwner;
import com.gyf.immersionbar.components.ImmersionProxy;
import com.welnevan.android.views.TitleBarView;
import com.syrirel.gz.hhg.R;

public class TitleBaseFragment extends BaseFragment implements ImmersionOwner {
    /**
     * Created with the fragment as its owner, so it exists before any callback below passes a call
     * to it.
     */
    private ImmersionProxy mImmersionProxy = new ImmersionProxy(this);

    public TitleBaseFragment() {
    }

    public void setViewTitle(View root, String name) {
        TitleBarView titleBarView = root.findViewById(R.id.titleBarView);
        titleBarView.setLeftIcon(R.drawable.back_icon);
        titleBarView.setLeftVisible(View.GONE);
        titleBarView.setCenterTxt(name);
        titleBarView.setCenterTxtColor(R.color.white);
    }

    /**
     * Visibility hints and hidden-state changes are passed on as well, so the proxy sees
     * visibility changes as well as lifecycle ones.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mImmersionProxy.onCreate(savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mImmersionProxy.onActivityCreated(savedInstanceState);
    }

    public void onResume() {
        super.onResume();
        this.mImmersionProxy.onResume();
    }

    public void onPause() {
        super.onPause();
        this.mImmersionProxy.onPause();
    }

    public void onDestroy() {
        super.onDestroy();
        this.mImmersionProxy.onDestroy();
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.mImmersionProxy.onHiddenChanged(hidden);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.mImmersionProxy.onConfigurationChanged(newConfig);
    }

    public boolean immersionBarEnabled() {
        return true;
    }

    /**
     * Empty here. Subclasses override it to configure their own status bar.
     */
    public void initImmersionBar() {
    }

    public void onLazyBeforeView() {
    }

    public void onLazyAfterView() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }
}
