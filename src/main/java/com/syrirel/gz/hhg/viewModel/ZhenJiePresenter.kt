/*
 * Loads three kinds of data for a screen (a ZhenJieEntity, a list of NewsTagEntity and a page of
 * NewsBean) and reports straight to the AndroidView it was given rather than through EventBus.
 * Every method runs its request on the io scheduler and delivers callbacks on the Android main
 * thread. Each call shows the view's loading indicator when subscribed and dismisses it when the
 * stream completes or fails. Results go to view.loadComplete, while failures and null responses go
 * to view.showTip.
 */
package com.syrirel.gz.hhg.viewModel

import android.util.Log
import com.alibaba.fastjson.JSON
import com.welnevan.rxretrofit.RxRetrofit
import com.syrirel.gz.comm.view.AndroidView
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.api.Api
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MainPageVo
import com.syrirel.gz.hhg.model.domain.NewsBean
import com.syrirel.gz.hhg.model.domain.zhenjie.NewsTagEntity
import com.syrirel.gz.hhg.model.domain.zhenjie.ZhenJieEntity
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ZhenJiePresenter(val view: AndroidView) {
    fun loadZhenJieData(bizVo: MainPageVo) {

        // Logs the request body as JSON at error level under the tag "RxRetrofit" before sending.
        Log.e("RxRetrofit", JSON.toJSONString(bizVo))
        RxRetrofit.init("https://www.server.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .loadZhenJieData(bizVo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<ZhenJieEntity>>() {
                // In RxJava 1, onStart runs synchronously inside subscribe on the caller's thread,
                // not on the main-thread scheduler, so loadingShow runs on whatever thread called
                // loadZhenJieData.
                override fun onStart() {
                    super.onStart()
                    view.loadingShow()
                }

                // A stream ends with either onCompleted or onError, never both, so the indicator
                // is dismissed once per request.
                override fun onCompleted() {
                    view.loadingDismiss()
                }

                override fun onError(e: Throwable) {
                    view.loadingDismiss()
                    // The Throwable is dropped; the user sees only a generic "access error, please
                    // try again later" tip.
                    view.showTip("访问出错，请稍后重试")
                }

                // The whole ResultInfo goes to loadComplete here, while loadNewsTagData and
                // loadNewsData pass only result.data; a null result shows a "server returned no
                // data" tip instead.
                override fun onNext(result: ResultInfo<ZhenJieEntity>?) {
                    if (result != null) {
                        view.loadComplete(result)
                    } else {
                        view.showTip("服务器无数据返回...")
                    }
                }
            })
    }

    fun loadNewsTagData(bizVo: MainPageVo) {
        RxRetrofit.init("https://www.server.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .loadNewsTagData(bizVo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<List<NewsTagEntity>>>() {
                override fun onStart() {
                    super.onStart()
                    view.loadingShow()
                }

                override fun onCompleted() {
                    view.loadingDismiss()
                }

                override fun onError(e: Throwable) {
                    view.loadingDismiss()
                    view.showTip("访问出错，请稍后重试")
                }

                override fun onNext(result: ResultInfo<List<NewsTagEntity>>?) {
                    if (result != null) {
                        // Only the payload is passed, and result.data itself is not checked before
                        // the call.
                        view.loadComplete(result.data)
                    } else {
                        view.showTip("服务器无数据返回...")
                    }
                }
            })
    }

    /**
     * Paged news load; the loading indicator is shown again for every page fetched.
     */
    fun loadNewsData(pageParam: PageReq<MainPageVo>) {
        RxRetrofit.init("https://www.server.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .loadNewsData(pageParam)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<NewsBean>>>() {
                override fun onStart() {
                    super.onStart()
                    view.loadingShow()
                }

                override fun onCompleted() {
                    view.loadingDismiss()
                }

                override fun onError(e: Throwable) {
                    view.loadingDismiss()
                    view.showTip("访问出错，请稍后重试")
                }

                override fun onNext(result: ResultInfo<AppPageData<NewsBean>>?) {
                    if (result != null) {
                        view.loadComplete(result.data)
                    } else {
                        view.showTip("服务器无数据返回...")
                    }
                }
            })
    }
}
