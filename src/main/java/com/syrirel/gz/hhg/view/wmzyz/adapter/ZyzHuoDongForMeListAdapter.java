/*
 * Lists activity entries (ZyzHuoDongEntity) with their name, recruit status, participation status,
 * duration in hours, score and participant count, plus an optional jianBaoTv action. Data comes in
 * through setData (replace) or updateData (append), and each call is followed by a full redraw.
 * One OnSuperListener receives clicks from two views, and the tag string tells them apart:
 * "rootView" for the row and "jianBaoTv" for the extra action. The jianBaoTv view is tied to
 * whether the entry has a postId.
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
import com.syrirel.gz.comm.inters.OnSuperListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.ZyzHuoDongEntity;

import java.util.ArrayList;
import java.util.List;

public class ZyzHuoDongForMeListAdapter extends RecyclerView.Adapter<ZyzHuoDongForMeListAdapter.ViewHolder> {

    private ArrayList<ZyzHuoDongEntity> mData;
    private Context mContext;

    public ZyzHuoDongForMeListAdapter(Context mContext) {
        this.mContext = mContext;
        mData = new ArrayList<>();
    }

    public void setOnListEventListener(OnSuperListener<ZyzHuoDongEntity> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnSuperListener<ZyzHuoDongEntity> onItemClickListener;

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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zyz_huo_dong_for_me_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ZyzHuoDongEntity itemData = mData.get(position);

        holder.titleTv.setText(XUtils.string().getNotNullValue(itemData.getName()));
        // The two status fields pass 未知 as their fallback argument, while the title passes none.
        holder.recStatusTv.setText(XUtils.string().getNotNullValue(itemData.getRecStatus(), "未知"));
        holder.parStatusTv.setText(XUtils.string().getNotNullValue(itemData.getParStatus(), "未知"));
        // Units are joined straight onto the values, so a duration of 2 reads 2小时 and a score of 5
        // reads 5个.
        holder.durationTv.setText(itemData.getDuration() + "小时");
        holder.scoreTv.setText(itemData.getScore() + "个");
        // Appending "" converts the count to its string form before display.
        holder.joinNumTv.setText(itemData.getParNum()+"");

        // The row click, the jianBaoTv click and jianBaoTv's visibility are set up only if a
        // listener was registered before binding.
        if (onItemClickListener != null) {
            holder.rootView.setOnClickListener(v -> {
                onItemClickListener.onClickListener(position, itemData,"rootView");
            });

            // jianBaoTv appears only for entries with a non-empty postId. The else branch hides it
            // again on a reused holder that showed it for an earlier item.
            if (XUtils.string().isNotEmpty(itemData.getPostId())) {
                holder.jianBaoTv.setVisibility(View.VISIBLE);
                holder.jianBaoTv.setOnClickListener(v -> {
                    onItemClickListener.onClickListener(position, itemData, "jianBaoTv");
                });
            } else {
                holder.jianBaoTv.setVisibility(View.GONE);
            }
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private TextView titleTv, recStatusTv, joinNumTv, parStatusTv, durationTv, jianBaoTv, scoreTv;

        ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            titleTv = itemView.findViewById(R.id.titleTv);

            joinNumTv = itemView.findViewById(R.id.joinNumTv);
            recStatusTv = itemView.findViewById(R.id.recStatusTv);
            parStatusTv = itemView.findViewById(R.id.parStatusTv);
            durationTv = itemView.findViewById(R.id.durationTv);
            scoreTv = itemView.findViewById(R.id.scoreTv);

            jianBaoTv = itemView.findViewById(R.id.jianBaoTv);
        }
    }
}
