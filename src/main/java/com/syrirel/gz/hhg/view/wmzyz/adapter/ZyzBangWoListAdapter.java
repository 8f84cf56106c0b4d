/*
 * Renders help-request entries (ZyzBangWoEntity) as RecyclerView rows. Each row shows a title,
 * address, content, name, creation date, a type label and an optional reply block. setData
 * replaces the list and updateData appends to it, and each triggers a full rebind. Binding turns
 * missing values into placeholders: 近期 for no creation date, 其他 for no type code, and a hidden
 * reply area when there is no reply text. The type label comes from LocalCache's dictionary,
 * looked up by the type's code. Row clicks go to the OnItemViewEventListener set through
 * setOnItemViewEventListener, with the position and the item.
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
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.ZyzBangWoEntity;

import java.util.ArrayList;
import java.util.List;

public class ZyzBangWoListAdapter extends RecyclerView.Adapter<ZyzBangWoListAdapter.ViewHolder> {

    private ArrayList<ZyzBangWoEntity> mData;
    private Context mContext;

    public ZyzBangWoListAdapter(Context mContext) {
        this.mContext = mContext;
        mData = new ArrayList<>();
    }

    public void setOnItemViewEventListener(OnItemViewEventListener<ZyzBangWoEntity> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemViewEventListener<ZyzBangWoEntity> onItemClickListener;

    public void setData(List<ZyzBangWoEntity> itemList) {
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
    public void updateData(List<ZyzBangWoEntity> itemList) {
        mData.addAll(itemList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zyz_bang_wo_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ZyzBangWoEntity itemData = mData.get(position);

        holder.titleTv.setText(XUtils.string().getNotNullValue(itemData.getTitle()));
        holder.locTv.setText(XUtils.string().getNotNullValue(itemData.getAddr()));
        holder.contentTv.setText(XUtils.string().getNotNullValue(itemData.getContent()));

        holder.nameTv.setText(XUtils.string().getNotNullValue(itemData.getName()));

        // Creation dates show the day only, in yyyy-MM-dd form, with no time.
        if (itemData.getCreateTime() == null) {
            holder.timeTv.setText("近期");
        } else {
            String dateStr = XUtils.date().getDateStrByDate(itemData.getCreateTime(), "yyyy-MM-dd");
            holder.timeTv.setText(dateStr);
        }

        // The dictionary is consulted only when both the type object and its code are present;
        // otherwise the label falls back to 其他.
        if (itemData.getType() != null && !XUtils.string().isEmpty(itemData.getType().getCode())) {
            String dictionary = LocalCache.getDictionary(itemData.getType().getCode());
            holder.typeTv.setText(dictionary);
        } else {
            holder.typeTv.setText("其他");
        }

        // GONE collapses the reply block so that rows without a reply leave no space for it.
        // Holders are reused, so both branches set visibility explicitly; otherwise a recycled row
        // could keep a previous item's reply.
        if (XUtils.string().isEmpty(itemData.getReplyContent())) {
            holder.replyView.setVisibility(View.GONE);
        } else {
            holder.replyView.setVisibility(View.VISIBLE);
            holder.replyUserName.setText(XUtils.string().getNotNullValue(itemData.getOrgName()));
            // The reply text is known to be non-empty at this point, so it gets no fallback value.
            holder.replyContentTv.setText(String.valueOf(itemData.getReplyContent()));
        }


        if (onItemClickListener != null) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClickListener(position, itemData);
                }
            });
        }
    }

    /**
     * Looks up each of the row's views once per inflated layout so that every bind can reuse them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView, replyView;
        private TextView titleTv, timeTv, locTv, contentTv, typeTv, nameTv, replyUserName, replyContentTv;

        ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);

            replyView = itemView.findViewById(R.id.replyView);

            titleTv = itemView.findViewById(R.id.titleTv);

            locTv = itemView.findViewById(R.id.locTv);
            timeTv = itemView.findViewById(R.id.timeTv);

            contentTv = itemView.findViewById(R.id.contentTv);

            nameTv = itemView.findViewById(R.id.nameTv);
            typeTv = itemView.findViewById(R.id.typeTv);

            replyUserName = itemView.findViewById(R.id.replyUserName);
            replyContentTv = itemView.findViewById(R.id.replyContentTv);
        }
    }
}
