/*
 * Base activity for screens built around a loading list. It inflates the subclass's layout, gives
 * the status bar dark text, and fills the title bar with a back arrow that closes the activity. It
 * also sets the list's refresh and load-more indicator styles and supplies the divider drawable
 * for the parent class. Subclasses only provide the layout id. Call setViewTitle after onCreate,
 * because it finds titleBarView in the inflated content.
 */
package com.syrirel.gz.comm.base;

import android.os.Bundle;
import android.view.View;

import cn.resource.androids.views.LoadRecycleViewBaseActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.welnevan.widget.loadingRecyclerView.LoadingRecyclerView;
import com.syrirel.gz.hhg.R;

public abstract class AppRecycleViewTitleBaseActivity<T> extends LoadRecycleViewBaseActivity<T> {

    protected abstract int getLayoutResId();

    /**
     * setContentView runs after super.onCreate and before any setViewTitle call, because
     * findViewById only finds the title bar once this layout is inflated.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getLayoutResId());

        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void setViewTitle(String name) {
        // titleBarView is looked up again on every call. The layout must contain a view with this
        // id, or the next line throws a NullPointerException.
        titleBarView = findViewById(R.id.titleBarView);
        titleBarView.setLeftIcon(R.drawable.back_icon);
        titleBarView.setLeftVisible(View.VISIBLE);
        titleBarView.setLeftViewClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        AppRecycleViewTitleBaseActivity.this.finish();
                    }
                });

        titleBarView.setCenterTxt(name);
        titleBarView.setCenterTxtColor(R.color.page_title);
    }

    @Override
    public void setViewTitle(String name, String rightName, View.OnClickListener rightClick) {
        titleBarView = findViewById(R.id.titleBarView);
        titleBarView.setLeftIcon(R.drawable.back_icon);
        titleBarView.setLeftVisible(View.VISIBLE);
        titleBarView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AppRecycleViewTitleBaseActivity.this.finish();
            }
        });

        titleBarView.setCenterTxt(name);
        titleBarView.setCenterTxtColor(R.color.page_title);

        // Unlike the one-argument variant, this one also fills the first right-hand slot with
        // clickable text, coloured like the title.
        titleBarView.setRight1Txt(rightName, rightClick);
        titleBarView.setRight1TxtColor(R.color.page_title);
    }

    @Override
    protected void initRecycleLinearView(LoadingRecyclerView loadingSwipView) {
        // The parent's setup runs first, so the two style calls below win over any style it
        // applied.
        super.initRecycleLinearView(loadingSwipView);
        loadingSwipView.setRefreshProgressStyle(9);
        loadingSwipView.setLoadingMoreProgressStyle(9);
    }

    @Override
    protected int getLineDrawable() {
        return R.drawable.list_divider;
    }

}
