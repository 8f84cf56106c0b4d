/*
 * Shows case-handling records as RecyclerView rows with a title, creation time, content and a
 * state label whose text color and icon follow the state. setData replaces the backing list and
 * updateData appends to it, and each is followed by notifyDataSetChanged. onBindViewHolder fills a
 * row from the bean at its position. It maps the state text first to a numeric code and then to
 * one of three looks: done, not done or in progress. Row taps reach the OnSuperListener when one
 * was set before binding.
 */
package com.syrirel.gz.hhg.view.ahc.hongChengYouNi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnevan.android.utils.XUtils;
import com.syrirel.gz.comm.inters.OnSuperListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.HandleAffairBean;

import java.util.ArrayList;
import java.util.List;

public class HandleAffairListAdapter extends RecyclerView.Adapter<HandleAffairListAdapter.ViewHolder> {

    private ArrayList<HandleAffairBean> mData;

    private Context mContext;

    public HandleAffairListAdapter(Context context) {
        this.mContext = context;

        mData = new ArrayList<HandleAffairBean>();
    }

    private OnSuperListener<HandleAffairBean> onItemClickListener;

    public void setOnSuperListener(OnSuperListener<HandleAffairBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list is replaced by an empty one, so the adapter ends with zero rows rather than
     * failing.
     */
    public void setData(List<HandleAffairBean> list) {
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
     * Adds rows after the current ones; the argument must be non-null since it is passed straight
     * to addAll.
     */
    public void updateData(List<HandleAffairBean> list) {
        mData.addAll(list);

        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootView;
        TextView titleTv;
        TextView timeTv;
        TextView contentTv;
        TextView statusTv;
        ImageView statusIv;

        ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.rootView);
            titleTv = itemView.findViewById(cn.welnevan.map.amap.R.id.titleTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            statusTv = itemView.findViewById(R.id.statusTv);

            titleTv = itemView.findViewById(cn.welnevan.map.amap.R.id.titleTv);
            contentTv = itemView.findViewById(R.id.contentTv);
            statusTv = itemView.findViewById(R.id.statusTv);

            statusIv = itemView.findViewById(R.id.statusIv);
        }
    }

    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public HandleAffairListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.handle_affair_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        HandleAffairBean dataBean = mData.get(position);

        holder.titleTv.setText(XUtils.string().getNotNullValue(dataBean.getTitle()));

        holder.contentTv.setText(XUtils.string().getNotNullValue(dataBean.getContent()));

        // A null creation time shows 未知 in place of the formatted date.
        String date;
        if (dataBean.getCreateTime() != null) {
            date = XUtils.date().getDateStrByDate(dataBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        } else {
            date = "未知";
        }
        holder.timeTv.setText(date);
        holder.statusTv.setText(dataBean.getState());

        // 状态分组：0、1 已完成；2、3、4 未完成；-1 办理中
        int status = -1;
        // A null state is switched as an empty string, which avoids the exception a switch on a
        // null String throws, and lands in default with code -1. For example, 逾期 maps to 2 and 已归档
        // to 1, and any text not listed also maps to -1.
        switch (dataBean.getState() == null ? "" : dataBean.getState()) {
            case "已回访":
                status = 0;
                break;
            case "已归档":
                status = 1;
                break;
            case "逾期":
                status = 2;
                break;
            case "重办":
                status = 3;
                break;
            case "退回":
                status = 4;
                break;
            default:
                status = -1;
                break;
        }

        // Codes 0 and 1 get the done icon in green, codes 2 to 4 the undone icon in red, and every
        // other code, including -1, the in-progress icon in blue. Each branch sets both the icon
        // and the color, so a recycled row never keeps the previous row's look.
        switch (status) {
            case 0:
            case 1:
                holder.statusIv.setImageResource(R.drawable.icon_handle_done);
                holder.statusTv.setTextColor(Color.parseColor("#ff4cc84c"));
                break;
            case 2:
            case 3:
            case 4:
                holder.statusIv.setImageResource(R.drawable.icon_handle_undone);
                holder.statusTv.setTextColor(Color.parseColor("#ffec5656"));
                break;
            default:
                holder.statusIv.setImageResource(R.drawable.icon_handle_doing);
                holder.statusTv.setTextColor(Color.parseColor("#ff578de9"));
                break;
        }

        // 列表点击
        if (onItemClickListener != null) {//item
            // Clicks are taken on rootView, not itemView; the lambda captures this bind's position
            // and bean and passes an empty tag.
            holder.rootView.setOnClickListener(view -> onItemClickListener.onClickListener(position, dataBean, ""));
        }
    }
}
