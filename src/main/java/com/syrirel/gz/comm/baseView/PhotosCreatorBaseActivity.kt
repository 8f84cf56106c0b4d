/*
 * Takes a photo with the system camera, compresses it, uploads it under bizId and bizType, and
 * records each uploaded image in imgSelectList before asking the subclass to redraw through
 * refreshImgView. openSysCamera creates the target file and stores its path in imgPathOri. The
 * camera result arrives in onActivityResult under request code 11, and only then do compression
 * and upload run. imgPathOri and bizType are written to the instance state so they survive
 * recreation while the camera is in front. delFileById removes a server file by id and calls
 * delFileSuccess only when the server confirms it.
 */
package com.syrirel.gz.comm.baseView

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore

import androidx.core.content.FileProvider

import com.welnevan.android.utils.XUtils
import com.welnevan.helper.image.compress.CompressCallback
import com.welnevan.helper.image.compress.ImageCompress
import com.welnevan.image.selected.ImgSelectEntity
import com.welnevan.rxretrofit.RxRetrofit
import com.welnevan.rxretrofit.param.RetrofitParam
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.model.Attachment
import com.syrirel.gz.comm.model.api.BaseApi
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.api.ResultInfo

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.greenrobot.eventbus.EventBus

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

abstract class PhotosCreatorBaseActivity : AppTitleBaseActivity() {
    /**
     * Starts empty and is replaced by the bizId returned from each successful upload, so later
     * uploads and the subclass see the server's value.
     */
    public var bizId: String = ""
    var bizType: String = ""
    /**
     * Set to false by a failed upload request and back to true when any response arrives.
     */
    var uploadSuccess: Boolean = true
    /**
     * Grows by one entry per successful upload, holding the server id, the URL and the local
     * compressed path; nothing in this class removes entries.
     */
    var imgSelectList: ArrayList<ImgSelectEntity> = ArrayList()

    //================================================================================
    // 系统拍照
    //================================================================================
    override fun onResume() {
        super.onResume()
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * bizType is stored before the camera launches because the upload runs later, from
     * onActivityResult, and reads it from the field.
     */
    protected fun openSysCamera(bType: String) {
        bizType = bType

        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE) // 意图：启动相机功能

        try {
            file = createOriImageFile();
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        if (file != null) {
            val photoURI: Uri?;
            if (Build.VERSION.SDK_INT < 24) {
                photoURI = Uri.fromFile(file);
            } else {
                photoURI = FileProvider.getUriForFile(this, packageName + ".fileProvider", file!!);
            }
            imgUriOri = photoURI;
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI); // 指定图片的输出地址
            // Request code 11 is the value onActivityResult checks for.
            startActivityForResult(takePictureIntent, 11) // 开启有返回结果的Activity
        }
    }

    private var imgUriOri: Uri? = null
    private var imgPathOri: String = ""
    internal var file: File? = null

