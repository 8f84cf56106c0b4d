/*
 * Lets a subclass pick one photo, upload it under the current bizId and a caller-given bizType,
 * keep each uploaded image in imgSelectList, and delete uploaded files by id. doSelecting stores
 * bizType and opens the picker. onActivityResult takes the chosen path, compresses files over 512
 * KB, and passes any non-empty file to upLoad. Both network calls run on the IO scheduler and
 * report on the main thread, then call refreshImgView or delFileSuccess on success. bizId starts
 * empty and takes the value from each successful upload response, so later uploads reuse it.
 */
package com.syrirel.gz.comm.baseView

import android.app.Activity
import android.content.Intent
import com.welnevan.android.utils.XUtils
import com.welnevan.helper.image.compress.CompressCallback
import com.welnevan.helper.image.compress.ImageCompress
import com.welnevan.image.selected.ImgSelectEntity
import com.welnevan.image.selector.SelectModel
import com.welnevan.image.selector.intent.PhotoPickerIntent
import com.welnevan.rxretrofit.RxRetrofit
import com.welnevan.rxretrofit.param.RetrofitParam
import com.syrirel.gz.comm.base.AppTitleBaseActivity
import com.syrirel.gz.comm.model.Attachment
import com.syrirel.gz.comm.model.api.BaseApi
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.api.ResultInfo
import java.io.File
import org.greenrobot.eventbus.EventBus
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 有添加图片的类通过继承该类实现，实现refreshImgView方法，更新视图，实现delFileSuccess方法，删除文件成功
 */

abstract class PhotosSelectBaseActivity : AppTitleBaseActivity() {
    /**
     * Sent with every upload and overwritten from each successful response, so the first upload's
     * server-assigned id ties later uploads together.
     */
    var bizId: String = ""
    /**
     * Written by doSelecting and read when the picker result arrives, so doSelecting must run
     * before that result.
     */
    private var bizType: String = ""

    /**
     * Set to false only by the upload's onError and back to true at the end of every onNext.
     */
    var uploadSuccess: Boolean = true

    /**
     * Request code that onActivityResult matches to tell this picker's result apart from other
     * results.
     */
    private val codeImageSelect: Int = 300

    /**
     * One entry is appended per successful upload, holding the server id, the local path and the
     * url.
     */
    var imgSelectList: ArrayList<ImgSelectEntity> = ArrayList()

    abstract fun refreshImgView()

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause keeps the activity subscribed only while
        // it is in the foreground.
        EventBus.getDefault().register(this)
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    protected fun doSelecting(bType: String) {
        bizType = bType
        val intent = PhotoPickerIntent(this)
        // Single-select mode is why only the first returned path is read.
        intent.setSelectModel(SelectModel.SINGLE)
        intent.setShowCamera(true, packageName)
        startActivityForResult(intent, codeImageSelect)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == codeImageSelect && resultCode == Activity.RESULT_OK && data != null) {
            // A null or empty path list is treated as a failed selection and gives a tip.
            val selectedPhotos = data.getStringArrayListExtra("select_result")
            if (selectedPhotos != null && selectedPhotos.size > 0) {

                var imageFilePath: String = selectedPhotos[0]

                val file = File(imageFilePath)
                // For example, a 600 KB file (614400 bytes) exceeds 524288 bytes and is compressed
                // first, while a 400 KB file is uploaded as is.
                val fileSize = file.length().toDouble()

                // 大于512KB时先压缩再上传
                if (fileSize > 512 * 1024) {

                    // If the compressor returns a path, that path replaces the original; if it
                    // returns null, the original path is used. Either way, a zero-length file only
                    // shows a toast and is not uploaded.
                    ImageCompress.execute(imageFilePath, object : CompressCallback {
                        override fun compressed(o: Any?) {
                            if (o != null) {

                                imageFilePath = o as String

                                if (File(imageFilePath).length() > 0) {
                                    upLoad(bizId, bizType, imageFilePath)
                                } else {
                                    XUtils.toast().show("压缩图片为空")
                                }
                            } else {
                                if (File(imageFilePath).length() > 0) {
                                    upLoad(bizId, bizType, imageFilePath)
                                } else {
                                    XUtils.toast().show("压缩图片为空")
                                }
                            }
                        }
                    })

                } else {
                    if (File(imageFilePath).length() > 0) {
                        upLoad(bizId, bizType, imageFilePath)
                    } else {
                        XUtils.toast().show("压缩图片为空")
                    }
                }

            } else {
                tip("选择图片失败")
            }
        }
    }

    private fun upLoad(bId: String, bizType: String, newPath: String) {
        // Sends the file as a multipart part named file, together with the business id and type.
        RxRetrofit.init("https://service.example/api/", ServerConfig.getHeader())
            .create(BaseApi::class.java)
            .uploadFile(
                bId,
                bizType,
                RetrofitParam.createFileParam("file", File(newPath))
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<Attachment>>() {
                override fun onNext(result: ResultInfo<Attachment>?) {
                    if (result == null) {
                        XUtils.toast().show("提交失败")
                    } else {
                        // Code 0 means success. Any other code shows the server's msg, and no
                        // entry is added.
                        if (0 == result.code) {
                            if (result.data == null) {
                                XUtils.toast().show("无文件信息")
                            } else {
                                uploadSuccess = true
                                bizId = result.data!!.bizId

                                val imgSelectEntity =
                                    ImgSelectEntity()
                                imgSelectEntity.id = result.data!!.id.toString()
                                imgSelectEntity.filePath = newPath
                                imgSelectEntity.url = result.data!!.url
                                imgSelectList.add(imgSelectEntity)

                                refreshImgView()
                            }
                        } else {
                            XUtils.toast().show(result.msg)
                        }
                    }
                    // This runs after every response, including null results and non-zero codes,
                    // so only onError leaves uploadSuccess false.
                    uploadSuccess = true
                }

                override fun onError(e: Throwable?) {
                    uploadSuccess = false
                    if (e != null) {
                        XUtils.toast().show("文件上传失败")
                    }
                }

                override fun onCompleted() {

                }
            })
    }

    protected fun delFileById(id: String) {
        // The delete API takes an array, so the single id is wrapped.
        val ids = arrayOf(id)

        RxRetrofit.init("https://service.example/api/", ServerConfig.getHeader())
            .create(BaseApi::class.java)
            .delFileById(ids)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<Boolean>>() {
                override fun onStart() {
                    super.onStart()
                    // The dialog opens when the subscription starts and is closed in both onNext
                    // and onError.
                    showLoadingDialog("正在删除")
                }

                override fun onNext(result: ResultInfo<Boolean>?) {

                    hideLoadingDialog()

                    if (result == null) {
                        XUtils.toast().show("删除失败")
                    } else {
                        if (0 == result.code) {
                            // Deletion counts as successful only when code is 0 and data is
                            // exactly true. A false or null data value shows the server's msg.
                            if (result.data != null && result.data == true) {
                                delFileSuccess()
                            } else {
                                XUtils.toast().show(result.msg)
                            }
                        } else {
                            XUtils.toast().show(result.msg)
                        }
                    }
                }

                override fun onError(e: Throwable?) {

                    hideLoadingDialog()
                    if (e != null) {
                        XUtils.toast().show("文件删除失败")
                    }
                }

                override fun onCompleted() {

                }
            })
    }

    /**
     * Called only after the server confirms deletion. It receives no id, and this class leaves
     * imgSelectList unchanged, so any update to the list or view happens in the implementation.
     */
    abstract fun delFileSuccess()
}
