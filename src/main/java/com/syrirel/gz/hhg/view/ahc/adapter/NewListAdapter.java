/*
 * Feeds a RecyclerView with news rows, each showing a title in the app's font, a release date, a
 * source and a thumbnail loaded by Glide. setData refills the adapter's own list and updateData
 * appends to it, and both then refresh the whole list. Because items are copied in, later changes
 * to the caller's list are not seen. getData, however, returns the internal list itself. Row taps
 * go to an optional listener with the position and item.
 */
package com.syrirel.gz.hhg.view.ahc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnevan.android.utils.XUtils;
import com.welnevan.android.utils.inters.OnSuperListener;
import com.syrirel.gz.hhg.MainApplication;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.NewsBean;
import com.syrirel.gz.hhg.view.wmzyz.adapter.ZyzHuoDongRequestListAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewListAdapter extends RecyclerView.Adapter<NewListAdapter.ViewHolder> {

    private OnSuperListener<NewsBean> onSuperListener;
    private Context mContext;
    private ZyzHuoDongRequestListAdapter instance;
    private ArrayList<NewsBean> mData;

    public NewListAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<>();
    }

    public void setOnSuperListener(OnSuperListener<NewsBean> listener) {
        this.onSuperListener = listener;
    }

    public void setData(List<NewsBean> newsBeanList) {
        // mData is refilled in place rather than replaced, so a list obtained earlier from getData
        // sees the new contents.
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }

        // A null input leaves the list empty rather than throwing.
        if (newsBeanList == null) {
            newsBeanList = new ArrayList<>();
        }

        for (NewsBean bean : newsBeanList) {
            mData.add(bean);
        }

        notifyDataSetChanged();
    }

    public ArrayList<NewsBean> getData() {
        return mData;
    }

    public void updateData(List<NewsBean> moreData) {

        // moreData must not be null. Items go after the existing ones: 10 loaded plus 10 more
        // gives positions 0 to 19.
        for (NewsBean bean : moreData) {
            mData.add(bean);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_view, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder baseViewHolder, final int position) {
        final NewsBean bean = mData.get(position);

        baseViewHolder.nameTv.setText(XUtils.string().getNotNullValue(bean.getTheme()));
        baseViewHolder.nameTv.setTypeface(MainApplication.fontFace);

        // Only the date part is shown, as four-digit year, month and day joined by hyphens.
        baseViewHolder.dateTv.setText(XUtils.date().getDateStrByDate(bean.getReleaseTime(), "yyyy-MM-dd"));

        baseViewHolder.tipTv.setText(bean.getPtSource());

        // The preview image shows while loading and again if the load fails, and the image is
        // requested at 200 by 200 pixels.
        Glide.with(mContext).load(bean.getImgUrl()).placeholder(R.mipmap.preview)
                .error(R.mipmap.preview).override(200, 200)
                .into(baseViewHolder.iconIv);

        // A handler is attached only if a listener exists at bind time, and it passes an empty
        // tag. position is captured when the row is bound, not when it is tapped.
        if (onSuperListener != null) {
            baseViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onSuperListener.onClick(position, bean, "");
                }
            });
        }
    }

    /**
     * Looks up each row's child views once per inflated row, so binding does not repeat
     * findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootView;
        TextView nameTv;
        TextView dateTv;
        TextView tipTv;
        ImageView iconIv;

        ViewHolder(View view) {
            super(view);

            rootView = (RelativeLayout) view.findViewById(R.id.rootView);
            nameTv = (TextView) view.findViewById(R.id.nameTv);
            dateTv = (TextView) view.findViewById(R.id.dateTv);
            tipTv = (TextView) view.findViewById(R.id.tipTv);
            iconIv = (ImageView) view.findViewById(R.id.iconIv);
        }
    }
}
