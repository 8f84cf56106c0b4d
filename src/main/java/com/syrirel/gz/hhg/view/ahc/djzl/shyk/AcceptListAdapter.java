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

/**
 * Lists recipients of a notice together with their read status text.
 */
public class AcceptListAdapter extends SimpleBaseAdapter<PersonInfoEntity, AcceptListAdapter.ViewHolder> {
    public AcceptListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(ViewHolder holder, PersonInfoEntity entity, int position) {
        holder.nameTv.setText(entity.getName());

        // Status is compared as literal text, so getStatus() must not be null. Only the unread
        // value is coloured red. Read and any other value share the grey.
        if (entity.getStatus().equals("已读")) {
            holder.stateTv.setTextColor(Color.parseColor("#ffaaaaaa"));
        } else if (entity.getStatus().equals("未读")) {
            holder.stateTv.setTextColor(Color.parseColor("#F96E6E"));
        } else {
            holder.stateTv.setTextColor(Color.parseColor("#ffaaaaaa"));
        }
        holder.stateTv.setText(entity.getStatus());

        // A photo is only loaded when it is non-null. A failed load falls back to the person icon.
        if (entity.getPhoto() != null) {
            Glide.with(context)
                    .load(entity.getPhoto())
                    .error(R.mipmap.ic_jion_person_icon)
                    .into(holder.photoView);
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
