/*
 * LinearLayout that inflates zhen_jie_item and shows a heading in tipTv and every news row of a
 * ZhenJieDataEntity through ZhenJieAdapter. A tapped row opens a web page or a detail screen. The
 * more area opens NewsActivity with the town id set by setTownId and the current heading. The
 * three-argument constructor runs init before initListener, because the listeners need adapter and
 * moreRl.
 */
package com.syrirel.gz.hhg.view.ahc.zhenjie;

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
import com.syrirel.gz.hhg.model.domain.NewsBean;
import com.syrirel.gz.hhg.model.domain.zhenjie.ZhenJieDataEntity;
import com.syrirel.gz.hhg.view.ahc.activity.NewsActivity;
import com.syrirel.gz.hhg.view.ahc.activity.details.NewsDetailsActivity;

public class ZhenJieView extends LinearLayout {

    private ZhenJieAdapter adapter;
    private TextView tipTv;
    private RelativeLayout moreRl;
    /**
     * Null until setTownId is called, and read only when the more area is tapped.
     */
    private String townId;

    public void setData(ZhenJieDataEntity data) {
        tipTv.setText(data.getType());
        // Passes the whole list with no cap on the number of rows.
        adapter.setData(data.getTypeDataList());
    }

    public void setTownId(String townId) {
        this.townId = townId;
    }

    public ZhenJieView(Context context) {
        this(context, null);
    }

    public ZhenJieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZhenJieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
        initListener();
    }

    private void init(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.zhen_jie_item, this, false);
        addView(view);

        ScrollListView scrollListView = view.findViewById(R.id.scrollListView);
        moreRl = view.findViewById(R.id.moreRl);
        tipTv = view.findViewById(R.id.tipTv);
        adapter = new ZhenJieAdapter(context);
        scrollListView.setAdapter(adapter);
    }

    private void initListener() {
        adapter.setOnAdapterItemClickListener(new SimpleBaseAdapter.OnAdapterItemClickListener<NewsBean>() {
            @Override
            public void onAdapterItemClick(int position, NewsBean data) {
                // Opens the web activity only for an external link with a non-empty source; any
                // other row, including an external link with an empty source, opens the detail
                // screen by id.
                if (data.isExternalLink() && XUtils.string().isNotEmpty(data.getSource())) {
                    Bundle b = new Bundle();
                    b.putString("url", data.getSource());
                    // getContext is cast to Activity, so this view needs an Activity context or
                    // the tap throws ClassCastException.
                    CommWebDetailsActivity.start((Activity) getContext(), b);
                } else {
                    XUtils.intent().openActivity((Activity) getContext(), NewsDetailsActivity.class)
                            .putStringExtra("id", data.getId())
                            .start();
                }
            }
        });
        // Sends a fixed index of 3, and reads townId and the heading at tap time, so both reflect
        // the latest setTownId and setData calls.
        moreRl.setOnClickListener(v -> XUtils.intent().openActivity((Activity) getContext(), NewsActivity.class)
                .putIntExtra("index",3)
                .putStringExtra("townId",townId)
                .putStringExtra("title",tipTv.getText().toString())
                .start());
    }
}
