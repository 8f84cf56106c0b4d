/*
 * Wraps a DataListBean as a BaseFunction whose sub-view is a XinWenView: onCreateSubView builds
 * and fills the view, and onRefreshView pushes new data into it.
 */
package com.syrirel.gz.hhg.view.ahc.xinwen;

import android.content.Context;
import android.view.View;

import com.syrirel.gz.comm.view.BaseFunction;
import com.syrirel.gz.hhg.model.domain.DataListBean;

public class XinWenFunction extends BaseFunction<DataListBean> {

    private XinWenView xinWenView;


    public XinWenFunction(DataListBean dataListBean) {
        super(dataListBean);
    }

    @Override
    public View onCreateSubView(Context context) {
        // The view must exist before onRefreshView runs, because that method uses this field
        // without a null check.
        xinWenView = new XinWenView(context);
        onRefreshView(getData());
        return xinWenView;
    }

    @Override
    public void onRefreshView(DataListBean data) {
        xinWenView.setData(data);
    }

    @Override
    public void onDestroySubView() {

    }
}
