/*
 * Shows a help-request form and sends it as a HandleAffairVo. On create it fills name and phone
 * from the cached login user, asks SystemViewModel for area data and sets up the image grid. The
 * street spinner is filled when an ArrayList<AreaBean> event reaches the first event-bus
 * subscriber, which also sets areaId and areaName. Images live in the inherited imgSelectList: a
 * tap adds a photo or opens the preview, and a delete waits for confirmation, then for the
 * delFileSuccess callback. Submit checks the fields in order and calls addHandleAffair; the second
 * subscriber handles the ResultInfo that comes back.
 */
package com.syrirel.gz.hhg.view.ahc.hongChengYouNi

import android.app.Activity
import android.os.Bundle
import android.text.TextPaint
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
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

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 我要求助
 */
class HelpMeMainActivity : PhotosCreatorBaseActivity() {
    // 多图像操作Adapter
    private var mAlbumSelectedShowAdapter: ImageSelectedShowAdapter? = null
    /**
     * Keeps the index confirmed in the dialog so delFileSuccess removes the same entry later; only
     * the most recently confirmed index is held.
     */
    private var delPosition: Int = 0

    /** 业务类型 */
    private var fileBizType = "HANDLE_AFFAIR"

    var viewModel: HandleAffairViewModel? = null

    //当前登录的用户
    private var loginUser: UserEntity? = null

    /**
     * Both stay empty until a non-empty street list arrives, and doSubmit refuses to send while
     * areaName is empty.
     */
    private var areaId = ""
    private var areaName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("我要求助")
        initView()

        // doSubmit dereferences this with !!, so it must be assigned before the submit button can
        // be pressed.
        viewModel = HandleAffairViewModel()

        //获取街道数据
        SystemViewModel().loadAreaListData("520302000000")

        setImg()

