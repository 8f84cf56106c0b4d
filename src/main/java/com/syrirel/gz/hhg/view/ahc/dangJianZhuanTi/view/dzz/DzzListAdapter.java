/*
 * Lists entries by organisation name and shows a right-hand icon only on entries that have child
 * entries. The class supplies the row layout, the holder factory and the binding that its
 * SimpleBaseAdapter base works with.
 */
package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.dzz;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrirel.gz.comm.view.listview.SimpleBaseAdapter;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.djzl.DzzListEntity;

import java.util.List;

public class DzzListAdapter extends SimpleBaseAdapter<DzzListEntity, DzzListAdapter.ViewHolder> {

    public DzzListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(ViewHolder viewHolder, DzzListEntity dataBean, int position) {
        viewHolder.itemTitleTv.setText(dataBean.getOrgName());

        List<DzzListEntity> childrenList = dataBean.getChildren();

        // Null and empty children lists both hide the icon with GONE, so it takes no space.
        // Setting visibility in both branches keeps a holder that is bound again from showing a
        // stale icon.
        if (childrenList != null && childrenList.size() > 0) {
            viewHolder.rightIconIv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rightIconIv.setVisibility(View.GONE);
        }
    }

    @Override
    public ViewHolder onNewViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dzz_item_view;
    }

    /**
     * Holds the icon and title views found in one inflated row.
     */
    public static class ViewHolder {

        ImageView rightIconIv;
        TextView itemTitleTv;

        public ViewHolder(View view) {
            rightIconIv = (ImageView) view.findViewById(R.id.rightIconIv);
            itemTitleTv = (TextView) view.findViewById(R.id.itemTitleTv);
        }
    }
}
