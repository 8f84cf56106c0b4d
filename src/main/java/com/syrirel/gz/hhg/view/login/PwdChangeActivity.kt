/*
 * Changes the logged-in user's password. submit validates the old and new fields, stores MD5
 * digests of both passwords in a UserVo and hands it to CommBaseVM.updatePassword, with a loading
 * dialog shown meanwhile. The outcome comes back as a ResultInfo event on the main thread, handled
 * only while the activity is resumed. On success the local session is cleared, every open page is
 * finished and the login screen is opened, so the user signs in again with the new password.
 */
package com.syrirel.gz.hhg.view.login

import android.view.View
import android.os.Bundle
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.util.ImmSolftManager
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.FeedbackEntity
import com.syrirel.gz.hhg.model.domain.UserVo
import com.syrirel.gz.hhg.viewModel.CommBaseVM
import kotlinx.android.synthetic.main.activity_pwd_change.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 密码修改
 */
class PwdChangeActivity : AppTitleBaseActivity(), View.OnClickListener {

    private var commBaseVM: CommBaseVM? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_pwd_change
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
        setViewTitle("密码修改")

        commBaseVM = CommBaseVM()
        initView()
        initListener()
    }

    private fun initListener() {
        submitBtn.setOnClickListener(this)
    }


    /**
     * The keyboard is hidden for any click before the view is matched; only submitBtn leads
     * anywhere.
     */
    override fun onClick(v: View?) {
        ImmSolftManager(this@PwdChangeActivity).showKeyboard(false)
        when (v) {
            submitBtn -> {
                submit()
            }
        }
    }

    private fun submit() {

        // 检测网络
        if (!XUtils.net().isConnected) {
            XUtils.toast().show("当前网络不可用")
            return
        }

        val userVo = UserVo()

        val oldPwd = oldPWdEt.text.toString()
        if (XUtils.string().isEmpty(oldPwd)) {
            XUtils.toast().show("请输入原密码")
            return
        } else {
            // The old password is stored on the UserVo only as its MD5 digest.
            userVo.oldPassword = XUtils.codeByMd5().stringToMD5(oldPwd)
        }

        val newPwd = newPWdEt.text.toString()
        if (XUtils.string().isEmpty(newPwd)) {
            XUtils.toast().show("请输入新密码")
            return
        }
        // Length must be 6 to 18 inclusive: 5 or 19 characters is rejected, while 6 and 18 pass.
        if (newPwd.length > 18 || newPwd.length < 6) {
            XUtils.toast().show("密码长度应在6-18个字")
            return
        }

        val newPwd2 = new2PWdEt.text.toString()
        if (XUtils.string().isEmpty(newPwd2)) {
            XUtils.toast().show("请再次输入新密码")
            return
        }
        // Compares the raw texts, before either one is hashed.
        if (newPwd != newPwd2) {
            XUtils.toast().show("两次输入的新密码不一致")
            return
        }

        userVo.newPassword = XUtils.codeByMd5().stringToMD5(newPwd)

        showLoadingDialog("正在更新")

        commBaseVM?.updatePassword(userVo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<FeedbackEntity>) {
        // Dismissed first so the dialog closes in every branch, including the expired-token case
        // that shows nothing.
        hideLoadingDialog()
        when (result.code) {
            ResultInfo.SUCCESS -> {
                XUtils.toast().show("密码修改成功")
                LocalCache.logout()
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

    private fun initView() {

    }
}
