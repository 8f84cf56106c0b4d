/*
 * Uploads one local file as the multipart part "file", tagged with bizId and bizType. The result
 * is broadcast on the default EventBus rather than returned. Success posts the server's
 * Attachment, and failure posts a new empty Attachment, so subscribers always receive an
 * Attachment event. No loading UI is involved.
 */
package com.syrirel.gz.hhg.viewModel

import com.welnevan.rxretrofit.RxRetrofit
import com.welnevan.rxretrofit.param.RetrofitParam
import com.syrirel.gz.comm.model.Attachment
import com.syrirel.gz.comm.model.api.BaseApi
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.api.ResultInfo

import java.io.File

import org.greenrobot.eventbus.EventBus

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class FileViewModel {

    fun uploadFile(bizId: String, bizType: String, filePath: String) {

        RxRetrofit
            .init("https://www.api-server.example/appapi/", ServerConfig.getHeader())
            .create(BaseApi::class.java)
            .uploadFile(bizId, bizType, RetrofitParam.createFileParam("file", File(filePath)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<Attachment>>() {
                // Posting an empty Attachment lets listeners that wait for an Attachment react to
                // a failed upload. They must recognise the blank object themselves.
                override fun onError(e: Throwable) {
                    EventBus.getDefault().post(Attachment())
                }

                // result.data is posted as is, without a null check.
                override fun onNext(result: ResultInfo<Attachment>) {
                    EventBus.getDefault().post(result.data)
                }

                // Nothing is left to do here, because the event was already posted in onNext.
                override fun onCompleted() {
                }
            })
    }
}
