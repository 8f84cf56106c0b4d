/*
 * Lists people by name, status text and photo. The status is red when it equals the unread string
 * and grey otherwise. The photo is loaded from its URL through Glide when one is given, and a
 * default icon is set directly when it is not.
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

public class AcceptListAdapter extends SimpleBaseAdapter<PersonInfoEntity, AcceptListAdapter.ViewHolder> {

    public AcceptListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(ViewHolder viewHolder, PersonInfoEntity dataBean, int position) {

        viewHolder.nameTv.setText(dataBean.getName());

        // getStatus must not be null, because equals is called on it. The first and last branches
        // set the same grey, so only the unread string turns red.
        if (dataBean.getStatus().equals("已读")) {
            viewHolder.stateTv.setTextColor(Color.parseColor("#ffaaaaaa"));
        } else if (dataBean.getStatus().equals("未读")) {
            viewHolder.stateTv.setTextColor(Color.parseColor("#F96E6E"));
        } else {
            viewHolder.stateTv.setTextColor(Color.parseColor("#ffaaaaaa"));
        }

        viewHolder.stateTv.setText(dataBean.getStatus());

        // An empty photo value skips Glide and sets the default icon directly. A failed load falls
        // back to the same icon.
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
        return R.layout.accept_item_view;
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