        findViewById<TextView>(R.id.submitBtn).setOnClickListener {
            doSubmit()
        }
    }

    private fun initView() {
        val user = LocalCache.getLoginUser()
        loginUser = user
        if (user != null) {
            findViewById<TextView>(R.id.userNameEt).text = XUtils.string().getNotNullValue(user.name)
            findViewById<TextView>(R.id.userPhoneEt).text = XUtils.string().getNotNullValue(user.mainmobile)
        }
    }

    private fun setImg() {
        mAlbumSelectedShowAdapter = ImageSelectedShowAdapter(this, 3)

        // The image grid shows four columns.
        findViewById<RecyclerView>(R.id.imageRecyclerView).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.imageRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.imageRecyclerView).adapter = mAlbumSelectedShowAdapter

        mAlbumSelectedShowAdapter?.setOnItemClickListener(object : ImageSelectedShowAdapter.OnItemClickListener {
            override fun onItemClick(view: View, positon: Int) {
                // A position equal to the list size is the tile after the last image: with two
                // images, positions 0 and 1 open the preview and position 2 opens the camera.
                if (imgSelectList.size == positon) {
                    // 添加文件
                    openSysCamera(fileBizType)
                } else {
                    // 查看已添加文件
                    val imgList: ArrayList<String> = ArrayList()
                    // Paths are collected in list order, so the tapped position selects the same
                    // image inside the preview.
                    for (entity in imgSelectList) {
                        imgList.add(entity.filePath)
                    }
                    PhotoPreviewActivity.start(this@HelpMeMainActivity, positon, imgList)
                }
            }
        })

        mAlbumSelectedShowAdapter?.setItemDelClick(object : ImageSelectedShowAdapter.OnItemDelClickListener {
            override fun onItemDelClick(positon: Int) {
                dialog(positon)
            }
        })
    }

    /**
     * Pushes the current imgSelectList into the adapter whenever the base class asks for a
     * refresh.
     */
    override fun refreshImgView() {
        mAlbumSelectedShowAdapter?.setData(imgSelectList)
    }

    private fun dialog(position: Int) {
        CommonDialog.Builder(this as Activity)
                .setTitle("提示")
                .setMessage("确认移除已添加的图片吗？")
                .setPositiveButton("确认") {
                    // Checks the adapter count, but the file id is read from imgSelectList at the
                    // same position.
                    if (mAlbumSelectedShowAdapter!!.itemCount > 0) {
                        delPosition = position
                        val filesBean = imgSelectList[position]
                        val id: String = filesBean.id

                        // Nothing is removed yet; the list changes only when delFileSuccess
                        // reports that the delete worked.
                        delFileById(id)
                    }
                }
                .setNegativeButton("取消") {}
                .show()
    }

    override fun delFileSuccess() {
        // Removes by the index stored at confirmation time, then hands the shortened list back to
        // the adapter and redraws it.
        imgSelectList.removeAt(delPosition)
        mAlbumSelectedShowAdapter?.setData(imgSelectList)
        mAlbumSelectedShowAdapter?.notifyDataSetChanged()

        XUtils.toast().show("文件删除成功")
    }

    /**
     * 事件总线的回调事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(areaList: ArrayList<AreaBean>) {
        // Hides the loading dialog whenever an area list arrives, even an empty one.
        hideLoadingDialog()
        areaList?.run {
            // An empty list leaves the spinner unset and areaName empty, so any later submit stops
            // at the location check.
            if (areaList.size > 0) {
                setStreetView(areaList)
            }
        }
    }

    private fun setStreetView(areaList: ArrayList<AreaBean>) {
        // Defaults to the first entry, which matches the spinner's initial selection: for streets
        // [A, B], A is sent unless the user picks B.
        areaId = areaList[0].id
        areaName = areaList[0].name

        val streetStrList: ArrayList<String> = arrayListOf()
        for (bean in areaList) {
            streetStrList.add(bean.name)
        }

        findViewById<AppCompatSpinner>(R.id.townshipSpinner).run {
            initSpinnerView(this, streetStrList, object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Styling and the area update happen only when a selected view is supplied.
                    view?.run {
                        val tv: TextView = view as TextView
                        tv.setTextColor(ContextCompat.getColor(this@HelpMeMainActivity, R.color.page_content))
                        val paint: TextPaint = tv.getPaint()
                        paint.setTextSize(UIUtil.sp2px(this@HelpMeMainActivity, 13f))
                        tv.gravity = Gravity.CENTER

                        // The spinner labels were built from areaList in the same order, so the
                        // position indexes both lists.
                        areaId = areaList[position].id
                        areaName = areaList[position].name;
                    }
                }

                override fun onNothingSelected(p0: AdapterView<*>?) {
                }
            })
        }
    }

    private var spinnerAdapter: ArrayAdapter<String>? = null
    private fun initSpinnerView(
            spinner: AppCompatSpinner,
            streetStrList: ArrayList<String>,
            itemSelectedListener: AdapterView.OnItemSelectedListener
    ) {
        // The closed spinner uses street_spinner_item, and the open list uses the platform
        // dropdown layout.
        spinnerAdapter = ArrayAdapter(this, R.layout.street_spinner_item, streetStrList as List<String>)
        spinnerAdapter!!.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = spinnerAdapter
        spinner.dropDownVerticalOffset = 100
        spinner?.onItemSelectedListener = itemSelectedListener
    }

    override fun getLayoutResId(): Int {
        return R.layout.hcyn_help_me_main_activity
    }

    private fun doSubmit() {
        // The network is checked before any field, so offline users see only this message.
        if (!XUtils.net().isConnected) {
            XUtils.toast().show("网络不可用")
            return
        }

        val theme = findViewById<EditText>(R.id.themeEt).text.toString()
        if (XUtils.string().isEmpty(theme)) {
            XUtils.toast().show("简要概述您求助的主题")
            return
        } else {
            // Length counts Kotlin chars: 30 passes and 31 is rejected.
            if (theme.length > 30) {
                XUtils.toast().show("主题内容不能超过30个字")
                return
            }
        }

        val content = findViewById<EditText>(R.id.contentEt).text.toString()
        if (XUtils.string().isEmpty(content)) {
            XUtils.toast().show("请描述清楚求助内容")
            return
        } else {
            if (content.length > 500) {
                XUtils.toast().show("求助内容不能超过500个字")
                return
            }
        }

        // Empty only when no street list has arrived yet.
        if (XUtils.string().isEmpty(areaName)) {
            XUtils.toast().show("请选择发生地")
            return
        }

        val address = findViewById<EditText>(R.id.addressEt).text.toString()
        if (XUtils.string().isEmpty(address)) {
            XUtils.toast().show("请输入详细地址")
            return
        } else {
            if (address.length > 100) {
                XUtils.toast().show("详细地址不能超过100个字")
                return
            }
        }

        val vo = HandleAffairVo()
        vo.setType(0)
        vo.setId(XUtils.string().getNotNullValue(bizId))
        // Without a cached user, the name and phone come from the form fields.
        vo.setName(loginUser?.name ?: findViewById<TextView>(R.id.userNameEt).text.toString())
        vo.setPhone(loginUser?.mainmobile ?: findViewById<TextView>(R.id.userPhoneEt).text.toString())
        // This comes from the spinner's last selection or the first-entry default.
        vo.setAreaId(areaId)
        vo.setAddr(address)
        vo.setTitle(theme)
        vo.setContent(content)

        // The dialog is hidden in the result callback. On success the activity finishes.
        showLoadingDialog("正在提交")
        viewModel!!.addHandleAffair(vo)
    }

    /**
     * 事件总线监听 -- addHandleAffair
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<String>) {
        // Every ResultInfo<String> event reaches this method, and events of other types return
        // here without hiding the dialog.
        if ("addHandleAffair" != result.eventType) {
            return
        }
        hideLoadingDialog()

        // A null code, or any code other than SUCCESS and TOKEN_OVERDUE, shows the server message
        // and keeps the form open so the user can retry.
        if (result.code != null && result.code == ResultInfo.SUCCESS) {
            XUtils.toast().show("提交成功")
            finish()
        } else if (result.code != null && result.code == ResultInfo.TOKEN_OVERDUE) {
            // 令牌过期时不提示
        } else {
            XUtils.toast().show(result.msg)
        }
    }
}
