/*
 * Drives a phone-verification screen where the user requests an SMS code, submits it, and on
 * success moves on to Register2Activity with the phone number. Each click is checked locally first
 * (empty fields, mobile format for the request, network) before calling CommBaseVM. Replies arrive
 * as EventBus events handled on the main thread. A String event answers the code request, with an
 * empty message meaning sent, and a ResultInfo event answers the verification. The 60-second timer
 * and the request button's enabled state together block repeat requests until the countdown ends
 * or a request fails.
 */
package com.syrirel.gz.hhg.view.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.util.ImmSolftManager
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.viewModel.CommBaseVM
import kotlinx.android.synthetic.main.activity_register.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用户账号注册页面
 */
class RegisterActivity : AppTitleBaseActivity(), View.OnClickListener {
    /**
     * Created in onCreate before any listener is attached, which is why the click handler
     * dereferences it with !!.
     */
    private var appBaseVM: CommBaseVM? = null

    /**
     * Runs 60 s with a 1 s tick and is started only after a successful code request; for example
     * 59999 ms left gives 59999/1000 = 59, shown as 重新发送(59s).
     */
    var timer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            phoneCodeBtn.text = "重新发送(" + millisUntilFinished / 1000 + "s)"
        }

        // Besides a failed request, this is the only place that re-enables the request button
        // disabled in onClick.
        override fun onFinish() {
            phoneCodeBtn.text = "获取验证码"
            phoneCodeBtn.isEnabled = true
        }
    }

    override fun onDestroy() {
        // Subscribing from onCreate until onDestroy means results posted while this screen is
        // paused are still delivered here.
        EventBus.getDefault().unregister(this)
        // Cancelling stops pending ticks from writing to phoneCodeBtn after the screen is gone.
        timer.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("手机验证")

        initView()
        initListener()

        appBaseVM = CommBaseVM()
        // Registered after the VM exists, so both subscriber methods are active before any request
        // can be sent.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_register;
    }

    private fun initView() {
        phoneCodeEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The verification button is enabled only while the code field holds at least one
                // character; onClick still repeats the empty check.
                checkPhoneCodeBtn.isEnabled = s.toString().length > 0
            }
        })
    }

    private fun initListener() {
        phoneCodeBtn.setOnClickListener(this)
        checkPhoneCodeBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        ImmSolftManager(this@RegisterActivity).showKeyboard(false);
        if (v == phoneCodeBtn) { // 1.获取手机验证码
            val phoneNum = accountEt.text.toString()
            val check = XUtils.string().isEmpty(phoneNum)
            if (check) {
                XUtils.toast().show("请输入手机号码")
                return
            }
            val checkPhoneFormat = XUtils.regex().checkMobile(phoneNum)
            if (!checkPhoneFormat) {
                XUtils.toast().show("手机号码格式不正确")
                return
            }
            // 检查网络
            if (!XUtils.net().isAvailable()) {
                XUtils.toast().show("当前网络不可用")
                return
            }

            // Disabled before the request so repeated taps cannot send another one while waiting;
            // receiveEventBus(String) re-enables it on failure, or the timer does after 60 s.
            phoneCodeBtn.isEnabled = false

            this.showLoadingDialog("正在获取验证码")
            appBaseVM!!.getPhoneCode(phoneNum, "0")
        } else if (v == checkPhoneCodeBtn) {
            // Unlike the request branch, this one checks only that the number is non-empty, not
            // its format.
            val phoneNum = accountEt.text.toString()
            val checkPhoneFrom = XUtils.string().isEmpty(phoneNum)
            if (checkPhoneFrom) {
                XUtils.toast().show("请输入手机号码")
                return
            }

            val phoneCode = phoneCodeEt.text.toString()
            val check = XUtils.string().isEmpty(phoneCode)
            if (check) {
                XUtils.toast().show("请输入验证码")
                return
            }
            // 检查网络
            if (!XUtils.net().isAvailable()) {
                XUtils.toast().show("当前网络不可用")
                return
            }

            this.showLoadingDialog("正在验证")
            appBaseVM!!.checkPhoneCode(phoneNum, phoneCode);
        }
    }

    /**
     * An empty message counts as success for the code request and starts the countdown; any other
     * text is shown as the error and the button is unlocked for a retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(msg: String) {
        this.hideLoadingDialog()
        if (XUtils.string().isEmpty(msg)) {
            XUtils.toast().show(" 信息已发送，请注意查收")

            // 开启倒计时
            timer.start()
        } else {
            XUtils.toast().show(msg)
            phoneCodeBtn.isEnabled = true
        }
    }

    /**
     * EventBus matches events by class, so any ResultInfo posted while this screen is open
     * arrives here, whatever its type argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(result: ResultInfo<Boolean>) {
        this.hideLoadingDialog()

        // On success the number is read again from accountEt and passed as the phoneNum extra to
        // Register2Activity.
        if (result.code == ResultInfo.SUCCESS) {
            val phoneNum = accountEt.text.toString()

            XUtils.intent().openActivity(
                this@RegisterActivity,
                Register2Activity::class.java
            ).putStringExtra("phoneNum", phoneNum).finish(true).start()
        } else if (result.code == ResultInfo.TOKEN_OVERDUE) {
            // 登录失效
        } else {
            // 其它错误
            XUtils.toast().show(result.msg)
        }
    }
}
