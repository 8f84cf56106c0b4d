/*
 * Lists people by name, photo and a status text whose colour is picked from three known status
 * strings. Each of the three strings maps to its own colour. Photos load through Glide when a URL
 * is present, and a default icon is set otherwise.
 */
package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnevan.android.utils.XUtils;
import com.welnevan.view.image.rounded.RoundedImageView;
import com.syrirel.gz.comm.view.listview.SimpleBaseAdapter;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.djzl.PersonInfoEntity;

public class JoinListAdapter extends SimpleBaseAdapter<PersonInfoEntity, JoinListAdapter.ViewHolder> {

    public JoinListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(ViewHolder viewHolder, PersonInfoEntity dataBean, int position) {
        viewHolder.nameTv.setText(dataBean.getName());
        viewHolder.stateTv.setText(dataBean.getStatus());

        // A switch on a String throws NullPointerException when the status is null. A status
        // matching none of the three cases leaves the text colour as it already was on the holder.
        switch (dataBean.getStatus()) {
            case "已签到":
                viewHolder.stateTv.setTextColor(Color.parseColor("#3E7ADC"));
                break;
            case "已请假":
                viewHolder.stateTv.setTextColor(Color.parseColor("#FFC600"));
                break;
            case "未签到":
                viewHolder.stateTv.setTextColor(Color.parseColor("#F96E6E"));
                break;
        }

        // An empty photo value sets the default icon without Glide. A failed load falls back to
        // the same icon.
        if (XUtils.string().isNotEmpty(dataBean.getPhoto())) {
            Glide.with(context)
                    .load(dataBean.getPhoto())
                    .error(R.mipmap.ic_jion_person_icon)
                    .into(viewHolder.photoView);
        } else {
            viewHolder.photoView.setImageResource(R.mipmap.ic_jion_person_icon);
        }
    }

    @Override
    public ViewHolder onNewViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.join_item_view;
    }

    /**
     * Keeps the photo, name and status views of one inflated row.
     */
    static class ViewHolder {
        RoundedImageView photoView;
        TextView nameTv;
        TextView stateTv;

        ViewHolder(View rootView) {
            photoView = (RoundedImageView) rootView.findViewById(R.id.photoView);
            nameTv = (TextView) rootView.findViewById(R.id.nameTv);
            stateTv = (TextView) rootView.findViewById(R.id.stateTv);
        }
    }
}
