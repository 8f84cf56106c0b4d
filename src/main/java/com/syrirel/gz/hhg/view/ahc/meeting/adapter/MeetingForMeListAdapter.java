/*
 * Lists meetings for the current user in RecyclerView rows showing the meeting name, time range,
 * planned and read head counts, room type, the user's attendance status and a banner image.
 * setData replaces the rows and updateData appends to them, each followed by notifyDataSetChanged.
 * onBindViewHolder turns the entity's numeric codes into Chinese labels and loads the banner with
 * Picasso, using the default image as both placeholder and error image. Taps on a row reach the
 * OnSuperListener only if one was set before binding.
 */
package com.syrirel.gz.hhg.view.ahc.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnevan.android.utils.XUtils;
import com.squareup.picasso.Picasso;
import com.syrirel.gz.comm.inters.OnSuperListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.MeetingEntity;

import java.util.ArrayList;
import java.util.List;

public class MeetingForMeListAdapter extends RecyclerView.Adapter<MeetingForMeListAdapter.ViewHolder> {

    private ArrayList<MeetingEntity> mData;

    private Context mContext;

    public MeetingForMeListAdapter(Context context) {
        this.mContext = context;

        mData = new ArrayList<MeetingEntity>();
    }

    private OnSuperListener<MeetingEntity> onItemClickListener;

    public void setOnSuperListener(OnSuperListener<MeetingEntity> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null input gives an empty list and zero rows; the same backing list object is reused.
     */
    public void setData(List<MeetingEntity> list) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }

        if (list == null) {
            list = new ArrayList<>();
        }
        mData.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * Adds rows after the existing ones; the list must be non-null.
     */
    public void updateData(List<MeetingEntity> list) {
        mData.addAll(list);

        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootView;
        TextView titleTv;
        TextView timeTv;
        TextView planNumTv;// 参会计划人员
        TextView readNumTv;// 已读人数
        TextView meetTypeTv;// 会议室类型
        TextView joinStatusTv;// 参会状态
        ImageView bigImageView;

        ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.rootView);
            titleTv = itemView.findViewById(cn.welnevan.map.amap.R.id.titleTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            planNumTv = itemView.findViewById(R.id.planNumTv);
            readNumTv = itemView.findViewById(R.id.readNumTv);
            meetTypeTv = itemView.findViewById(R.id.meetTypeTv);
            joinStatusTv = itemView.findViewById(R.id.joinStatusTv);
            bigImageView = itemView.findViewById(R.id.bigImageView);
        }
    }

    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public MeetingForMeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_for_me_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        MeetingEntity dataBean = mData.get(position);

        holder.titleTv.setText(XUtils.string().getNotNullValue(dataBean.getMeetName()));

        // Each end of the range is formatted on its own, so a meeting with a start but no end
        // shows the formatted start followed by - 未知.
        String startTime, endTime;
        if (dataBean.getStartTime() != null) {
            startTime = XUtils.date().getDateStrByDate(dataBean.getStartTime(), "yyyy年MM月dd日 HH:mm");
        } else {
            startTime = "未知";
        }

        if (dataBean.getEndTime() != null) {
            endTime = XUtils.date().getDateStrByDate(dataBean.getEndTime(), "yyyy年MM月dd日 HH:mm");
        } else {
            endTime = "未知";
        }
        holder.timeTv.setText(startTime + " - " + endTime);

        // Counts are joined with 人, so a planned count of 12 shows 12人.
        holder.planNumTv.setText(dataBean.getPlanNum() + "人");
        holder.readNumTv.setText(dataBean.getReadNum() + "人");

        // Codes 0 to 3 name the room type; any other code keeps the empty string, so the label is
        // cleared rather than left with a recycled row's text.
        String meetType = "";
        switch (dataBean.getMeetType()) {
            case 0:
                meetType = "视频会议室";
                break;
            case 1:
                meetType = "小型会议室";
                break;
            case 2:
                meetType = "中型会议室";
                break;
            case 3:
                meetType = "大型会议室";
                break;
        }
        holder.meetTypeTv.setText(meetType);


        String joinStatus = "";
        // Status 0 and 1 read the same for everyone, while 2 and 3 split on getIsOfMe. For
        // example, status 3 shows 已委托他人 when getIsOfMe is true and 代他人参会 when it is false. Any
        // other code leaves the label empty.
        switch (dataBean.getStatus()) {
            case 0:
                joinStatus = "待确认参会";
                break;
            case 1:
                joinStatus = "已确认";
                break;
            case 2:
                if (dataBean.getIsOfMe()) {
                    //是否管理委托，true：当前登录人委托了他人人参会；false：当前登录人未委托他人参会
                    joinStatus = "委托中";
                } else {
                    joinStatus = "待我确定";
                }
                break;
            case 3:
                if (dataBean.getIsOfMe()) {
                    joinStatus = "已委托他人";
                } else {
                    joinStatus = "代他人参会";
                }
                break;
        }
        holder.joinStatusTv.setText(joinStatus);


        //  load image
        Picasso.get().load(dataBean.getBannerUrl())
                .error(R.drawable.icon_default_img)
                .placeholder(R.drawable.icon_default_img)
                .into(holder.bigImageView);

        // 列表点击
        if (onItemClickListener != null) {//item
            // The lambda captures this bind's position and entity and passes an empty tag.
            holder.rootView.setOnClickListener(view -> onItemClickListener.onClickListener(position, dataBean, ""));
        }
    }
}
