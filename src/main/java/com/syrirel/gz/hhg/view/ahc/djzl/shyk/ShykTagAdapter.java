/*
 * Drives a RecyclerView row of text tabs and highlights the one at curPosition. setData stores the
 * caller's list by reference and computes a fixed item width, which onCreateViewHolder applies to
 * each inflated tab. onBindViewHolder sets the text, the selected state and a click listener that
 * reports the tab to OnTabListClickListener. The adapter never changes curPosition itself, so the
 * caller must call setCurPosition after a click to move the highlight.
 */
package com.syrirel.gz.hhg.view.ahc.djzl.shyk;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrirel.gz.comm.util.CommonUtils;
import com.syrirel.gz.hhg.R;

import java.util.ArrayList;
import java.util.List;

public class ShykTagAdapter extends RecyclerView.Adapter<ShykTagAdapter.ViewHolder> {
    private Context context;
    private List<String> data;
    private int curPosition = 0;
    private int imageWidth;

    public ShykTagAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    public void setData(List<String> data) {
        // Replacing the list first empties the old one, and that also empties the list object for
        // anyone else holding it. Passing the same list skips the clear, so its contents survive.
        if (this.data != data) {
            this.data.clear();
        }
        this.data = data;
        // A quarter of the screen width minus 10 dp, in integer pixels. For example, with a 1080
        // px screen and dp2Px(10) returning 30, each tab is 270 - 30 = 240 px wide. Holders
        // created before setData get width 0.
        imageWidth = CommonUtils.getScreenWidth(context) / 4 - CommonUtils.dp2Px(10);
        notifyDataSetChanged();
    }

    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
        notifyDataSetChanged();
    }

    private OnTabListClickListener onTabListClickListener;

    public void setOnTabListClickListener(OnTabListClickListener onTabListClickListener) {
        this.onTabListClickListener = onTabListClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.shyk_tag_tab_item, parent, false);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = imageWidth;
        v.setLayoutParams(lp);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tagNameTv.setText(data.get(position));
        if (position == curPosition) {
            holder.tagNameTv.setSelected(true);
            holder.tagNameTv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.tagNameTv.setSelected(false);
            holder.tagNameTv.setTextColor(Color.parseColor("#000000"));
        }
        holder.itemView.setOnClickListener(v -> {
            if (onTabListClickListener != null) {
                // position is the value captured when this row was bound, and obj is that row's
                // tag string.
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

        ViewHolder(View itemView) {
            super(itemView);
            tagNameTv = (TextView) itemView.findViewById(R.id.tagNameTv);
        }
    }

    public interface OnTabListClickListener {
        void onTabClick(int position, Object obj);
    }
}
