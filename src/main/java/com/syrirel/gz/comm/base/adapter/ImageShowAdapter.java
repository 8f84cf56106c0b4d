/*
 * Shows a list of image path or URL strings in a RecyclerView, one thumbnail per string, loaded
 * through ImageViewGlide with a default placeholder. Every row is built from the same layout and
 * the same holder type. The delete button is always hidden. Row clicks go to an optional listener,
 * which is called with the row's current layout position. setData swaps the contents of the
 * backing list in place and then redraws everything.
 */
package com.syrirel.gz.comm.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.welnevan.hussars.three.glide.ImageViewGlide;

import com.syrirel.gz.hhg.R;

import java.util.ArrayList;
import java.util.List;

public class ImageShowAdapter extends RecyclerView.Adapter<ImageShowAdapter.ItemViewHolderCommon> {

    private OnItemClickListener mOnItemClickListener;

    private Context context;
    private List<String> imgSelectList;
    private LayoutInflater mLayoutInflater;
    private static int TYPE_ADD = 0;
    private static int TYPE_COMMON = 1;
    private OnItemDelClickListener itemDelClick;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The given list becomes the backing store itself, not a copy. Changes the caller makes to it
     * appear once notifyDataSetChanged or a similar call runs.
     */
    public ImageShowAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.imgSelectList = list;
    }

    @Override
    public int getItemCount() {
        return imgSelectList.size();
    }

    @NonNull
    @Override
    public ItemViewHolderCommon onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored, so every row inflates the common layout and gets an
        // ItemViewHolderCommon.
        return new ItemViewHolderCommon(mLayoutInflater.inflate(R.layout.image_selected_view_common, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolderCommon holder, final int position) {
        String entity = imgSelectList.get(position);

        final ItemViewHolderCommon  viewHolder = holder;
        // 设置图片
        View view = viewHolder.itemView;

        ImageViewGlide.show(context, entity, viewHolder.ivCommon, R.drawable.icon_default_img, 300);

        // The delete button is hidden on every bind, so rows from this adapter are display only.
        viewHolder.delImgBtn.setVisibility(View.GONE);

        // 单击事件
        if (mOnItemClickListener != null) {
            // A click handler is attached only if a listener was set before this row was bound.
            // Rows bound earlier stay without one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not taken from the bound
                    // position. It stays correct after items shift without a rebind.
                    int pos = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView, pos);
                }
            });
        }
    }


    public static class ItemViewHolderCommon extends RecyclerView.ViewHolder {
        ImageView ivCommon;
        ImageView delImgBtn;

        public ItemViewHolderCommon(View itemView) {
            super(itemView);
            ivCommon = itemView.findViewById(R.id.iv_album_selected);
            delImgBtn = itemView.findViewById(R.id.delImgBtn);
        }
    }

    public static class ItemViewHolderAdd extends RecyclerView.ViewHolder {
        public ItemViewHolderAdd(View itemView) {
            super(itemView);
        }
    }

    public void setData(ArrayList<String> list) {
        if (list == null) {
            list = new ArrayList<>();
        }

        // The copy is taken before clearing. If the caller passes the adapter's own list, clear()
        // would otherwise empty the source before addAll copies it.
        List<String> items = new ArrayList<>(list);

        if (this.imgSelectList != null) {
            this.imgSelectList.clear();
        }

        this.imgSelectList.addAll(items);

        // Redraws every row, with no per-item change animations.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    public interface OnItemDelClickListener {
        void onItemDelClick(int pos);
    }

    public void setItemDelClick(OnItemDelClickListener itemDelClick) {
        this.itemDelClick = itemDelClick;
    }
}
