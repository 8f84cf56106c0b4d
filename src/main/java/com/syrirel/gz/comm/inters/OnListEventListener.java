/*
 * Deprecated list callback: position, an event name string, and the bean.
 */
package com.syrirel.gz.comm.inters;

@Deprecated
public interface OnListEventListener<T> {
    void onClickListener(int pos, String event, T bean);
}
