/*
 * Shows request options (ZyzHuoDongEntity.RequestDTOListBean) as radio-button rows, each with a
 * name and a recNum/quantum count, and lets the user pick at most one. Selection is stored on the
 * items themselves through isSelected and setSelected, so every bind redraws the radio state from
 * the data. Callers load rows with setData or updateData and read the choice back through getData,
 * which returns the adapter's live list.
 */
package com.syrirel.gz.hhg.view.wmzyz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnevan.android.utils.XUtils;
import com.syrirel.gz.comm.inters.OnItemViewEventListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.ZyzHuoDongEntity;

import java.util.ArrayList;
import java.util.List;

public class ZyzHuoDongRequestListAdapter extends RecyclerView.Adapter<ZyzHuoDongRequestListAdapter.ViewHolder> {

    private ArrayList<ZyzHuoDongEntity.RequestDTOListBean> mData;
    private Context mContext;

    private ZyzHuoDongRequestListAdapter instance = this;

    public ZyzHuoDongRequestListAdapter(Context mContext) {
        this.mContext = mContext;
        mData = new ArrayList<>();
    }

    public void setOnItemViewEventListener(OnItemViewEventListener<ZyzHuoDongEntity.RequestDTOListBean> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemViewEventListener<ZyzHuoDongEntity.RequestDTOListBean> onItemClickListener;

    public void setData(List<ZyzHuoDongEntity.RequestDTOListBean> itemList) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }

        if (itemList == null) {
            itemList = new ArrayList<>();
        }

        mData.addAll(itemList);

        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself. Its selected flags reflect the user's current choice, and
     * any change the caller makes to it affects the displayed rows.
     */
    public ArrayList<ZyzHuoDongEntity.RequestDTOListBean> getData() {
        return mData;
    }

    public void updateData(List<ZyzHuoDongEntity.RequestDTOListBean> itemList) {
        mData.addAll(itemList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zyz_huo_dong_request_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ZyzHuoDongEntity.RequestDTOListBean itemData = mData.get(position);

        holder.titleTv.setText(XUtils.string().getNotNullValue(itemData.getName()));
        // Shows recNum over quantum, e.g. 3/10.
        holder.tipTv.setText(itemData.getRecNum() + "/" + itemData.getQuantum());

        // Both branches set the radio state because a recycled holder may still show the previous
        // item's check.
        if (mData.get(position).isSelected()) {
            holder.radioBtn.setChecked(true);
        } else {
            holder.radioBtn.setChecked(false);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The old state is read first, every item is cleared, and only the clicked item is
                // set to the inverse. With A selected, tapping B turns A off and B on; tapping B
                // again leaves nothing selected.
                boolean isSelected = mData.get(position).isSelected();

                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).setSelected(false);
                }

                mData.get(position).setSelected(!isSelected);

                // A full refresh is needed because the previously selected row, which may be
                // elsewhere in the list, must also redraw as unchecked.
                notifyDataSetChanged();
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootView;
        private TextView titleTv, tipTv;
        private RadioButton radioBtn;

        ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);

            titleTv = itemView.findViewById(R.id.titleTv);
            tipTv = itemView.findViewById(R.id.tipTv);
            radioBtn = itemView.findViewById(R.id.radioBtn);
        }
    }
}
