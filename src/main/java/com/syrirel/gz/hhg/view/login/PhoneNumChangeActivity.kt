/*
 * Asks the user for an ID card number and a real name, checks both locally, and passes them to
 * CommBaseVM.checkUserInfo. The answer does not come back as a return value; it arrives later as a
 * ResultInfo<Boolean> EventBus event, which this activity receives only while it is resumed. A
 * true answer moves on to PhoneNumChange2Activity, and any other outcome shows the server message,
 * except an expired token.
 */
package com.syrirel.gz.hhg.view.login

import android.os.Bundle
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.util.ImmSolftManager
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.UserVo
import com.syrirel.gz.hhg.viewModel.CommBaseVM
import kotlinx.android.synthetic.main.setting_phone_num_change_1_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 身份认证
 */
class PhoneNumChangeActivity : AppTitleBaseActivity() {

    /**
     * Created at the end of onCreate. The submit listener dereferences it with !!, and that holds
     * because a click can only happen after onCreate has returned.
     */
    private var commBaseVM: CommBaseVM? = null

    override fun getLayoutResId(): Int {
        return R.layout.setting_phone_num_change_1_activity
    }

    override fun onResume() {
        super.onResume()
        // Paired with unregister in onPause, so this subscriber is registered only while the
        // screen is in the foreground.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("身份认证")
        initView()
        initListener()

        commBaseVM = CommBaseVM()
    }

    private fun initListener() {
        submitBtn.setOnClickListener {
            ImmSolftManager(this@PhoneNumChangeActivity).showKeyboard(false)
            // 检测网络
            if (!XUtils.net().isConnected) {
                XUtils.toast().show("当前网络不可用")
                return@setOnClickListener
            }

            val idcard = idcardEt.text.toString()
            if (XUtils.string().isEmpty(idcard)) {
                XUtils.toast().show("请输入身份证")
                return@setOnClickListener
            }
            // Only an upper bound is checked. A 19-character entry is rejected, while any
            // non-empty shorter value, such as 15 characters, goes on to the server.
            if (idcard.length > 18) {
                XUtils.toast().show("身份证号码可能有误")
                return@setOnClickListener
            }


            val user_name = userNameEt.text.toString()
            if (XUtils.string().isEmpty(user_name)) {
                XUtils.toast().show("请输入真实姓名")
                return@setOnClickListener
            }

            // Closed in receiveEventBus once the checkUserInfo result arrives.
            showLoadingDialog("正在验证")

            val userVo = UserVo()
            userVo.idcard = idcard
            userVo.name = user_name

            commBaseVM!!.checkUserInfo(userVo)

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventBus(result: ResultInfo<Boolean>) {
        // Other ResultInfo posts also reach this subscriber, so anything not tagged checkUserInfo
        // is ignored and leaves the loading dialog open.
        if ("checkUserInfo" != result.eventType) {
            return
        }

        hideLoadingDialog()

        when (result.code) {
            // SUCCESS alone is not enough to proceed: data must also be true. A null or false
            // answer shows the server message instead.
            ResultInfo.SUCCESS -> {
                //--------------------跳转到手机号修改下一步界面------------------

                if (result.data != null && result.data) {

                    XUtils.intent().openActivity(this, PhoneNumChange2Activity::class.java)
                            .finish(true)
                            .start()

                } else {
                    XUtils.toast().show(result.msg)
                }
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
