/*
 * Binds a list of DzzListEntity rows into the dzz_item_view layout. The base adapter is given the
 * layout id, a factory that wraps a row view in a ViewHolder, and bindView, which fills that
 * holder for each entity. Each row shows the org name, plus an arrow icon only when the entity has
 * children.
 */
package com.syrirel.gz.hhg.view.ahc.djzl.dzz;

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

    /**
     * A null children list and an empty one both hide the icon. Setting visibility in both
     * branches means no earlier visibility stays on the view.
     */
    @Override
    public void bindView(ViewHolder holder, DzzListEntity entity, int position) {
        holder.itemTitleTv.setText(entity.getOrgName());

        List<DzzListEntity> list = entity.getChildren();
        if (list != null && list.size() > 0) {
            holder.rightIconIv.setVisibility(View.VISIBLE);
        } else {
            holder.rightIconIv.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder {
        TextView itemTitleTv;
        ImageView rightIconIv;

        public ViewHolder(View view) {
            rightIconIv = (ImageView) view.findViewById(R.id.rightIconIv);
            itemTitleTv = (TextView) view.findViewById(R.id.itemTitleTv);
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
}
