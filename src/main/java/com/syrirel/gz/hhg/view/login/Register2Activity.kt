/*
 * Collects the registration details for a phone number passed in by the previous screen, then
 * submits them. As the user types, the name field is rewritten through stringFilterChinese. The
 * register button runs toRegister, which checks each field in turn, hashes the password and calls
 * CommBaseVM.doRegister. The outcome comes back as a ResultInfo EventBus event, which closes the
 * screen on success and otherwise shows the message.
 */
package com.syrirel.gz.hhg.view.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.util.CommonUtils
import com.syrirel.gz.comm.util.ImmSolftManager
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.UserVo
import com.syrirel.gz.hhg.viewModel.CommBaseVM

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Register2Activity : AppTitleBaseActivity() {
    /**
     * Subscribed only while resumed, so a result posted while the screen is paused is not handled
     * here.
     */
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    var phoneNum = ""
    private var appBaseVM: CommBaseVM? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("注册信息")
        appBaseVM = CommBaseVM()
        initView()
        initListener()
    }

    private fun initView() {
        // Shown in accountEt, which toRegister reads back as the user's phone.
        phoneNum = intent.getStringExtra("phoneNum")
        findViewById<TextView>(R.id.accountEt).text = phoneNum

        findViewById<EditText>(R.id.nameEt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val str = findViewById<EditText>(R.id.nameEt).text.toString()
                val newStr = stringFilterChinese(str)
                // Calling setText re-enters this callback. Comparing the text with its filtered
                // result is what stops that loop once the text no longer changes.
                if (str != newStr) {
                    findViewById<EditText>(R.id.nameEt).setText(newStr)
                    // Puts the cursor at the end, since setText would otherwise move it to the
                    // start.
                    findViewById<EditText>(R.id.nameEt).setSelection(newStr!!.length)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun initListener() {
        findViewById<TextView>(R.id.toRegisterBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ImmSolftManager(this@Register2Activity).also { it.showKeyboard(false) }
                toRegister()
            }
        })
    }

    /**
     * Checks the fields in the order name, ID card, passwords. The first failure shows a toast and
     * returns without sending anything.
     */
    private fun toRegister() {
        var user = UserVo()
        user.phone = findViewById<TextView>(R.id.accountEt).text.toString()
        var name = findViewById<EditText>(R.id.nameEt).text.toString()
        if (XUtils.string().isEmpty(name)) {
            XUtils.toast().show("请输入用户名")
            return
        }
        user.name = name

        var idCardStr = findViewById<EditText>(R.id.idCardEt).text.toString()
        if (XUtils.string().isEmpty(idCardStr)) {
            XUtils.toast().show("请正确输入身份证号码")
            return
        } else if (!CommonUtils.checkIdCard(idCardStr)) {
            XUtils.toast().show("身份证号码不正确")
            return
        }
        user.idcard = idCardStr

        var pwdStr1 = findViewById<EditText>(R.id.pwdEt).text.toString()
        var pwdStr2 = findViewById<EditText>(R.id.pwd2Et).text.toString()

        if (XUtils.string().isEmpty(pwdStr1)) {
            XUtils.toast().show("请输入密码")
            return
        } else if (XUtils.string().isEmpty(pwdStr2)) {
            XUtils.toast().show("再次输入密码有误")
            return
        } else if (pwdStr1 != pwdStr2) {
            XUtils.toast().show("两次输入的密码不一致")
            return
        }
        // Only the MD5 hash of the password goes into the UserVo passed to doRegister.
        user.password = XUtils.codeByMd5().stringToMD5(pwdStr1)

        /**
         * 去注册
         */
        showLoadingDialog("正在注册")
        // The loading dialog stays up until eventBusCallback hides it.
        appBaseVM!!.doRegister(user)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_register2
    }

    /**
     * EventBus matches on the ResultInfo class alone, so every ResultInfo posted while this screen
     * is resumed ends up here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<Boolean>) {
        hideLoadingDialog()
        when (result.code) {
            ResultInfo.SUCCESS -> {
                XUtils.toast().show("注册成功")
                // Success closes this screen and returns to the previous screen in the task.
                finish()
            }
            // An expired token produces no message.
            ResultInfo.TOKEN_OVERDUE -> {
            }
            else -> {
                XUtils.toast().show(result.msg)
            }
        }
    }
}
