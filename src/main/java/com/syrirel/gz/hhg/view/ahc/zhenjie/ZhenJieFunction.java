/*
 * Wraps a ZhenJieDataEntity and a town id as a BaseFunction whose sub-view is a ZhenJieView.
 * Creating the sub-view fills it at once, and each refresh passes the data and the constructor's
 * town id to the view.
 */
package com.syrirel.gz.hhg.view.ahc.zhenjie;

import android.content.Context;
import android.view.View;

import com.syrirel.gz.comm.view.BaseFunction;
import com.syrirel.gz.hhg.model.domain.zhenjie.ZhenJieDataEntity;

public class ZhenJieFunction extends BaseFunction<ZhenJieDataEntity> {

    private ZhenJieView zhenJieView;
    private String townId;

    public ZhenJieFunction(ZhenJieDataEntity zhenJieDataEntity,String townId) {
        super(zhenJieDataEntity);
        this.townId = townId;
    }

    @Override
    public View onCreateSubView(Context context) {
        // Must be assigned before onRefreshView, which uses this field without a null check.
        zhenJieView = new ZhenJieView(context);
        onRefreshView(getData());
        return zhenJieView;
    }

    @Override
    public void onRefreshView(ZhenJieDataEntity data) {
        zhenJieView.setData(data);
        // The view reads townId only when its more area is tapped, so setting it after the data is
        // enough.
        zhenJieView.setTownId(townId);
    }

    @Override
    public void onDestroySubView() {

    }
}
