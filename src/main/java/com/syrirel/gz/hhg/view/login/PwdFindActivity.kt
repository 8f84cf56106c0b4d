/*
 * Runs the phone check that opens password recovery. The user requests a verification code, enters
 * it, and after a successful check moves on to PwdFind2Activity. Clicks validate input and call
 * CommBaseVM, whose answers come back as EventBus events on the main thread. A String event ends a
 * code request and, when empty, starts the 60-second resend countdown; a ResultInfo event ends the
 * code check.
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
import com.syrirel.gz.comm.util.ImmSolftManager
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.viewModel.CommBaseVM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 修改密码的流程： 1.手机号验证 --> 2.修改密码、密码确认
 */
class PwdFindActivity : AppTitleBaseActivity(), View.OnClickListener {

    /**
     * Because registration lasts only from onResume to onPause, results posted while the screen is
     * paused are not delivered to this activity.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Cancelling here keeps a running countdown from calling findViewById on a destroyed activity.
     */
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }

    var phoneNum: String = ""
    /**
     * Runs 60000 ms with a tick each 1000 ms; only a successful code request in
     * receiveEventBus(String) starts it.
     */
    var timer: CountDownTimer = object : CountDownTimer(1000 * 60, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the remainder, so a tick with 59400 ms left shows 59s.
            findViewById<TextView>(R.id.phoneCodeBtn).setText("重新发送(" + millisUntilFinished / 1000 + "s)")
        }

        // Restores the label and re-enables the button so that a new code can be requested.
        override fun onFinish() {
            findViewById<TextView>(R.id.phoneCodeBtn).setText("获取验证码")
            findViewById<TextView>(R.id.phoneCodeBtn).isEnabled = true
        }
    }

    /**
     * Set in onCreate; the !! calls in onClick rely on that.
     */
    private var appBaseVM: CommBaseVM? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("手机验证")
        initView()
        initListener()
        appBaseVM = CommBaseVM()
    }

    private fun initView() {
        // Prefills the account field with the number the opener passed under the "phoneNum" extra.
        phoneNum = intent.getStringExtra("phoneNum")

        findViewById<EditText>(R.id.accountEt).setText(XUtils.string().getNotNullValue(phoneNum))
        XUtils.view().focusMoveToEnd(findViewById<EditText>(R.id.accountEt))

        findViewById<EditText>(R.id.phoneCodeEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The check button is enabled exactly while the code field holds at least one
                // character.
                findViewById<TextView>(R.id.checkPhoneCodeBtn).isEnabled = s.toString().length > 0
            }
        })
    }

    private fun initListener() {
        findViewById<TextView>(R.id.phoneCodeBtn).setOnClickListener(this)
        findViewById<TextView>(R.id.checkPhoneCodeBtn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        ImmSolftManager(this@PwdFindActivity).also { it.showKeyboard(false) }

        // The two buttons are told apart by comparing the clicked view with the views looked up by
        // id.
        if (v == findViewById<TextView>(R.id.phoneCodeBtn)) {
            var phoneStr = findViewById<EditText>(R.id.accountEt).text.toString()
            if (XUtils.string().isEmpty(phoneStr)) {
                XUtils.toast().show("请输入手机号码")
                return
            } else if (!XUtils.regex().checkMobile(phoneStr)) {
                XUtils.toast().show("手机号码格式不正确")
                return
            } else {
                if (!XUtils.net().isAvailable()) {
                    XUtils.toast().show("当前网络不可用")
                    return
                }
                // Stays disabled until receiveEventBus(String) answers, so repeat taps cannot send
                // duplicate requests.
                findViewById<TextView>(R.id.phoneCodeBtn).isEnabled = false
                showLoadingDialog("正在获取验证码")
                // 获取找回密码验证码
                appBaseVM!!.getPhoneCode(phoneStr, "1")
            }
        } else if (v == findViewById<TextView>(R.id.checkPhoneCodeBtn)) {
            var phoneStr = findViewById<EditText>(R.id.accountEt).text.toString()
            if (XUtils.string().isEmpty(phoneStr)) {
                XUtils.toast().show("请输入手机号码")
                return
            }
            var phoneCodeStr = findViewById<EditText>(R.id.phoneCodeEt).text.toString()
            if (XUtils.string().isEmpty(phoneCodeStr)) {
                XUtils.toast().show("请输入验证码")
                return
            }
            if (!XUtils.net().isAvailable()) {
                XUtils.toast().show("当前网络不可用")
                return
            } else {
                showLoadingDialog("正在验证")
                appBaseVM!!.checkPhoneCode(phoneStr, phoneCodeStr)
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.login_pwd_find_activity
    }

    /**
     * Receives the result of getPhoneCode. An empty message means the code was sent; anything else
     * is error text to show.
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
     * EventBus matches on the ResultInfo class alone, not its type argument, so any ResultInfo
     * posted while this screen is registered lands here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(result: ResultInfo<Boolean>) {
        hideLoadingDialog()
        when (result.code) {
            ResultInfo.SUCCESS -> {
                var phoneStr = findViewById<EditText>(R.id.accountEt).text.toString()
                // Hands on the number now in the field, not the original extra, to the password
                // step.
                XUtils.intent().openActivity(this@PwdFindActivity, PwdFind2Activity::class.java)
                        .putStringExtra("phoneNum", phoneStr)
                        .finish(true)
                        .start()

            }
            // An expired token gets no toast here.
            ResultInfo.TOKEN_OVERDUE -> {
            }
            else -> {
                XUtils.toast().show(result.msg)
            }
        }
    }
}
