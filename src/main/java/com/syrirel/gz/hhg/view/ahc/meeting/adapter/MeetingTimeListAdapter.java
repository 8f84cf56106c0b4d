/*
 * Lists a meeting's scheduled time entries in a RecyclerView. Each row shows content text, a
 * formatted start–end time and a plan type label. setData replaces the entries and updateData
 * appends them, each followed by a full rebind, so positions captured in click handlers match the
 * data. Row clicks are passed to an OnSuperListener with the position and entry when one was set
 * beforehand.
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
import com.syrirel.gz.hhg.model.domain.MeetTimeBean;

import java.util.ArrayList;
import java.util.List;

public class MeetingTimeListAdapter extends RecyclerView.Adapter<MeetingTimeListAdapter.ViewHolder> {

    private Context mContext;

    private OnSuperListener<MeetTimeBean> onItemClickListener;

    public MeetingTimeListAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<>();
    }

    private ArrayList<MeetTimeBean> mData;

    public void setOnSuperListener(OnSuperListener<MeetTimeBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<MeetTimeBean> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }

        // A null argument becomes an empty list, so setData(null) clears the rows.
        if (data == null) {
            data = new ArrayList<>();
        }

        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void updateData(List<MeetTimeBean> data) {

        // Adds to the end of the current rows; the full notify rebinds all of them, not only the
        // new ones.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_time_list_item, parent, false );
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MeetTimeBean itemData = mData.get(position);
        // 标题
        holder.titleTv.setText(XUtils.string().getNotNullValue(itemData.getContent()));

        // 时间
        String startTime = "未知";
        String endTime = "未知";

        // Each side falls back to the unknown label when its time is null. The start shows the
        // full date with hours and minutes, while the end shows only HH:mm, so a same-day entry
        // reads as the start date-time, then " - 11:30".
        if (itemData.getStartTime() != null) {
            startTime = XUtils.date().getDateStrByDate(itemData.getStartTime(), "yyyy年MM月dd日 HH:mm");
        }

        if (itemData.getEndTime() != null) {
            endTime = XUtils.date().getDateStrByDate(itemData.getEndTime(), "HH:mm");
        }

        holder.timeTv.setText(startTime + " - " + endTime);

        // 类型：0签到；1活动；2餐饮；3议程
        String planType = "";
        // Unlike the plan list adapter, an unrecognised type code here gives an empty label rather
        // than an unknown label.
        switch (itemData.getPlanType()) {
            case 0:
                planType = "签到";
                break;
            case 1:
                planType = "活动";
                break;
            case 2:
                planType = "餐饮";
                break;
            case 3:
                planType = "议程";
                break;
            default:
                planType = "";
                break;
        }
        holder.planTypeTv.setText(planType);

        if (onItemClickListener != null) {
            // The position is captured at bind time, and the listener is attached only if it was
            // set before this row was bound.
            holder.rootView.setOnClickListener(v -> onItemClickListener.onClickListener(position, itemData, ""));
        }
    }

    /**
     * Looks up the row's root and text views once per inflated layout for reuse across bindings.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView titleTv;

        TextView timeTv;
        TextView planTypeTv;

        LinearLayout rootView;

        ViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.rootView);

            titleTv = view.findViewById(R.id.titleTv);
            timeTv = view.findViewById(R.id.timeTv);
            planTypeTv = view.findViewById(R.id.planTypeTv);
        }
    }
}
