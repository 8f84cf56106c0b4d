/*
 * Lists the user's comments. Each row shows the record's theme, the comment text, a like count, a
 * liked or not-liked icon, a creation time and an avatar image loaded with Glide. Items enter the
 * adapter-owned mData list through setData, which replaces them, or updateData, which appends.
 * onBindViewHolder fills the holder that onCreateViewHolder inflates from my_comments_list_item.
 * Row clicks go to an optional OnSuperListener with the tag "rootView".
 */
package com.syrirel.gz.hhg.view.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnevan.android.utils.XUtils;
import com.welnevan.view.image.rounded.RoundedImageView;
import com.syrirel.gz.comm.inters.OnSuperListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.NewsCommentsBean;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsListAdapter extends RecyclerView.Adapter<MyCommentsListAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<NewsCommentsBean> mData;
    private OnSuperListener<NewsCommentsBean> onSuperListener;

    public MyCommentsListAdapter(Context context){
        this.mContext = context;
        mData = new ArrayList<>();
    }

    public void setOnSuperListener(OnSuperListener<NewsCommentsBean> listener) {
        this.onSuperListener = listener;
    }

    /**
     * 以下是公开方法
     * */
    public void setData(List<NewsCommentsBean> data) {
        // Clears the list and copies the argument in, treating null as an empty list, then
        // refreshes all rows.
        if(mData == null){
            mData = new ArrayList<>();
        }else{
            mData.clear();
        }

        List<NewsCommentsBean> temp = data == null ? new ArrayList<>() : data;
        mData.addAll(temp);

        notifyDataSetChanged();
    }

    /**
     * Adds the items after the rows already shown.
     */
    public void updateData(List<NewsCommentsBean> data) {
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
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_comments_list_item, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewsCommentsBean bean = mData.get(position);

        holder.themeTv.setText(XUtils.string().getNotNullValue(bean.getTheme()));
        // Concatenating with "" turns the click count into a string, so setText shows the number
        // itself.
        holder.likedNumTv.setText(bean.getClickCount() + "");
        holder.contentTv.setText(XUtils.string().getNotNullValue(bean.getContent()));

        // A comment without a creation time shows "近期" rather than a date.
        if (bean.getCreateTime() == null) {
            holder.timeTv.setText("近期");
        } else {
            String showTime = XUtils.date().getFriendlyDate(bean.getCreateTime());
            holder.timeTv.setText(showTime);
        }

        // The avatar address goes through getNotNullValue before loading. The default image shows
        // while the load runs and again if it fails. Glide replaces any earlier request on the
        // same image view, so a recycled row does not end up with another comment's avatar.
        Glide.with(mContext)
                .load(XUtils.string().getNotNullValue(bean.getPhoto()))
                .placeholder(R.drawable.icon_default_img) // 设置占位符图片
                .error(R.drawable.icon_default_img) // 设置加载失败图片
                .into(holder.avatarIv);

        // Both branches set an icon, so a recycled row never keeps the liked state of the comment
        // it showed before.
        if(bean.isAlreadyLiked()){
            holder.likedIv.setImageResource(R.drawable.icon_liked_red);
        }else{
            holder.likedIv.setImageResource(R.drawable.icon_dian_zan);
        }

        // A click passes the bound position, the comment and the tag "rootView".
        if(onSuperListener != null){
            holder.rootView.setOnClickListener(v -> onSuperListener.onClickListener(position, bean,"rootView"));
        }
    }

    /**
     * Caches the root layout, text views, like icon and avatar of one inflated row so binding does
     * not look them up again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootView;

        TextView themeTv, timeTv, likedNumTv, contentTv;

        ImageView likedIv;

        RoundedImageView avatarIv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);

            themeTv = itemView.findViewById(R.id.themeTv);
            timeTv = itemView.findViewById(R.id.timeTv);

            likedNumTv = itemView.findViewById(R.id.likedNumTv);

            contentTv = itemView.findViewById(R.id.contentTv);

            likedIv = itemView.findViewById(R.id.likedIv);

            avatarIv = itemView.findViewById(R.id.avatarIv);
        }
    }
}
