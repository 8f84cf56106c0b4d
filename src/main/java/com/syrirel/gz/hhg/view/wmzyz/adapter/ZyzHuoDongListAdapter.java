/*
 * Displays activity listings. Each row shows a cover image, name, recruit status, publisher,
 * publish date, recruit progress, recruited and planned headcounts, and the days left until
 * recruitment ends. setData replaces the backing list and updateData appends to it, and each is
 * followed by notifyDataSetChanged. Picasso loads images asynchronously and uses one default
 * drawable as both placeholder and error image. Row clicks go to the OnItemViewEventListener with
 * the position and the item.
 */
package com.syrirel.gz.hhg.view.wmzyz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnevan.android.utils.XUtils;
import com.welnevan.view.image.rounded.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.syrirel.gz.comm.inters.OnItemViewEventListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.ZyzHuoDongEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ZyzHuoDongListAdapter extends RecyclerView.Adapter<ZyzHuoDongListAdapter.ViewHolder> {

    private ArrayList<ZyzHuoDongEntity> mData;
    private Context mContext;

    public ZyzHuoDongListAdapter(Context mContext) {
        this.mContext = mContext;
        mData = new ArrayList<>();
    }

    public void setOnItemViewEventListener(OnItemViewEventListener<ZyzHuoDongEntity> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemViewEventListener<ZyzHuoDongEntity> onItemClickListener;

    public void setData(List<ZyzHuoDongEntity> itemList) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }

        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        mData.addAll(itemList);

        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows. A null list is not replaced here, so callers must pass a
     * non-null one.
     */
    public void updateData(List<ZyzHuoDongEntity> itemList) {
        mData.addAll(itemList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zyz_huo_dong_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ZyzHuoDongEntity itemData = mData.get(position);

        holder.titleTv.setText(XUtils.string().getNotNullValue(itemData.getName()));
        holder.recStatusTv.setText(XUtils.string().getNotNullValue(itemData.getRecStatus()));
        // The label is part of the text itself, so the row reads 发布人： followed by the organisation
        // name.
        holder.orgNameTv.setText("发布人：" + XUtils.string().getNotNullValue(itemData.getOrgName()));

        // A missing creation date shows 近期 in place of the formatted yyyy年MM月dd日 day.
        if (itemData.getCreateTime() == null) {
            holder.createTimeTv.setText("发布日期：近期");
        } else {
            String dateStr = XUtils.date().getDateStrByDate(itemData.getCreateTime(), "yyyy年MM月dd日");
            holder.createTimeTv.setText("发布日期：" + dateStr);
        }

        // Picasso shows the default drawable while loading and keeps it if the load fails. Calling
        // into() on a reused ImageView replaces any earlier request for that view, so a recycled
        // row does not receive the old image.
        Picasso.get().load(itemData.getImg()).error(R.drawable.icon_default_img).placeholder(R.drawable.icon_default_img).into(holder.imageView);

        // Progress passes "0%" as its fallback argument.
        holder.recProgressTv.setText(XUtils.string().getNotNullValue(itemData.getRecProgress(), "0%"));

        // The recruited count passes "0" as its fallback and is then suffixed with 人, e.g. 12人.
        holder.recNumTv.setText(XUtils.string().getNotNullValue(itemData.getRecNum(), "0") + "人");
        // The planned headcount is joined straight onto 人 without a fallback.
        holder.perNumTv.setText(itemData.getPerNum() + "人");

        // The interval runs from the current moment to the recruit end date, so the same row can
        // show a different value on each bind.
        String dayInterval = XUtils.date().getTwoDateInterval2(new Date(), itemData.getRecruitEndDate());

        // Any interval text containing '-' is shown as 0天, so an end date that has already passed
        // never displays as a negative count.
        if(dayInterval.contains("-")){
            holder.recDaysTv.setText("0天");
        }else{
            holder.recDaysTv.setText(dayInterval);
        }

        if (onItemClickListener != null) {
            holder.rootView.setOnClickListener(v -> {
                onItemClickListener.onClickListener(position, itemData);
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        RoundedImageView imageView;
        private TextView titleTv, recStatusTv, orgNameTv, createTimeTv, recProgressTv, recNumTv, perNumTv, recDaysTv;

        ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);

            titleTv = itemView.findViewById(R.id.titleTv);
            recStatusTv = itemView.findViewById(R.id.recStatusTv);
            orgNameTv = itemView.findViewById(R.id.orgNameTv);

            createTimeTv = itemView.findViewById(R.id.createTimeTv);

            recProgressTv = itemView.findViewById(R.id.recProgressTv);
            recNumTv = itemView.findViewById(R.id.recNumTv);
            perNumTv = itemView.findViewById(R.id.pernumTv);

            recDaysTv = itemView.findViewById(R.id.recDaysTv);

            imageView = itemView.findViewById(R.id.imageView);
        }
    }
}
