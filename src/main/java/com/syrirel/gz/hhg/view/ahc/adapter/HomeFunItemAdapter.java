/*
 * Backs a list widget with icon-and-text items and sends row taps to an optional listener. A new
 * row is inflated for each position. setListData swaps in a shallow copy of the caller's list, but
 * it does not refresh the widget, so the caller must call notifyDataSetChanged afterwards. The
 * listener must be set before rows are built, because getView adds a click handler only when a
 * listener is present at that moment.
 */
package com.syrirel.gz.hhg.view.ahc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrirel.gz.comm.inters.OnSuperListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.mine.adapter.IconTextBean;

import java.util.ArrayList;

public class HomeFunItemAdapter extends BaseAdapter {

    private ArrayList<IconTextBean> listData;
    private Context mContext;

    public HomeFunItemAdapter(Context mContext) {
        this.mContext = mContext;
        this.listData = new ArrayList<>();
    }

    public int getCount() {
        return listData.size();
    }

    public IconTextBean getItem(int position) {
        return listData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final IconTextBean bean = listData.get(position);
        // convertView is ignored and each call inflates a fresh row, so no state from an earlier
        // row carries over.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_fun_list_item, parent, false);

        LinearLayout rootView = (LinearLayout) view.findViewById(R.id.rootView);
        ImageView iconIv = (ImageView) view.findViewById(R.id.iconIv);
        TextView textView = (TextView) view.findViewById(R.id.textView);

        iconIv.setImageResource(bean.getIconResId());
        textView.setText(bean.getText());

        if (onSuperListener != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The listener gets the row position, its bean and the fixed tag "rootView"
                    // for the view that was tapped.
                    onSuperListener.onClickListener(position, bean, "rootView");
                }
            });
        }

        return view;
    }

    public void setListData(ArrayList<IconTextBean> formDataList) {
        // A null list is ignored and the previous items stay shown.
        if (formDataList == null) {
            return;
        }
        this.listData = (ArrayList<IconTextBean>) formDataList.clone();
    }

    private OnSuperListener<IconTextBean> onSuperListener;

    public void setOnItemClickListener(OnSuperListener<IconTextBean> onSuperListener) {
        this.onSuperListener = onSuperListener;
    }
}
