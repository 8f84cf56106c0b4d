/*
 * Drives a grid of picked images plus an optional add tile. The list given to setData is the
 * single source: getItemCount and getItemViewType both derive from its size and maxCount, so the
 * add tile sits at index size and disappears once size reaches maxCount. onCreateViewHolder
 * inflates the image cell or builds the add tile in code. onBindViewHolder loads the picture with
 * Glide and wires the two click callbacks, which read the position at click time.
 */
package com.syrirel.gz.comm.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.welnevan.hussars.three.glide.ImageViewGlide;

import com.syrirel.gz.hhg.R;
import com.welnevan.image.selected.ImgSelectEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the selected images, each with a delete button, followed by an add cell while fewer than
 * maxCount images are selected. A click on an image or on the add cell reports its position (the
 * add cell's position equals the image count); a click on delete reports the image's position.
 */
public class ImageSelectedShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Chosen by position alone, not by the data; see getItemViewType.
     */
    private static final int TYPE_ADD = 0;
    private static final int TYPE_COMMON = 1;

    private final Context context;
    private final int maxCount;
    private List<ImgSelectEntity> imgSelectList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemDelClickListener itemDelClick;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemDelClickListener {
        void onItemDelClick(int position);
    }

    public ImageSelectedShowAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    /** Shows this list (kept, not copied) and redraws. */
    public void setData(List<ImgSelectEntity> list) {
        imgSelectList = list == null ? new ArrayList<ImgSelectEntity>() : list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setItemDelClick(OnItemDelClickListener itemDelClick) {
        this.itemDelClick = itemDelClick;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add tile while there is room: with maxCount 9, 3 images give 4
        // items and 9 images give 9. With maxCount 0 and an empty list, the count is 0.
        return imgSelectList.size() < maxCount ? imgSelectList.size() + 1 : imgSelectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last image is the add tile. When the list is full, that
        // index is never asked for, because getItemCount stops before it.
        return position == imgSelectList.size() ? TYPE_ADD : TYPE_COMMON;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_COMMON) {
            return new ItemViewHolderCommon(LayoutInflater.from(context).inflate(R.layout.image_selected_view_common, parent, false));
        }
        // A square cell with a "+".
        FrameLayout addView = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Measuring with the width spec for both sides makes the tile as tall as it is
                // wide, whatever height the parent offers.
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        // Puts 4 dp around the tile; at density 3.0 that is 12 px.
        int margin = dp(4);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(margin, margin, margin, margin);
        addView.setLayoutParams(lp);
        addView.setBackgroundColor(0xFFEEEEEE);
        TextView plus = new TextView(context);
        plus.setText("+");
        plus.setTextColor(Color.GRAY);
        plus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        addView.addView(plus, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // An anonymous subclass, because ViewHolder is abstract. It keeps no view references,
        // since the tile needs no binding.
        return new RecyclerView.ViewHolder(addView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolderCommon) {
            ItemViewHolderCommon common = (ItemViewHolderCommon) holder;
            // Glide decodes the file at most 300 x 300 px and shows icon_default_img while it
            // loads and if it fails.
            ImageViewGlide.show(context, imgSelectList.get(position).getFilePath(), common.ivCommon,
                    R.drawable.icon_default_img, 300);
            common.delImgBtn.setVisibility(View.VISIBLE);
            common.delImgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemDelClick != null) {
                        // The position is read at click time, so it matches the image now shown in
                        // this cell. This adapter removes nothing itself; the list changes only
                        // through whatever the listener does.
                        itemDelClick.onItemDelClick(holder.getLayoutPosition());
                    }
                }
            });
        }
        // Set for both kinds of cell. A tap on the add tile therefore reports a position equal to
        // the image count, which is how a listener tells it apart from an image.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
    }

    private int dp(int dp) {
        // Converts dp to px with the screen density, and the cast truncates: 4 dp at density 1.5
        // gives 6 px, and 3 dp at 1.5 gives 4 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    static class ItemViewHolderCommon extends RecyclerView.ViewHolder {
        ImageView ivCommon;
        ImageView delImgBtn;

        ItemViewHolderCommon(View itemView) {
            super(itemView);
            // Looks up both ids in the inflated cell. If either id is absent from the layout, its
            // field is null and binding throws on first use.
            ivCommon = itemView.findViewById(R.id.iv_album_selected);
            delImgBtn = itemView.findViewById(R.id.delImgBtn);
        }
    }
}
