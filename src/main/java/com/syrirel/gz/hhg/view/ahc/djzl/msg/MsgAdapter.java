/*
 * Shows notice messages in msg_list_item rows. For each MsgEntity, bindView writes a fixed type
 * label and picks a read or unread background from the notice state. It then formats the notice
 * time as a year-month-day string and sets the content text. The base adapter is given the layout
 * id and a factory for the holder that caches the four text views.
 */
package com.syrirel.gz.hhg.view.ahc.djzl.msg;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welnevan.android.utils.XUtils;
import com.syrirel.gz.comm.view.listview.SimpleBaseAdapter;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.djzl.MsgEntity;

public class MsgAdapter extends SimpleBaseAdapter<MsgEntity, MsgAdapter.ViewHolder> {
    public MsgAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(ViewHolder holder, MsgEntity entity, int position) {
        // The type label is the same constant for every message and is not taken from the entity.
        holder.msgTypeTv.setText("三会一课通知");
        if (entity.getNoticeState()){
            holder.readStateView.setBackgroundResource(R.drawable.msg_state_read);
        }else {
            holder.readStateView.setBackgroundResource(R.drawable.msg_state_unread);
        }
        // The date pattern has no time part, so two notices on the same day show the same text.
        holder.msgTimeTv.setText(XUtils.date().getDateStrByDate(entity.getNoticeTime(), "yyyy年MM月dd日"));
        holder.msgContentTv.setText(entity.getNoticeContent());
    }

    @Override
    public ViewHolder onNewViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.msg_list_item;
    }

    static class ViewHolder {
        TextView msgTypeTv;
        TextView readStateView;
        TextView msgContentTv;
        TextView msgTimeTv;

        ViewHolder(View view) {
            msgTypeTv = (TextView) view.findViewById(R.id.msgTypeTv);
            readStateView = (TextView) view.findViewById(R.id.readStateView);
            msgContentTv = (TextView) view.findViewById(R.id.msgContentTv);
            msgTimeTv = (TextView)view.findViewById(R.id.msgTimeTv);
        }
    }
}
