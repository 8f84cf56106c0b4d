/*
 * Lists meeting sign-in records in a RecyclerView, one row per record. Each row shows the day, the
 * allowed sign-in window, the actual sign-in time, the sign-in address and a status label chosen
 * from the record's result code. setData replaces the records and updateData appends to them, each
 * followed by a full rebind. This adapter registers no click handling.
 */
package com.syrirel.gz.hhg.view.ahc.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnevan.android.utils.XUtils;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.MeetingSignInEntity;

import java.util.ArrayList;
import java.util.List;

public class MeetingSignInListAdapter extends RecyclerView.Adapter<MeetingSignInListAdapter.ViewHolder> {

    private Context mContext;

    public MeetingSignInListAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<>();
    }

    /**
     * The adapter owns this copy of the records: setData copies into it, so later changes to the
     * caller's list are not shown until data is set again.
     */
    private ArrayList<MeetingSignInEntity> mData;

    public void setData(List<MeetingSignInEntity> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }

        // A null argument becomes an empty list, so setData(null) clears the rows instead of
        // failing.
        if (data == null) {
            data = new ArrayList<>();
        }

        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void updateData(List<MeetingSignInEntity> data) {

        // Appends after the existing rows without clearing them, so callers use setData when the
        // list must start over.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0: mData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_sign_in_list_item, parent, false );
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MeetingSignInEntity itemData = mData.get(position);
        // 天
        holder.dayTv.setText(XUtils.string().getNotNullValue(itemData.getDateStr()));

        // The window text is the start and end strings joined by a hyphen, e.g. "08:30" and
        // "09:00" give 08:30-09:00 after the label.
        holder.planTimeTv.setText("规定时间：" + XUtils.string().getNotNullValue(itemData.getSignStartTime()) + "-" + XUtils.string().getNotNullValue(itemData.getSignEndTime()));

        // 签到时间：
        if (itemData.getCreateTime() == null) {
            // INVISIBLE rather than GONE keeps the space the time text occupies. A non-null time
            // is formatted as hours, minutes and seconds, such as 08:52:17.
            holder.signTimeTv.setVisibility(View.INVISIBLE);
        }else {
            holder.signTimeTv.setVisibility(View.VISIBLE);
            holder.signTimeTv.setText("签到时间："+XUtils.date().getDateStrByDate(itemData.getCreateTime(), "HH:mm:ss"));
        }

        // 签到地址
        if (itemData.getSignAddr() == null) {
            // With no address, the whole address block is removed with GONE and its space
            // collapses. A non-null address reveals the block as well as filling its text.
            holder.locAddressView.setVisibility(View.GONE);
        } else {
            holder.locAddressView.setVisibility(View.VISIBLE);

            holder.locAddressTv.setText(XUtils.string().getNotNullValue(itemData.getSignAddr()));
        }

        // Result codes 0 to 3 each map to one of four status labels.
        int result = itemData.getResult();

        switch (result) {
            case 0:
                holder.signStatusTv.setText("正常");
                break;
            case 1:
                holder.signStatusTv.setText("迟到");
                break;
            case 2:
                holder.signStatusTv.setText("缺席");
                break;
            case 3:
                holder.signStatusTv.setText("其他");
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the row's text views and layout containers once per inflated layout for reuse
     * across bindings.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView dayTv;

        TextView planTimeTv;
        TextView signTimeTv;
        TextView locAddressTv;
        TextView signStatusTv;

        LinearLayout locAddressView;

        LinearLayout rootView;

        ViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.rootView);
            locAddressView = view.findViewById(R.id.locAddressView);
            dayTv = view.findViewById(R.id.dayTv);
            signStatusTv = view.findViewById(R.id.signStatusTv);

            planTimeTv = view.findViewById(R.id.planTimeTv);
            signTimeTv = view.findViewById(R.id.signTimeTv);
            locAddressTv = view.findViewById(R.id.locAddressTv);
        }
    }
}
