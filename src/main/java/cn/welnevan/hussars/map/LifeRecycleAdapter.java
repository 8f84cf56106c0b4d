/*
 * Shows the places found by MapViewPointSelectActivity's nearby search as a vertical list of
 * two-line rows built in code, with no layout file. setListData replaces the contents.
 * onCreateViewHolder builds a row and keeps its two TextViews in a Holder. onBindViewHolder fills
 * them and wires a tap on the row to the listener set by setOnSuperListener.
 */
package cn.welnevan.hussars.map;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welnevan.android.utils.inters.OnSuperListener;

import java.util.ArrayList;

/**
 * The nearby places, one row each (name over address); a tap on a row reports that place.
 */
public class LifeRecycleAdapter extends RecyclerView.Adapter<LifeRecycleAdapter.Holder> {

    private final Context context;
    private final ArrayList<LifePoiEntity> list = new ArrayList<>();
    private OnSuperListener<LifePoiEntity> onSuperListener;

    public LifeRecycleAdapter(Context context) {
        this.context = context;
    }

    public void setListData(ArrayList<LifePoiEntity> data) {
        // Copies the elements into the adapter's own list, so later changes to data do not reach
        // the screen until the next call. A null data throws from addAll.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnSuperListener(OnSuperListener<LifePoiEntity> listener) {
        this.onSuperListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // Converts 12 dp to pixels: at density 2.0 this is 24 px, at 3.0 it is 36 px, and the cast
        // drops any fraction.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView titleTv = new TextView(context);
        titleTv.setTextSize(15);
        titleTv.setTextColor(Color.parseColor("#333333"));
        TextView snippetTv = new TextView(context);
        snippetTv.setTextSize(13);
        snippetTv.setTextColor(Color.parseColor("#999999"));
        row.addView(titleTv);
        row.addView(snippetTv);
        return new Holder(row, titleTv, snippetTv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LifePoiEntity entity = list.get(position);
        holder.titleTv.setText(entity.getTitle());
        holder.snippetTv.setText(entity.getSnippet());
        // The entity is the one bound here, while the position is read at tap time. With no
        // listener set, a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onSuperListener != null) {
                onSuperListener.onClick(holder.getAdapterPosition(), entity, "");
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView titleTv;
        final TextView snippetTv;

        Holder(LinearLayout row, TextView titleTv, TextView snippetTv) {
            super(row);
            this.titleTv = titleTv;
            this.snippetTv = snippetTv;
        }
    }
}
