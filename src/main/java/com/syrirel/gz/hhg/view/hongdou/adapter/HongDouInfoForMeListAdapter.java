/*
 * Shows a list of score records, one row each, with the signed score, a type title, a description
 * and a creation time. The host screen fills the list through setData or updateData and may
 * register a listener for row clicks. onCreateViewHolder inflates hong_dou_info_for_me_list_item
 * and caches its text views in a ViewHolder. onBindViewHolder then copies the record at the row's
 * position into those views. All methods work on the same mData list, which the adapter owns and
 * fills by copying from the caller's lists.
 */
package com.syrirel.gz.hhg.view.hongdou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnevan.android.utils.XUtils;
import com.welnevan.view.image.rounded.RoundedImageView;
import com.syrirel.gz.comm.inters.OnItemViewEventListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.JiFenBean;

import java.util.ArrayList;
import java.util.List;

public class HongDouInfoForMeListAdapter extends RecyclerView.Adapter<HongDouInfoForMeListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Backing list owned by the adapter; setData and updateData copy the caller's items into it
     * rather than keeping a reference to the caller's list.
     */
    private ArrayList<JiFenBean> mData;
    private OnItemViewEventListener<JiFenBean> onItemClickListener;

    public HongDouInfoForMeListAdapter(Context context){
        this.mContext = context;
        mData = new ArrayList<>();
    }

    public void setOnItemViewEventListener(OnItemViewEventListener<JiFenBean> onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 以下是公开方法
     * */
    public void setData(List<JiFenBean> data) {
        // Replaces all rows: the list is emptied and refilled from the argument, and a null
        // argument leaves it empty. Because the items are copied, later changes to the caller's
        // list do not reach the rows. notifyDataSetChanged then rebinds every visible row.
        if(mData == null){
            mData = new ArrayList<>();
        }else{
            mData.clear();
        }

        List<JiFenBean> temp = data == null ? new ArrayList<>() : data;
        mData.addAll(temp);

        notifyDataSetChanged();
    }

    /**
     * Appends the items after the existing rows, so rows already shown keep their positions.
     */
    public void updateData(List<JiFenBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hong_dou_info_for_me_list_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override


    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JiFenBean baseBean = mData.get(position);

        // A positive score gets a leading plus sign and any other score shows as it is: 5 shows
        // "+5", -3 shows "-3" and 0 shows "0".
        holder.valueTv.setText(((baseBean.getScore() > 0? "+": "") + baseBean.getScore()) + "");
        holder.titleTv.setText(XUtils.string().getNotNullValue(baseBean.getTypeDesc()));
        holder.subTitleTv.setText(XUtils.string().getNotNullValue(baseBean.getDescription()));

        // With no creation time the row shows the fixed text "近期" instead of a formatted date.
        if (baseBean.getCreateTime() == null) {
            holder.createTimeTv.setText("近期");
        } else {
            String showTime = XUtils.date().getFriendlyDate(baseBean.getCreateTime());
            holder.createTimeTv.setText(showTime);
        }

        // A click reports the position and record as they were when this row was bound.
        if (onItemClickListener != null) {
            holder.rootView.setOnClickListener(v -> onItemClickListener.onClickListener(position, baseBean));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootView;

        TextView valueTv, titleTv, subTitleTv;

        TextView createTimeTv;

        RoundedImageView imageView;
        TextView recNumTv, recDaysTv, recProgressTv, perNumTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            valueTv = itemView.findViewById(R.id.valueTv);
            titleTv = itemView.findViewById(R.id.titleTv);
            subTitleTv = itemView.findViewById(R.id.subTitleTv);

            createTimeTv = itemView.findViewById(R.id.createTimeTv);
        }
    }
}
