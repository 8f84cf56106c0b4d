/*
 * Lists ZyzKaoQingBean records, showing each record's address and creation time in a two-text row.
 * setData replaces the list and updateData appends to it, each followed by a full redraw.
 * onBindViewHolder fills a cached ViewHolder from the record at that position and, if a listener
 * is set, makes the row report clicks.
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
import com.syrirel.gz.comm.inters.OnItemViewEventListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.ZyzKaoQingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到表列表
 */
public class ZyzQianDaoListAdapter extends RecyclerView.Adapter<ZyzQianDaoListAdapter.ViewHolder> {
    private ArrayList<ZyzKaoQingBean> mData;


    private OnItemViewEventListener<ZyzKaoQingBean> onItemClickListener;
    private Context mContext;

    public ZyzQianDaoListAdapter(Context context) {
        this.mContext = context;

        mData = new ArrayList<>();
    }

    public void setOnItemViewEventListener(OnItemViewEventListener<ZyzKaoQingBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Null input becomes an empty list. The backing list is cleared in place rather than replaced.
     */
    public void setData(List<ZyzKaoQingBean> data) {
        if (this.mData == null) {
            this.mData = new ArrayList<>();
        } else {
            this.mData.clear();
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        this.mData.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * 更新数
     */
    public void updateData(List<ZyzKaoQingBean> data) {
        // The argument must be non-null, because addAll on null throws NullPointerException.
        this.mData.addAll(data);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zyz_kao_qing_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ZyzKaoQingBean bean = mData.get(position);

        holder.titleTv.setText(XUtils.string().getNotNullValue(bean.getAddr()));
        // The creation time is shown as the bean holds it, with no date formatting applied here.
        holder.timeTv.setText(XUtils.string().getNotNullValue(bean.getCreateTime()));

        //item点击事件
        if (onItemClickListener != null) {
            // Rows bound while no listener is set get no click handler until they are rebound.
            holder.rootView.setOnClickListener(v -> onItemClickListener.onClickListener(position, bean));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The item layout's rootView must be a LinearLayout. The generic findViewById result is
         * cast to this field type, so any other view class throws ClassCastException.
         */
        LinearLayout rootView;

        TextView titleTv;
        TextView timeTv;

        ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.rootView);

            titleTv = itemView.findViewById(R.id.titleTv);
            timeTv = itemView.findViewById(R.id.timeTv);
        }
    }
}
