/*
 * Runs each party-building column request by building an Api client through RxRetrofit, running
 * the call on the IO scheduler, and delivering its result to the AndroidView on the Android main
 * thread. Every method uses the same subscriber shape: the loading indicator is shown when the
 * subscription starts, dismissed when it completes or fails, and any error becomes one fixed tip.
 * List and paged calls hand the whole ResultInfo wrapper to view.loadComplete, while detail and
 * operation calls hand over only its data. The presenter keeps no state besides the view, so calls
 * are independent and may overlap, each showing and dismissing the loading indicator on its own.
 */
package com.syrirel.gz.hhg.view.ahc.dangJianZhuanTi.presenter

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
 * 党建专栏
 */
class DjzlPresenter(val view: AndroidView) {

    /**
     * 三会一课列表
     */
    fun loadShykList(pageParam: PageReq<ShykReq>) {
        // A new client is built on every call, so ServerConfig.getHeader() is read each time a
        // request starts rather than once per presenter.
        RxRetrofit.init(
                "https://www.server.example/hhgapi/",
                ServerConfig.getHeader()

        )
                .create(Api::class.java)
                .loadShykList(pageParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<AppPageData<ShykListEntity>>>() {

                    // In RxJava 1, onStart runs inside subscribe() on the caller's thread before
                    // the request is issued, so loadingShow runs on whatever thread called
                    // loadShykList, not through observeOn.
                    override fun onStart() {
                        super.onStart()
                        view.loadingShow()
                    }

                    // onCompleted and onError are mutually exclusive terminal events, so
                    // loadingDismiss runs exactly once per request whichever way it ends.
                    override fun onCompleted() {
                        view.loadingDismiss()
                    }

                    // The Throwable is not shown or inspected, so every failure the Observable
                    // emits, whether network, HTTP or response parsing, gives the same tip.
                    override fun onError(e: Throwable) {
                        view.loadingDismiss()
                        view.showTip("解析异常错误")
                    }

                    // The parameter is nullable; a null emission becomes a "no data returned" tip
                    // instead of reaching the view, and onCompleted still dismisses the loading
                    // indicator afterwards.
                    override fun onNext(resultDataApp: ResultInfo<AppPageData<ShykListEntity>>?) {
                        if (resultDataApp != null) {
                            // Passes the whole wrapper, not just data, so the view can read both
                            // the result fields and the AppPageData paging content.
                            view.loadComplete(resultDataApp)
                        } else {
                            view.showTip("服务器无数据返回...")
                        }
                    }
                });
    }

    /**
     * 三会一课详情
     */
    fun loadShykDetail(id: String) {
        // Same pipeline as loadShykList; only the endpoint, the id argument and what onNext
        // forwards differ.
        RxRetrofit.init(
                "https://www.server.example/hhgapi/",
                ServerConfig.getHeader()
        )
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
                            // Only data is forwarded, so the view gets the ShykDetailEntity
                            // without the wrapper's msg; unlike loadMsgDetail there is no check,
                            // so a null data reaches the view unchanged.
                            view.loadComplete(resultData.data)
                        } else {
                            view.showTip("服务器无数据返回...")
                        }
                    }
                });
    }

    /**
     * 三会一课操作
     */
    fun shykDetailOperation(shykReq: ShykReq) {
        // Submits a ShykReq and expects a ResultInfo carrying a Boolean rather than an entity.
        RxRetrofit.init(
                "https://www.server.example/hhgapi/",
                ServerConfig.getHeader()
        )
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
                            // The Boolean is passed alone, so a null data reaches
                            // view.loadComplete as null.
                            view.loadComplete(resultData.data)
                        } else {
                            view.showTip("服务器无数据返回...")
                        }
                    }
                });
    }


    /**
     * 三会签到
     */
    fun loadMeetReceive(pageParam: PageReq<ShykReq>) {
        // Takes the same PageReq<ShykReq> as loadShykList but the response pages contain
        // PersonInfoEntity items.
        RxRetrofit.init(
                "https://www.server.example/hhgapi/",
                ServerConfig.getHeader()
        )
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

                    // A null result gives the "no data returned" tip; otherwise the paged wrapper
                    // goes to the view as is.
                    override fun onNext(resultDataApp: ResultInfo<AppPageData<PersonInfoEntity>>?) {
                        if (resultDataApp != null) {
                            view.loadComplete(resultDataApp)
                        } else {
                            view.showTip("服务器无数据返回...")
                        }
                    }
                });
    }

    /**
     * 三会应参加
     */
    fun loadJoinPerson(pageParam: PageReq<ShykReq>) {
        // Matches loadMeetReceive except for the endpoint; both deliver
        // ResultInfo<AppPageData<PersonInfoEntity>>, so a view using both cannot tell the two
        // results apart by type alone.
        RxRetrofit.init(
                "https://www.server.example/hhgapi/",
                ServerConfig.getHeader()
        )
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
                });
    }


    /**
     * 党组织--列表
     */
    fun loadDzzList(pageParam: PageReq<DzzReq>) {
        // The request is paged, but the response is typed as a plain List inside ResultInfo rather
        // than AppPageData.
        RxRetrofit.init(
                "https://www.server.example/hhgapi/",
                ServerConfig.getHeader()
        )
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
                            // The whole wrapper is forwarded, so the view receives a
                            // ResultInfo<List<DzzListEntity>> rather than the bare list.
                            view.loadComplete(resultData)
                        } else {
                            view.showTip("服务器无数据返回...")
                        }
                    }
                });
    }

    /**
     * 党组织--详情
     */
    fun loadDzzDetail(id: String) {
        // Fetches one party organisation by id; the id is passed to the Api method unchanged.
        RxRetrofit.init(
                "https://www.server.example/hhgapi/",
                ServerConfig.getHeader()
        )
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
                            // Only data is forwarded, as in loadShykDetail; a null data is not
                            // checked here.
                            view.loadComplete(resultData.data)
                        } else {
                            view.showTip("服务器无数据返回...")
                        }
                    }
                });
    }

    /**
     * 消息列表
     */
    fun loadMsgList(pageParam: PageReq<MsgReq>) {
        // Paged message list keyed by MsgReq; the view receives the full paged wrapper.
        RxRetrofit.init(
                "https://www.server.example/hhgapi/",
                ServerConfig.getHeader()
        )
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
                });
    }

    /**
     * 消息详情
     */
    fun loadMsgDetail(id: String) {
        // Unlike the other detail calls, this one checks data before handing it to the view.
        RxRetrofit.init(
                "https://www.server.example/hhgapi/",
                ServerConfig.getHeader()
        )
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
                            // Three outcomes: a null result gives the fixed "no data returned"
                            // tip; a result with data calls loadComplete; a result whose data is
                            // null shows the server's msg instead of calling loadComplete.
                            if (resultData.data != null) {
                                view.loadComplete(resultData.data)
                            } else {
                                // The server's msg is passed through without a fallback, so the
                                // tip text depends entirely on what the response carries.
                                view.showTip(resultData.msg)
                            }
                        } else {
                            // Reached only when the emitted ResultInfo itself is null, the same
                            // case every other method handles with this tip.
                            view.showTip("服务器无数据返回...")
                        }
                    }
                });
    }
}
