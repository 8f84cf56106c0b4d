package com.welnevan.android.utils.inters;

/** A click on a list item: its position, its bean and an optional tag. */
public interface OnSuperListener<T> {
    void onClick(int position, T bean, String params);
}
