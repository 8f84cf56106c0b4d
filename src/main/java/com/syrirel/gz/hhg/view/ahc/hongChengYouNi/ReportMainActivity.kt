/*
 * Runs a complaint form screen. It loads an area list, lets the user attach photos, can mask the
 * shown name and phone, checks the form, and sends a HandleAffairVo with type 1 through
 * HandleAffairViewModel. Answers arrive later as EventBus events: an ArrayList<AreaBean> fills the
 * area spinner, and a ResultInfo<String> tagged "addHandleAffair" closes the screen on success.
 * The photos live in imgSelectList from the base class, and the adapter is refreshed from it.
 * Removing a photo takes two steps: dialog stores delPosition and calls delFileById, and
 * delFileSuccess later removes that index.
 */
package com.syrirel.gz.hhg.view.ahc.hongChengYouNi

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jiangyy.easydialog.CommonDialog
import com.welnevan.android.utils.XUtils
import com.welnevan.image.selector.PhotoPreviewActivity
import com.welnevan.switchTabView.style1.UIUtil
import com.syrirel.gz.comm.base.adapter.ImageSelectedShowAdapter
import com.syrirel.gz.comm.baseView.PhotosCreatorBaseActivity
import com.syrirel.gz.comm.model.AreaBean
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.viewModel.SystemViewModel
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.HandleAffairVo
import com.syrirel.gz.hhg.model.domain.UserEntity
import com.syrirel.gz.hhg.viewModel.HandleAffairViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我要投诉
 */
class ReportMainActivity : PhotosCreatorBaseActivity() {
    /**
     * Index chosen in the remove dialog and kept until delFileSuccess. Only the most recently
     * confirmed index is held.
     */
    private var delPosition: Int = 0
    private var hasSecrecy = false
    private var loginUser: UserEntity? = null
    private var mAlbumSelectedShowAdapter: ImageSelectedShowAdapter? = null
    private var spinnerAdapter: ArrayAdapter<*>? = null
    var viewModel: HandleAffairViewModel? = null
    /**
     * Passed to openSysCamera as the business type for photos taken on this screen.
     */
    var fileBizType = "HANDLE_AFFAIR"
    /**
     * areaId and areaName stay empty until the area list arrives. doSubmit refuses to send while
     * areaName is empty.
     */
    private var areaId = ""
    private var areaName = ""

    override fun getLayoutResId(): Int {
        return R.layout.hcyn_report_main_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("我要投诉")
        viewModel = HandleAffairViewModel()
        // The area list is not returned here. It comes back through
        // eventBusCallback(ArrayList<AreaBean>), which fills the township spinner.
        SystemViewModel().loadAreaListData("520302000000")
        setImg()
        findViewById<TextView>(R.id.submitBtn).setOnClickListener {
            doSubmit()
        }
        // Both branches pass the same arguments. doSecrecy decides between masking and restoring
        // from the switch state.
        findViewById<SwitchCompat>(R.id.switchBtn).setOnCheckedChangeListener { compoundButton, b -> //隐私
            hasSecrecy = b

            val nameStr = findViewById<TextView>(R.id.userNameEt).text.toString()
            val phoneStr = findViewById<TextView>(R.id.userPhoneEt).text.toString()

            if (b) {
                doSecrecy(b, nameStr, phoneStr)
            } else {
                doSecrecy(b, nameStr, phoneStr)
            }
        }
        // Read before initView so the name and phone fields start filled from the cached login
        // user.
        loginUser = LocalCache.getLoginUser()
        initView()
    }

