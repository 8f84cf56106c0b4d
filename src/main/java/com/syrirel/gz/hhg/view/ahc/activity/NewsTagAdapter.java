/*
 * Shows news tag tabs in a RecyclerView, highlights the tab at curPosition and reports taps to an
 * OnTabListClickListener. setData replaces the list and picks one item width for every tab from
 * the list size, and the create and bind steps apply that width. setCurPosition changes which tab
 * is drawn as selected. Both setters redraw every row through notifyDataSetChanged.
 */
package com.syrirel.gz.hhg.view.ahc.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrirel.gz.comm.util.CommonUtils;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.zhenjie.NewsTagEntity;

import java.util.ArrayList;
import java.util.List;

public class NewsTagAdapter extends RecyclerView.Adapter<NewsTagAdapter.ViewHolder> {

    private Context context;
    private List<NewsTagEntity> data;
    /**
     * Index of the selected tab. It starts at 0 and is not checked against the list size.
     */
    private int curPosition = 0;
    /**
     * Pixel width given to each tab, recomputed on every setData call.
     */
    private int imageWidth;


    public NewsTagAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }


    public void setData(List<NewsTagEntity> data) {
        this.data.clear();
        // From here on the adapter holds the caller's list itself, not a copy, so later changes to
        // that list show up on the next redraw.
        this.data = data;
        // One, two or three tags share the screen width evenly; for example, a 1080 px screen with
        // three tags gives 360 px each. Four or more tags, or none, get a fixed 110 dp each
        // whatever the screen width.
        if (data.size() == 1) {// 一例显示
            // 设置条目宽度
            imageWidth = CommonUtils.getScreenWidth(context);
        } else if (data.size() == 2) {// 两例显示
            // 设置条目宽度
            imageWidth = CommonUtils.getScreenWidth(context) / 2;
        } else if (data.size() == 3) {
            imageWidth = CommonUtils.getScreenWidth(context) / 3;
        } else {
            int w = CommonUtils.dp2Px(110);
            imageWidth = w;
        }
        notifyDataSetChanged();
    }


    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
        this.notifyDataSetChanged();
    }

    public void setOnTabListClickListener(OnTabListClickListener onTabListClickListener) {
        this.onTabListClickListener = onTabListClickListener;
    }

    private OnTabListClickListener onTabListClickListener;

    @Override
    public NewsTagAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.news_tag_tab_item, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width is applied when a holder is created and again at each bind, so it follows the
        // imageWidth set by the latest setData.
        layoutParams.width = imageWidth;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsTagAdapter.ViewHolder holder, int position) {
        holder.tagNameTv.setText(data.get(position).getDesc());
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Reset only when the width differs, which avoids a layout request on every bind.
        if (layoutParams.width != imageWidth) {
            layoutParams.width = imageWidth;
            holder.itemView.setLayoutParams(layoutParams);
        }
        // Selected flag plus white text for the current tab, black text for all the others.
        if (position == curPosition) {
            holder.tagNameTv.setSelected(true);
            holder.tagNameTv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.tagNameTv.setSelected(false);
            holder.tagNameTv.setTextColor(Color.parseColor("#000000"));
        }
        // The lambda keeps the bound position. It stays correct because both setters rebind every
        // row when the list or the selection changes.
        holder.itemView.setOnClickListener(v -> {
            if (onTabListClickListener != null) {
                onTabListClickListener.onTabClick(position, data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tagNameTv;

        ViewHolder(View view) {
            super(view);
            tagNameTv = view.findViewById(R.id.tagNameTv);
        }
    }

    // 点击事件
    public interface OnTabListClickListener {
        /**
         * Receives the tapped index and its NewsTagEntity, typed as Object.
         */
        void onTabClick(int position, Object object);
    }
}
