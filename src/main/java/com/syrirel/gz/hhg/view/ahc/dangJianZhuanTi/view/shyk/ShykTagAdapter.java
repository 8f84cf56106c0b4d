/*
 * Shows tab labels in a RecyclerView and sends taps to an optional listener. The tab at
 * curPosition is drawn selected with white text. setData stores the caller's list and works out
 * each tab's width as a quarter of the screen width minus 10 dp, and onCreateViewHolder applies
 * that width to each new row. setData must therefore run before rows are created. The adapter
 * never moves the highlight on a tap; a caller has to call setCurPosition.
 */
package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syrirel.gz.comm.util.CommonUtils;
import com.syrirel.gz.hhg.R;

import java.util.ArrayList;
import java.util.List;

public class ShykTagAdapter extends RecyclerView.Adapter<ShykTagAdapter.ViewHolder> {

    private List<String> data;
    private Context context;
    private OnTabListClickListener onTabListClickListener;
    private int imageWidth;
    private int curPosition = 0;

    public ShykTagAdapter(Context context) {
        this.context = context;
        this.data = new ArrayList<>();
    }

    /**
     * The old list is cleared before a different new one is stored. Because lists are kept by reference,
     * this empties the list the caller passed earlier. data must not be null, since getItemCount
     * calls size on it.
     */
    public void setData(List<String> data) {

        if (this.data != data) {
            this.data.clear();
        }
        this.data = data;

        int screenWidth = CommonUtils.getScreenWidth(context);

        // Integer division floors the quarter. For example, a 1080 px screen gives 270 px less 10
        // dp in pixels, so four tabs span the screen width less 40 dp.
        imageWidth = (screenWidth / 4) - CommonUtils.dp2Px(10);

        this.notifyDataSetChanged();
    }

    /**
     * Rebinds every row so the old tab loses the highlight and the new one gains it. There is no
     * bounds check, and a value outside the list highlights nothing.
     */
    public void setCurPosition(int position) {
        this.curPosition = position;
        this.notifyDataSetChanged();
    }

    public void setOnTabListClickListener(OnTabListClickListener onTabListClickListener) {
        this.onTabListClickListener = onTabListClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.shyk_tag_tab_item, parent, false);

        ViewGroup.LayoutParams params = rootView.getLayoutParams();
        // The width is fixed when the holder is created, so holders made before a later setData
        // keep the width computed then.
        params.width = imageWidth;
        rootView.setLayoutParams(params);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final int elementPosition = position;
        holder.tagNameTv.setText(data.get(position));

        // Both branches set the selected state and the colour, so a holder that is bound again
        // drops any earlier highlight.
        if (position == curPosition) {
            holder.tagNameTv.setSelected(true);
            holder.tagNameTv.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.tagNameTv.setSelected(false);
            holder.tagNameTv.setTextColor(Color.parseColor("#000000"));
        }

        // 条目点击
        holder.itemView.setOnClickListener(v -> {
            if (onTabListClickListener != null) {
                // The label is read from data when the tap happens, so it comes from whichever
                // list is current at that moment.
                onTabListClickListener.onTabClick(elementPosition, data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * tagRes receives the tapped label string.
     */
    public interface OnTabListClickListener {
        void onTabClick(int tabPosition, Object tagRes);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tagNameTv;

        ViewHolder(@NonNull View rootView) {
            super(rootView);

            tagNameTv = (TextView) rootView.findViewById(R.id.tagNameTv);
        }
    }
}
