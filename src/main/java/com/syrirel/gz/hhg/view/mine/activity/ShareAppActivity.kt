/*
 * Referral screen that shows the user's invite code and a download QR code. While the cached user
 * is not marked invited, it also shows a code entry with a submit button. Requests go through
 * CommBaseVM, and their results come back as ResultInfo events on the EventBus, handled on the
 * main thread. Both subscriber methods take ResultInfo, so each receives every ResultInfo posted
 * and first filters on eventType. The subscription exists only between onResume and onPause. After
 * a successful submit the cached user is updated and initView runs again to redraw the screen.
 */
package com.syrirel.gz.hhg.view.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welnevan.QRCode.ScanerCode.tool.RxQRCode
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.temp.phoneCode.PhoneCodeView
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.viewModel.CommBaseVM
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShareAppActivity : AppTitleBaseActivity() {

    /**
     * Created in onCreate before initView; the !! calls below rely on that order.
     */
    private var commBaseVM: CommBaseVM? = null

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("推荐使用")

        commBaseVM = CommBaseVM()

        initView()
    }

    override fun getLayoutResId(): Int {
        return R.layout.setting_share_app_activity
    }

    private fun initView() {

        val loginUser = LocalCache.getLoginUser()
        // inviteStatus is nullable: only true hides the entry, while false or null shows it and
        // wires its listeners.
        if (loginUser.inviteStatus == true) {
            findViewById<LinearLayout>(R.id.shareInputView).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.shareInputView).visibility = View.VISIBLE

            setListener()
        }

        findViewById<TextView>(R.id.myCodeTv).text =
            "我的推荐码：" + XUtils.string().getNotNullValue(loginUser.inviteCode)


        // The loading dialog stays until eventBus2Callback handles the "getAppVersionGuide"
        // result. Because initView runs again after each successful submit, the guide is fetched
        // again then too.
        showLoadingDialog("努力加载重")
        commBaseVM!!.getAppVersionGuide()
    }

    private fun setListener() {
        // onSuccess enables the submit button and every onInput disables it, so the button is
        // enabled only after onSuccess and before the next input change.
        findViewById<PhoneCodeView>(R.id.phoneCodeView)
            .setOnInputListener(object : PhoneCodeView.OnInputListener {

                override fun onSuccess(code: String) {
                    findViewById<TextView>(R.id.submitBtn).isEnabled = true
                }

                override fun onInput(currSize: Int) {
                    findViewById<TextView>(R.id.submitBtn).isEnabled = false
                }
            })

        findViewById<TextView>(R.id.submitBtn).setOnClickListener {

            showLoadingDialog("正在发送")

            // Sends the code the PhoneCodeView currently holds; eventBusCallback closes the dialog
            // when the result arrives.
            commBaseVM!!.sendShareAppCode(findViewById<PhoneCodeView>(R.id.phoneCodeView).phoneCode)
        }
    }

    // 表现（处理结果）
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<Boolean>) {

        if (!"sendShareAppCode".equals(result.eventType)) {
            return
        }

        // 关闭提交动画
        hideLoadingDialog()

        when (result.code) {
            ResultInfo.SUCCESS -> {

                val loginUser = LocalCache.getLoginUser()
                if (result.data != null) {
                    // true marks the user as invited; false or null shows the server message and
                    // marks them not invited. For example, data true saves inviteStatus true, and
                    // the initView that follows hides the entry view.
                    if (result.data!!) {
                        loginUser.inviteStatus = true
                        XUtils.toast().show("邀请成功，奖励已到账！")
                    } else {
                        XUtils.toast().show(result.msg)
                        loginUser.inviteStatus = false
                    }
                } else {
                    XUtils.toast().show(result.msg)
                    loginUser.inviteStatus = false
                }
                LocalCache.setLoginUser(loginUser)

                initView()
            }
            ResultInfo.TOKEN_OVERDUE -> {
                XUtils.toast().show("Token过期，请重新登录")
            }
            else -> {
                XUtils.toast().show(result.msg)
            }
        }
    }

    // 表现（处理结果）
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus2Callback(result: ResultInfo<String>) {

        if (!"getAppVersionGuide".equals(result.eventType)) {
            return
        }

        // 关闭提交动画
        hideLoadingDialog()

        when (result.code) {
            ResultInfo.SUCCESS -> {

                // A null or empty string hides the QR image; otherwise the string is drawn into it
                // as a 300 by 300 QR code.
                if (result.data != null && XUtils.string().isNotEmpty(result.data!!)) {
                    RxQRCode.createQRCode(
                        result.data,
                        300, 300,
                        findViewById<ImageView>(R.id.appDownQrCodeIv)
                    )
                    findViewById<ImageView>(R.id.appDownQrCodeIv).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.appDownQrCodeIv).visibility = View.GONE
                }
            }
            ResultInfo.TOKEN_OVERDUE -> {
                XUtils.toast().show("Token过期，请重新登录")
            }
            else -> {
                XUtils.toast().show(result.msg)
            }
        }

    }
}
