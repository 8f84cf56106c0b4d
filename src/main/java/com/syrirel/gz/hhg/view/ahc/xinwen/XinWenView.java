/*
 * LinearLayout that inflates zhen_jie_item, shows a heading in tipTv and at most three news rows
 * through XinWenAdapter in a ScrollListView. setData fills the heading and rows. The listeners
 * wired in the constructor open a web page or a detail screen for a tapped row, and NewsActivity
 * for the more area. Both shorter constructors chain to the three-argument one, where init must
 * run before initListener, because the latter uses adapter and moreRl.
 */
package com.syrirel.gz.hhg.view.ahc.xinwen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnevan.android.utils.XUtils;
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity;
import com.syrirel.gz.comm.view.listview.ScrollListView;
import com.syrirel.gz.comm.view.listview.SimpleBaseAdapter;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.DataListBean;
import com.syrirel.gz.hhg.model.domain.NewsBean;
import com.syrirel.gz.hhg.view.ahc.activity.NewsActivity;
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity;

public class XinWenView extends LinearLayout {

    private XinWenAdapter adapter;
    private TextView tipTv;
    private RelativeLayout moreRl;

    public void setData(DataListBean data) {
        tipTv.setText(data.getType());
        // Caps the rows at three. With five items, subList(0, 3) passes items 0, 1 and 2; with two
        // items the whole list is passed.
        adapter.setData(data.getTypeDataList().size() > 3 ? data.getTypeDataList().subList(0, 3) : data.getTypeDataList());
    }

    public XinWenView(Context context) {
        this(context, null);
    }

    public XinWenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XinWenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
        initListener();
    }

    private void init(Context context) {

        // Inflated without attaching and then added with addView, so the inflated root becomes a
        // child of this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.zhen_jie_item, this, false);
        addView(view);

        ScrollListView scrollListView = view.findViewById(R.id.scrollListView);
        moreRl = view.findViewById(R.id.moreRl);
        tipTv = view.findViewById(R.id.tipTv);
        adapter = new XinWenAdapter(context);
        scrollListView.setAdapter(adapter);
    }

    private void initListener() {
        adapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<NewsBean>() {
            @Override
            public void onAdapterItemClick(int position, NewsBean data) {
                // A row opens in the web activity only when it is an external link and its source
                // is not empty. An external link with an empty source falls through to the detail
                // screen by id.
                if (data.isExternalLink() && XUtils.string().isNotEmpty(data.getSource())) {
                    Bundle b = new Bundle();
                    b.putString("url", data.getSource());
                    // getContext is cast to Activity, so this view must be created with an
                    // Activity context or the tap throws ClassCastException.
                    CommWebDetailsActivity.start((Activity) getContext(), b);
                } else {
                    XUtils.intent().openActivity((Activity) getContext(), NewsDetailsActivity.class)
                            .putStringExtra("id", data.getId())
                            .start();
                }
            }
        });

        // The title is read from tipTv at tap time, so it is the heading the last setData wrote.
        moreRl.setOnClickListener(v -> XUtils.intent().openActivity((Activity) getContext(), NewsActivity.class)
                .putIntExtra("index",2)
                .putStringExtra("title",tipTv.getText().toString())
                .start());
    }
}
