/*
 * Screen that checks the phone number passed in the launching intent by SMS code. Tapping the send
 * button checks the number and the network, disables the button and asks CommBaseVM for a code.
 * The reply arrives as an EventBus String, which either starts a 60-second countdown or re-enables
 * the button. Tapping verify sends the typed code, and a ResultInfo<Boolean> event either returns
 * the number to the caller or shows the error. The activity is registered with EventBus only
 * between onResume and onPause, so replies posted while it is paused do not reach it.
 */
package com.syrirel.gz.hhg.view.ahc.hongChengYouNi

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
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

class PhoneCheckForHandleActivity : AppTitleBaseActivity(), View.OnClickListener {

    override fun getLayoutResId(): Int {
        return R.layout.phone_check_for_handle_activity
    }

    private var appBaseVM: CommBaseVM? = null

    var phoneNum: String = ""

    // 获取验证码间隔
    var timer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.phoneCodeBtn).text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            // When the countdown ends, the refresh icon and the send button come back so the user
            // can ask for a new code.
            findViewById<ImageView>(R.id.phoneCodeRefreshIcon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.phoneCodeBtn).text = "重新发送"
            findViewById<TextView>(R.id.phoneCodeBtn).isEnabled = true
        }
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // Cancelled before teardown so later ticks do not write to the views of a destroyed
        // activity.
        timer.cancel()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("验证")
        initView()
        initListener()
        appBaseVM = CommBaseVM()
    }

    private fun initView() {

        // The cast throws if the launching intent has no "phoneNum" extra, so callers must always
        // supply it.
        phoneNum = intent.getStringExtra("phoneNum") as String

        findViewById<TextView>(R.id.tipTv).text =
                "我们已将验证码发送到“${XUtils.string().getNotNullValue(phoneNum)}”，请输入验证码验证此手机号码"

        findViewById<EditText>(R.id.phoneCodeEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Verify is clickable only while the code field holds at least one character.
                findViewById<TextView>(R.id.checkPhoneCodeBtn).isEnabled = s.toString().isNotEmpty()
            }
        })
    }

    private fun initListener() {

        // 获取/重新发送验证码
        findViewById<TextView>(R.id.phoneCodeBtn).setOnClickListener(this);
        // 验证
        findViewById<TextView>(R.id.checkPhoneCodeBtn).setOnClickListener(this);
        // 取消
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener { finish() }
    }

    override fun onClick(v: View?) {

        // Every click hides the soft keyboard before any checks run.
        ImmSolftManager(this).showKeyboard(false)

        // The clicked view is matched by identity against the two buttons; any other view does
        // nothing.
        if (v == findViewById<TextView?>(R.id.phoneCodeBtn)) {
            if (XUtils.string().isEmpty(phoneNum)) {
                XUtils.toast().show("请输入手机号码")
                return
            }

            if (!XUtils.regex().checkMobile(phoneNum)) {
                XUtils.toast().show("手机号码格式不正确")
                return
            }
            if (!XUtils.net().isAvailable) {
                XUtils.toast().show("当前网络不可用")
                return
            }

            // The button is disabled before the request so repeated taps cannot send duplicate
            // requests. It is enabled again only by a failed String event or when the timer
            // finishes.
            findViewById<TextView>(R.id.phoneCodeBtn).isEnabled = false
            showLoadingDialog("正在获取验证码")
            appBaseVM!!.getPhoneCode(phoneNum, "2")
        } else if (v == findViewById<TextView?>(R.id.checkPhoneCodeBtn)) {

            if (XUtils.string().isEmpty(phoneNum)) {
                XUtils.toast().show("请输入手机号码")
                return
            }

            val phoneCode = findViewById<EditText>(R.id.phoneCodeEt).text.toString()
            if (XUtils.string().isEmpty(phoneCode)) {
                XUtils.toast().show("请输入验证码")
                return
            }

            if (!XUtils.net().isAvailable) {
                XUtils.toast().show("当前网络不可用")
                return
            }

            showLoadingDialog("正在验证")
            // The outcome comes back through the ResultInfo<Boolean> handler below.
            appBaseVM!!.checkPhoneCode(phoneNum, phoneCode)
        }
    }

    /**
     * 接收验证码
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(msg: String) {
        hideLoadingDialog()
        // An empty message means the code was sent; any other text is an error to show.
        if (XUtils.string().isEmpty(msg)) {
            XUtils.toast().show(" 信息已发送，请注意查收")

            timer.start()
            findViewById<ImageView>(R.id.phoneCodeRefreshIcon).visibility = View.GONE
        } else {
            XUtils.toast().show(msg)
            findViewById<TextView>(R.id.phoneCodeBtn).isEnabled = true
        }
    }

    /**
     * 验证
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(result: ResultInfo<Boolean>) {
        hideLoadingDialog()

        when (result.code) {
            ResultInfo.SUCCESS -> {

                // The number is put back into this activity's own launch intent, which is returned
                // to the caller with result code 200.
                intent.putExtra("phoneNum", phoneNum)
                setResult(200, intent)
                finish()
            }
            // For an expired token only the loading dialog is closed; no message is shown and the
            // screen stays open.
            ResultInfo.TOKEN_OVERDUE -> {
                //do nothing
            }
            else -> {
                XUtils.toast().show(result.msg)
            }
        }
    }
}
