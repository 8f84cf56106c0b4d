package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.view.msg

import android.os.Bundle
import android.widget.TextView
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.domain.djzl.MsgEntity
import com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.presenter.DjzlPresenter
import org.greenrobot.eventbus.EventBus

/**
 * 消息详情
 */
class MsgDetailActivity : AppTitleBaseActivity(), AndroidView {

    private var djzlPresenter: DjzlPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("消息详情")

        init()
    }

    private fun init() {
        val id = intent.getStringExtra("id")

        djzlPresenter = DjzlPresenter(this)
        djzlPresenter!!.loadMsgDetail(id!!)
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
        val msgEntity = resultData as MsgEntity

        EventBus.getDefault().post(resultData)

        val msgTimeTv: TextView = findViewById(R.id.msgTimeTv)
        msgTimeTv.text = XUtils.date().getDateStrByDate(msgEntity.noticeTime, "yyyy年MM月dd日")

        val msgContentTv: TextView = findViewById(R.id.msgContentTv)
        msgContentTv.text = msgEntity.noticeContent
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_msg_detail
    }
}
