/*
 * Shows a ranking of ZyzJiFenBean rows in a RecyclerView, each with a rank number, user name,
 * score and photo. setData replaces the rows and updateData appends to them, and both redraw the
 * whole list. onCreateViewHolder inflates the row layout, and ViewHolder looks up its views once.
 * onBindViewHolder then copies one bean into them and, if a listener is already set, wires a click
 * that reports the position and bean.
 */
package com.syrirel.gz.hhg.view.wmzyz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnevan.android.utils.XUtils;
import com.welnevan.view.image.rounded.RoundedImageView;
import com.syrirel.gz.comm.inters.OnItemViewEventListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.ZyzJiFenBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分排行列表
 */
public class ZyzJiFenListAdapter extends RecyclerView.Adapter<ZyzJiFenListAdapter.ViewHolder> {
    /**
     * Created in the constructor and only cleared or appended to afterwards, so one list object
     * backs the adapter for its whole life.
     */
    private ArrayList<ZyzJiFenBean> mData;

    private OnItemViewEventListener<ZyzJiFenBean> onItemClickListener;
    private Context mContext;

    public ZyzJiFenListAdapter(Context context) {
        this.mContext = context;

        mData = new ArrayList<>();
    }

    public void setOnItemViewEventListener(OnItemViewEventListener<ZyzJiFenBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null argument is treated as an empty list, so passing null empties the view.
     */
    public void setData(List<ZyzJiFenBean> data) {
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
     * 更新数据
     */
    public void updateData(List<ZyzJiFenBean> data) {
        // Requires a non-null list, because ArrayList.addAll throws NullPointerException on null.
        // New rows go after the existing ones.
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
                .inflate(R.layout.zyz_ji_fen_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Ranks are the position plus four: position 0 shows 4, and position 6 shows 10.
        ZyzJiFenBean bean = mData.get(position);
        // 名次从第4名开始显示
        holder.numTv.setText((position + 4) + "");
        holder.nameTv.setText(XUtils.string().getNotNullValue(bean.getUserName()));
        // Concatenating with an empty string makes a String. Passing the number alone would pick
        // the TextView overload that reads it as a string resource id.
        holder.scoreTv.setText(bean.getScore() + "");

        Glide.with(mContext)
                .load(bean.getPhoto())
                .placeholder(R.drawable.icon_default_img)
                .into(holder.imageView);

        // The listener is read at bind time, so a listener set after rows are bound reaches them
        // only when they are rebound.
        if (onItemClickListener != null) {
            holder.rootView.setOnClickListener(v -> onItemClickListener.onClickListener(position, bean));
        }
    }

    /**
     * Holds the row's views so each findViewById runs once per inflated row, not on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;

        TextView numTv;
        TextView nameTv;
        TextView scoreTv;

        RoundedImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.rootView);

            imageView = itemView.findViewById(R.id.imageView);
            numTv = itemView.findViewById(R.id.numTv);
            nameTv = itemView.findViewById(R.id.nameTv);
            scoreTv = itemView.findViewById(R.id.scoreTv);
        }
    }
}
