/*
 * Collects a complaint-type feedback form (text, a type picked from a spinner, and a grid of
 * chosen images) and submits it through CommBaseVM. onCreate creates the view model and wires the
 * views. submit validates the input, shows a loading dialog and calls addFeedback, and the reply
 * arrives on the main thread in eventBusCallback, which hides the dialog and closes the screen on
 * success. Image picking, file deletion and imgSelectList come from PhotosSelectBaseActivity. This
 * class only renders that list and removes an entry once delFileSuccess reports the server-side
 * deletion, using the index saved when the user confirmed.
 */
package com.syrirel.gz.hhg.view.mine.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jiangyy.easydialog.CommonDialog
import com.welnevan.android.utils.XUtils
import com.welnevan.image.selector.PhotoPreviewActivity
import com.syrirel.gz.comm.base.adapter.ImageSelectedShowAdapter
import com.syrirel.gz.comm.baseView.PhotosSelectBaseActivity
import com.syrirel.gz.comm.model.DictionaryBean
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.FeedbackEntity
import com.syrirel.gz.hhg.viewModel.CommBaseVM

import org.angmarch.views.NiceSpinner
import org.angmarch.views.OnSpinnerItemSelectedListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedbackAddActivity : PhotosSelectBaseActivity(), View.OnClickListener {

    override fun getLayoutResId(): Int = R.layout.activity_feedback_add

    /**
     * Created in onCreate; submit uses a safe call, so no request is sent if it is still null.
     */
    private var commBaseVM: CommBaseVM? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("我要吐槽")

        commBaseVM = CommBaseVM()

        initView()
        initListener()
    }

    private fun initView() {
        setHelpTypeView()
        setImg()
    }

    private fun initListener() {
        fb<TextView>(R.id.submitBtn).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The clicked view is matched by identity against the button looked up again; any other
        // view falls through and does nothing.
        val submitBtn = fb<TextView>(R.id.submitBtn)
        when (v) {
            submitBtn -> submit()
        }
    }

    private fun submit() {
        // Checks run in order (network, content, type), and each failure returns before
        // showLoadingDialog, so no dialog is left open without a request.
        if (!XUtils.net().isConnected) {
            XUtils.toast().show("当前网络不可用")
            return
        }

        val feedbackEntity = FeedbackEntity()
        feedbackEntity.id = XUtils.string().getNotNullValue(bizId)
        val contentEt = fb<EditText>(R.id.contentEt)
        val content = contentEt.text.toString()
        if (XUtils.string().isEmpty(content)) {
            XUtils.toast().show("请输入内容")
            return
        }
        feedbackEntity.content = content

        // Copied to a local because a mutable property cannot be smart-cast to non-null.
        val type = typeDic
        if (type == null) {
            XUtils.toast().show("请选择反馈类型")
            return
        }
        feedbackEntity.type = type

        // The module is fixed to the same code used to load the type list in setHelpTypeView.
        val modularBean = DictionaryBean("WANT_TO_MAKE_COMPLAINTS", "我要吐槽")

        feedbackEntity.modular = modularBean

        showLoadingDialog("正在提交")


        commBaseVM?.addFeedback(feedbackEntity)
    }

    /**
     * EventBus dispatches by the event class, so any ResultInfo posted while subscribed reaches
     * this method; the dialog is hidden for every result code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<FeedbackEntity>) {
        hideLoadingDialog()
        when (result.code) {
            ResultInfo.SUCCESS -> {
                XUtils.toast().show("提交成功")
                finish()
            }
            ResultInfo.TOKEN_OVERDUE -> {
            }
            else -> {
                XUtils.toast().show(result.msg)
            }
        }
    }


    /**
     * Stays null when the cached dictionary is missing or empty, which makes submit refuse with a
     * prompt to pick a type.
     */
    private var typeDic: DictionaryBean? = null

    private fun setHelpTypeView() {
        val dictionary = LocalCache.getDictionaryData("WANT_TO_MAKE_COMPLAINTS")
        if (dictionary != null) {

            // Preselects the first entry to match the spinner's initial item, so submitting
            // without touching the spinner sends dictionary[0].
            if (dictionary.size > 0) {
                typeDic = dictionary[0]
            }

            // Descriptions keep the dictionary order, so a spinner position indexes the dictionary
            // directly; for example, picking position 2 stores dictionary[2].
            val typeList: ArrayList<String> = ArrayList()
            for (b in dictionary) {
                typeList.add(b.desc)
            }
            initSpinnerView(fb<NiceSpinner>(R.id.typeSpinner), typeList, object : OnSpinnerItemSelectedListener {
                override fun onItemSelected(parent: NiceSpinner?, view: View?, position: Int, id: Long) {
                    typeDic = dictionary[position]
                }
            })
        }
    }

    private fun initSpinnerView(spinner: NiceSpinner, strList: ArrayList<String>, itemSelectedListener: org.angmarch.views.OnSpinnerItemSelectedListener) {
        spinner.attachDataSource(strList)
        spinner.setTextColor(ContextCompat.getColor(this, R.color.page_content))
        spinner.setTextSize(15f)
        spinner.onSpinnerItemSelectedListener = itemSelectedListener
    }


    /**
     * Holds the index between the user confirming a removal and delFileSuccess, which removes that
     * entry.
     */
    private var delPosition: Int = 0

    private var mAlbumSelectedShowAdapter: ImageSelectedShowAdapter? = null
    private var areaId: String = ""
    private var upArea: String = ""
    /**
     * Passed to doSelecting when the add cell is tapped.
     */
    private var fileBizType: String = "FEEDBACK_IMG_SELECT_CODE"

    private fun setImg() {
        mAlbumSelectedShowAdapter = ImageSelectedShowAdapter(this, 4)
        // The grid has four columns.
        fb<RecyclerView>(R.id.imageRecyclerView).layoutManager = GridLayoutManager(this, 4)
        fb<RecyclerView>(R.id.imageRecyclerView).setHasFixedSize(true)
        fb<RecyclerView>(R.id.imageRecyclerView).adapter = mAlbumSelectedShowAdapter
        mAlbumSelectedShowAdapter!!.setOnItemClickListener(object : ImageSelectedShowAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // A position equal to the list size is the cell after the last image, i.e. the add
                // cell; with 2 images, position 2 opens the picker while 0 or 1 opens the preview.
                if (imgSelectList.size == position) {
                    //添加
                    doSelecting(fileBizType)
                } else {
                    //查看
                    val pathList = ArrayList<String>()
                    // The preview receives every path so it can open at the tapped image and page
                    // through the rest.
                    for (entity in imgSelectList) {
                        pathList.add(entity.filePath)
                    }
                    PhotoPreviewActivity.start(this@FeedbackAddActivity, position, pathList)
                }
            }
        })
        mAlbumSelectedShowAdapter!!.setItemDelClick(object : ImageSelectedShowAdapter.OnItemDelClickListener {
            override fun onItemDelClick(position: Int) {
                dialog(position)
            }
        })
    }


    /**
     * Re-renders the grid from the shared list whenever the base activity reports a change.
     */
    override fun refreshImgView() {
        mAlbumSelectedShowAdapter?.setData(imgSelectList)
    }

    private fun dialog(position: Int) {
        CommonDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认移除已添加的图片吗？")
                .setPositiveButton("确认") {
                    // Only a delete request is sent here; the list is changed later, in
                    // delFileSuccess.
                    if (mAlbumSelectedShowAdapter!!.itemCount > 0) {
                        delPosition = position
                        delFileById(imgSelectList[position].id)
                    }
                }
                .setNegativeButton("取消") { }.show()
    }

    /**
     * Removes the entry at the index saved in dialog, then re-renders the grid.
     */
    override fun delFileSuccess() {
        // 这里删除
        imgSelectList.removeAt(delPosition)
        mAlbumSelectedShowAdapter?.setData(imgSelectList)
        mAlbumSelectedShowAdapter?.notifyDataSetChanged()
        XUtils.toast().show("文件删除成功")
    }


}
