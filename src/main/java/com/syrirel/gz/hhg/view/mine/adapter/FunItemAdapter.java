/*
 * Supplies rows of an icon and a label to an AdapterView from a list of IconTextBean items, and
 * forwards row clicks to an optional OnSuperListener. setListData swaps in a shallow copy of the
 * caller's list. getView builds each row from comm_fun_list_item, filling it from the item at its
 * position.
 */
package com.syrirel.gz.hhg.view.mine.adapter;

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

import java.util.ArrayList;

public class FunItemAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<IconTextBean> listData;

    public FunItemAdapter(Context context){
        this.mContext = context;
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
        // The item id is simply the row's position.
        return i;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        IconTextBean bean = listData.get(position);

        View rowView = LayoutInflater.from(mContext).inflate(R.layout.comm_fun_list_item, viewGroup, false);
        LinearLayout rootView =  rowView.findViewById(R.id.rootView);
        ImageView iconIv =  rowView.findViewById(R.id.iconIv);
        TextView textView =  rowView.findViewById(R.id.textView);

        iconIv.setImageResource(bean.getIconResId());
        textView.setText(bean.getText());

        // Without a listener the row gets no click handler. With one, a click passes the row's
        // position, its item and the tag "rootView".
        if(onSuperListener != null){
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSuperListener.onClickListener(position, bean,"rootView");
                }
            });
        }
        return rowView;
    }

    public void setListData(ArrayList<IconTextBean> listData) {
        // A null list is ignored and the current items stay in place.
        if(listData == null) return;

        // ArrayList.clone copies the list but not the items. Later adds or removes on the caller's
        // list therefore do not change the rows, while edits inside an item object do. Nothing
        // here asks the view to redraw.
        this.listData = (ArrayList<IconTextBean>) listData.clone();
    }

    private OnSuperListener<IconTextBean> onSuperListener;
    public void setOnItemClickListener(OnSuperListener<IconTextBean> listener) {
        this.onSuperListener = listener;
    }

}
