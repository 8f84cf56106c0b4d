/*
 * Changes the user's password. submit checks the network and then the three fields, and stops at
 * the first failure with a toast. It puts MD5 hashes of the old and new passwords into a UserVo,
 * shows a loading dialog and sends the request through CommBaseVM. The answer arrives over
 * EventBus while the screen is resumed; on success the local session is logged out, all pages are
 * finished and login is opened.
 */
package com.syrirel.gz.hhg.view.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.FeedbackEntity
import com.syrirel.gz.hhg.model.domain.UserVo
import com.syrirel.gz.hhg.view.login.LoginActivity
import com.syrirel.gz.hhg.viewModel.CommBaseVM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PwdChangeActivity : AppTitleBaseActivity(), View.OnClickListener {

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

    private var commBaseVM: CommBaseVM? = null

    private fun initView() {

    }

    private fun initListener() {
        findViewById<TextView>(R.id.submitBtn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The clicked view is compared by identity with the submit button.
        if (v == findViewById<TextView>(R.id.submitBtn)) {
            submit()
        }
    }

    private fun submit() {
        if (!XUtils.net().isConnected) {
            XUtils.toast().show("当前网络不可用")
            return
        }

        val reqEntity = UserVo()
        val oldPwdEt = findViewById<EditText>(R.id.oldPWdEt)
        val oldPwd = oldPwdEt.text.toString()
        if (XUtils.string().isEmpty(oldPwd)) {
            XUtils.toast().show("请输入原密码")
            return
        } else {
            // The request carries only the hash of the old password, never the typed text.
            reqEntity.oldPassword = XUtils.codeByMd5().stringToMD5(oldPwd)
        }

        val newPwdEt = findViewById<EditText>(R.id.newPWdEt)
        val newPwd1 = newPwdEt.text.toString()
        if (XUtils.string().isEmpty(newPwd1)) {
            XUtils.toast().show("请输入新密码")
            return
        }
        // This check allows 6 to 18 characters, but regexPassword below narrows it to 8 to 15. For
        // example, a 7-character entry passes here and then fails the regex.
        if (newPwd1.length > 18 || newPwd1.length < 6) {
            XUtils.toast().show("密码长度应在6-18个字")
            return
        }

        val newPwdEt2 = findViewById<EditText>(R.id.new2PWdEt)
        val newPwd2 = newPwdEt2.text.toString()
        if (XUtils.string().isEmpty(newPwd2)) {
            XUtils.toast().show("请再次输入新密码")
            return
        }
        // Both entries must match exactly before the pattern is checked, so a mismatch is reported
        // first.
        if (newPwd1 != newPwd2) {
            XUtils.toast().show("两次输入的新密码不一致")
            return
        }
        if (!regexPassword(newPwd2)) {
            XUtils.toast().show("密码必须包含大小写字母，数字，且长度为8~15位")
            return
        }
        reqEntity.newPassword = XUtils.codeByMd5().stringToMD5(newPwd1)

        /************* 请求 *********/
        showLoadingDialog("正在更新");
        // The dialog shown above is hidden as the first step of eventBusCallback, whatever the
        // result.
        commBaseVM?.updatePassword(reqEntity)
        /************* 请求 *********/
    }

    /**
     * Accepts 8 to 15 non-whitespace characters that are not made up only of uppercase letters,
     * only of lowercase letters or only of digits. "abcdefgh" fails, while "abcdefg1" and
     * "ABCdefgh" pass.
     */
    fun regexPassword(phone: String): Boolean {
        var p =
            java.util.regex.Pattern.compile("^(?![A-Z]+\$)(?![a-z]+\$)(?!\\d+\$)\\S{8,15}\$")
        var m = p.matcher(phone)
        return m.matches()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<FeedbackEntity>) {
        // There is no eventType check, so any ResultInfo posted while this screen is resumed lands
        // here and closes the dialog.
        hideLoadingDialog()
        if (result?.code == ResultInfo.SUCCESS) {
            XUtils.toast().show("密码修改成功")

            // The local session is cleared before pages are finished, and the login screen is
            // opened last.
            LocalCache.logout();
            XUtils.page().finishAll();
            XUtils.intent().openActivity(this, LoginActivity::class.java).start();
        } else if (result?.code == ResultInfo.TOKEN_OVERDUE) {
            // Token过期时不提示
        } else {
            // A token-expired result shows nothing; every other failure shows the server's
            // message.
            XUtils.toast().show(result?.msg)
        }

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_pwd_change
    }
}
