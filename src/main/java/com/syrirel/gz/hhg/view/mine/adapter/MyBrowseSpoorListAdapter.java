/*
 * Lists browsing records, each row showing a record's theme and a friendly creation time, and
 * forwards row clicks to an optional OnSuperListener. The host fills rows through setData, which
 * replaces everything, or updateData, which appends. Both copy the items into the adapter's own
 * mData list and refresh all rows. onCreateViewHolder inflates my_browse_spoor_list_item, and
 * onBindViewHolder reads the record at the row's position.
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
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.NewsRecordBean;

import java.util.ArrayList;
import java.util.List;

public class MyBrowseSpoorListAdapter extends RecyclerView.Adapter<MyBrowseSpoorListAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<NewsRecordBean> mData;
    private OnSuperListener<NewsRecordBean> onSuperListener;

    public MyBrowseSpoorListAdapter(Context context){
        this.mContext = context;
        mData = new ArrayList<>();
    }

    public void setOnSuperListener(OnSuperListener<NewsRecordBean> listener) {
        this.onSuperListener = listener;
    }

    /**
     * 以下是公开方法
     * */
    public void setData(List<NewsRecordBean> data) {
        // The list is emptied and refilled from the argument, so the caller's list can change
        // afterwards without affecting the rows; a null argument yields an empty list.
        if(mData == null){
            mData = new ArrayList<>();
        }else{
            mData.clear();
        }

        List<NewsRecordBean> temp = data == null ? new ArrayList<>() : data;
        mData.addAll(temp);

        notifyDataSetChanged();
    }

    /**
     * Adds the items after the current rows; existing rows keep their positions.
     */
    public void updateData(List<NewsRecordBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_browse_spoor_list_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewsRecordBean baseBean = mData.get(position);

        holder.titleTv.setText(XUtils.string().getNotNullValue(baseBean.getTheme()));
        // Records without a creation time show the fixed text "近期" in place of a date.
        if (baseBean.getCreateTime() == null) {
            holder.timeTv.setText("近期");
        } else {
            String showTime = XUtils.date().getFriendlyDate(baseBean.getCreateTime());
            holder.timeTv.setText(showTime);
        }

        // A click passes the bound position, the record and the tag "rootView" to the listener.
        if(onSuperListener != null){
            holder.rootView.setOnClickListener(v -> onSuperListener.onClickListener(position, baseBean,"rootView"));
        }
    }

    /**
     * Holds the row's root layout and its title and time views, found once per inflated row so
     * that rebinding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootView;

        TextView titleTv, timeTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            titleTv = itemView.findViewById(R.id.titleTv);
            timeTv = itemView.findViewById(R.id.timeTv);
        }
    }
}
