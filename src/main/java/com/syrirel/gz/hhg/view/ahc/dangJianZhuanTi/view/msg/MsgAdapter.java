/*
 * Lists notices, each row showing a fixed type label, a read-state marker, the notice date and the
 * notice text. The marker comes from getNoticeState, where true selects the read drawable and
 * false the unread one.
 */
package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.msg;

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
    public void bindView(ViewHolder viewHolder, MsgEntity dataBean, int position) {

        // Every row gets the same label whatever the entity holds.
        viewHolder.msgTypeTv.setText("三会一课通知");

        // Both branches set the background, so a holder that is bound again never keeps the
        // previous item's marker.
        if (dataBean.getNoticeState()) {
            viewHolder.readStateView.setBackgroundResource(R.drawable.msg_state_read);
        } else {
            viewHolder.readStateView.setBackgroundResource(R.drawable.msg_state_unread);
        }

        // Shows the date only, with no time of day, and each of year, month and day followed by
        // its Chinese unit character.
        viewHolder.msgTimeTv.setText(XUtils.date().getDateStrByDate(dataBean.getNoticeTime(), "yyyy年MM月dd日"));

        viewHolder.msgContentTv.setText(dataBean.getNoticeContent());
    }

    @Override
    public ViewHolder onNewViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.msg_list_item;
    }

    /**
     * readStateView is a TextView, and here only its background drawable is set.
     */
    static class ViewHolder {
        TextView msgTypeTv;
        TextView readStateView;
        TextView msgContentTv;
        TextView msgTimeTv;

        ViewHolder(View view) {
            msgTypeTv = (TextView) view.findViewById(R.id.msgTypeTv);
            readStateView = (TextView) view.findViewById(R.id.readStateView);
            msgContentTv = (TextView) view.findViewById(R.id.msgContentTv);
            msgTimeTv = (TextView) view.findViewById(R.id.msgTimeTv);
        }
    }
}
