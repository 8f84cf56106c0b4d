/*
 * Callbacks a view implements to receive load results, show or dismiss loading, and show tips.
 */
package com.syrirel.gz.comm.view;

public interface AndroidView {
    /**
     * 网络加载完毕后, 根据做回调处理
     */
    void loadComplete(Object t);

    /**
     * 显示加载的样式
     */
    void loadingShow();

    /**
     * 结束加载的样式
     */
    void loadingDismiss();

    /**
     * toast提示
     */
    void showTip(String message);


}
