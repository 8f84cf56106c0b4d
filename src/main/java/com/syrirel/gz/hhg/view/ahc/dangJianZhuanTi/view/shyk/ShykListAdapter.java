/*
 * Lists meetings. Each row shows the start date split into a year-month part and a day part, the
 * weekday, the name, the meeting type, a start-to-end time range and a state label. The label's
 * background is chosen from the meeting state string. An attendance icon is chosen from that same
 * state and then from the leave and sign-in flags.
 */
package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.shyk;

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
    public void bindView(ViewHolder viewHolder, ShykListEntity dataBean, int position) {

        // Start time fills two views: year and month joined by a dot (yyyy.MM), and the two-digit
        // day.
        viewHolder.itemYMTv.setText(XUtils.date().getDateStrByDate(dataBean.getStartTime(), "yyyy.MM"));
        viewHolder.itemDayTv.setText(XUtils.date().getDateStrByDate(dataBean.getStartTime(), "dd"));

        viewHolder.weekTv.setText(XUtils.date().getWeek(dataBean.getStartTime()));

        viewHolder.nameTv.setText(dataBean.getName());
        // getMeetingType must not be null, or binding throws.
        viewHolder.typeTv.setText(dataBean.getMeetingType().getDesc());

        // Both ends use yyyy-MM-dd HH:mm, joined by a fixed separator character.
        viewHolder.timeTv.setText(XUtils.date().getDateStrByDate(dataBean.getStartTime(), "yyyy-MM-dd HH:mm") + "至" + XUtils.date().getDateStrByDate(dataBean.getEntTime(), "yyyy-MM-dd HH:mm"));
        viewHolder.statusTv.setText(dataBean.getMeetingState());

        // The state is the argument of equals, so a null state is allowed and falls to the last
        // branch. The third branch and the fallback use the same gray drawable.
        if ("未开始".equals(dataBean.getMeetingState())) {
            viewHolder.statusTv.setBackground(context.getResources().getDrawable(R.drawable.color_ff9c00_square_round));
        } else if ("进行中".equals(dataBean.getMeetingState())) {
            viewHolder.statusTv.setBackground(context.getResources().getDrawable(R.drawable.color_53b6ef_square_round));
        } else if ("已结束".equals(dataBean.getMeetingState())) {
            viewHolder.statusTv.setBackground(context.getResources().getDrawable(R.drawable.color_gray_square_round));
        } else {
            viewHolder.statusTv.setBackground(context.getResources().getDrawable(R.drawable.color_gray_square_round));
        }

        // The not-started state always gets its own icon. Otherwise leave is checked before
        // sign-in, so an entry with both flags set shows the leave icon, and one with neither
        // shows the not-signed icon.
        if ("未开始".equals(dataBean.getMeetingState())) {
            viewHolder.stateTv.setBackgroundResource(R.mipmap.ic_join_no_icon);
        } else {
            if (dataBean.isLeave()) {
                viewHolder.stateTv.setBackgroundResource(R.mipmap.ic_leave_icon);
            } else if (dataBean.isSignin()) {
                viewHolder.stateTv.setBackgroundResource(R.mipmap.ic_sign_yes_icon);
            } else {
                viewHolder.stateTv.setBackgroundResource(R.mipmap.ic_sign_no_icon);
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

    /**
     * Keeps the date, name, type, time, state label and attendance icon views of one inflated row.
     */
    static class ViewHolder {
        ImageView stateTv;
        TextView weekTv;
        TextView itemDayTv;
        TextView itemYMTv;
        TextView nameTv;
        TextView typeTv;
        TextView timeTv;
        TextView statusTv;

        ViewHolder(View rootView) {
            stateTv = (ImageView) rootView.findViewById(R.id.stateTv);
            weekTv = (TextView) rootView.findViewById(R.id.weekTv);
            itemDayTv = (TextView) rootView.findViewById(R.id.itemDayTv);
            itemYMTv = (TextView) rootView.findViewById(R.id.itemYMTv);
            nameTv = (TextView) rootView.findViewById(R.id.nameTv);
            typeTv = (TextView) rootView.findViewById(R.id.typeTv);
            timeTv = (TextView) rootView.findViewById(R.id.timeTv);
            statusTv = (TextView) rootView.findViewById(R.id.statusTv);
        }
    }
}
