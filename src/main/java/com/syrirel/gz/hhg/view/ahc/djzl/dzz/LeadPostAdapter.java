/*
 * Fills each dzz_lead_item_view row with one PartyPostEntity from a DzzDetailEntity: the person's
 * photo, name and post description. The base adapter gets the layout id, a holder factory and
 * bindView. Each holder keeps the three child views, looked up once from the row.
 */
package com.syrirel.gz.hhg.view.ahc.djzl.dzz;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welnevan.view.image.rounded.RoundedImageView;
import com.syrirel.gz.comm.view.listview.SimpleBaseAdapter;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.djzl.DzzDetailEntity;

public class LeadPostAdapter extends SimpleBaseAdapter<DzzDetailEntity.PartyPostEntity, LeadPostAdapter.ViewHolder> {
    public LeadPostAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(ViewHolder holder, DzzDetailEntity.PartyPostEntity entity, int position) {
        // Glide loads the photo URL into the rounded image and shows the default person image if
        // the load fails.
        Glide.with(context)
                .load(entity.getFileUrl())
                .error(R.mipmap.ic_default_person)
                .into(holder.photoView);
        holder.nameTv.setText(entity.getName());
        // getPartyPost must not return null here, since its description is read directly.
        holder.leadPostTv.setText(entity.getPartyPost().getDesc());
    }

    @Override
    public ViewHolder onNewViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dzz_lead_item_view;
    }

    static class ViewHolder{
       RoundedImageView photoView;
       TextView nameTv;
       TextView leadPostTv;

       ViewHolder(View view){
           photoView=(RoundedImageView) view.findViewById(R.id.photoView);
           nameTv=(TextView)view.findViewById(R.id.nameTv);
           leadPostTv=(TextView)view.findViewById(R.id.leadPostTv);
       }
    }
}
