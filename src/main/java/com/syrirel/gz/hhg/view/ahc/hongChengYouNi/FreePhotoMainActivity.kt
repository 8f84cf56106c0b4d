/*
 * Lets the user take photos, describe an issue, attach the current location and submit it all as
 * one report. onCreate wires the image grid, starts a silent location lookup and hooks the submit
 * button. The inherited imgSelectList is the selected-image list, and the adapter is refreshed
 * from it in refreshImgView and delFileSuccess. A deletion is two steps: the confirm dialog stores
 * delPosition and calls delFileById, and delFileSuccess later removes that index. doSubmit
 * validates input and calls viewModel.addFreePhotos, whose result comes back over EventBus to
 * eventBusCallback on the main thread.
 */
package com.syrirel.gz.hhg.view.ahc.hongChengYouNi

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welnevan.map.amap.base.MapCallback
import cn.welnevan.map.amap.location.AMapLocate
import cn.welnevan.map.amap.location.AMapLocationEntity

import com.jiangyy.easydialog.CommonDialog
import com.welnevan.android.utils.XUtils
import com.welnevan.image.selector.PhotoPreviewActivity
import com.syrirel.gz.comm.base.adapter.ImageSelectedShowAdapter
import com.syrirel.gz.comm.baseView.PhotosCreatorBaseActivity
import com.syrirel.gz.hhg.R
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.FreePhotosBean
import com.syrirel.gz.hhg.model.domain.FreePhotosVo
import com.syrirel.gz.hhg.viewModel.HandleAffairViewModel

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FreePhotoMainActivity : PhotosCreatorBaseActivity() {

    /**
     * Created in setImg; the ?. calls elsewhere do nothing if they run before that.
     */
    private var mAlbumSelectedShowAdapter: ImageSelectedShowAdapter? = null
    var viewModel: HandleAffairViewModel? = null
    
    /**
     * Only a lookup that returns code 0 sets this, and nothing clears it, so a later failed
     * refresh keeps the earlier fix; doSubmit refuses to send while it is still null.
     */
    private var locationInfo : AMapLocationEntity? = null
    
    /**
     * Passed to openSysCamera as the business type of each new photo.
     */
    private var fileBizType = "HANDLE_CONVENIENTLY"
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewTitle("随手拍")

        initView()

        viewModel = HandleAffairViewModel()

        setImg()
        
        initMap()

        findViewById<TextView>(R.id.submitBtn).setOnClickListener {
            doSubmit()
        }
        
       
    }

    private fun setImg() {
        // The grid has four columns and fixed size, so new items do not trigger a re-measure of
        // the RecyclerView.
        mAlbumSelectedShowAdapter = ImageSelectedShowAdapter(this, 3)
        findViewById<RecyclerView>(R.id.imageRecyclerView).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.imageRecyclerView).setHasFixedSize(true)

        findViewById<RecyclerView>(R.id.imageRecyclerView).adapter = mAlbumSelectedShowAdapter

        mAlbumSelectedShowAdapter!!.setOnItemClickListener(object :
            ImageSelectedShowAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // A position equal to the list size is the cell after the last image; for example,
                // with 2 images, tapping position 2 opens the camera and positions 0 and 1 open
                // the preview.
                if (imgSelectList.size == position) {
                    openSysCamera(fileBizType)
                } else {
                    // The preview gets the file paths of all selected images and opens at the
                    // tapped index.
                    val imagePaths: ArrayList<String> = ArrayList()
                    for (entity in imgSelectList) {
                        imagePaths.add(entity.filePath)
                    }
                    PhotoPreviewActivity.start(
                        this@FreePhotoMainActivity,
                        position,
                        imagePaths
                    )
                }
            }
        })

        mAlbumSelectedShowAdapter!!.setItemDelClick(object :
            ImageSelectedShowAdapter.OnItemDelClickListener {
            override fun onItemDelClick(position: Int) {
                dialog(position)
            }
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.hcyn_free_photo_main_activity
    }
    
    private fun initView() {

    }

    override fun refreshImgView() {
        mAlbumSelectedShowAdapter?.setData(imgSelectList)
    }
    
    private fun dialog(position: Int) {
        CommonDialog.Builder(this)
            .setTitle("提示")
            .setMessage("确认移除已添加的图片吗？")
            .setPositiveButton("确认") {
                // An empty adapter skips the delete request, so imgSelectList is not indexed.
                if (mAlbumSelectedShowAdapter!!.itemCount > 0) {
                    // delFileSuccess receives no index, so the position is kept here; a second
                    // confirmed delete before the first succeeds overwrites it.
                    delPosition = position
                    val id: String = imgSelectList[position].id
                    delFileById(id)
                }
            }
            .setNegativeButton("取消") { }
            .show()
    }

    private var delPosition = 0
    override fun delFileSuccess() {
        // Removes the image at the stored index, then pushes the list back to the adapter and
        // redraws the whole grid.
        imgSelectList.removeAt(delPosition)
        mAlbumSelectedShowAdapter?.setData(imgSelectList)
        mAlbumSelectedShowAdapter?.notifyDataSetChanged()
        XUtils.toast().show("文件删除成功")
    }
    
    private fun initMap() {
        findViewById<RelativeLayout>(R.id.locRefresh).setOnClickListener {
            refreshLoc(true)
        }
        
        // The first lookup runs without a loading dialog; only taps on locRefresh show one.
        refreshLoc(false)
    }

    private fun refreshLoc(isShowLoading: Boolean){
        if(isShowLoading){
            showLoadingDialog("获取位置中...")
        }
        AMapLocate().locationOnce(this, object : MapCallback<AMapLocationEntity>(){
            override fun onSuccess(mapInfo: AMapLocationEntity) {
                // Only code 0 counts as success; any other code, or onFail, writes the failure
                // text into the address field.
                if (mapInfo.code == 0) {
                    locationInfo = mapInfo
                    findViewById<EditText>(R.id.addressEt).setText(XUtils.string().getNotNullValue(mapInfo.address,"无位置信息"))
                } else {
                    findViewById<EditText>(R.id.addressEt).setText("获取失败")
                }

                if(isShowLoading) {
                    hideLoadingDialog()
                }
            }

            override fun onFail(msg: String) {
                findViewById<EditText>(R.id.addressEt).setText("获取失败")
                if(isShowLoading) {
                    hideLoadingDialog()
                }
                
            }
            
        })
    }

    private fun doSubmit() {
        // The checks run in order: network, non-empty content, at most 500 characters, an
        // inherited bizId from a taken photo, and a location fix. The first check that fails shows
        // a toast and stops the submit.
        if(!XUtils.net().isConnected){
            XUtils.toast().show("网络不可用")
            return
        }

        // 获取上传内容
        val contentStr: String = findViewById<EditText>(R.id.contentEt).text.toString()
        if (XUtils.string().isEmpty(contentStr)) {
            XUtils.toast().show("请描述清楚内容")
            return
        }

        if (contentStr.length > 500) {
            XUtils.toast().show("描述内容不能超过500个字")
            return
        }

        if (XUtils.string().isEmpty(bizId)) {
            XUtils.toast().show("请先拍照")
            return
        }

        if (null == locationInfo) {
            XUtils.toast().show("位置信息不可用")
            return
        }
        
        val body = FreePhotosVo()
        body.id = XUtils.string().getNotNullValue(bizId)
        body.content = contentStr
        // The address comes from the editable field, so user edits are sent, while the coordinates
        // come from the last successful fix.
        body.addr = findViewById<EditText>(R.id.addressEt).text.toString()
        body.lat = locationInfo!!.latitude.toString()
        body.lon = locationInfo!!.longitude.toString()

        // The dialog is hidden in eventBusCallback when the matching result arrives.
        showLoadingDialog("正在提交")

        viewModel!!.addFreePhotos(body)
    }

    //接收方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusCallback(result: ResultInfo<FreePhotosBean>) {
        // Results of other event types on the bus are ignored, and the loading dialog stays up for
        // them.
        if ("addFreePhotos" != result.eventType) {
            return
        }

        val code: Int? = result.code

        val content: String? = result.msg
        hideLoadingDialog()
        // Success closes the screen. TOKEN_OVERDUE only hides the dialog. Any other code shows the
        // server message.
        if (code == ResultInfo.SUCCESS) {
            XUtils.toast().show("提交成功")

            finish()
        } else if (code == ResultInfo.TOKEN_OVERDUE) {
        } else {
            XUtils.toast().show(content)
        }
    }

}
