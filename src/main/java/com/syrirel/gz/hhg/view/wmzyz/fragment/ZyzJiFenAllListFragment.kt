/*
 * Loads the "全部" (all) variant of the ZyzJiFen list. loadData pages through
 * getZyzJiFenOrderListData for the inherited orgId, with inMark "1", using the base fragment's
 * ziYuanZheVM.
 */
package com.syrirel.gz.hhg.view.wmzyz.fragment

import com.welnevan.rxretrofit.bean.PageVo
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.domain.ZyzJiFenBean

/**
 * 功能：全部
 * */
class ZyzJiFenAllListFragment : ZyzJiFenBaseListFragment() {

    // 加载数据
    override fun  loadData(pageVo: PageVo<ZyzJiFenBean>){
        val req = PageReq<ZyzJiFenBean>()
        req.setPageNo(pageVo.getPageNum())
        req.setPageSize(pageVo.getPageSize())

        val bean = ZyzJiFenBean()

        bean.orgId = orgId
        bean.inMark = "1"

        req.setData(bean)

        ziYuanZheVM!!.getZyzJiFenOrderListData(req)
    }
}
