/*
 * Fires one request per call through an Api service built by RxRetrofit with headers from
 * ServerConfig, runs it on the io scheduler and delivers the callbacks on the Android main thread.
 * Every call reports to the same AndroidView with the same lifecycle: onStart shows the loading
 * indicator, and onCompleted or onError hides it. onError also shows a fixed tip. List and page
 * loaders hand the whole ResultInfo to view.loadComplete, while detail and operation calls hand
 * over only its data field. The class holds no state besides the view.
 */
package com.syrirel.gz.hhg.viewModel

import com.welnevan.rxretrofit.RxRetrofit
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.api.Api
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.djzl.DzzDetailEntity
import com.syrirel.gz.hhg.model.domain.djzl.DzzListEntity
import com.syrirel.gz.hhg.model.domain.djzl.DzzReq
import com.syrirel.gz.hhg.model.domain.djzl.MsgEntity
import com.syrirel.gz.hhg.model.domain.djzl.MsgReq
import com.syrirel.gz.hhg.model.domain.djzl.PersonInfoEntity
import com.syrirel.gz.hhg.model.domain.djzl.ShykDetailEntity
import com.syrirel.gz.hhg.model.domain.djzl.ShykListEntity
import com.syrirel.gz.hhg.model.domain.djzl.ShykReq

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The Subscription returned by each subscribe call is not kept, so nothing here can cancel a
 * request in flight, and callbacks still reach the view after it has gone.
 */
class DjzlPresenter(val view: AndroidView) {

    /**
     * Sends pageParam unchanged and forwards the whole ResultInfo, so the view gets the
     * AppPageData paging wrapper along with the ShykListEntity items.
     */
    fun loadShykList(pageParam: PageReq<ShykReq>) {
        // The base address is passed and ServerConfig.getHeader() is evaluated again on every
        // call, so each request is built from the headers current at that moment.
        RxRetrofit
            .init("https://www.api-server.example/appapi/", ServerConfig.getHeader())
            .create(Api::class.java)
            .loadShykList(pageParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<ShykListEntity>>>() {
                // In RxJava 1, onStart runs on the thread that calls subscribe, not on the
                // main-thread observer, so loadingShow touches the UI on the caller's thread and
                // these methods should be called from the main thread.
                override fun onStart() {
                    super.onStart()
                    view.loadingShow()
                }

                override fun onCompleted() {
                    view.loadingDismiss()
                }

                // Network failures, HTTP errors and parse failures all land here with the same
                // tip. onCompleted does not follow an error, so the indicator has to be dismissed
                // here as well.
                override fun onError(e: Throwable) {
                    view.loadingDismiss()
                    view.showTip("解析异常错误")
                }

                // RxJava 1 allows a null item, so a null body shows the fixed tip instead of
                // reaching loadComplete.
                override fun onNext(resultDataApp: ResultInfo<AppPageData<ShykListEntity>>?) {
                    if (resultDataApp != null) {
                        view.loadComplete(resultDataApp)
                    } else {
                        view.showTip("服务器无数据返回...")
                    }
                }
            })
    }

