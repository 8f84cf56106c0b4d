/*
 * Fills an AdapterView with icon-and-text function entries taken from IconTextBean objects.
 * getView inflates a new row on each call and binds the icon resource and text. setListData swaps
 * in a shallow copy of the caller's list.
 */
package com.syrirel.gz.hhg.view.ahc.meeting.adapter;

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

public class MeetingFunItemAdapter extends BaseAdapter {

    private Context mContext;

    //数据
    private ArrayList<IconTextBean> listData;

    public MeetingFunItemAdapter(Context mContext) {
        this.mContext = mContext;
        listData = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public IconTextBean getItem(int i) {
        return listData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id follows the position, not the bean.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final IconTextBean itemData = listData.get(i);

        View view = LayoutInflater.from(mContext).inflate(R.layout.meeting_fun_list_item, viewGroup, false);

        final LinearLayout rootView = view.findViewById(R.id.rootView);
        final ImageView iconIv = view.findViewById(R.id.iconIv);
        final TextView textView = view.findViewById(R.id.textView);

        iconIv.setImageResource(itemData.getIconResId());
        textView.setText(itemData.getText());

        // The listener must be set before the rows are built; it receives the index, the bean and
        // the tag rootView.
        if (onSuperListener != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSuperListener.onClickListener(i, itemData, "rootView");
                }
            });
        }

        return view;
    }

    //设置数据源
    public void setListData(ArrayList<IconTextBean> listData) {
        // A null list leaves the current data unchanged. The clone is shallow: later changes to
        // the caller's list do not alter the rows, but the beans themselves are shared. The view
        // shows the new data only once notifyDataSetChanged is called.
        if (listData == null) {
            return;
        }
        this.listData = (ArrayList<IconTextBean>) listData.clone();
    }

    private OnSuperListener<IconTextBean> onSuperListener;

    public void setOnItemClickListener(OnSuperListener<IconTextBean> onSuperListener) {
        this.onSuperListener = onSuperListener;
    }
}
