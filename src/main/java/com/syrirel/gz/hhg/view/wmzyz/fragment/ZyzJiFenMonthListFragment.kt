/*
 * Requests the month ranking: copies page number and size from the pager, adds orgId and inMark
 * "2", and calls the view model, whose reply the base class handles under suffix "2".
 */
package com.syrirel.gz.hhg.view.wmzyz.fragment

import com.welnevan.rxretrofit.bean.PageVo
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.domain.ZyzJiFenBean

class ZyzJiFenMonthListFragment : ZyzJiFenBaseListFragment() {

    override fun loadData(pageVo: PageVo<ZyzJiFenBean>) {
        val req = PageReq<ZyzJiFenBean>()
        req.pageNo = pageVo.pageNum
        req.pageSize = pageVo.pageSize

        val dataReq = ZyzJiFenBean()
        dataReq.orgId = orgId
        dataReq.inMark = "2"

        req.data = dataReq
        ziYuanZheVM!!.getZyzJiFenOrderListData(req)
    }

}
