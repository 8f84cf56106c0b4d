/*
 * RecyclerView adapter that shows NewsBean rows in the zhen_jie_item_view layout. setData swaps in
 * a new list and redraws all rows. onBindViewHolder fills title, date and source and hands the
 * thumbnail to ImageViewGlide.show. A tap passes that row's NewsBean to the listener set through
 * setOnItemClickListener, and with no listener a tap is ignored.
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

import cn.welnevan.hussars.three.glide.ImageViewGlide;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welnevan.android.utils.XUtils;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.NewsBean;

import java.util.ArrayList;
import java.util.List;

public class ZhenJieFunctionAdapter extends RecyclerView.Adapter<ZhenJieFunctionAdapter.ViewHolder> {

    private Context context;
    /**
     * Empty from the constructor onward, so getItemCount returns 0 until setData is called.
     */
    private List<NewsBean> data;

    /**
     * Stays null until setOnItemClickListener is called; the click handler checks for that.
     */
    private OnItemClickListener onItemClickListener;

    //定义回调接口
    public interface OnItemClickListener {
        void onItemClick(NewsBean entity);
    }

    //设置回调方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Empties the previous list and then keeps a copy of the caller's list, so the caller's own
     * list is never emptied.
     */
    void setData(List<NewsBean> data) {
        this.data.clear();
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    ZhenJieFunctionAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent but not attached, so the row gets RecyclerView layout params and
        // RecyclerView adds it itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.zhen_jie_item_view, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.nameTv.setText(data.get(position).getTheme());
        // Shown as a four-digit year, two-digit month and two-digit day joined by hyphens.
        holder.dateTv.setText(XUtils.date().getDateStrByDate(data.get(position).getReleaseTime(), "yyyy-MM-dd"));
        holder.tipTv.setText(data.get(position).getPtSource());

        RequestOptions.bitmapTransform(new RoundedCorners(8));

        // The preview resource is passed along with the image URL and the target ImageView.
        ImageViewGlide.show(context,data.get(position).getImgUrl(),holder.iconIv,R.mipmap.preview,100);

        // A new listener is set on each bind, so a reused row reports the item from its latest
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView dateTv;
        TextView tipTv;
        ImageView iconIv;

        ViewHolder(@NonNull View view) {
            super(view);
            nameTv = view.findViewById(R.id.nameTv);
            dateTv = view.findViewById(R.id.dateTv);
            tipTv = view.findViewById(R.id.tipTv);
            iconIv = view.findViewById(R.id.iconIv);
        }
    }


}
