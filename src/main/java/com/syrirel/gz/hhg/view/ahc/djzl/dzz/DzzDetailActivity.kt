/*
 * Shows the details of one party organisation. The "id" and optional "title" extras from the
 * launching intent drive a DjzlPresenter request, and the presenter calls back through the
 * AndroidView methods to show or hide loading, toast messages and deliver the result. loadComplete
 * turns the DzzDetailEntity into an introduction sentence. It also hands the entity's post list to
 * a LeadPostAdapter bound to the grid.
 */
package com.syrirel.gz.hhg.view.ahc.djzl.dzz

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.comm.view.listview.ScrollGridView
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.domain.djzl.DzzDetailEntity
import com.syrirel.gz.hhg.viewModel.DjzlPresenter

/**
 * 党组织详情
 */
class DzzDetailActivity : AppTitleBaseActivity(), AndroidView {

    private lateinit var djzlPresenter: DjzlPresenter
    private lateinit var leadPostAdapter: LeadPostAdapter
    private var id_2: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A default title is set first, and init replaces it only when a non-empty "title" extra
        // is present.
        setViewTitle("党组织架构详情")

        init()
    }

    private fun init() {
        id_2 = intent.getStringExtra("id")

        val titleStr = intent.getStringExtra("title")
        if (TextUtils.isEmpty(titleStr)) {
            setViewTitle("党组织架构详情")
        } else {
            setViewTitle(titleStr)
        }

        djzlPresenter = DjzlPresenter(this)

        leadPostAdapter = LeadPostAdapter(this)
        val grid: ScrollGridView = findViewById(R.id.leadGridView)
        grid.setAdapter(leadPostAdapter)

        // The request needs the "id" extra; if it is absent, !! throws before any request is made.
        djzlPresenter.loadDzzDetail(id_2!!)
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

    /**
     * The presenter is expected to deliver a DzzDetailEntity here, and the unchecked cast fails
     * for any other type.
     */
    override fun loadComplete(resultData: Any?) {
        resultData as DzzDetailEntity

        // The member total is the sum of the two partyType counts: ybdy 3 and zsdy 12 give 15,
        // which the sentence shows next to each separate count.
        val totalNumber = resultData.partyType.ybdy + resultData.partyType.zsdy
        val textView: TextView = findViewById(R.id.partyIntroduceTV)
        textView.text =
            "为${resultData.partyOrg.orgName}下属${resultData.partyOrg.orgType.desc}," +
                    "共有党员${totalNumber}名，" +
                    "其中：正式党员${resultData.partyType.zsdy}名，预备党员${resultData.partyType.ybdy}名"

        // 职务列表
        leadPostAdapter.setData(resultData.partyPostList)

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_dzz_detail
    }

}
