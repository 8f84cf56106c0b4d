/*
 * Lets a logged-in user move the account to a new phone number in two steps. First, an SMS code is
 * requested for the number in phoneNumEt. Then that number and the code go to
 * CommBaseVM.changePhoneNum. The activity listens on the default EventBus only between onResume
 * and onPause: a String event answers the code request, and a ResultInfo<String> tagged
 * changePhoneNum answers the change.
 */
package com.syrirel.gz.hhg.view.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.util.ImmSolftManager
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.viewModel.CommBaseVM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PhoneNumChange2Activity : AppTitleBaseActivity(), View.OnClickListener {

    /**
     * Created in onCreate; onClick uses it with !!.
     */
    private var appBaseVM: CommBaseVM? = null

    /**
     * Same 60-second resend countdown as the login screen: started on a successful code request,
     * re-enables phoneCodeBtn when done, and is cancelled in onDestroy.
     */
    var timer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.phoneCodeBtn).text = "重新发送(" + millisUntilFinished / 1000 + "s)"
        }

        override fun onFinish() {
            findViewById<TextView>(R.id.phoneCodeBtn).text = "获取验证码"
            findViewById<TextView>(R.id.phoneCodeBtn).isEnabled = true
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with unregister in onPause, so the default EventBus delivers events only while
        // this screen is resumed and each resume registers it once.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // Cancelled first so no tick runs against a destroyed view.
        timer.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("更换手机号码")

        initView()
        initListener()

        appBaseVM = CommBaseVM()
    }

    override fun getLayoutResId(): Int {
        return R.layout.setting_phone_num_change_2_activity
    }

    private fun initView() {
        findViewById<EditText>(R.id.phoneCodeEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.checkPhoneCodeBtn).isEnabled = s.toString().isNotEmpty()
            }
        })
    }

    private fun initListener() {
        findViewById<TextView>(R.id.phoneCodeBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.checkPhoneCodeBtn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        ImmSolftManager(this).showKeyboard(false)
        if (v == findViewById<TextView>(R.id.phoneCodeBtn)) {

            // Validation order here is empty, format, then network; any failure toasts and
            // returns.
            val phoneNumber: String = findViewById<EditText>(R.id.phoneNumEt).text.toString()

            if (XUtils.string().isEmpty(phoneNumber)) {
                XUtils.toast().show("请输入手机号码")
                return
            }

            if (!XUtils.regex().checkMobile(phoneNumber)) {
                XUtils.toast().show("手机号码格式不正确")
                return
            }

            if (!XUtils.net().isAvailable) {
                XUtils.toast().show("当前网络不可用")
                return
            }

            // Stays disabled until receiveEventBus(String) reports an error or the timer finishes.
            findViewById<TextView>(R.id.phoneCodeBtn).isEnabled = false

            showLoadingDialog("正在获取验证码")

            appBaseVM!!.getPhoneCode(phoneNumber, "0")
        } else if (v == findViewById<TextView>(R.id.checkPhoneCodeBtn)) {

            // The number is validated again because it can be edited after the code was requested.
            val phoneNum: String = findViewById<EditText>(R.id.phoneNumEt).text.toString()

            if (XUtils.string().isEmpty(phoneNum)) {
                XUtils.toast().show("请输入手机号码")
                return
            }

            if (!XUtils.regex().checkMobile(phoneNum)) {
                XUtils.toast().show("手机号码格式不正确")
                return
            }

            val pcode: String = findViewById<EditText>(R.id.phoneCodeEt).text.toString()

            if (XUtils.string().isEmpty(pcode)) {
                XUtils.toast().show("请输入验证码")
                return
            }

            if (!XUtils.net().isAvailable) {
                XUtils.toast().show("当前网络不可用")
                return
            }

            showLoadingDialog("正在验证")
            // The reply arrives in receiveEventBus(ResultInfo<String>).
            appBaseVM!!.changePhoneNum(phoneNum, pcode)
        }
    }

    /**
     * An empty string means the code was sent and starts the countdown; any other text is shown
     * and the button is enabled again. The loading dialog is hidden in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(msg: String) {

        hideLoadingDialog()

        if (XUtils.string().isEmpty(msg)) {
            XUtils.toast().show(" 信息已发送，请注意查收")
            timer.start()
        } else {
            XUtils.toast().show(msg)
            findViewById<TextView>(R.id.phoneCodeBtn).isEnabled = true
        }
    }

    /**
     * The eventType check keeps out any other ResultInfo delivered while resumed, so only the
     * number change's result is handled here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(result: ResultInfo<String>) {
        if ("changePhoneNum" != result.eventType) {
            return
        }

        hideLoadingDialog()

        // On success the local session is cleared and every page finished, so the user must log in
        // again on a fresh LoginActivity.
        if (result.code == ResultInfo.SUCCESS) {
            XUtils.toast().show("更换成功")
            LocalCache.logout()
            XUtils.page().finishAll()
            XUtils.intent().openActivity(this, LoginActivity::class.java).start()
        } else if (result.code == ResultInfo.TOKEN_OVERDUE) {
            // 令牌过期时不提示
        } else {
            XUtils.toast().show(result.msg)
        }
    }
}
