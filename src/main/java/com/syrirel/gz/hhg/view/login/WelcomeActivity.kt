/*
 * Shows a splash screen that counts down about four seconds and then opens MainActivity, unless
 * the user taps the countdown to go there at once. On a first launch, or after the terms were
 * declined earlier, it first shows a non-cancelable consent dialog linking to the service and
 * privacy agreements. The countdown starts only after the user agrees. A stored first_goin_app
 * flag records that choice, and when auto-login is set a token update is requested through
 * CommBaseVM at startup.
 */
package com.syrirel.gz.hhg.view.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity
import com.syrirel.gz.comm.util.AppSharePreferenceUtil
import com.syrirel.gz.hhg.MainActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.viewModel.CommBaseVM
import kotlinx.android.synthetic.main.activity_welcome.*

class WelcomeActivity : AppCompatActivity() {
    private var commBaseVM: CommBaseVM? = null
    var PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能"
    val PERMISSION_STORAGE_CODE = 10001

    // Runs 4 s with 1 s ticks, and integer division shows whole seconds, so 2999 ms left displays
    // 2s; both this onFinish and the tap handler below open MainActivity.
    var timer: CountDownTimer = object : CountDownTimer(4000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            timerTv.text = (millisUntilFinished / 1000).toString() + "s"
        }

        override fun onFinish() {
            timerTv.text = "0s"
            XUtils.intent().openActivity(
                this@WelcomeActivity,
                MainActivity::class.java
            ).finish(true).start()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)

        commBaseVM = CommBaseVM()

        // 判断是否第一次进入应用
        val firstLogin = AppSharePreferenceUtil.get(this, "first_goin_app", "false")
        // The default "false" covers a missing key, so both a first launch and an earlier refusal
        // (which stores "false") show the consent dialog instead of the countdown.
        if ("false" == firstLogin) {
            // 第一次进入
            showCustomViewDialog()
        } else {
            timer.start()
        }

        timerTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancelling first keeps onFinish from opening MainActivity a second time.
                timer.cancel()
                XUtils.intent().openActivity(
                    this@WelcomeActivity,
                    MainActivity::class.java
                ).finish(true).start()
            }
        })

        if (LocalCache.getAutoLogin()) {
            // token 更新
            commBaseVM!!.updateToken()
        }
    }

    override fun onDestroy() {
        // Stops the countdown so onFinish cannot launch MainActivity after this screen is
        // destroyed.
        timer.cancel()
        super.onDestroy()
    }

    private fun showCustomViewDialog() {
        val text = "你可阅读《服务协议》和《隐私协议》了解详细信息。如你同意，请点击“同意”开始接受我们得服务"
        val style = SpannableStringBuilder(text)
        val clickableSpan1 = object : ClickableSpan() {

            override fun onClick(widget: View) {
                CommWebDetailsActivity.start(
                    this@WelcomeActivity,
                    "用户使用协议",
                    ServerConfig.getProtocolUrl()
                )
            }
        }
        val clickableSpan2 = object : ClickableSpan() {

            override fun onClick(widget: View) {
                CommWebDetailsActivity.start(
                    this@WelcomeActivity,
                    "用户隐私政策",
                    ServerConfig.getPrivacyPolicyUrl()
                )
            }
        }

        // Offsets are end-exclusive character indices into text: 4..10 covers 《服务协议》 (indices 4–9)
        // and 11..17 covers 《隐私协议》 (11–16), so changing the wording means recomputing them.
        style.setSpan(clickableSpan1, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        style.setSpan(clickableSpan2, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val builder =
            AlertDialog.Builder(this)
        val view: View = layoutInflater.inflate(R.layout.dialog_signin, null)
        val textview = view.findViewById<View>(R.id.text) as TextView
        textview.text = style
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        textview.movementMethod = LinkMovementMethod.getInstance()
        // Because it cannot be cancelled, the dialog can only be left through one of the two
        // buttons.
        builder.setCancelable(false)
        builder.setView(view)
        builder.setPositiveButton("同意") { dialog, which ->
            AppSharePreferenceUtil.put(this@WelcomeActivity, "first_goin_app", "true")
            timer.start()
        }
        builder.setNegativeButton("暂不使用") { dialog, which ->
            AppSharePreferenceUtil.put(this@WelcomeActivity, "first_goin_app", "false")
            finish()
        }
        builder.show()
    }
}
