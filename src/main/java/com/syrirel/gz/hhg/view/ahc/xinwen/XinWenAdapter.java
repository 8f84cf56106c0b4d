/*
 * Binds NewsBean items into zhen_jie_item_view rows for the list adapter base class. The base
 * class inflates the layout named by getLayoutId, gets a ViewHolder from onNewViewHolder and calls
 * bindView for each item. Each row shows a title in the application font, a release date, a source
 * label and a Glide thumbnail.
 */
package com.syrirel.gz.hhg.view.ahc.xinwen;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnevan.android.utils.XUtils;
import com.syrirel.gz.comm.view.listview.SimpleBaseAdapter;
import com.syrirel.gz.hhg.MainApplication;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.NewsBean;

public class XinWenAdapter extends SimpleBaseAdapter<NewsBean, XinWenAdapter.ViewHolder> {
    public XinWenAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(XinWenAdapter.ViewHolder viewHolder, NewsBean data, int position) {
        // The theme goes through XUtils.string().getNotNullValue, while tipTv below gets
        // getPtSource directly.
        viewHolder.nameTv.setText(XUtils.string().getNotNullValue(data.getTheme()));
        viewHolder.nameTv.setTypeface(MainApplication.fontFace);//设置字体
        // The pattern gives a four-digit year, then a two-digit month and day, joined by hyphens.
        viewHolder.dateTv.setText(XUtils.date().getDateStrByDate(data.getReleaseTime(), "yyyy-MM-dd"));
        viewHolder.tipTv.setText(data.getPtSource());
        // The preview image shows while loading and stays if the load fails; override asks Glide
        // for a 200 by 200 pixel result.
        Glide.with(context).load(data.getImgUrl()).placeholder(R.mipmap.preview).error(R.mipmap.preview).override(200, 200).into(viewHolder.iconIv);
    }

    @Override
    public XinWenAdapter.ViewHolder onNewViewHolder(View view) {
        return new XinWenAdapter.ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zhen_jie_item_view;
    }

    /**
     * Finds the four row views once per inflated row, so later binds reuse them.
     */
    static class ViewHolder {
        TextView nameTv;
        TextView dateTv;
        TextView tipTv;
        ImageView iconIv;

        ViewHolder(View view) {
            nameTv = view.findViewById(R.id.nameTv);
            dateTv = view.findViewById(R.id.dateTv);
            tipTv = view.findViewById(R.id.tipTv);
            iconIv = view.findViewById(R.id.iconIv);
        }
    }
}
