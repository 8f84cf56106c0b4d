package com.syrirel.gz.hhg.view.login

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

import com.gyf.immersionbar.ImmersionBar
import com.welnevan.android.utils.XUtils
import com.welnevan.android.utils.XUtils.page
import com.welnevan.android.utils.XUtils.toast
import com.welnevan.android.utils.XUtils.view
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity
import com.syrirel.gz.comm.util.ImmSolftManager
import com.syrirel.gz.hhg.MainActivity
import com.syrirel.gz.hhg.MainApplication
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.UserEntity
import com.syrirel.gz.hhg.viewModel.CommBaseVM

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Login screen with password login and SMS-code login. Requests go out through CommBaseVM, and
 * results come back as EventBus posts that the subscriber methods below pick up and filter.
 */
class LoginActivity : LoginBaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {
    private fun initNoticeTitle() {
        // Sets a light status-bar font and the keyboard resize mode so the login form can move up
        // above the soft keyboard.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init()
        findViewById<ImageView>(R.id.backBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initNoticeTitle and init, because both of them look up
        // views from activity_login.
        setContentView(R.layout.activity_login)
        initNoticeTitle()

        init()
    }

    private var appBaseVM: CommBaseVM? = null
    /**
     * Rationale text that EasyPermissions shows when it asks for the permissions in
     * MainApplication.permissions.
     */
    var PERMISSION_STORAGE_MSG: String = "请授予权限，否则影响部分使用功能"
    /**
     * Request code passed to EasyPermissions. The callbacks below do not check it, so every
     * permission result is handled the same way.
     */
    val PERMISSION_STORAGE_CODE: Int = 10001


    companion object {
        /**
         * Static handle to the current login screen. It is set in init and cleared in onDestroy.
         */
        var instanceObj: LoginActivity? = null
    }

    private fun init() {
        instanceObj = this
        initView()
        // The view model is created only after initView. Button actions that reach it use safe
        // calls (or !! in getPhoneCode).
        appBaseVM = CommBaseVM()
    }


    private fun initView() {
        // Fills in the last saved account and puts the cursor at its end so the user can keep
        // typing.
        accountEt.setText(LocalCache.getLoginAccount())
        view().focusMoveToEnd(accountEt)
        signUpBtn.setOnClickListener(this)
        loginBtn.setOnClickListener(this)
        loginStyle01Item.setOnClickListener(this)
        loginStyle02Item.setOnClickListener(this)
        wxLoginBtn.setOnClickListener(this)
        protocolItem.setOnClickListener(this)
        findPwdBtn.setOnClickListener(this)
        checkPhoneCodeBtn.setOnClickListener(this)
        phoneCodeBtn.setOnClickListener(this)

        // Permissions are requested only if at least one of them is missing. The result comes back
        // through onRequestPermissionsResult.
        if (!EasyPermissions.hasPermissions(this, *MainApplication.permissions)) {
            EasyPermissions.requestPermissions(this, PERMISSION_STORAGE_MSG, PERMISSION_STORAGE_CODE, *MainApplication.permissions)
        }

    }

    /**
     * WeChat login and the protocol link return early, so they are the only buttons that leave the
     * soft keyboard showing.
     */
    override fun onClick(v: View?) {
        if (v === wxLoginBtn) {
            doWxLogin()
            return
        }
        if (v === protocolItem) {
            CommWebDetailsActivity.start(this, "用户使用协议", ServerConfig.getProtocolUrl())
            return
        }
        ImmSolftManager(this).showKeyboard(false)
        // The two style items switch between the password form and the SMS form. Each shows its
        // own indicator tip and hides the other one.
        if (v === loginStyle01Item) {

            loginDownTip01.visibility = View.VISIBLE
            loginDownTip02.visibility = View.GONE
            loginPwdView.visibility = View.VISIBLE
            loginSmsView.visibility = View.GONE

        } else if (v === loginStyle02Item) {
            loginDownTip01.visibility = View.GONE
            loginDownTip02.visibility = View.VISIBLE
            loginPwdView.visibility = View.GONE
            loginSmsView.visibility = View.VISIBLE

        } else if (v === loginBtn) {
            // Password login goes ahead only if the agreement radio button is checked. Otherwise a
            // toast asks the user to accept the protocol first.
            if (radioButton.isChecked) {
                toLogin(accountEt.text.toString(), passWordEt.text.toString())
            } else {
                toast().show("请先同意《用户使用协议》")
            }
        } else if (v === signUpBtn) {
            XUtils.intent().openActivity(this, RegisterActivity::class.java).start()
        } else if (v === findPwdBtn) {
            // Passes the stored login account, not whatever is typed in accountEt, to the password
            // recovery screen.
            XUtils.intent().openActivity(this, PwdFindActivity::class.java)
                    .putStringExtra("phoneNum", LocalCache.getLoginAccount())
                    .start()
        } else if (v === checkPhoneCodeBtn) {
            phoneCodeLogin()
        } else if (v === phoneCodeBtn) {
            getPhoneCode()
        }
    }

    override fun onResume() {
        super.onResume()
        // Subscribers are registered only while the activity is resumed. A result posted while it
        // is paused does not reach the handlers below.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        timer.cancel()
        // Clears the static handle only if it still points here, so a newer login screen's handle
        // is not wiped when an older one is destroyed.
        if (instanceObj === this) {
            instanceObj = null
        }
        super.onDestroy()
    }

    /**
     * Checks run in order: empty account, empty password, then network. The first one that fails
     * shows its own toast and no request is sent.
     */
    private fun toLogin(accountStr: String, passWordStr: String) {
        if (XUtils.string().isEmpty(accountStr)) {
            toast().show("请输入账号")
            return
        }
        if (XUtils.string().isEmpty(passWordStr)) {
            toast().show("请输入密码")
            return
        }
        if (!XUtils.net().isAvailable()) {
            toast().show("当前网络不可用")
            return
        }

        // This loading dialog is closed in receiveEventBus once the "doLogin" result arrives.
        showLoadingDialog("正在登录")
        appBaseVM?.doLogin(accountStr, passWordStr)
    }

    /**
     * Generic types are erased at runtime, so EventBus delivers every ResultInfo post to both this
     * method and doPhoneCodeLoginCallBack. The eventType check decides which handler acts on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(resultInfo: ResultInfo<UserEntity?>) {
        if ("doLogin" != resultInfo.eventType) {
            return
        }
        hideLoadingDialog()
        if (resultInfo.code == ResultInfo.SUCCESS) {
            // On success the data is treated as non-null. User, token, account type, auto-login
            // flag and account are all saved before the screen closes.
            LocalCache.setLoginUser(resultInfo.data)
            LocalCache.setToken(resultInfo.data!!.token)
            LocalCache.setAccountType(resultInfo.data!!.accountType.code)
            LocalCache.setAutoLogin(true)
            LocalCache.setLoginAccount(resultInfo.data!!.account)

            // Password login only closes this screen, which returns to whatever screen opened it.
            LoginActivity@ finish()
        } else {
            // Token-expiry failures show no toast. Every other failure shows the server message.
            if (resultInfo.code != ResultInfo.TOKEN_OVERDUE) {
                toast().show(resultInfo.msg)
            }
        }
    }

    /**
     * 短信登录 start-----------------------------------------------------------
     */
    private fun phoneCodeLogin() {
        val phoneNumStr = phoneNumEt.text.toString()
        val phoneCodeStr = phoneCodeEt.text.toString()
        if (XUtils.string().isEmpty(phoneNumStr)) {
            toast().show("请输入正确手机号码")
            return
        }
        if (XUtils.string().isEmpty(phoneCodeStr)) {
            toast().show("请输入手机验证码")
            return
        }
        if (!XUtils.net().isAvailable()) {
            toast().show("当前网络不可用")
            return
        }
        showLoadingDialog("短信登录")
        appBaseVM?.doPhoneCodeLogin(phoneNumStr, phoneCodeStr)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doPhoneCodeLoginCallBack(resultInfo: ResultInfo<UserEntity?>) {
        if ("doPhoneCodeLogin" != resultInfo.eventType) {
            return
        }
        hideLoadingDialog()

        if (resultInfo.code == ResultInfo.SUCCESS) {
            LocalCache.setLoginUser(resultInfo.data)
            LocalCache.setToken(resultInfo.data!!.token)
            LocalCache.setAutoLogin(true)
            LocalCache.setLoginAccount(resultInfo.data!!.account)

            LocalCache.setAccountType(resultInfo.data!!.accountType.code)

            // SMS login clears the whole activity stack and then opens MainActivity, unlike
            // password login, which only finishes this screen.
            page().finishAll()
            XUtils.intent().openActivity(this, MainActivity::class.java).finish(true).start()

        } else {
            if (resultInfo.code != ResultInfo.TOKEN_OVERDUE) {
                toast().show(resultInfo.msg)
            }
        }
    }

    private fun getPhoneCode() {
        val phoneNumStr = phoneNumEt.text.toString()
        if (XUtils.string().isEmpty(phoneNumStr)) {
            toast().show("请输入手机号码")
            return
        }
        // Unlike phoneCodeLogin, requesting a code also checks the mobile number format.
        if (!XUtils.regex().checkMobile(phoneNumStr)) {
            toast().show("手机号码格式不正确")
            return
        }
        if (!XUtils.net().isAvailable()) {
            toast().show("当前网络不可用")
            return
        }
        // The button stays disabled until receiveEventBus(String) either starts the countdown or
        // re-enables it after an error.
        phoneCodeBtn.setEnabled(false)

        showLoadingDialog("正在获取验证码")
        appBaseVM!!.getPhoneCode(phoneNumStr, "1")
    }

    /**
     * 60s 倒计时
     */
    var timer: CountDownTimer = object : CountDownTimer(60 * 1000, 1000) {
        // Shows the seconds left using integer division. For example, 42500 ms left shows 42s.
        override fun onTick(millisUntilFinished: Long) {
            phoneCodeBtn.text = "重新发送(" + millisUntilFinished / 1000 + "s)"
        }

        // When the 60-second countdown ends, the button text is reset and the button can request a
        // new code again.
        override fun onFinish() {
            phoneCodeBtn.text = "获取验证码"
            phoneCodeBtn.setEnabled(true)
        }
    }

    /**
     * Any String posted on EventBus lands here. An empty message means the code was sent and
     * starts the countdown. Any other text is shown as an error and the button is re-enabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(msg: String) {
        hideLoadingDialog()
        if (XUtils.string().isEmpty(msg)) {
            toast().show(" 信息已发送，请注意查收")
            timer.start()
        } else {
            toast().show(msg)
            phoneCodeBtn.setEnabled(true)
        }
    }
    /*-----------------------------------------------------------------------短信登录  end -----------------*/


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Hands the system result to EasyPermissions so it can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The app settings dialog appears only when a permission was denied permanently. For an
        // ordinary denial nothing happens.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).build().show()
        }
    }

    /**
     * Nothing extra is needed once permissions are granted.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

}
