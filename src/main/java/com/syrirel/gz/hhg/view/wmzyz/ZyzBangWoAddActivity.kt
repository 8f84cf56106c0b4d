/*
 * Collects a help request (title, content, street, help type, detailed address, contact name and
 * phone) and submits it through ZiYuanZheViewModel.addBangWo. Help types come from the locally
 * cached HELP_TYPE dictionary, while the street list and the submit outcome both arrive as
 * EventBus events handled on the main thread. The activity is subscribed only between onResume and
 * onPause, so events posted while it is paused are not delivered here. Spinner selections write
 * into helpTypeDic, areaId and upArea, and submit later copies these into the shared bean.
 */
package com.syrirel.gz.hhg.view.wmzyz

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.welnevan.android.utils.XUtils
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.model.AreaBean
import com.syrirel.gz.comm.model.DictionaryBean
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.viewModel.SystemViewModel
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.ZyzBangWoEntity
import com.syrirel.gz.hhg.viewModel.ZiYuanZheViewModel

import kotlinx.android.synthetic.main.activity_zyz_bangwo_add.*

import org.angmarch.views.NiceSpinner
import org.angmarch.views.OnSpinnerItemSelectedListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZyzBangWoAddActivity : AppTitleBaseActivity(), View.OnClickListener {
    private var helpTypeDic: DictionaryBean? = null

    private var ziYuanZheVM: ZiYuanZheViewModel? = null

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_zyz_bangwo_add
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("发布求助")

        ziYuanZheVM = ZiYuanZheViewModel()
        initView()
        initListener()
    }

    private fun initView() {
        setHelpTypeView()

        // The street spinner is built only when an ArrayList<AreaBean> event later reaches the
        // second eventBusCallback; until then areaId stays empty and submit refuses to send.
        SystemViewModel().loadAreaListData("520302000000")
    }

    // 街道ID
    private var areaId = ""

    // 街道名称
    private var upArea = ""


    private fun initListener() {
        helpTypeTv.setOnClickListener(this)
        submitBtn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            submitBtn -> {
                submit()
            }
            helpTypeTv -> {

            }
        }
    }

    // 提交信息
    private fun submit() {
        // 网络连接判断
        if (!XUtils.net().isConnected()) {
            XUtils.toast().show("当前网络不可用")
            return
        }

        // 标题
        val title: String = this@ZyzBangWoAddActivity.titleEt.text.toString()
        if (XUtils.string().isEmpty(title)) {
            XUtils.toast().show("请输入标题")
            return
        }
        // Checks run in field order and stop at the first failure, but each value that passes is
        // already written into bean, so a rejected submit still leaves the earlier fields updated.
        bean.title = title

        // 内容
        val content: String = this@ZyzBangWoAddActivity.contentEt.text.toString()
        if (XUtils.string().isEmpty(content)) {
            XUtils.toast().show("请输入内容")
            return
        }
        bean.content = content

        // 街道信息
        if (XUtils.string().isEmpty(areaId)) {
            XUtils.toast().show("请选择居住地址")
            return
        }
        bean.areaId = areaId

        // helpTypeDic is null when the HELP_TYPE cache was missing or empty, and it is copied here
        // without a check.
        bean.type = helpTypeDic // 类型

        // 详细地址
        val address: String = this@ZyzBangWoAddActivity.addressEt.text.toString()
        if (XUtils.string().isEmpty(address)) {
            XUtils.toast().show("请输入详细地址,如：XX小区X栋")
            return
        }
        // The street's full name and the typed address are joined with no separator, e.g. upArea
        // "North Street" and "Building 3" give "North StreetBuilding 3".
        bean.addr = "$upArea$address"

        // 联系人姓名
        val contactName: String = this@ZyzBangWoAddActivity.helperEt.text.toString()
        if (XUtils.string().isEmpty(contactName)) {
            XUtils.toast().show("请输入联系人姓名")
            return
        }
        bean.name = contactName

        // 联系人电话
        val contactPhone: String = this@ZyzBangWoAddActivity.helperNumEt.text.toString()
        if (XUtils.string().isEmpty(contactPhone)) {
            XUtils.toast().show("请输入联系人手机号码")
            return
        }
        if (!XUtils.regex().checkMobile(contactPhone)) {
            XUtils.toast().show("手机号码格式不正确")
            return
        }
        bean.phone = contactPhone

        // 提交信息
        showLoadingDialog("正在提交")
        // The loading dialog stays up until a ResultInfo event reaches eventBusCallback, which
        // hides it.
        ziYuanZheVM?.addBangWo(bean)
    }

    /**
     * One entity is kept for the activity's lifetime and refilled on every submit attempt.
     */
    val bean = ZyzBangWoEntity()

    /**
     * EventBus routes events by their class, so any posted ResultInfo lands here whatever its type
     * argument.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<ZyzBangWoEntity>) {
        hideLoadingDialog()
        when (result.code) {
            ResultInfo.SUCCESS -> {
                XUtils.toast().show("发布成功")
                // Returns result code 200 with the launching intent, so the calling screen can
                // react before this one closes.
                setResult(200, this.intent)
                this.finish()
            }
            ResultInfo.TOKEN_OVERDUE -> {

            }
            else -> {
                XUtils.toast().show(result.msg)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(areaList: ArrayList<AreaBean>) {
        hideLoadingDialog()
        // An empty list leaves the street spinner unset and areaId empty.
        if (areaList.size > 0) {
            setStreetView(areaList)
        }
    }

    private fun setHelpTypeView() {
        val dicList: ArrayList<DictionaryBean>? = LocalCache.getDictionaryData("HELP_TYPE")
        if (dicList != null) {
            if (dicList.size > 0) {
                // Preselects the first type, so a user who never touches the spinner still submits
                // a type.
                helpTypeDic = dicList[0]
            }
            val strList = ArrayList<String>()
            for (item in dicList) {
                strList.add(item.desc)
            }
            initSpinnerView(helpTypeSpinner, strList,
                object : OnSpinnerItemSelectedListener {
                    override fun onItemSelected(
                        parent: NiceSpinner?,
                        view: View?,
                        position: Int,
                        id: Long
                    ) {
                        // strList was built in dicList order, so the spinner position indexes
                        // dicList directly.
                        helpTypeDic = dicList[position]
                    }
                })
        }
    }

    private fun setStreetView(areaList: ArrayList<AreaBean>) {
        // Defaults to the first street, so areaId is non-empty as soon as the list arrives.
        areaId = areaList[0].id
        upArea = areaList[0].fullName

        val strList = ArrayList<String>()
        for (bean in areaList) {
            strList.add(bean.name)
        }
        initSpinnerView(streetSpinner, strList,
            object : OnSpinnerItemSelectedListener {
                override fun onItemSelected(
                    parent: NiceSpinner?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    areaId = areaList[position].id
                    upArea = areaList[position].fullName
                }
            })
    }

    /**
     * Shared spinner setup: loads the display strings, applies the page content colour and text
     * size 13, then attaches the listener that maps the chosen index back to the caller's list.
     */
    private fun initSpinnerView(
        spinner: NiceSpinner,
        strList: ArrayList<String>,
        itemSelectedListener: OnSpinnerItemSelectedListener
    ) {
        spinner.attachDataSource(strList)
        spinner.setTextColor(ContextCompat.getColor(this, R.color.page_content))
        spinner.setTextSize(13f)
        // 监听
        spinner.setOnSpinnerItemSelectedListener(itemSelectedListener)
    }
}
