package com.syrirel.gz.comm.view.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items: each row is inflated from {@link #getLayoutId()}, keeps the
 * holder from {@link #onNewViewHolder(View)} in its tag and is filled by {@link #bindView}. A tap on
 * a row reports its position and item.
 */
public abstract class SimpleBaseAdapter<T, VH> extends BaseAdapter {

    public interface OnAdapterItemClickListener<T> {
        void onAdapterItemClick(int position, T obj);
    }

    protected Context context;
    private List<T> data = new ArrayList<>();
    private OnAdapterItemClickListener<T> onAdapterItemClickListener;

    public SimpleBaseAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract VH onNewViewHolder(View view);

    public abstract void bindView(VH holder, T entity, int position);

    public List<T> getData() {
        return data;
    }

    /** Shows these items instead of the current ones; null shows none. */
    public void setData(List<T> list) {
        data = list == null ? new ArrayList<T>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    /** Appends these items (a following page); null appends none. */
    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnAdapterItemClickListener(OnAdapterItemClickListener<T> listener) {
        onAdapterItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = onNewViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
        }
        final T item = data.get(position);
        bindView(holder, item, position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdapterItemClickListener != null) {
                    onAdapterItemClickListener.onAdapterItemClick(position, item);
                }
            }
        });
        return convertView;
    }
}