    /**
     * Only resultData.data is passed on, so the wrapper's other fields, such as msg, never reach
     * the view.
     */
    fun loadShykDetail(id: String) {
        RxRetrofit
            .init("https://www.api-server.example/appapi/", ServerConfig.getHeader())
            .create(Api::class.java)
            .loadShykDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<ShykDetailEntity>>() {
                override fun onStart() {
                    super.onStart()
                    view.loadingShow()
                }

                override fun onCompleted() {
                    view.loadingDismiss()
                }

                override fun onError(e: Throwable) {
                    view.loadingDismiss()
                    view.showTip("解析异常错误")
                }

                override fun onNext(resultData: ResultInfo<ShykDetailEntity>?) {
                    if (resultData != null) {
                        view.loadComplete(resultData.data)
                    } else {
                        view.showTip("服务器无数据返回...")
                    }
                }
            })
    }

    /**
     * Posts a ShykReq and receives a Boolean result. The Boolean is passed to the same
     * loadComplete as every other call here, so the view has to tell results apart by the argument
     * it receives.
     */
    fun shykDetailOperation(shykReq: ShykReq) {
        RxRetrofit
            .init("https://www.api-server.example/appapi/", ServerConfig.getHeader())
            .create(Api::class.java)
            .shykDetailOperation(shykReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<Boolean>>() {
                override fun onStart() {
                    super.onStart()
                    view.loadingShow()
                }

                override fun onCompleted() {
                    view.loadingDismiss()
                }

                override fun onError(e: Throwable) {
                    view.loadingDismiss()
                    view.showTip("解析异常错误")
                }

                override fun onNext(resultData: ResultInfo<Boolean>?) {
                    if (resultData != null) {
                        view.loadComplete(resultData.data)
                    } else {
                        view.showTip("服务器无数据返回...")
                    }
                }
            })
    }

    /**
     * Takes the same PageReq<ShykReq> as loadJoinPerson and delivers the same
     * ResultInfo<AppPageData<PersonInfoEntity>> type. Only the Api method differs, so the view
     * cannot tell the two apart by argument type alone.
     */
    fun loadMeetReceive(pageParam: PageReq<ShykReq>) {
        RxRetrofit
            .init("https://www.api-server.example/appapi/", ServerConfig.getHeader())
            .create(Api::class.java)
            .loadMeetReceive(pageParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<PersonInfoEntity>>>() {
                override fun onStart() {
                    super.onStart()
                    view.loadingShow()
                }

                override fun onCompleted() {
                    view.loadingDismiss()
                }

                override fun onError(e: Throwable) {
                    view.loadingDismiss()
                    view.showTip("解析异常错误")
                }

                override fun onNext(resultDataApp: ResultInfo<AppPageData<PersonInfoEntity>>?) {
                    if (resultDataApp != null) {
                        view.loadComplete(resultDataApp)
                    } else {
                        view.showTip("服务器无数据返回...")
                    }
                }
            })
    }

    /**
     * Identical in flow to loadMeetReceive except for the Api method it calls.
     */
    fun loadJoinPerson(pageParam: PageReq<ShykReq>) {
        RxRetrofit
            .init("https://www.api-server.example/appapi/", ServerConfig.getHeader())
            .create(Api::class.java)
            .loadJoinPerson(pageParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<PersonInfoEntity>>>() {
                override fun onStart() {
                    super.onStart()
                    view.loadingShow()
                }

                override fun onCompleted() {
                    view.loadingDismiss()
                }

                override fun onError(e: Throwable) {
                    view.loadingDismiss()
                    view.showTip("解析异常错误")
                }

                override fun onNext(resultDataApp: ResultInfo<AppPageData<PersonInfoEntity>>?) {
                    if (resultDataApp != null) {
                        view.loadComplete(resultDataApp)
                    } else {
                        view.showTip("服务器无数据返回...")
                    }
                }
            })
    }

    /**
     * The request is paged, but the response is a plain List with no AppPageData wrapper, so the
     * view receives no paging information for this list.
     */
    fun loadDzzList(pageParam: PageReq<DzzReq>) {
        RxRetrofit
            .init("https://www.api-server.example/appapi/", ServerConfig.getHeader())
            .create(Api::class.java)
            .loadDzzList(pageParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<List<DzzListEntity>>>() {
                override fun onStart() {
                    super.onStart()
                    view.loadingShow()
                }

                override fun onCompleted() {
                    view.loadingDismiss()
                }

                override fun onError(e: Throwable) {
                    view.loadingDismiss()
                    view.showTip("解析异常错误")
                }

                override fun onNext(resultData: ResultInfo<List<DzzListEntity>>?) {
                    if (resultData != null) {
                        view.loadComplete(resultData)
                    } else {
                        view.showTip("服务器无数据返回...")
                    }
                }
            })
    }

    /**
     * Like loadShykDetail, only the data field of the ResultInfo is forwarded.
     */
    fun loadDzzDetail(id: String) {
        RxRetrofit
            .init("https://www.api-server.example/appapi/", ServerConfig.getHeader())
            .create(Api::class.java)
            .loadDzzDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<DzzDetailEntity>>() {
                override fun onStart() {
                    super.onStart()
                    view.loadingShow()
                }

                override fun onCompleted() {
                    view.loadingDismiss()
                }

                override fun onError(e: Throwable) {
                    view.loadingDismiss()
                    view.showTip("解析异常错误")
                }

                override fun onNext(resultData: ResultInfo<DzzDetailEntity>?) {
                    if (resultData != null) {
                        view.loadComplete(resultData.data)
                    } else {
                        view.showTip("服务器无数据返回...")
                    }
                }
            })
    }

    /**
     * The whole ResultInfo with its AppPageData is forwarded, matching loadShykList rather than
     * loadDzzList.
     */
    fun loadMsgList(pageParam: PageReq<MsgReq>) {
        RxRetrofit
            .init("https://www.api-server.example/appapi/", ServerConfig.getHeader())
            .create(Api::class.java)
            .loadMsgList(pageParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<MsgEntity>>>() {
                override fun onStart() {
                    super.onStart()
                    view.loadingShow()
                }

                override fun onCompleted() {
                    view.loadingDismiss()
                }

                override fun onError(e: Throwable) {
                    view.loadingDismiss()
                    view.showTip("解析异常错误")
                }

                override fun onNext(resultData: ResultInfo<AppPageData<MsgEntity>>?) {
                    if (resultData != null) {
                        view.loadComplete(resultData)
                    } else {
                        view.showTip("服务器无数据返回...")
                    }
                }
            })
    }

    /**
     * This is the only loader that checks the payload itself. A response whose data is null shows
     * the server's msg as the tip instead of calling loadComplete.
     */
    fun loadMsgDetail(id: String) {
        RxRetrofit
            .init("https://www.api-server.example/appapi/", ServerConfig.getHeader())
            .create(Api::class.java)
            .loadMsgDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<MsgEntity>>() {
                override fun onStart() {
                    super.onStart()
                    view.loadingShow()
                }

                override fun onCompleted() {
                    view.loadingDismiss()
                }

                override fun onError(e: Throwable) {
                    view.loadingDismiss()
                    view.showTip("解析异常错误")
                }

                override fun onNext(resultData: ResultInfo<MsgEntity>?) {
                    if (resultData != null) {
                        // Example: a non-null ResultInfo whose data is null goes to the else
                        // branch, and its msg is shown.
                        if (resultData.data != null) {
                            view.loadComplete(resultData.data)
                        }else{
                            view.showTip(resultData.msg)
                        }
                    } else {

                        // A null ResultInfo has no msg to show, so the fixed tip is used instead.
                        view.showTip("服务器无数据返回...")
                    }
                }
            })
    }

}
