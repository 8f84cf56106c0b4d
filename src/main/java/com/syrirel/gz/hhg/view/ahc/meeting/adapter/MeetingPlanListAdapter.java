/*
 * Renders meeting plan entries as a RecyclerView list, one row per entry, showing a time range,
 * content text and a type label, and grouping consecutive rows that share a date under one day
 * header. setData replaces the rows and updateData appends to them, and both end in a full rebind.
 * Row clicks go to an OnSuperListener with the row's position and entity. The listener must be set
 * before rows are bound, because binding attaches it only when one is present.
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
import com.welnevan.view.image.rounded.RoundedImageView;
import com.syrirel.gz.comm.inters.OnSuperListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.MeetingPlanEntity;

import java.util.ArrayList;
import java.util.List;

public class MeetingPlanListAdapter extends RecyclerView.Adapter<MeetingPlanListAdapter.ViewHolder> {

    private Context mContext;

    private OnSuperListener<MeetingPlanEntity> onItemClickListener;

    public MeetingPlanListAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<>();
    }

    /**
     * The adapter owns this list, and setData copies entries into it rather than keeping the
     * caller's list. Its order decides which rows are grouped under a shared day header.
     */
    private ArrayList<MeetingPlanEntity> mData;

    public void setOnSuperListener(OnSuperListener<MeetingPlanEntity> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<MeetingPlanEntity> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }

        // A null argument is treated as an empty list, so setData(null) clears every row.
        if (data == null) {
            data = new ArrayList<>();
        }

        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void updateData(List<MeetingPlanEntity> data) {

        mData.addAll(data);
        // A full refresh rather than a range insert matters here: appending changes the next-row
        // date seen by the previous last row, so that row's bottom view visibility must be rebound
        // too.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0: mData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_plan_list_item, parent, false );
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MeetingPlanEntity itemData = mData.get(position);

        // Keeps the first five characters of each time string, e.g. "09:30:00" and "11:00:00" give
        // "09:30 - 11:00".
        holder.timeTv.setText(itemData.getStartStr().substring(0,5) + " - " + itemData.getEndStr().substring(0, 5));
        holder.contentTv.setText(XUtils.string().getNotNullValue(itemData.getContent()));

        holder.contentTv.setVisibility(View.VISIBLE);
        
        int planType = itemData.getPlanType();

        // 类型：0签到；1活动；2餐饮；3议程
        switch (planType) {
            case 0:
                holder.typeTv.setText("签到");
                break;
            case 1:
                holder.typeTv.setText("活动");
                break;
            case 2:
                holder.typeTv.setText("餐饮");
                break;
            case 3:
                holder.typeTv.setText("议程");
                break;
            default:
                holder.typeTv.setText("未知");
                break;

        }

        // Neighbour dates drive the grouping. With dates A, A, B, the first row shows its day
        // header and hides the bottom view, the second hides the header and shows the bottom view,
        // and the third shows both. A missing neighbour is compared as an empty string.
        int preIndex = position - 1;
        int nextIndex = position + 1;

        String preDateStr = "";
        if (preIndex >= 0) {
            preDateStr = mData.get(preIndex).getDateStr();
        }

        String nextDateStr = "";
        if (nextIndex < mData.size()) {
            nextDateStr = mData.get(nextIndex).getDateStr();
        }

        // The day header appears only on the first row of each run of equal dates, so same-date
        // entries must be adjacent in the data to get one header per day.
        if (itemData.getDateStr().equals(preDateStr)) {
            holder.dayTv.setVisibility(View.GONE);
        } else {
            holder.dayTv.setVisibility(View.VISIBLE);
            holder.dayTv.setText(itemData.getDateStr());
        }

        // The bottom view closes a run: it shows only on the last row before the date changes or
        // the list ends.
        if (itemData.getDateStr().equals(nextDateStr)) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }

        if (onItemClickListener != null) {
            // The captured position is the one at bind time; because setData and updateData rebind
            // every row, it stays in step after those calls.
            holder.rootView.setOnClickListener(v -> onItemClickListener.onClickListener(position, itemData, ""));
        }
    }

    /**
     * Caches the row's subviews once per inflated layout, so binding does not repeat findViewById
     * lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView dayTv;
        TextView bottomView;

        TextView timeTv;
        TextView contentTv;
        TextView typeTv;
        TextView joinStatusTv;

        LinearLayout rootView;

        ViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.rootView);
            dayTv = view.findViewById(R.id.dayTv);
            bottomView = view.findViewById(R.id.bottomView);

            contentTv = view.findViewById(R.id.contentTv);
            timeTv = view.findViewById(R.id.timeTv);
            typeTv = view.findViewById(R.id.typeTv);
            joinStatusTv = view.findViewById(R.id.joinStatusTv);
        }
    }
}
