/*
 * Deprecated click callback that receives an item's position and bean.
 */
package com.syrirel.gz.comm.inters;

@Deprecated
public interface OnItemViewEventListener<T> {
    void onClickListener(int pos, T bean);
}
