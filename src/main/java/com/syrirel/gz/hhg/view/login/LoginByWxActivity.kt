/*
 * Checks a third-party login and, if the account has no phone yet, binds one before the session is
 * saved. onCreate reads openId, accessToken and unionid from the launching intent, shows a loading
 * state and calls CommBaseVM.checkWxUserEnable. Binding takes two steps: phoneCodeBtn requests an
 * SMS code, and checkPhoneCodeBtn submits the number and code through phoneBinding. Replies arrive
 * in the three @Subscribe methods, which are told apart by parameter type and by
 * ResultInfo.eventType.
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
import com.welnevan.android.views.LoadingTipView
import com.syrirel.gz.comm.base.AppEventBusTitleBaseActivity
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.util.ImmSolftManager
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.UserEntity
import com.syrirel.gz.hhg.viewModel.CommBaseVM

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 微信登录
 */
class LoginByWxActivity : AppEventBusTitleBaseActivity(), View.OnClickListener {

    /**
     * Created in onCreate; onClick dereferences it with !!, so clicks rely on onCreate having run
     * first.
     */
    private var viewModel: CommBaseVM? = null

    /**
     * Filled from intent extras in onCreate and passed unchanged to the account check.
     */
    var openId = ""
    var accessToken = ""
    var unionid = ""

    /**
     * Started only when a code request succeeds; 60000 ms in 1000 ms steps, so a tick at 45300 ms
     * left shows "重新发送(45s)" (integer division). onFinish re-enables the button that onClick
     * disabled, and onDestroy cancels the timer.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkWxUserEnableEventBusCallback(resultInfo: ResultInfo<UserEntity>) {
        // phoneBinding replies carry the same payload type, so the tag decides which handler acts.
        if ("checkWxUserEnable" != resultInfo.eventType) {
            return
        }
        if (resultInfo.code == ResultInfo.SUCCESS) {
            if (resultInfo.data == null) {
                XUtils.toast().show("数据异常")
                return
            }

            // The token is stored in both branches below, including when the account still has to
            // bind a phone.
            LocalCache.setToken(resultInfo.data!!.token)

            // A non-empty main mobile means no binding is needed: the full session is cached and
            // the login flow closes; otherwise the loading overlay gives way to the binding form.
            if (XUtils.string().isNotEmpty(resultInfo.data!!.mainmobile)) {
                LocalCache.setLoginAccount(resultInfo.data!!.mainmobile)
                LocalCache.setLoginUser(resultInfo.data)

                LocalCache.setAccountType(resultInfo.data!!.accountType.code)
                LocalCache.setAutoLogin(true)
                // instanceObj may be null, in which case only this screen closes.
                LoginActivity.instanceObj?.finish()
                finish()
            } else {
                findViewById<LoadingTipView>(R.id.loadingTipView).showContent()
            }

        } else {
            XUtils.toast().show(resultInfo.msg)
            // Any non-success code shows the server message and leaves the screen.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("登录验证")
        // The `as String` casts throw if the launching intent lacks any of these extras.
        openId = intent.getStringExtra("openId") as String
        accessToken = intent.getStringExtra("accessToken") as String
        unionid = intent.getStringExtra("unionid") as String

        initView()
        initListener()

        viewModel = CommBaseVM()
        // The overlay stays until checkWxUserEnableEventBusCallback runs.
        findViewById<LoadingTipView>(R.id.loadingTipView).showLoading("正在验证")
        viewModel!!.checkWxUserEnable(openId, accessToken, unionid)
    }

    override fun getLayoutResId() = R.layout.login_by_wx_activity

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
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
        // Views are matched by identity against the current lookup, so only these two buttons
        // trigger work.
        if (v == findViewById<TextView>(R.id.phoneCodeBtn)) {

            // Checks run in order (network, empty, format) and each failure stops with a toast
            // before the button is touched.
            if (!XUtils.net().isAvailable) {
                XUtils.toast().show("当前网络不可用")
                return
            }

            val phoneNumber: String = findViewById<EditText>(R.id.accountEt).text.toString()

            if (XUtils.string().isEmpty(phoneNumber)) {
                XUtils.toast().show("请输入手机号码")
                return
            }

            if (!XUtils.regex().checkMobile(phoneNumber)) {
                XUtils.toast().show("手机号码格式不正确")
                return
            }

            // Disabled at once so repeated taps send no extra requests; re-enabled by an error in
            // receiveEventBus(String) or by timer.onFinish.
            findViewById<TextView>(R.id.phoneCodeBtn).isEnabled = false

            showLoadingDialog("正在获取验证码")

            viewModel!!.getPhoneCode(phoneNumber, "2")
        } else if (v == findViewById<TextView>(R.id.checkPhoneCodeBtn)) {
            val phoneNum: String = findViewById<EditText>(R.id.accountEt).text.toString()
            if (XUtils.string().isEmpty(phoneNum)) {
                XUtils.toast().show("请输入手机号码")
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

            showLoadingDialog("正在绑定")
            // The reply is handled by receiveEventBus(ResultInfo) under eventType "phoneBinding".
            viewModel!!.phoneBinding(phoneNum, pcode)
        }
    }

    /**
     * Any String event hides the dialog; an empty string means the code was sent and starts the
     * countdown, any other text is shown as the error and the button is freed for a retry.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(result: ResultInfo<UserEntity>) {

        // Filters out checkWxUserEnable replies, which share this parameter type.
        if ("phoneBinding" != result.eventType) {
            return
        }

        hideLoadingDialog()

        if (result.code == ResultInfo.SUCCESS) {
            // Success with no data shows result.msg and keeps the screen open.
            if (result.data != null) {
                // Unlike the initial check, this path stores the session without testing
                // mainmobile.
                LocalCache.setLoginUser(result.data)
                LocalCache.setToken(result.data!!.token)
                LocalCache.setLoginAccount(result.data!!.mainmobile)
                LocalCache.setAccountType(result.data!!.accountType.code)

                LocalCache.setAutoLogin(true)

                LoginActivity.instanceObj?.finish()
                finish()
            } else {
                XUtils.toast().show(result.msg)
            }
        } else if (result.code == ResultInfo.TOKEN_OVERDUE) {
            // 令牌过期时不提示
        } else {
            XUtils.toast().show(result.msg)
        }
    }
}