    /**
     * Masks whatever text is shown now, not the stored user. Turning masking off calls initView,
     * which reloads from loginUser and discards edits. If loginUser is null, the masked text
     * stays.
     */
    private fun doSecrecy(hasSecrecy: Boolean, nameStr: String, phoneStr: String) {
        if (hasSecrecy) {
            var nameStrSecrecy = nameStr
            //脱敏
            if (nameStrSecrecy.isNotEmpty()) {
                // Replaces the last character with "*", so the length is kept. For example, "张三丰"
                // becomes "张三*", and a one-character name becomes "*".
                nameStrSecrecy = nameStrSecrecy.substring(0, nameStrSecrecy.length - 1) + "*"
                findViewById<TextView>(R.id.userNameEt).text = nameStrSecrecy
            }

            var phoneStrSecrecy = phoneStr
            // Only an 11-character phone is masked: "13812345678" becomes "138****5678". Any other
            // length is shown unchanged.
            if (phoneStrSecrecy.length == 11) {
                phoneStrSecrecy = phoneStrSecrecy.substring(0, 3) + "****" + phoneStrSecrecy.substring(7, 11)
                findViewById<TextView>(R.id.userPhoneEt).text = phoneStrSecrecy
            } else {
                findViewById<TextView>(R.id.userPhoneEt).text = phoneStr
            }
        } else {
            initView()
        }
    }

    private fun initView() {
        if (loginUser != null) {
            findViewById<TextView>(R.id.userNameEt).text = XUtils.string().getNotNullValue(loginUser!!.name)
            findViewById<TextView>(R.id.userPhoneEt).text = XUtils.string().getNotNullValue(loginUser!!.mainmobile)
        }
    }

    /**
     * 设置图片选择
     */
    private fun setImg() {
        val mContext: Context = this

        mAlbumSelectedShowAdapter = ImageSelectedShowAdapter(mContext, 3)
        // The grid has four columns. Cells come from imgSelectList plus the trailing add cell.
        findViewById<RecyclerView>(R.id.imageRecyclerView).layoutManager = GridLayoutManager(mContext, 4)
        findViewById<RecyclerView>(R.id.imageRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.imageRecyclerView).adapter = mAlbumSelectedShowAdapter
        mAlbumSelectedShowAdapter!!.setOnItemClickListener { view, position ->
            if (imgSelectList.size == position) { //添加图片
                openSysCamera(fileBizType)
            } else { //浏览大图
                val previewImagePathList: ArrayList<String?> = ArrayList()
                for (imgSelectEntity in imgSelectList) {
                    previewImagePathList.add(imgSelectEntity.filePath)
                }
                // The preview opens at the tapped index. The paths are listed in the same order as
                // imgSelectList.
                PhotoPreviewActivity.start(this, position, previewImagePathList)
            }
        }
        mAlbumSelectedShowAdapter!!.setItemDelClick { indexSelect -> //删除图片
            dialog(indexSelect)
        }
    }

    /**
     * 刷新图片控件
     */
    override fun refreshImgView() {
        if (mAlbumSelectedShowAdapter != null) {
            mAlbumSelectedShowAdapter!!.setData(imgSelectList)
        }
    }

    /**
     * 取消图片
     */
    private fun dialog(position: Int) {
        val builder = CommonDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认移除已添加的图片吗？")
                .setPositiveButton("确认") {
                    // The index is only recorded and a server deletion requested here. The list
                    // itself changes in delFileSuccess once deletion succeeds.
                    if (mAlbumSelectedShowAdapter!!.itemCount > 0) {
                        delPosition = position
                        val id = imgSelectList[position].id
                        delFileById(id)
                    }
                }
                .setNegativeButton("取消") {
                }
        builder.show()
    }