    /**
     * imgPathOri lives only in memory, so saving it here lets onActivityResult find the photo
     * after the activity is recreated while the camera app is in front.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("imgPathOri", imgPathOri)
        outState.putString("bizType", bizType)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A missing key keeps the current field value instead of setting null.
        imgPathOri = savedInstanceState.getString("imgPathOri") ?: imgPathOri
        bizType = savedInstanceState.getString("bizType") ?: bizType
    }

    private fun createOriImageFile(): File {
        // The name is the HomePic_ prefix plus a timestamp to the second; createTempFile appends
        // its own random part, so two photos taken in the same second still get different files.
        var timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        var imageFileName = "HomePic_" + timeStamp
        // getExternalFilesDir returns null when shared storage is unavailable, and an IOException
        // is then thrown.
        val picturesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: throw IOException("External storage unavailable")
        var storageDir = File("${picturesDir.absolutePath}/OriPicture")
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }

        // Creates an empty .jpg in the OriPicture folder under the app's external pictures
        // directory, which the camera then writes into through EXTRA_OUTPUT.
        var image = File.createTempFile(imageFileName, ".jpg", storageDir)

        imgPathOri = image.absolutePath

        return image;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other request code, or a cancelled camera, falls to the else branch and shows the
        // cancelled toast.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // The path comes from imgPathOri, set in createOriImageFile or restored from saved
            // state, because the camera was told to write to that file.
            val imgPath = imgPathOri
            ImageCompress.execute(imgPath, object : CompressCallback {
                override fun compressed(imgPath2: Any?) {
                    if (imgPath2 != null) {
                        val newPath = imgPath2 as String
                        val newfile = File(newPath)
                        // File.length returns 0 for both an empty and a missing file, so either
                        // case shows the empty-image toast instead of uploading.
                        if (newfile.length() > 0) {
                            // 压缩结果非空时上传
                            upLoad( bizId, bizType, newPath)

                        } else {
                            XUtils.toast().show("压缩图片为空")
                        }
                    } else {
                        XUtils.toast().show("图片压缩失败")
                    }
                }
            })
        } else {
            XUtils.toast().show("已取消操作")
        }
    }

    // 文件上传处理
    private fun upLoad( bId: String, bizType: String, newPath: String) {

        val header = ServerConfig.getHeader()

        // Work runs on an IO thread and the callbacks on the main thread, so the toasts and
        // refreshImgView can touch the UI; the file is sent as a part named file.
        RxRetrofit.init("https://www.service.example/api/", header)
            .create(BaseApi::class.java)
            .uploadFile(bId,bizType , RetrofitParam.createFileParam("file", File(newPath)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<Attachment>?>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable?) {
                    // A transport failure marks uploadSuccess false; the toast is skipped when e
                    // is null.
                    uploadSuccess = false
                    e?.let { XUtils.toast().show("文件上传失败") } // 网络请求失败
                }

                override fun onNext(result: ResultInfo<Attachment>?) {
                    result?.let {

                        // Only code 0 with non-null data adds an image and triggers
                        // refreshImgView. Code 0 without data, and any other code, shows a toast
                        // and leaves imgSelectList unchanged.
                        if (result!!.code == 0) {

                            if (result.data != null) {
                                uploadSuccess = true

                                bizId = result.data!!.bizId

                                val imgSelect = ImgSelectEntity()
                                imgSelect.id = result.data!!.id.toLong().toString();
                                imgSelect.filePath = newPath
                                imgSelect.url = result.data!!.url

                                imgSelectList.add(imgSelect)

                                refreshImgView()

                            } else {
                                XUtils.toast().show("无文件信息")
                            }
                        } else {
                            XUtils.toast().show(result.msg) // 调用接口失败
                        }
                    } ?: let {
                        XUtils.toast().show("提交失败") // error输出报错信息
                    }

                    // Reached after every response, so uploadSuccess ends true whatever the result
                    // code or data was.
                    uploadSuccess = true
                }
            })
    }

    /**
     * Called after each successful upload, once the new entry is already in imgSelectList.
     */
    abstract fun refreshImgView()

    //================================================================================
    // 删除文件
    //================================================================================

    // 文件删除处理
    protected fun delFileById(id: String) {
        val header = ServerConfig.getHeader()
        // The service takes an array of ids, so the single id is wrapped in a one-element array.
        val strAry = arrayOf(id)

        RxRetrofit.init("https://www.service.example/api/", header)
            .create(BaseApi::class.java)
            .delFileById(strAry)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<Boolean>?>() {

                // The loading dialog opens when the request is subscribed and is closed in onError
                // and onNext, the paths a failed or answered request takes.
                override fun onStart() {
                    super.onStart()
                    showLoadingDialog("正在删除")
                }

                override fun onCompleted() {}

                override fun onError(e: Throwable?) {
                    hideLoadingDialog()
                    e?.let { XUtils.toast().show("文件删除失败") } // 网络请求失败
                }

                override fun onNext(result: ResultInfo<Boolean>?) {
                    hideLoadingDialog()
                    result?.let {
                        if (result!!.code == 0) {
                            // Deletion counts as done only when code is 0 and data is true; false
                            // or null data shows the server message.
                            if (result.data != null && result.data!!) {
                                delFileSuccess()
                            } else {
                                XUtils.toast().show(result.msg) // 删除失败
                            }
                        } else {
                            XUtils.toast().show(result.msg) // 调用接口失败
                        }
                    } ?: let {
                        XUtils.toast().show("删除失败") // error输出报错信息
                    }
                }
            })
    }

    /**
     * Called only after the server confirms deletion; this class does not touch imgSelectList when
     * a file is deleted.
     */
    protected abstract fun delFileSuccess()

}
