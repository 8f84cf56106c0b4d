/*
 * Renders meeting entries (ShykListEntity) in shyk_item_view rows. bindView derives every date
 * field from the start time through XUtils date formatting and joins start and end into one range
 * string. It then uses the meeting state string twice: once to choose the status badge background,
 * once to choose the sign-in icon. The base adapter gets the layout id and a factory for the
 * eight-view holder.
 */
package com.syrirel.gz.hhg.view.ahc.djzl.shyk;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnevan.android.utils.XUtils;
import com.syrirel.gz.comm.view.listview.SimpleBaseAdapter;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.djzl.ShykListEntity;

public class ShykListAdapter extends SimpleBaseAdapter<ShykListEntity, ShykListAdapter.ViewHolder> {
    public ShykListAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(ViewHolder holder, ShykListEntity entity, int position) {
        // The start time is split across three views: year and month as yyyy.MM, the day as dd,
        // and the weekday from getWeek.
        holder.itemYMTv.setText(XUtils.date().getDateStrByDate(entity.getStartTime(), "yyyy.MM"));
        holder.itemDayTv.setText(XUtils.date().getDateStrByDate(entity.getStartTime(), "dd"));
        holder.weekTv.setText(XUtils.date().getWeek(entity.getStartTime()));
        holder.nameTv.setText(entity.getName());
        holder.typeTv.setText(entity.getMeetingType().getDesc());

        String start=XUtils.date().getDateStrByDate(entity.getStartTime(), "yyyy-MM-dd HH:mm");
        // Both ends use yyyy-MM-dd HH:mm and are joined by a fixed separator character, so the end
        // shows its full date even when it falls on the start day.
        String end= XUtils.date().getDateStrByDate(entity.getEntTime(), "yyyy-MM-dd HH:mm");
        holder.timeTv.setText(start+"至"+end);
        holder.statusTv.setText(entity.getMeetingState());

        // Badge backgrounds are chosen by exact string equality. The ended state and any unknown
        // state share the gray background. Calling equals on the literal keeps a null state from
        // throwing.
        if("未开始".equals(entity.getMeetingState())){
            holder.statusTv.setBackground(context.getResources().getDrawable(R.drawable.color_ff9c00_square_round));
        }else if("进行中".equals(entity.getMeetingState())){
            holder.statusTv.setBackground(context.getResources().getDrawable(R.drawable.color_53b6ef_square_round));
        }else if("已结束".equals(entity.getMeetingState())){
            holder.statusTv.setBackground(context.getResources().getDrawable(R.drawable.color_gray_square_round));
        }else{
            holder.statusTv.setBackground(context.getResources().getDrawable(R.drawable.color_gray_square_round));
        }

        // A meeting that has not started shows the not-joined icon whatever its leave or sign-in
        // flags. Otherwise leave wins over sign-in, so an entity with both flags set shows the
        // leave icon.
        if ("未开始".equals(entity.getMeetingState())){
            holder.stateTv.setBackgroundResource(R.mipmap.ic_join_no_icon);
        }else{
            if(entity.isLeave()){
                holder.stateTv.setBackgroundResource(R.mipmap.ic_leave_icon);
            }else {
                if (entity.isSignin()){
                    holder.stateTv.setBackgroundResource(R.mipmap.ic_sign_yes_icon);
                }else{
                    holder.stateTv.setBackgroundResource(R.mipmap.ic_sign_no_icon);
                }
            }
        }
    }

    @Override
    public ViewHolder onNewViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shyk_item_view;
    }

    static class ViewHolder {
        ImageView stateTv;
        TextView weekTv;
        TextView itemDayTv;
        TextView itemYMTv;
        TextView nameTv;
        TextView typeTv;
        TextView timeTv;
        TextView statusTv;

        ViewHolder(View view) {
            stateTv = (ImageView) view.findViewById(R.id.stateTv);
            weekTv = (TextView) view.findViewById(R.id.weekTv);
            itemDayTv = (TextView) view.findViewById(R.id.itemDayTv);
            itemYMTv = (TextView) view.findViewById(R.id.itemYMTv);
            nameTv = (TextView) view.findViewById(R.id.nameTv);
            typeTv = (TextView) view.findViewById(R.id.typeTv);
            timeTv = (TextView) view.findViewById(R.id.timeTv);
            statusTv = (TextView) view.findViewById(R.id.statusTv);
        }
    }
}
