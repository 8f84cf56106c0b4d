/*
 * Sends handle-affair and free-photo requests to the server and publishes each reply on the
 * default EventBus instead of returning it. Every method builds an Api client from RxRetrofit with
 * the fixed base URL and the headers from ServerConfig. It runs the call on the io scheduler and
 * handles the result on the Android main thread. Success and failure both end as a ResultInfo
 * whose eventType names the operation, so a UI subscriber receives ResultInfo events and branches
 * on that tag. No state is kept between calls, so the methods can be called in any order.
 */
package com.syrirel.gz.hhg.viewModel

import com.welnevan.rxretrofit.RxRetrofit
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.api.Api
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.FreePhotosBean
import com.syrirel.gz.hhg.model.domain.FreePhotosVo
import com.syrirel.gz.hhg.model.domain.HandleAffairBean
import com.syrirel.gz.hhg.model.domain.HandleAffairVo
import org.greenrobot.eventbus.EventBus
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HandleAffairViewModel {

    /**
     * Returns at once; the outcome arrives later as an EventBus post tagged "addHandleAffair".
     */
    fun addHandleAffair(handleAffairVo: HandleAffairVo) {
        // The client is built anew on every call, so ServerConfig.getHeader() is read at request
        // time and a header change applies to the next request.
        RxRetrofit.init("https://www.server.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .addHandleAffair(handleAffairVo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<HandleAffairBean>>() {
                // Nothing is posted on completion, so subscribers get events only from onNext or
                // onError.
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    // Failures never reach the caller as exceptions; they become a ResultInfo with
                    // code ResultInfo.ERROR and a message from ResultInfo.getErrorMsg, built from
                    // e.message, which can be null.
                    var resultInfo = ResultInfo<HandleAffairBean>(
                        ResultInfo.ERROR,
                        ResultInfo.getErrorMsg(e.message)
                    );
                    // EventBus matches subscribers by runtime class, and the type argument of
                    // ResultInfo is erased, so this string is the only way receivers tell these
                    // six operations apart; it must match what they check.
                    resultInfo.eventType = "addHandleAffair";
                    EventBus.getDefault().post(resultInfo)
                }

                // The server's ResultInfo is forwarded with only its tag changed, so whatever
                // status it carries passes through as is.
                override fun onNext(result: ResultInfo<HandleAffairBean>) {
                    result.eventType = "addHandleAffair";
                    EventBus.getDefault().post(result)
                }
            })
    }

    /**
     * Same flow as addHandleAffair, tagged "addFreePhotos" on both success and error.
     */
    fun addFreePhotos(freePhotosVo: FreePhotosVo) {
        RxRetrofit.init("https://www.server.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .addFreePhotos(freePhotosVo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<FreePhotosBean>>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    var resultInfo = ResultInfo<FreePhotosBean>(
                        ResultInfo.ERROR,
                        ResultInfo.getErrorMsg(e.message)
                    );
                    resultInfo.eventType = "addFreePhotos";
                    EventBus.getDefault().post(resultInfo)
                }

                override fun onNext(result: ResultInfo<FreePhotosBean>) {
                    result.eventType = "addFreePhotos";
                    EventBus.getDefault().post(result)
                }
            })
    }

    /**
     * Paged request; the reply carries an AppPageData page of FreePhotosBean, tagged
     * "getFreePhotosList".
     */
    fun getFreePhotosList(pageReq: PageReq<FreePhotosVo>) {
        RxRetrofit.init("https://www.server.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .getFreePhotosList(pageReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<FreePhotosBean>>>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    var resultInfo = ResultInfo<AppPageData<FreePhotosBean>>(
                        ResultInfo.ERROR,
                        ResultInfo.getErrorMsg(e.message)
                    );
                    resultInfo.eventType = "getFreePhotosList";
                    EventBus.getDefault().post(resultInfo)
                }

                override fun onNext(result: ResultInfo<AppPageData<FreePhotosBean>>) {
                    result.eventType = "getFreePhotosList";
                    EventBus.getDefault().post(result)
                }
            })
    }

    /**
     * Paged request for handle-affair records, tagged "getHandleAffairList".
     */
    fun getHandleAffairList(pageReq: PageReq<HandleAffairVo>) {
        RxRetrofit.init("https://www.server.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .getHandleAffairList(pageReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<HandleAffairBean>>>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    var resultInfo = ResultInfo<AppPageData<HandleAffairBean>>(
                        ResultInfo.ERROR,
                        ResultInfo.getErrorMsg(e.message)
                    );
                    resultInfo.eventType = "getHandleAffairList";
                    EventBus.getDefault().post(resultInfo)
                }

                override fun onNext(result: ResultInfo<AppPageData<HandleAffairBean>>) {
                    result.eventType = "getHandleAffairList";
                    EventBus.getDefault().post(result)
                }
            })
    }

    /**
     * The event has the same erased class as the one from addHandleAffair, so only the tag
     * "getHandleAffairDetail" separates a detail reply from an add reply.
     */
    fun getHandleAffairDetail(id: String) {
        RxRetrofit.init("https://www.server.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .getHandleAffairDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<HandleAffairBean>>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    var resultInfo = ResultInfo<HandleAffairBean>(
                        ResultInfo.ERROR,
                        ResultInfo.getErrorMsg(e.message)
                    );
                    resultInfo.eventType = "getHandleAffairDetail";
                    EventBus.getDefault().post(resultInfo)
                }

                override fun onNext(result: ResultInfo<HandleAffairBean>) {
                    result.eventType = "getHandleAffairDetail";
                    EventBus.getDefault().post(result)
                }
            })
    }

    /**
     * Looks up records by phone through the String overload of getHandleAffairList, which yields a
     * plain ArrayList rather than a page; its events are tagged "getHandleAffairSearch", not with
     * the Api method's name.
     */
    fun getHandleAffairSearch(phone: String) {
        RxRetrofit.init("https://www.server.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .getHandleAffairList(phone)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<ArrayList<HandleAffairBean>>>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                    var resultInfo = ResultInfo<ArrayList<HandleAffairBean>>(
                        ResultInfo.ERROR,
                        ResultInfo.getErrorMsg(e.message)
                    );
                    resultInfo.eventType = "getHandleAffairSearch";
                    EventBus.getDefault().post(resultInfo)
                }

                override fun onNext(result: ResultInfo<ArrayList<HandleAffairBean>>) {
                    result.eventType = "getHandleAffairSearch";
                    EventBus.getDefault().post(result)
                }
            })
    }
}
