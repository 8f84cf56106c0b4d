/*
 * Sets a new password for the account identified by the phone number passed in the launching
 * intent, without asking for the old password. The click handler validates the two new-password
 * fields, MD5-hashes the password and calls CommBaseVM.resetUserPassword. The result comes back as
 * a ResultInfo<Boolean> event while the activity is resumed. Success logs out locally, closes all
 * pages and opens LoginActivity.
 */
package com.syrirel.gz.hhg.view.login

import android.os.Bundle
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.util.ImmSolftManager
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.viewModel.CommBaseVM
import kotlinx.android.synthetic.main.login_pwd_find_2_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PwdFind2Activity : AppTitleBaseActivity() {

    private var commBaseVM: CommBaseVM? = null

    override fun getLayoutResId(): Int {
        return R.layout.login_pwd_find_2_activity
    }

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
        setViewTitle("重置密码")
        initView()
        initListener()

        commBaseVM = CommBaseVM()
    }

    private fun initView() {
        // Read once during onCreate from the "phoneNum" extra, before any click can pass it to
        // resetUserPassword.
        this.phoneNum = intent.getStringExtra("phoneNum")
    }

    private fun initListener() {
        submitBtn.setOnClickListener {
            ImmSolftManager(this@PwdFind2Activity).showKeyboard(false)
            // 检测网络
            if (!XUtils.net().isConnected) {
                XUtils.toast().show("当前网络不可用")
                return@setOnClickListener
            }

            val newPwd = newPWdEt.text.toString()
            if (XUtils.string().isEmpty(newPwd)) {
                XUtils.toast().show("请输入新密码")
                return@setOnClickListener
            }
            // Same inclusive 6 to 18 rule as the change screen: 5 characters fails and 6 passes.
            if (newPwd.length > 18 || newPwd.length < 6) {
                XUtils.toast().show("密码长度应在6-18个字")
                return@setOnClickListener
            }

            val newPwd2 = new2PWdEt.text.toString()
            if (XUtils.string().isEmpty(newPwd2)) {
                XUtils.toast().show("请再次输入新密码")
                return@setOnClickListener
            }
            if (newPwd != newPwd2) {
                XUtils.toast().show("两次输入的新密码不一致")
                return@setOnClickListener
            }

            showLoadingDialog("正在更新")
            // Only the MD5 digest of the new password is sent, along with the phone number read in
            // initView.
            val passwordNew = XUtils.codeByMd5().stringToMD5(newPwd)
            commBaseVM!!.resetUserPassword(this.phoneNum, passwordNew)
        }
    }

    /**
     * Stays empty until initView replaces it with the intent extra.
     */
    var phoneNum: String = ""

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(result: ResultInfo<Boolean>) {
        // Dismissed before branching, so the dialog closes whatever code the result carries.
        hideLoadingDialog()

        when (result.code) {
            ResultInfo.SUCCESS -> {
                //--------------------重置成功，重新登录------------------
                LocalCache.logout()
                // The local logout above runs before finishAll, and then only the login screen is
                // opened, so the user must sign in with the new password.
                XUtils.page().finishAll()
                XUtils.intent().openActivity(this, LoginActivity::class.java).start()
            }

            ResultInfo.TOKEN_OVERDUE -> {
            }

            else -> {
                XUtils.toast().show(result.msg)
            }
        }
    }
}
