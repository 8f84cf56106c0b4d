package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.dzz

import android.os.Bundle
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.comm.view.listview.ScrollListView
import com.syrirel.gz.comm.view.listview.SimpleBaseAdapter
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.djzl.DzzListEntity
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.presenter.DjzlPresenter

/**
 * 党组织列表
 */
class DzzListActivity : AppTitleBaseActivity(), AndroidView {
    private var djzlPresenter: DjzlPresenter? = null
    private var dzzListAdapter: DzzListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init()
        initListener()
    }

    private fun init() {
        dzzListAdapter = DzzListAdapter(this)

        val dzzLv: ScrollListView = findViewById(R.id.dzzLv)
        dzzLv.adapter = dzzListAdapter

        val listEntity = intent.getSerializableExtra("entity")
        val title = intent.getStringExtra("title")

        setViewTitle(title)

        if (listEntity != null) {
            listEntity as DzzListEntity
            dzzListAdapter!!.setData(listEntity.children)
        }
    }

    private fun initListener() {
        dzzListAdapter!!.setOnAdapterItemClickListener(object :
            SimpleBaseAdapter.OnAdapterItemClickListener<DzzListEntity> {
            override fun onAdapterItemClick(position: Int, dzzListEntity: DzzListEntity?) {
                // Nodes with children open another list level, leaves open the detail page
                if (dzzListEntity!!.children != null && dzzListEntity!!.children!!.size > 0) {
                    XUtils.intent().openActivity(this@DzzListActivity, DzzListActivity::class.java).putSerializableExtra("entity", dzzListEntity)
                        .putSerializableExtra("title", dzzListEntity.orgName).start()
                } else {
                    XUtils.intent().openActivity(this@DzzListActivity, DzzDetailActivity::class.java).putStringExtra("id", dzzListEntity.id).putSerializableExtra("title", dzzListEntity.orgName)
                        .start()
                }
            }
        })
    }

    override fun loadingShow() {
        showLoadingDialog("")
    }

    override fun loadingDismiss() {
        hideLoadingDialog()
    }

    override fun showTip(msg: String?) {
        XUtils.toast().show(msg)
    }

    override fun loadComplete(resultData: Any?) {
        resultData as ResultInfo<List<DzzListEntity>>

        if (resultData.code == null || resultData.code != 0) {
            XUtils.toast().show(resultData.msg)
            return
        }

        /**
         * 加载数据
         */
        val data = resultData.data

        if (data == null || data.isEmpty()) {
            XUtils.toast().show("暂无党组织结构信息")
            return
        }

        dzzListAdapter!!.setData(data)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_dzz_list
    }
}
