/*
 * Shows service time slots in a RecyclerView, one row per ZyzConfigDTOListBean, and each row holds
 * a single start–end text. Callers fill the adapter with setData, which replaces the whole list,
 * or with updateData, which appends to it. Both methods redraw every row through
 * notifyDataSetChanged. Row clicks go to the OnSuperListener registered with setOnSuperListener,
 * which receives the bound position, the item and an empty tag string.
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
import com.syrirel.gz.comm.inters.OnSuperListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.ZyzConfigDTOListBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityTimeListAdapter extends RecyclerView.Adapter<ActivityTimeListAdapter.ViewHolder> {

    /**
     * The adapter owns this list, and setData copies entries into it rather than keeping the
     * caller's list.
     */
    private ArrayList<ZyzConfigDTOListBean> mData;
    private Context mContext;

    public ActivityTimeListAdapter(Context mContext) {
        this.mContext = mContext;
        mData = new ArrayList<>();
    }

    private OnSuperListener<ZyzConfigDTOListBean> onItemClickListener;

    public void setOnSuperListener(OnSuperListener<ZyzConfigDTOListBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<ZyzConfigDTOListBean> itemList) {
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
     * Appends without clearing. Unlike setData, this method does not replace a null list, so
     * callers must pass a non-null one.
     */
    public void updateData(List<ZyzConfigDTOListBean> itemList) {
        mData.addAll(itemList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zyz_activity_time_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ZyzConfigDTOListBean itemData = mData.get(position);

        // Each end of the range falls back to 未知 on its own, so a missing start still shows a
        // known end time.
        String startTime = "未知";

        if (itemData.getServiceStartTime() != null) {
            startTime = XUtils.date().getDateStrByDate(itemData.getServiceStartTime(), "yyyy年MM月dd日 HH:mm");
        }

        String endTime = "未知";

        // Only the clock time is shown for the end, so the row reads as one date followed by two
        // times, e.g. "<date> 09:00 - 11:30".
        if (itemData.getServiceEndTime() != null) {
            endTime = XUtils.date().getDateStrByDate(itemData.getServiceEndTime(), "HH:mm");
        }

        holder.timeTv.setText(startTime + " - " + endTime);

        // The click handler is attached only if a listener was registered before this row was
        // bound.
        if (onItemClickListener != null) {
            holder.rootView.setOnClickListener(v -> {
                onItemClickListener.onClickListener(position, itemData, "");
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        RoundedImageView imageView;
        private TextView titleTv, planTypeTv, timeTv;

        ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);

            timeTv = itemView.findViewById(R.id.timeTv);
        }
    }
}
