/*
 * Shows meeting resource files as a RecyclerView list. Each row carries a title, a thumbnail and a
 * reading-requirement tag whose colour depends on the resource status. setData replaces the rows,
 * updateData appends, and both rebind everything. The constructor's Context is used to resolve tag
 * colours. Clicks on a row go to an OnSuperListener with the row's position and item, provided the
 * listener was set before binding.
 */
package com.syrirel.gz.hhg.view.ahc.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.welnevan.android.utils.XUtils;
import com.squareup.picasso.Picasso;
import com.syrirel.gz.comm.inters.OnSuperListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.MeetingResourceBean;

import java.util.ArrayList;
import java.util.List;

public class MeetingSourceFileListAdapter extends RecyclerView.Adapter<MeetingSourceFileListAdapter.ViewHolder> {

    private Context mContext;

    private OnSuperListener<MeetingResourceBean> onItemClickListener;

    public MeetingSourceFileListAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList<>();
    }

    /**
     * The adapter owns this list. setData copies the caller's entries into it, and getItemCount
     * and binding both read from it.
     */
    private ArrayList<MeetingResourceBean> mData;

    public void setOnSuperListener(OnSuperListener<MeetingResourceBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<MeetingResourceBean> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }

        // A null argument is treated as an empty list, so setData(null) empties the adapter.
        if (data == null) {
            data = new ArrayList<>();
        }

        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void updateData(List<MeetingResourceBean> data) {

        // Appends after the existing rows; nothing here clears old entries, so use setData to
        // start over.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_source_file_list_item, parent, false );
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MeetingResourceBean itemData = mData.get(position);
        // 标题
        holder.titleTv.setText(XUtils.string().getNotNullValue(itemData.getRsName()));

        // A non-empty thumbnail URL is loaded with Picasso, which shows the default image while
        // loading and again if the load fails. An empty URL uses a separate local drawable and
        // skips the network.
        if(XUtils.string().isNotEmpty(itemData.getThumbnailUrl())){
            Picasso.get().load(itemData.getThumbnailUrl()).error(R.drawable.icon_default_img)
                    .placeholder(R.drawable.icon_default_img)
                    .into(holder.imageView);
        }else{
            holder.imageView.setImageResource(R.drawable.meeting_source_default);
        }

        // Read type 0 gets the recommended-reading tag and type 1 the required tag. With resource
        // status 0, the tag is coloured orange or red respectively; any other status gives it the
        // page_sub colour.
        if (itemData.getReadType() == 0) {
            holder.tipTv.setText("[推荐阅读]");
            if (itemData.getResourceStatus() == 0) {
                holder.tipTv.setTextColor(ContextCompat.getColor(mContext, R.color.app_orange));
            } else {
                holder.tipTv.setTextColor(ContextCompat.getColor(mContext, R.color.page_sub));
            }
        }else if (itemData.getReadType() == 1) {
            holder.tipTv.setText("[必读]");
            if (itemData.getResourceStatus() == 0) {
                holder.tipTv.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
            } else {
                holder.tipTv.setTextColor(ContextCompat.getColor(mContext, R.color.page_sub));
            }
        }

        // Attached only when a listener exists at bind time, so setOnSuperListener must come
        // before setData for rows to respond.
        if (onItemClickListener != null) {
            holder.rootView.setOnClickListener(v -> onItemClickListener.onClickListener(position, itemData, ""));
        }
    }

    /**
     * Holds the image, title, tag and root views found once when the row layout is inflated.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleTv;
        TextView tipTv;

        LinearLayout rootView;

        ViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.rootView);

            titleTv = view.findViewById(R.id.titleTv);
            tipTv = view.findViewById(R.id.tipTv);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}