    override fun delFileSuccess() {
        // Removes the index saved by the dialog, then pushes the shortened list to the adapter.
        imgSelectList.removeAt(delPosition)
        mAlbumSelectedShowAdapter?.setData(imgSelectList)
        mAlbumSelectedShowAdapter?.notifyDataSetChanged()
        XUtils.toast().show("文件删除成功")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(areaList: ArrayList<AreaBean>) {
        hideLoadingDialog()
        // An empty list leaves the spinner unset and areaName empty, so doSubmit stops at the area
        // check.
        if (areaList.size > 0) {
            setStreetView(areaList)
        }
    }

    /**
     * 设置所属乡镇街道控件
     */
    private fun setStreetView(areaList: ArrayList<AreaBean>) {
        // The first area is the default, so areaId and areaName are set even before any selection
        // event. The !! throws if that entry has a null id or name.
        areaId = areaList[0].id!!
        areaName = areaList[0].name!!
        val streetStrList: ArrayList<String?> = ArrayList()
        for (bean in areaList) streetStrList.add(bean.name)
        initSpinnerView(findViewById(R.id.townshipSpinner), streetStrList, object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                // Styles the selected view as centred 13sp text. The chosen area is updated only
                // when a view is supplied.
                if (view != null) {
                    val tv = view as TextView?
                    tv!!.setTextColor(ContextCompat.getColor(this@ReportMainActivity, R.color.page_content))
                    tv.paint.textSize = UIUtil.sp2px(this@ReportMainActivity, 13f)
                    tv.gravity = Gravity.CENTER
                    areaId = areaList[i].id!!
                    areaName = areaList[i].name!!
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        })
    }

    private fun initSpinnerView(spinner: AppCompatSpinner, streetStrList: ArrayList<String?>, itemSelectedListener: AdapterView.OnItemSelectedListener) {
        // The closed spinner uses street_spinner_item, while the open list uses the platform
        // dropdown layout.
        spinnerAdapter = ArrayAdapter(this, R.layout.street_spinner_item, streetStrList)
        spinnerAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = spinnerAdapter as ArrayAdapter<String?>
        // The dropdown opens 100 pixels below the spinner's top.
        spinner.dropDownVerticalOffset = 100
        spinner.onItemSelectedListener = itemSelectedListener
    }

    private fun doSubmit() {
        // Checks run in a fixed order: network, theme (1–30 chars), content (1–500), area, then
        // address (1–100). The first failure shows a toast and stops the submit.
        if (!XUtils.net().isConnected) {
            XUtils.toast().show("网络不可用")
            return
        }

        //简要主题
        val theme = findViewById<EditText>(R.id.themeEt).text.toString()
        if (XUtils.string().isEmpty(theme)) {
            XUtils.toast().show("简要概述您投诉的主题")
            return
        }
        if (theme.length > 30) {
            XUtils.toast().show("主题内容不能超过30个字")
            return
        }

        //投诉内容
        val desc = findViewById<EditText>(R.id.contentEt).text.toString()
        if (XUtils.string().isEmpty(desc)) {
            XUtils.toast().show("请描述清楚投诉内容")
            return
        }
        if (desc.length > 500) {
            XUtils.toast().show("投诉内容不能超过500个字")
            return
        }

        //发生地
        if (XUtils.string().isEmpty(areaName)) {
            XUtils.toast().show("请选择发生地")
            return
        }

        //详细地址
        val address = findViewById<EditText>(R.id.addressEt).text.toString()
        if (XUtils.string().isEmpty(address)) {
            XUtils.toast().show("请输入详细地址")
            return
        }
        if (address.length > 100) {
            XUtils.toast().show("详细地址不能超过100个字")
            return
        }
        val vo = HandleAffairVo()

        //上报类型，1 为投诉
        vo.type = 1
        // bizId comes from the base class. A null value becomes the string from getNotNullValue.
        vo.id = XUtils.string().getNotNullValue(bizId)

        // The submitted name and phone always come from loginUser, not from the on-screen fields,
        // so masking changes the display only. A null loginUser stops the submit here.
        val user = loginUser
        if (user == null) {
            XUtils.toast().show("未获取到登录用户信息")
            return
        }
        vo.name = user.name //上报人
        vo.phone = user.mainmobile //上报手机

        vo.areaId = areaId
        vo.addr = address
        vo.title = theme
        vo.content = desc

        // The result is not returned. It arrives as a ResultInfo event handled by eventBusCallback
        // below.
        showLoadingDialog("正在提交")
        viewModel!!.addHandleAffair(vo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(resultInfo: ResultInfo<String>) {
        // Every ResultInfo<String> event reaches this subscriber, so results from other requests
        // are ignored by their eventType.
        if ("addHandleAffair" != resultInfo.eventType) {
            return
        }
        if (ResultInfo.SUCCESS == resultInfo.code) {
            XUtils.toast().show("提交成功")
            finish()
        } else {
            // An expired token shows no toast, and the screen stays open.
            if (ResultInfo.TOKEN_OVERDUE == resultInfo.code) {
                // 不提示
            } else {
                XUtils.toast().show(resultInfo.msg)
            }
        }
    }
}
