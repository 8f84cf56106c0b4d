/*
 * Lists PartyPostEntity items from a DzzDetailEntity. Each row shows a photo loaded by Glide, a
 * name and the description of the entry's post. The class gives its SimpleBaseAdapter base the row
 * layout, the holder factory and the binding.
 */
package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.dzz;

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
    public void bindView(ViewHolder viewHolder, DzzDetailEntity.PartyPostEntity dataBean, int position) {

        // Only an error image is set, with no placeholder, so a failed load shows the default
        // person icon.
        Glide.with(context)
                .load(dataBean.getFileUrl())
                .error(R.mipmap.ic_default_person)
                .into(viewHolder.photoView);

        viewHolder.nameTv.setText(dataBean.getName());
        // getPartyPost must not return null, or binding throws a NullPointerException.
        viewHolder.leadPostTv.setText(dataBean.getPartyPost().getDesc());
    }

    @Override
    public ViewHolder onNewViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dzz_lead_item_view;
    }

    /**
     * Keeps the photo, name and post views of one inflated row.
     */
    static class ViewHolder {
        RoundedImageView photoView;
        TextView nameTv;
        TextView leadPostTv;

        ViewHolder(View rootView) {
            photoView = (RoundedImageView) rootView.findViewById(R.id.photoView);
            nameTv = (TextView) rootView.findViewById(R.id.nameTv);
            leadPostTv = (TextView) rootView.findViewById(R.id.leadPostTv);
        }
    }
}
