/*
 * Click callback passing position, item and a string naming the click type.
 */
package com.syrirel.gz.comm.inters;

public interface OnSuperListener<T> {
    // String: 点击类型
    void onClickListener(int pos, T item, String eventType);
}
