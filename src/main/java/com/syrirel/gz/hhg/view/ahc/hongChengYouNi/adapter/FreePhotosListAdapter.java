/*
 * Binds a list of photo submissions into RecyclerView rows, each showing the submitter, update
 * time, content, place, audit remark and a nested four-column grid of its photos. setData replaces
 * the rows and updateData appends to them, and both end with a full notifyDataSetChanged.
 * onBindViewHolder reads the bean at a position and hands its image URLs to showImageList. Tapping
 * a photo opens PhotoPreviewActivity from the Activity given to the constructor. Tapping a whole
 * row goes to the OnSuperListener, if one was set before binding.
 */
package com.syrirel.gz.hhg.view.ahc.hongChengYouNi.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnevan.android.utils.XUtils;
import com.welnevan.image.selector.PhotoPreviewActivity;
import com.syrirel.gz.comm.base.adapter.ImageShowAdapter;
import com.syrirel.gz.comm.inters.OnSuperListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.FreePhotosBean;

import java.util.ArrayList;
import java.util.List;

public class FreePhotosListAdapter extends RecyclerView.Adapter<FreePhotosListAdapter.ViewHolder> {

    private ArrayList<FreePhotosBean> mData;

    /**
     * Kept apart from mContext because PhotoPreviewActivity.start takes an Activity; both fields
     * hold the same object passed to the constructor.
     */
    private Activity mActivity;
    private Context mContext;

    public FreePhotosListAdapter(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;

        mData = new ArrayList<FreePhotosBean>();
    }

    private OnSuperListener<FreePhotosBean> onItemClickListener;

    public void setOnSuperListener(OnSuperListener<FreePhotosBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Clears and refills the existing list instead of swapping references, so a null argument
     * leaves an empty list and zero rows.
     */
    public void setData(List<FreePhotosBean> list) {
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
     * Appends without clearing, so 20 rows plus a page of 20 gives 40; the list must be non-null
     * because it goes straight to addAll.
     */
    public void updateData(List<FreePhotosBean> list) {
        mData.addAll(list);

        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView fromTv;// 来自
        TextView timeTv;// 时间
        TextView contentTv;// 拍摄内容
        TextView addressTv;// 拍摄地点
        LinearLayout auditView;// 审核意见栏目
        TextView auditContentTv;// 审核意见
        RecyclerView imageRecyclerView;

        ViewHolder(View itemView) {
            super(itemView);

            fromTv = itemView.findViewById(R.id.fromTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            contentTv = itemView.findViewById(R.id.contentTv);
            addressTv = itemView.findViewById(R.id.addressTv);
            auditView = itemView.findViewById(R.id.auditView);
            auditContentTv = itemView.findViewById(R.id.auditContentTv);
            imageRecyclerView = itemView.findViewById(R.id.imageRecyclerView);
        }
    }

    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public FreePhotosListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_photos_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FreePhotosListAdapter.ViewHolder holder, int position) {
        // position comes from RecyclerView and stays within 0..getItemCount()-1, since setData and
        // updateData notify after every change to mData.
        FreePhotosBean dataBean = mData.get(position);

        holder.fromTv.setText(XUtils.string().getNotNullValue(dataBean.getName()));
        holder.contentTv.setText(XUtils.string().getNotNullValue(dataBean.getContent()));
        // A missing update time shows the placeholder 未知 instead of a formatted date.
        String date;
        if (dataBean.getUpdateTime() != null) {
            date = XUtils.date().getDateStrByDate(dataBean.getUpdateTime(), "yyyy-MM-dd HH:mm:ss");
        } else {
            date = "未知";
        }
        holder.timeTv.setText(date);
        holder.addressTv.setText(XUtils.string().getNotNullValue(dataBean.getAddr()));

        // 审核
        holder.auditContentTv.setText(XUtils.string().getNotNullValue(dataBean.getAuditContent()));

        // 照片
        ArrayList<String> imgList = dataBean.getImgList();
        showImageList(mContext, holder.imageRecyclerView, imgList);

        // The listener is attached only if it was set when the row is bound; the lambda captures
        // this bind's position and bean and passes an empty tag.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> onItemClickListener.onClickListener(position, dataBean, ""));
        }
    }

    /**
     * 显示图片
     */
    private void showImageList(Context context, RecyclerView recyclerView, ArrayList<String> imagesList) {
        // A null or empty list hides the grid with GONE so the row collapses; otherwise a new
        // ImageShowAdapter is built on every bind and replaces the one a recycled holder still
        // carries.
        if (imagesList == null || imagesList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        ImageShowAdapter imageAdapter = new ImageShowAdapter(context, imagesList);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(imageAdapter);

        // The preview gets the full URL list plus the tapped index, so it opens at that photo.
        imageAdapter.setOnItemClickListener(new ImageShowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PhotoPreviewActivity.start(mActivity, position, imagesList);
            }
        });
    }
}
