/*
 * Settings screen that sends taps on its rows and two text links to other screens, to a logout or
 * to web pages. onCreate calls setListener, which wires all eight views to this activity, and
 * onClick picks a branch by comparing the tapped view with each looked-up view. Opening the user
 * info screen first needs MainApplication.permissions. EasyPermissions receives the system result
 * and calls back onPermissionsGranted or onPermissionsDenied, and the granted path opens the same
 * screen the tap would have opened.
 */
package com.syrirel.gz.hhg.view.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.plugin.webView.CommWebDetailsActivity
import com.syrirel.gz.hhg.MainApplication
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.view.login.LoginActivity
import com.syrirel.gz.hhg.view.login.PhoneNumChangeActivity
import com.syrirel.gz.hhg.view.login.PwdFindActivity
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * 设置页面
 */
class SettingActivity : AppTitleBaseActivity(), View.OnClickListener,
    EasyPermissions.PermissionCallbacks {

    /**
     * Request code sent with the permission request; onPermissionsGranted opens the user info
     * screen only when its callback carries this same code.
     */
    val PERMISSION_STORAGE_CODE = 10001
    /**
     * Rationale text passed to EasyPermissions with the permission request.
     */
    var PERMISSION_STORAGE_MSG = "请授予权限，否则影响部分使用功能"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setViewTitle("设置")
        setListener()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_setting
    }

    /**
     * Every view registered here needs a matching branch in onClick, or taps on it do nothing.
     */
    private fun setListener() {
        findViewById<RelativeLayout>(R.id.userInfoItem).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.pwdFindItem).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.changePwdItem).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.changePhoneNumItem).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.changeLoginItem).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.logoutItem).setOnClickListener(this)

        findViewById<TextView>(R.id.service_agreement_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.privacy_policy_tv).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // Branches are checked in order, each calling findViewById again and comparing it with the
        // tapped view; a null view or one matching no branch falls through with no effect.
        when (view) {
            findViewById<RelativeLayout>(R.id.userInfoItem) -> {
                // If every permission is already held, the screen opens at once; otherwise it
                // opens later from onPermissionsGranted.
                if (EasyPermissions.hasPermissions(this, *MainApplication.permissions)) {
                    XUtils.intent().openActivity(this, UserInfoActivity::class.java).start()
                } else {
                    EasyPermissions.requestPermissions(
                        this, PERMISSION_STORAGE_MSG,
                        PERMISSION_STORAGE_CODE, *MainApplication.permissions
                    )
                }
            }
            findViewById<RelativeLayout>(R.id.changePwdItem) -> {
                XUtils.intent().openActivity(this, PwdChangeActivity::class.java).start()
            }
            findViewById<RelativeLayout>(R.id.changeLoginItem) -> {
                XUtils.intent().openActivity(this, LoginActivity::class.java).start()
            }
            findViewById<RelativeLayout>(R.id.logoutItem) -> {
                // Clears the cached login, tells the user they are now a guest, then closes this
                // screen.
                LocalCache.logout()

                XUtils.toast().show("已进入游客环境")

                this@SettingActivity.finish()
            }
            findViewById<RelativeLayout>(R.id.pwdFindItem) -> {
                // The cached login user's mainmobile, passed through getNotNullValue, goes along
                // as the "phoneNum" extra.
                XUtils.intent().openActivity(this, PwdFindActivity::class.java)
                    .putStringExtra(
                        "phoneNum",
                        XUtils.string().getNotNullValue(LocalCache.getLoginUser().mainmobile)
                    )
                    .start()
            }
            findViewById<RelativeLayout>(R.id.changePhoneNumItem) -> {
                XUtils.intent().openActivity(this, PhoneNumChangeActivity::class.java).start()
            }
            findViewById<TextView>(R.id.service_agreement_tv) -> {
                CommWebDetailsActivity.start(this, "用户使用协议", ServerConfig.getProtocolUrl())
            }
            findViewById<TextView>(R.id.privacy_policy_tv) -> {
                CommWebDetailsActivity.start(
                    this,
                    "用户隐私政策",

                    ServerConfig.getPrivacyPolicyUrl()
                )
            }

        }
    }

    /**
     * Forwarding the result lets EasyPermissions call onPermissionsGranted or onPermissionsDenied
     * below.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        //把申请权限的回调交由EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == PERMISSION_STORAGE_CODE) {
            XUtils.intent().openActivity(this, UserInfoActivity::class.java).start()
        }
    }

    /**
     * Only a permanent denial opens the app settings dialog; after an ordinary denial nothing
     * happens, so tapping the item again asks again.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        //被拒绝了
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //用户选择了拒绝并不再提醒
            AppSettingsDialog.Builder(this).build().show()
        }
    }
}
