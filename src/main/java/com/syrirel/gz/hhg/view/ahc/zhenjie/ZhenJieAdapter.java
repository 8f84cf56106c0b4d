/*
 * Binds NewsBean items into zhen_jie_item_view rows for the list adapter base class. The base
 * class inflates the layout from getLayoutId, builds a ViewHolder through onNewViewHolder and
 * calls bindView for each item. Each row gets a title in the application font, a date, a source
 * label and a Glide thumbnail.
 */
package com.syrirel.gz.hhg.view.ahc.zhenjie;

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

public class ZhenJieAdapter extends SimpleBaseAdapter<NewsBean, ZhenJieAdapter.ViewHolder> {
    public ZhenJieAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(ViewHolder viewHolder, NewsBean data, int position) {
        // Only the theme goes through XUtils.string().getNotNullValue; tipTv below gets
        // getPtSource as returned.
        viewHolder.nameTv.setText(XUtils.string().getNotNullValue(data.getTheme()));
        viewHolder.nameTv.setTypeface(MainApplication.fontFace);//设置字体
        // Shown as a four-digit year, two-digit month and two-digit day joined by hyphens.
        viewHolder.dateTv.setText(XUtils.date().getDateStrByDate(data.getReleaseTime(), "yyyy-MM-dd"));
        viewHolder.tipTv.setText(data.getPtSource());
        // The preview image covers loading and failure; override asks Glide for a 200 by 200 pixel
        // image.
        Glide.with(context).load(data.getImgUrl()).placeholder(R.mipmap.preview).error(R.mipmap.preview).override(200, 200).into(viewHolder.iconIv);
    }

    @Override
    public ViewHolder onNewViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.zhen_jie_item_view;
    }

    /**
     * Holds the row views found once per inflated row, so later binds reuse them.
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
