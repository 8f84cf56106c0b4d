/*
 * Adapter for a row of township tabs. Each tab shows a TownShipEntity image at a fixed size, and
 * an indicator view is visible only on the tab at curPosition. A tap reports the position and
 * entity to OnTabListClickListener. The adapter does not move the indicator on a tap, so the
 * caller has to call setCurPosition to change the marked tab.
 */
package com.syrirel.gz.hhg.view.ahc.zhenjie;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syrirel.gz.comm.util.CommonUtils;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.zhenjie.TownShipEntity;

import java.util.ArrayList;
import java.util.List;

public class ZhenJieSelectAdapter extends RecyclerView.Adapter<ZhenJieSelectAdapter.ViewHolder> {

    private Context context;
    private List<TownShipEntity> data;

    /**
     * Starts at 0, so the first tab shows the indicator before any selection.
     */
    private int curPosition = 0;

    private int imageWidth;
    private int imageHeight;

    public ZhenJieSelectAdapter(Context context) {
        this.context = context;

        // Computed once with CommonUtils.dp2Px and applied to every tab in onCreateViewHolder.
        imageWidth = CommonUtils.dp2Px(110);
        imageHeight = CommonUtils.dp2Px(65);

        data = new ArrayList<>();
    }

    public void setData(List<TownShipEntity> data) {
        this.data.clear();
        // Holds the caller's list itself rather than a copy. Clearing first empties whichever list
        // the previous call passed in.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
        // Rebinding every row hides the indicator on the old tab and shows it on the new one.
        notifyDataSetChanged();
    }

    private OnTabListClickListener onTabListClickListener;

    //定义回调接口
    public interface OnTabListClickListener {
        void onTabClick(int position, Object entity);
    }

    //设置回调方法
    public void setOnTabListClickListener(OnTabListClickListener onTabListClickListener) {
        this.onTabListClickListener = onTabListClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.zhen_jie_select_tab_item, parent, false);

        // Layout params are present because the row was inflated against parent. The row gets the
        // image width so the tab and its image line up.
        ViewGroup.LayoutParams rootParams = itemView.getLayoutParams();
        rootParams.width = imageWidth;
        itemView.setLayoutParams(rootParams);

        ViewHolder holder = new ViewHolder(itemView);

        // Sized once at creation rather than on each bind, since every tab uses the same size.
        ViewGroup.LayoutParams layoutParams = holder.itemBgIv.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;

        holder.itemBgIv.setLayoutParams(layoutParams);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // override(120) asks Glide for a 120 by 120 pixel image; the default image covers loading
        // and failure.
        Glide.with(context).load(data.get(position).getUrl())
                .placeholder(R.drawable.icon_default_img)
                .error(R.drawable.icon_default_img)
                .override(120)
                .into(holder.itemBgIv);

        // Both branches are needed, because a reused holder keeps the visibility from its previous
        // bind.
        if (position == curPosition) {
            holder.indexView.setVisibility(View.VISIBLE);
        } else {
            holder.indexView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onTabListClickListener != null) {
                    // Reports the position captured when this row was bound.
                    onTabListClickListener.onTabClick(position, data.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemNameTv;
        ImageView itemBgIv;
        View indexView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemNameTv = itemView.findViewById(R.id.itemNameTv);
            itemBgIv = itemView.findViewById(R.id.itemBgIv);
            indexView = itemView.findViewById(R.id.indexView);
        }
    }

}
