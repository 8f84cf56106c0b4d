package com.syrirel.gz.hhg.view.hongdou.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.BaseBusEventFragment
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.JiFenVo
import com.syrirel.gz.hhg.model.domain.MyScoreEitity
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Describe 积分兑换Fragment
 */
class JiFenDuiHuanFragment : BaseBusEventFragment() {

    /**
     * Holds the inflated layout between onCreateView and onDestroyView; requireView() calls
     * elsewhere read the same view through the fragment.
     */
    private var currView: View? = null
    /**
     * Points balance from the last successful queryJiFenInfo event; stays 0 until then, so any
     * positive exchange entry is over the limit before the first reply.
     */
    private var totalJifenNum = 0
    /**
     * Red-bean balance, also set from queryJiFenInfo, then lowered locally each time a donation is
     * confirmed in showDonateSubmitDialog.
     */
    private var beanNum = 0

    private var ziYuanZheVM: ZiYuanZheViewModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The inflated view is kept until the view is destroyed, so later calls return the same
        // view instead of inflating a new one.
        if (currView == null) {
            currView = inflater.inflate(R.layout.ji_fen_dui_huan_fragment, container, false)
        }

        return currView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference makes the next onCreateView inflate a new layout instead of
        // handing back a view from the destroyed hierarchy.
        currView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A new view model is built each time the view is created; doSubmit calls it, and the
        // loading dialog that doSubmit opens is closed in eventBus2Callback when a jiFenExchange
        // event arrives.
        ziYuanZheVM = ZiYuanZheViewModel()
        initView()
        initData()
    }

    private fun initView() {

        requireView().findViewById<TextView>(R.id.submitBtn).setOnClickListener { doSubmit() }

        requireView().findViewById<TextView>(R.id.donate_but).setOnClickListener {
            donateSubmit()
        }

        // Tracks whether the field was empty on the last callback, so the reset branch runs once
        // when the text becomes empty rather than on every empty callback.
        var isNull = true
        requireView().findViewById<EditText>(R.id.contentEt).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(str: Editable?) {

                val s = str.toString()

                if (XUtils.string().isNotEmpty(s)) {
                    isNull = false
                    val parseLong = s.toLong()
                    // Points convert one to one: with a balance of 500, typing 300 shows 300 in
                    // jiFenTv, while typing 600 shows a toast, blanks jiFenTv and puts the limit
                    // in its hint.
                    if (parseLong > totalJifenNum) {
                        XUtils.toast().show("输入值不能大于${totalJifenNum}")

                        requireView().findViewById<TextView>(R.id.jiFenTv)
                            .text = ""
                        requireView().findViewById<TextView>(R.id.jiFenTv)
                            .hint = "输入值不能大于${totalJifenNum}"
                    } else {
                        requireView().findViewById<TextView>(R.id.jiFenTv)
                            .text = (parseLong * 1).toString()
                    }
                } else {
                    if (!isNull) {
                        // The flag is set before setText("") below, because that call fires
                        // afterTextChanged again with an empty string, and the nested call must
                        // skip this block.
                        isNull = true
                        requireView().findViewById<TextView>(R.id.jiFenTv)
                            .hint = "最多可兑换 ${totalJifenNum * 1} 个"
                        requireView().findViewById<EditText>(R.id.contentEt)
                            .hint = "最大只能输入${totalJifenNum}"

                        requireView().findViewById<TextView>(R.id.jiFenTv)
                            .text = ""
                        requireView().findViewById<EditText>(R.id.contentEt)
                            .setText("")
                    }
                }
            }

        })

    }

    /**
     * EventBus matches subscribers by parameter type, and generic arguments are erased, so this
     * method and eventBus2Callback both receive every ResultInfo event; the eventType check picks
     * the one each handles.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<MyScoreEitity>) {
        when (result.eventType) {
            "queryJiFenInfo" -> {
                when (result.code) {
                    ResultInfo.SUCCESS -> {
                        if (result.data != null) {
                            // Both balances are replaced together, and the hints on both inputs
                            // and the bean label are rebuilt from them, so the limits shown always
                            // match the values the checks use.
                            totalJifenNum = result.data!!.score
                            beanNum = result.data!!.bean
                            requireView().findViewById<TextView>(R.id.jiFenTv)
                                .hint = "最多可兑换 ${totalJifenNum * 1} 个"
                            requireView().findViewById<EditText>(R.id.contentEt)
                                .hint = "最大只能输入${totalJifenNum}"

                            requireView().findViewById<EditText>(R.id.donate_num_et)
                                .hint = "最大只能输入${beanNum}"
                            requireView().findViewById<TextView>(R.id.bean_num_tv)
                                .text = "${beanNum}红豆"
                        } else {
                            // A success code without data leaves the balances unchanged and marks
                            // only the points hint.
                            requireView().findViewById<TextView>(R.id.jiFenTv)
                                .hint = "异常数据"
                        }
                    }

                    ResultInfo.TOKEN_OVERDUE -> {
                        //登录token已过期
                    }

                    else -> {
                        XUtils.toast().show(result.msg)
                    }
                }
            }
        }
    }

    private fun doSubmit() {
        val s =
            requireView().findViewById<EditText>(R.id.contentEt).text.toString()

        if (XUtils.string().isEmpty(s)) {
            XUtils.toast().show("请输入兑换积分数")
        } else {
            try {
                // The loading dialog opens before the number is parsed, so the catch branch must
                // close it when toInt fails on text that is not a valid Int.
                showLoadingDialog("正在兑换")

                val jiFenVo = JiFenVo()
                jiFenVo.score = s.toInt()
                ziYuanZheVM!!.jiFenExchange(jiFenVo)
            } catch (ex: Exception) {
                hideLoadingDialog()
                XUtils.toast().show("输入数值有误")
            }
        }
    }

    private fun donateSubmit() {
        // Empty input is rejected first; otherwise the amount must not exceed beanNum, so with 50
        // beans, entering 60 gives the shortfall toast and entering 20 opens the confirmation
        // dialog.
        if (requireView().findViewById<EditText>(R.id.donate_num_et).text.toString().isEmpty()) {
            XUtils.toast().show("请输入捐赠红豆数!")
        } else if (requireView().findViewById<EditText>(R.id.donate_num_et).text.toString()
                .toInt() > beanNum
        ) {
            XUtils.toast().show("您的红豆不足!")
        } else {
            showDonateSubmitDialog()
        }
    }

    private fun showDonateSubmitDialog() {
        // Confirming takes the entered amount from the local balance and refreshes both labels.
        // No request is sent from here, and cancelling leaves the balance as it was.
        val dialog = AlertDialog.Builder(requireActivity())
        val view = layoutInflater.inflate(R.layout.dialog_donate_submit, null)
        dialog.setView(view)
        val donateName = view.findViewById<View>(R.id.donate_name_tv) as TextView
        val donateNum = view.findViewById<View>(R.id.donate_amount_tv) as TextView

        val loginInfo = LocalCache.getLoginUser()
        // Without a cached login user, no dialog is built or shown, and tapping donate has no
        // visible effect.
        if (loginInfo != null) {
            donateName.text =
                "捐赠人：${XUtils.string().getNotNullValue(loginInfo.nickName, loginInfo.name)}"
            // Each bean counts as 0.1 yuan, computed as a Double: entering 30 shows 3.0元.
            donateNum.text =
                "捐赠金额：${requireView().findViewById<EditText>(R.id.donate_num_et).text.toString()
                    .toInt() * 0.1}元"

            dialog.setPositiveButton(
                "确定"
            ) { _, _ ->
                beanNum -= requireView().findViewById<EditText>(R.id.donate_num_et).text.toString()
                    .toInt()
                requireView().findViewById<EditText>(R.id.donate_num_et).hint = "最大只能输入${beanNum}"
                requireView().findViewById<TextView>(R.id.bean_num_tv).text = "${beanNum}红豆"
            }
            dialog.setNegativeButton(
                "取消"
            ) { _, _ ->

            }
            dialog.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus2Callback(result: ResultInfo<Boolean>) {
        when (result.eventType) {
            "jiFenExchange" -> {
                // The loading dialog is hidden for every jiFenExchange reply, whatever its code,
                // before the result is examined.
                hideLoadingDialog()

                when (result.code) {
                    ResultInfo.SUCCESS -> {
                        // Success needs both non-null data and a true value; a false or missing
                        // value shows the server message and keeps the entered points.
                        if (result.data != null) {
                            if (result.data as Boolean) {
                                requireView().findViewById<TextView>(R.id.jiFenTv)
                                    .text = ""
                                requireView().findViewById<EditText>(R.id.contentEt)
                                    .setText("")
                                XUtils.toast().show("兑换成功")
                                initData()
                            } else {
                                XUtils.toast().show(result.msg)
                            }
                        } else {
                            XUtils.toast().show(result.msg)
                        }
                    }

                    ResultInfo.TOKEN_OVERDUE -> {
                        //登录token已过期
                    }

                    else -> {
                        // Any code other than success or TOKEN_OVERDUE shows the server message;
                        // the inputs are left as entered.
                        XUtils.toast().show(result.msg)
                    }
                }
            }
        }
    }

    private fun initData() {
    }

}
