/*
 * Lists notices, each row showing an optional bracketed type label before the notice text, a
 * friendly notice time and an unread marker. Type labels come from LocalCache.getDictionary, keyed
 * by the notice type's code. Rows are filled through setData, which replaces them, or updateData,
 * which appends, both copying into the adapter-owned mData list. getListData hands that same list
 * back to the host. Clicks go to an optional OnSuperListener with the tag "rootView".
 */
package com.syrirel.gz.hhg.view.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnevan.android.utils.XUtils;
import com.syrirel.gz.comm.inters.OnSuperListener;
import com.syrirel.gz.comm.model.LocalCache;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.NoticeBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends RecyclerView.Adapter<NoticeListAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<NoticeBean> mData;
    private OnSuperListener<NoticeBean> onSuperListener;

    public NoticeListAdapter(Context context){
        this.mContext = context;
        mData = new ArrayList<>();
    }

    public void setOnSuperListener(OnSuperListener<NoticeBean> listener) {
        this.onSuperListener = listener;
    }

    /**
     * 以下是公开方法
     */
    public void setData(List<NoticeBean> data) {
        // Clears and refills the list from the argument, with null meaning no notices, and
        // refreshes every row.
        if(mData == null){
            mData = new ArrayList<>();
        }else{
            mData.clear();
        }

        List<NoticeBean> temp = data == null ? new ArrayList<>() : data;
        mData.addAll(temp);

        notifyDataSetChanged();
    }

    /**
     * Appends the notices after the existing rows.
     */
    public void updateData(List<NoticeBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it alter the rows directly
     * but do not refresh the view.
     */
    public List<NoticeBean> getListData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notice_list_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NoticeBean baseBean = mData.get(position);

        String type = "";
        // A label is added only when the notice has a type with a non-empty code. If the
        // dictionary maps that code to "系统" and the content is "你好", the row shows "[系统]你好". With
        // no type, only the content shows.
        if (baseBean.getNoticeType() != null && XUtils.string().isNotEmpty(baseBean.getNoticeType().getCode())) {
            String typeVal = LocalCache.getDictionary(baseBean.getNoticeType().getCode());
            type = "[" + typeVal + "]";
        }

        String content = type + XUtils.string().getNotNullValue(baseBean.getNoticeContent());
        holder.titleTv.setText(content);

        // A notice without a time shows "近期" instead of a date.
        if (baseBean.getNoticeTime() == null) {
            holder.timeTv.setText("近期");
        } else {
            String showTime = XUtils.date().getFriendlyDate(baseBean.getNoticeTime());
            holder.timeTv.setText(showTime);
        }

        // Only an explicit false marks a notice unread: false shows unreadTv, while true or null
        // hides it. Setting visibility in both branches keeps a recycled row from carrying over
        // the previous notice's marker.
        if (baseBean.getNoticeState() != null && baseBean.getNoticeState() == false) {
            holder.unreadTv.setVisibility(View.VISIBLE);
        } else {
            holder.unreadTv.setVisibility(View.GONE);
        }

        // A click passes the bound position, the notice and the tag "rootView".
        if(onSuperListener != null){
            holder.rootView.setOnClickListener(v -> onSuperListener.onClickListener(position, baseBean,"rootView"));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootView;

        TextView titleTv, timeTv, unreadTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            titleTv = itemView.findViewById(R.id.titleTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            unreadTv = itemView.findViewById(R.id.unreadTv);
        }
    }
}
