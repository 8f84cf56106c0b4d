/*
 * Shows team member entities as rows with name, age, total and yearly durations, phone, email and
 * photo. setData replaces the list and updateData appends to it, each redrawing every row.
 * onBindViewHolder derives the age from the birthday string, fills the durations and email with
 * fallback text, and loads the photo with Picasso. Every row gets a click handler that forwards to
 * the listener only if one is set when the click happens.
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
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.VolunteerMemberEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 志愿者团队成员列表
 */
public class ZyzTuanDuiMemberListAdapter extends RecyclerView.Adapter<ZyzTuanDuiMemberListAdapter.ViewHolder> {
    /**
     * Created in the constructor, so it is never null in practice. getItemCount still guards
     * against null.
     */
    private ArrayList<VolunteerMemberEntity> mData;

    private OnItemViewEventListener<VolunteerMemberEntity> onItemClickListener;
    private Context mContext;

    public ZyzTuanDuiMemberListAdapter(Context context) {
        this.mContext = context;

        mData = new ArrayList<>();
    }

    public void setOnItemViewEventListener(OnItemViewEventListener<VolunteerMemberEntity> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null argument leaves an empty list and an empty view. The list object is cleared in place,
     * not swapped.
     */
    public void setData(List<VolunteerMemberEntity> data) {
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
    public void updateData(List<VolunteerMemberEntity> data) {
        // Must receive a non-null list, because ArrayList.addAll throws NullPointerException on
        // null. Rows are appended after the current ones.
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
                .inflate(R.layout.zyz_tuan_dui_member_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        VolunteerMemberEntity entity = mData.get(position);

        holder.titleTv.setText(XUtils.string().getNotNullValue(entity.getName()));

        // A null birthday shows age 0. Otherwise the string is parsed with the pattern yyyy-MM-dd,
        // XUtils computes the age from the resulting date, and the number is concatenated into
        // text.
        if (entity.getBirthday() == null) {
            holder.ageTv.setText("0");
        } else {
            holder.ageTv.setText(XUtils.date().getAge(XUtils.date().getDateByDateStr(entity.getBirthday(), "yyyy-MM-dd")) + "");
        }

        // Each duration falls back to the text 0 through getNotNullValue, matching the age field's
        // default.
        holder.allTimeTv.setText(XUtils.string().getNotNullValue(entity.getDuration(), "0"));
        holder.thisYearNumTv.setText(XUtils.string().getNotNullValue(entity.getThisYearDuration(), "0"));
        holder.lastYearNumTv.setText(XUtils.string().getNotNullValue(entity.getLastYearDuration(), "0"));

        // The phone has no explicit fallback text, unlike the email on the next line, which shows
        // a spaced dash.
        holder.phoneTv.setText(XUtils.string().getNotNullValue(entity.getPhone()));
        holder.emailTv.setText(XUtils.string().getNotNullValue(entity.getEmail(), " — "));

        // The default drawable is shown while the photo loads and stays if loading fails.
        Picasso.get().load(entity.getPhoto()).error(R.drawable.icon_default_img)
                .placeholder(R.drawable.icon_default_img)
                .into(holder.imageView);

        //item点击事件
        holder.rootView.setOnClickListener(v -> {
            // The check runs at click time, so clicks are ignored, not lost to a missing handler,
            // while no listener is set.
            if (onItemClickListener != null) {
                onItemClickListener.onClickListener(position, entity);
            }
        });
    }

    /**
     * Caches the row's views once per inflated layout so binding does no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootView;

        TextView titleTv;
        TextView ageTv;
        TextView allTimeTv;
        TextView thisYearNumTv;
        TextView lastYearNumTv;
        TextView phoneTv;
        TextView emailTv;

        RoundedImageView imageView;

        ViewHolder(View itemView) {
            super(itemView);

            // The root must be a RelativeLayout in zyz_tuan_dui_member_list_item, because the
            // generic findViewById result is cast to the field type.
            rootView = itemView.findViewById(R.id.rootView);

            titleTv = itemView.findViewById(R.id.titleTv);
            ageTv = itemView.findViewById(R.id.ageTv);
            allTimeTv = itemView.findViewById(R.id.allTimeTv);
            thisYearNumTv = itemView.findViewById(R.id.thisYearNumTv);
            lastYearNumTv = itemView.findViewById(R.id.lastYearNumTv);
            phoneTv = itemView.findViewById(R.id.phoneTv);
            emailTv = itemView.findViewById(R.id.emailTv);

            imageView = itemView.findViewById(R.id.imageView);
        }
    }

}
