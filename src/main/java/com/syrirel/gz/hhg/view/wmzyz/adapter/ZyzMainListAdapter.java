/*
 * Shows NewsBean items as rows with a title, publishing department, browse and click counts,
 * release date and cover image. setData replaces the list and updateData extends it, and each call
 * redraws every row. Rows are inflated in onCreateViewHolder and their views cached by ViewHolder.
 * onBindViewHolder fills each row from the bean at the same position and attaches a click handler
 * when a listener exists.
 */
package com.syrirel.gz.hhg.view.wmzyz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnevan.android.utils.XUtils;
import com.welnevan.view.image.rounded.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.syrirel.gz.comm.inters.OnItemViewEventListener;
import com.syrirel.gz.hhg.MainApplication;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.NewsBean;

import java.util.ArrayList;
import java.util.List;

public class ZyzMainListAdapter extends RecyclerView.Adapter<ZyzMainListAdapter.ViewHolder> {
    private ArrayList<NewsBean> mData;

    private OnItemViewEventListener<NewsBean> onItemClickListener;
    private Context mContext;

    public ZyzMainListAdapter(Context context) {
        this.mContext = context;

        mData = new ArrayList<>();
    }

    public void setOnItemViewEventListener(OnItemViewEventListener<NewsBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Clears and refills the existing list in place. Null input yields an empty list and an empty
     * view.
     */
    public void setData(List<NewsBean> data) {
        if (this.mData == null) {
            this.mData = new ArrayList<>();
        } else {
            this.mData.clear();
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        this.mData.addAll(data);

        notifyDataSetChanged();
    }

    /**
     * 更新数据
     */
    public void updateData(List<NewsBean> data) {
        // Appends without a null check, so the argument must not be null.
        this.mData.addAll(data);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.zyz_main_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        NewsBean bean = mData.get(position);

        holder.titleTv.setText(XUtils.string().getNotNullValue(bean.getTheme()));
        // Reads the static MainApplication.fontFace field on every bind, so that field must be set
        // before rows appear for the font to apply.
        holder.titleTv.setTypeface(MainApplication.fontFace);
        // getNotNullValue receives 未知 as the fallback text for this field.
        holder.typeTv.setText(XUtils.string().getNotNullValue(bean.getPublishingDepartment(), "未知"));
        // Counts are turned into text by concatenation so that setText does not treat the number
        // as a resource id.
        holder.browseTimesTv.setText(bean.getBrowseTimes() + "");
        holder.alreadyClickTv.setText(bean.getClickCount() + "");

        // A missing release time shows 近期 instead of a date. Otherwise only year, month and day
        // are shown, using the pattern yyyy-MM-dd.
        if (bean.getReleaseTime() == null) {
            holder.timeTv.setText("近期");
        } else {
            String dateStr = XUtils.date().getDateStrByDate(bean.getReleaseTime(), "yyyy-MM-dd");
            holder.timeTv.setText(String.valueOf(dateStr));
        }

        // The same default drawable is the placeholder while loading and the image shown when
        // loading fails.
        Picasso.get().load(bean.getImgUrl()).error(R.drawable.icon_default_img)
                .placeholder(R.drawable.icon_default_img).into(holder.imageView);

        //item点击事件
        if (onItemClickListener != null) {
            // The lambda captures the position from bind time, so the index reported is the one
            // the row had when it was last bound.
            holder.rootView.setOnClickListener(v -> onItemClickListener.onClickListener(position, bean));
        }
    }

    /**
     * The field types must match the view classes in zyz_main_list_item. findViewById's generic
     * result is cast to them, so a mismatch throws ClassCastException.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;

        TextView titleTv;
        TextView typeTv;
        TextView browseTimesTv;
        TextView alreadyClickTv;
        TextView timeTv;

        RoundedImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.rootView);

            titleTv = itemView.findViewById(R.id.titleTv);
            timeTv = itemView.findViewById(R.id.timeTv);
            typeTv = itemView.findViewById(R.id.typeTv);
            browseTimesTv = itemView.findViewById(R.id.browseTimesTv);
            alreadyClickTv = itemView.findViewById(R.id.alreadyClickTv);

            imageView = itemView.findViewById(R.id.imageView);
        }
    }

}
