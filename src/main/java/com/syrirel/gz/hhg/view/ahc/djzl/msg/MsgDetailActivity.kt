/*
 * Shows one notice. The "id" extra feeds DjzlPresenter.loadMsgDetail, and the presenter reports
 * back through the AndroidView callbacks. When the MsgEntity arrives, loadComplete posts it on the
 * default EventBus and then fills the time and content views.
 */
package com.syrirel.gz.hhg.view.ahc.djzl.msg

import android.os.Bundle
import android.widget.TextView

import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.domain.djzl.MsgEntity
import com.syrirel.gz.hhg.viewModel.DjzlPresenter

import org.greenrobot.eventbus.EventBus

class MsgDetailActivity : AppTitleBaseActivity(), AndroidView {

    private lateinit var djzlPresenter: DjzlPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("消息详情")

        init()
    }

    private fun init() {
        val id_1 = intent.getStringExtra("id")

        djzlPresenter = DjzlPresenter(this);
        // The "id" extra must be present, or !! throws before any request is made.
        djzlPresenter.loadMsgDetail(id_1!!)
    }

    override fun loadingDismiss() {
        hideLoadingDialog()
    }

    override fun loadingShow() {
        showLoadingDialog("")
    }

    override fun showTip(msg: String?) {
        XUtils.toast().show(msg)
    }

    override fun loadComplete(resultData: Any?) {
        resultData as MsgEntity

        // The entity is posted before the views are filled, so subscribers on the default bus
        // receive it before this screen updates its own views.
        EventBus.getDefault().post(resultData)

        val createTimeTv: TextView = findViewById(R.id.msgTimeTv)
        // noticeTime is shown as a year-month-day string only, so any time of day is dropped.
        val dataStr = XUtils.date().getDateStrByDate(resultData.noticeTime, "yyyy年MM月dd日")
        createTimeTv.text = dataStr

        val contentTv: TextView = findViewById(R.id.msgContentTv)
        contentTv.text = resultData.noticeContent
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_msg_detail
    }
}
