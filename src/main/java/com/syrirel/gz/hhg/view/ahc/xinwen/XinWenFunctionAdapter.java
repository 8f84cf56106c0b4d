/*
 * RecyclerView adapter that shows NewsBean rows in the zhen_jie_item_view layout. setData swaps in
 * a new list and redraws every row. onBindViewHolder fills a row with title, date, source and a
 * rounded thumbnail. A tap hands that row's NewsBean to the listener set through
 * setOnItemClickListener, and with no listener set a tap does nothing.
 */
package com.syrirel.gz.hhg.view.ahc.xinwen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welnevan.android.utils.XUtils;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.NewsBean;

import java.util.ArrayList;
import java.util.List;

public class XinWenFunctionAdapter extends RecyclerView.Adapter<XinWenFunctionAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty list in the constructor, so getItemCount returns 0 until setData is
     * called.
     */
    private List<NewsBean> data;

    /**
     * Null until setOnItemClickListener is called, which is why the click handler checks it first.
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
     * The adapter's old list is emptied, and then a copy of the caller's list becomes the backing list.
     * Later changes to the caller's list only show after the next setData.
     */
    void setData(List<NewsBean> data) {
        this.data.clear();
        this.data = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    XinWenFunctionAdapter(Context context) {
        this.context = context;
        data = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the RecyclerView's layout
        // params, and RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.zhen_jie_item_view, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.nameTv.setText(data.get(position).getTheme());
        // Shown as a four-digit year, two-digit month and two-digit day joined by hyphens.
        holder.dateTv.setText(XUtils.date().getDateStrByDate(data.get(position).getReleaseTime(), "yyyy-MM-dd"));
        holder.tipTv.setText(data.get(position).getPtSource());

        // A new option object on each bind; it rounds the image corners with a radius of 8 pixels.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8));

        // The preview image stands in while the load runs and again if it fails.
        Glide.with(context).load(data.get(position).getImgUrl()).placeholder(R.mipmap.preview).error(R.mipmap.preview).apply(options).into(holder.iconIv);

        // A new listener is set on each bind, so a reused row reports the item it was last bound
        // to.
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
