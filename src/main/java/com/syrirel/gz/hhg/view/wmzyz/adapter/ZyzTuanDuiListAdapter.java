/*
 * Shows volunteer team entities as rows with a name, planned headcount, member count, contact
 * person, email and image. setData replaces the list and updateData appends to it, and both redraw
 * the whole list. onBindViewHolder fills a cached ViewHolder from the entity at that position and
 * always installs a click handler. That handler checks for a listener only when a click happens,
 * so setOnItemViewEventListener can be called before or after rows are bound.
 */
package com.syrirel.gz.hhg.view.wmzyz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnevan.hussars.three.glide.ImageViewGlide;

import com.welnevan.android.utils.XUtils;
import com.welnevan.view.image.rounded.RoundedImageView;
import com.syrirel.gz.comm.inters.OnItemViewEventListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.ZyzTuanDuiEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 志愿者团队列表
 */
public class ZyzTuanDuiListAdapter extends RecyclerView.Adapter<ZyzTuanDuiListAdapter.ViewHolder> {
    /**
     * Created in the constructor and afterwards only cleared or extended, never replaced.
     */
    private ArrayList<ZyzTuanDuiEntity> mData;

    private OnItemViewEventListener<ZyzTuanDuiEntity> onItemClickListener;
    private Context mContext;

    public ZyzTuanDuiListAdapter(Context context) {
        this.mContext = context;

        mData = new ArrayList<>();
    }

    public void setOnItemViewEventListener(OnItemViewEventListener<ZyzTuanDuiEntity> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null input is treated as an empty list, which clears the view.
     */
    public void setData(List<ZyzTuanDuiEntity> data) {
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
    public void updateData(List<ZyzTuanDuiEntity> data) {
        // Needs a non-null list; ArrayList.addAll throws NullPointerException on null.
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
                .inflate(R.layout.zyz_tuan_dui_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ZyzTuanDuiEntity entity = mData.get(position);

        holder.titleTv.setText(XUtils.string().getNotNullValue(entity.getOrgName()));
        // Both counts are concatenated into Strings so that setText does not read them as resource
        // ids.
        holder.plannedNumberTv.setText(entity.getPlannedNumber() + "");
        holder.haveMemberTv.setText(entity.getMemCount() + "");

        holder.nameTv.setText(XUtils.string().getNotNullValue(entity.getLinkPerson()));
        // A dash surrounded by spaces is passed to getNotNullValue as the fallback text for the
        // email.
        holder.emailTv.setText(XUtils.string().getNotNullValue(entity.getEmail(), " — "));

        // Image loading goes through ImageViewGlide.show, with the default drawable passed along
        // with the target view.
        ImageViewGlide.show(mContext, entity.getImg(), holder.imageView, R.drawable.icon_default_img, 300);

        //item点击事件
        holder.rootView.setOnClickListener(v -> {
            // The listener is read at click time rather than bind time, so one set after binding
            // still receives clicks from rows already on screen.
            if (onItemClickListener != null) {
                onItemClickListener.onClickListener(position, entity);
            }
        });

    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;

        TextView titleTv;
        TextView plannedNumberTv;
        TextView haveMemberTv;
        TextView nameTv;
        TextView emailTv;

        RoundedImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);

            // Each id must exist in zyz_tuan_dui_list_item with a matching view class. Otherwise
            // the cast from findViewById fails, or a field stays null and binding throws.
            rootView = itemView.findViewById(R.id.rootView);

            titleTv = itemView.findViewById(R.id.titleTv);
            plannedNumberTv = itemView.findViewById(R.id.plannedNumberTv);
            haveMemberTv = itemView.findViewById(R.id.haveMemberTv);
            nameTv = itemView.findViewById(R.id.nameTv);
            emailTv = itemView.findViewById(R.id.emailTv);

            imageView = itemView.findViewById(R.id.imageView);
        }
    }

}
