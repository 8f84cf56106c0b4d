/*
 * Collects a name and a mobile number for joining the meeting given by the "id" extra. The submit
 * button calls doSubmit, which validates the input, checks the network and calls
 * MeetingViewModel.joinMeetingByOther. The outcome comes back as an EventBus ResultInfo filtered
 * by eventType. On success the screen returns result code 200 with a boolean "value" extra.
 */
package com.syrirel.gz.hhg.view.ahc.meeting

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppEventBusTitleBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetingVo
import com.syrirel.gz.hhg.viewModel.MeetingViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeetingJoinTypeTaRenActivity : AppEventBusTitleBaseActivity() {

    var viewModel: MeetingViewModel? = null

    var id: String = ""

    override fun getLayoutResId(): Int {
        return R.layout.meeting_join_type_ta_ren_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("受委人信息")

        // Required extra: the cast to a non-null String throws if the caller omits it.
        id = intent.getStringExtra("id") as String

        viewModel = MeetingViewModel()

        findViewById<TextView>(R.id.submitBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                doSubmit();
            }
        })
    }

    /**
     * Checks run in order: name, phone present, phone format, then network. The first failure
     * shows a toast and returns without sending anything.
     */
    private fun doSubmit() {
        val accountEt = findViewById<EditText>(R.id.accountEt).text.toString()
        if (XUtils.string().isEmpty(accountEt)) {
            XUtils.toast().show("请输入委托人姓名")
            return
        }

        val phoneNumEt = findViewById<EditText>(R.id.phoneNumEt).text.toString()
        if (XUtils.string().isEmpty(phoneNumEt)) {
            XUtils.toast().show("请输入手机号码")
            return
        }
        if (!XUtils.regex().checkMobile(phoneNumEt)) {
            XUtils.toast().show("手机号码格式不正确")
            return
        }

        if (XUtils.net().isAvailable()) {
            val params = MeetingVo()
            params.id = id
            params.entrusterName = accountEt
            params.entrusterPhone = phoneNumEt

            // The dialog opened here is closed in eventBusCallback once the matching reply
            // arrives.
            showLoadingDialog("正在提交")
            viewModel!!.joinMeetingByOther(params)
        } else {
            XUtils.toast().show("当前网络不可用")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(resultInfo: ResultInfo<String>) {
        if ("joinMeetingByOther" != resultInfo.eventType) return

        hideLoadingDialog()
        val code = resultInfo.code
        when (code) {
            ResultInfo.SUCCESS -> {
                XUtils.toast().show("参会委托成功")
                // The extra is put on this activity's own launching intent, which is then handed
                // back to the caller with code 200.
                intent.putExtra("value", true)
                setResult(200, intent)
                finish()
            }
            ResultInfo.TOKEN_OVERDUE -> {
            }
            else -> {
                XUtils.toast().show(resultInfo.msg)
            }
        }

    }

}
