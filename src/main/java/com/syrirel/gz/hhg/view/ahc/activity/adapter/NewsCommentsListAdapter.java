/*
 * Lists news comments, each with user name, like count, text, time, avatar and a like icon whose
 * image shows whether the comment is already liked. setData replaces the contents and updateData
 * appends items; both copy the items into the adapter's own list and redraw every row. Taps on a
 * row's like button go to an OnSuperListener with the position, the comment and the tag "likeBtn".
 * The adapter changes no like state itself.
 */
package com.syrirel.gz.hhg.view.ahc.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnevan.android.utils.XUtils;
import com.syrirel.gz.comm.inters.OnSuperListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.NewsCommentsBean;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentsListAdapter extends RecyclerView.Adapter<NewsCommentsListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<NewsCommentsBean> mData;

    public void setOnSuperListener(OnSuperListener<NewsCommentsBean> onSuperListener) {
        this.onSuperListener = onSuperListener;
    }

    private OnSuperListener<NewsCommentsBean> onSuperListener;
    /**
     * Self-reference used only to call notifyDataSetChanged; it is the same object as this.
     */
    private NewsCommentsListAdapter instance = this;

    public NewsCommentsListAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
    }

    public void setData(List<NewsCommentsBean> list) {
        // A null argument is treated as an empty list, so setData(null) clears every row.
        if (null == mData) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }
        if (null == list) {
            list = new ArrayList<>();
        }
        mData.addAll(list);
        instance.notifyDataSetChanged();
    }

    public ArrayList<NewsCommentsBean> getData() {
        return mData;
    }

    /**
     * 更新数据
     */
    public void updateData(List<NewsCommentsBean> list) {
        // Unlike setData, this adds items after the existing ones, and a null list makes addAll
        // throw.
        mData.addAll(list);
        instance.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (null == mData) {
            return 0;
        } else {
            return mData.size();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.news_comments_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        NewsCommentsBean bean = mData.get(position);

        // 用户
        holder.userNameTv.setText(XUtils.string().getNotNullValue(bean.getUserName()));

        // 点赞数量
        holder.likedNumTv.setText(bean.getClickCount()+"");

        // 内容
        holder.contentTv.setText(XUtils.string().getNotNullValue(bean.getContent()));

        // 时间
        if (bean.getCreateTime() == null) {
            // Fallback label for comments without a creation time. Otherwise the time is shown
            // with the pattern MM-dd HH:mm, with no year.
            holder.timeTv.setText("近期");
        } else {
            holder.timeTv.setText(XUtils.date().getDateStrByDate(bean.getCreateTime(), "MM-dd HH:mm"));
        }

        // 头像
        Glide.with(mContext).load(bean.getPhoto())
                .placeholder(R.drawable.icon_default_img)
                .error(R.drawable.icon_default_img)
                .into(holder.avatarIv);

        // 点赞
        if (onSuperListener != null) {
            // Attached only when a listener exists at bind time, so setOnSuperListener should be
            // called before rows are bound.
            holder.likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index at bind time, and it stays correct because every data
                    // change redraws all rows.
                    onSuperListener.onClickListener(position, bean, "likeBtn");
                }
            });
        }

        // 是否已经点赞了
        if (bean.isAlreadyLiked()) {
            holder.likedIv.setImageResource(R.drawable.icon_liked_red);
        } else {
            holder.likedIv.setImageResource(R.drawable.icon_dian_zan);
        }
    }


    /**
     * Looks up the row's child views once per inflated row, so binding does not search for them
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;
        TextView userNameTv;
        TextView timeTv;
        TextView contentTv;
        TextView likedNumTv;
        ImageView avatarIv;
        ImageView likedIv;
        LinearLayout likeBtn;

        ViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.rootView);
            userNameTv = view.findViewById(R.id.userNameTv);
            likedNumTv = view.findViewById(R.id.likedNumTv);
            timeTv = view.findViewById(R.id.timeTv);
            contentTv = view.findViewById(R.id.contentTv);
            avatarIv = view.findViewById(R.id.avatarIv);
            likedIv = view.findViewById(R.id.likedIv);
            likeBtn = view.findViewById(R.id.likeBtn);
        }
    }
}
