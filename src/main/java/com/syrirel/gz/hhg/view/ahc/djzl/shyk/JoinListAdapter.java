/*
 * Lists people from PersonInfoEntity items in join_item_view rows, each with a name, a status text
 * and a photo. bindView sets the status text and then colors it by matching that same text against
 * three known values, so the color depends on the exact status string. The base adapter gets the
 * layout id and a holder factory.
 */
package com.syrirel.gz.hhg.view.ahc.djzl.shyk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnevan.view.image.rounded.RoundedImageView;
import com.syrirel.gz.comm.view.listview.SimpleBaseAdapter;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.djzl.PersonInfoEntity;

public class JoinListAdapter extends SimpleBaseAdapter<PersonInfoEntity, JoinListAdapter.ViewHolder> {
    public JoinListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(ViewHolder holder, PersonInfoEntity entity, int position) {
        holder.nameTv.setText(entity.getName());
        holder.stateTv.setText(entity.getStatus());
        // A status outside the three cases leaves the text color as it was before. A null status
        // throws NullPointerException from the String switch.
        switch (entity.getStatus()) {
            case "已签到":
                holder.stateTv.setTextColor(Color.parseColor("#3E7ADC"));
                break;
            case "已请假":
                holder.stateTv.setTextColor(Color.parseColor("#FFC600"));
                break;
            case "未签到":
                holder.stateTv.setTextColor(Color.parseColor("#F96E6E"));
                break;
        }
        // If the photo fails to load, Glide shows the join-person icon instead.
        Glide.with(context)
                .load(entity.getPhoto())
                .error(R.mipmap.ic_jion_person_icon)
                .into(holder.photoView);
    }

    @Override
    public ViewHolder onNewViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.join_item_view;
    }

    static class ViewHolder {
        RoundedImageView photoView;
        TextView nameTv;
        TextView stateTv;

        ViewHolder(View view) {
            photoView = (RoundedImageView) view.findViewById(R.id.photoView);
            nameTv = (TextView) view.findViewById(R.id.nameTv);
            stateTv = (TextView) view.findViewById(R.id.stateTv);
        }
    }
}
