package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.dzz

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.comm.view.listview.ScrollGridView
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.domain.djzl.DzzDetailEntity
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.presenter.DjzlPresenter

/**
 * 党组织详情
 */
class DzzDetailActivity : AppTitleBaseActivity(), AndroidView {
    private var djzlPresenter: DjzlPresenter? = null
    private var leadPostAdapter: LeadPostAdapter? = null
    private var id: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("党组织架构详情")
        init()
    }

    private fun init() {
        id = intent.getStringExtra("id")

        val title = intent.getStringExtra("title")
        if (TextUtils.isEmpty(title)) {
            setViewTitle("党组织架构详情")
        } else {
            setViewTitle(title)
        }

        djzlPresenter = DjzlPresenter(this)

        leadPostAdapter = LeadPostAdapter(this)

        val leadGridView: ScrollGridView = findViewById(R.id.leadGridView)
        leadGridView.adapter = leadPostAdapter

        djzlPresenter!!.loadDzzDetail(id!!)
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
        val entity = resultData as DzzDetailEntity

        val tv_party_introduce: TextView = findViewById(R.id.partyIntroduceTV)

        tv_party_introduce.text = XUtils.string().getNotNullValue(entity.introduce)

        leadPostAdapter!!.setData(entity.partyPostList)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_dzz_detail
    }
}
