/*
 * Sends requests to the server API and reports each outcome by posting it on the default EventBus
 * rather than returning it. Every method builds a new Retrofit client with the current
 * ServerConfig header. It runs the call on the io scheduler and observes it on the Android main
 * thread, so subscribers receive the posted ResultInfo on the main thread. Success and failure
 * both arrive as ResultInfo posts: failures carry ResultInfo.ERROR, and each post is tagged with
 * an event string, so subscribers must filter by that tag to know which request answered. The
 * class has no fields, and two concurrent requests of the same kind carry the same tag.
 */
package com.syrirel.gz.hhg.viewModel

import com.welnevan.rxretrofit.RxRetrofit
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.api.Api
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MainPageAo
import com.syrirel.gz.hhg.model.domain.MainPageVo
import com.syrirel.gz.hhg.model.domain.NewsBean
import com.syrirel.gz.hhg.model.domain.NewsCommentsBean
import com.syrirel.gz.hhg.model.domain.NewsRecordBean
import com.syrirel.gz.hhg.model.domain.NoticeBean
import org.greenrobot.eventbus.EventBus
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BizViewModel {

    fun loadMainData(bizVo: MainPageVo) {
        // ServerConfig.getHeader() is read again on every call, so a header changed between calls
        // takes effect on the next request.
        RxRetrofit.init("https://service.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .loadMainData(bizVo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<MainPageAo>>() {

                // Nothing is done on completion; a subscriber only ever hears from onNext or
                // onError.
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    // The failure carries modularIndex as a string, for example 3 becomes "3", the
                    // same value onNext assigns as eventType, so a module's listener gets both
                    // outcomes.
                    EventBus.getDefault().post(ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message), bizVo.modularIndex.toString()))
                }

                override fun onNext(t: ResultInfo<MainPageAo>) {
                    // Tagging by module index lets several loadMainData calls for different
                    // modules run at once, for example indexes 0 and 1, and still reach the right
                    // listener.
                    t.eventType = bizVo.modularIndex.toString()
                    EventBus.getDefault().post(t)
                }
            })
    }

    fun loadNewsDetails(id: String?) {
        RxRetrofit.init("https://service.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .loadNewsDetails(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<NewsBean>>() {

                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    // Wrapping the throwable in an ERROR result means listeners for
                    // "loadNewsDetails" still get a post when the request throws, for example on a
                    // network failure.
                    val result = ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                    result.eventType = "loadNewsDetails"
                    EventBus.getDefault().post(result)
                }

                override fun onNext(t: ResultInfo<NewsBean>) {
                    // The server's result is posted as received, with only eventType overwritten;
                    // success and failure share the tag, so listeners must check the status to
                    // tell them apart.
                    t.eventType = "loadNewsDetails"
                    EventBus.getDefault().post(t)
                }
            })
    }

    /**
     * The page request is passed through unchanged, so any paging values come from the caller.
     */
    fun loadNewsCommentsList(pageReq: PageReq<NewsCommentsBean>) {
        RxRetrofit.init("https://service.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .loadNewsCommentsList(pageReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<NewsCommentsBean>>>() {

                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                    result.eventType = "loadNewsCommentsList"
                    EventBus.getDefault().post(result)
                }

                override fun onNext(t: ResultInfo<AppPageData<NewsCommentsBean>>) {
                    // A page result and an error both arrive under "loadNewsCommentsList", so a
                    // list screen needs only one filter for both.
                    t.eventType = "loadNewsCommentsList"
                    EventBus.getDefault().post(t)
                }
            })
    }

    fun addNewsComment(bean: NewsCommentsBean) {
        RxRetrofit.init("https://service.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .addNewsComment(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<NewsCommentsBean>>() {

                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                    result.eventType = "addNewsComment"
                    EventBus.getDefault().post(result)
                }

                override fun onNext(t: ResultInfo<NewsCommentsBean>) {
                    // The posted result holds whatever comment data the server returned, not the
                    // bean that was sent.
                    t.eventType = "addNewsComment"
                    EventBus.getDefault().post(t)
                }
            })
    }

    /**
     * flag becomes the eventType on both paths, so different callers of this request can each
     * receive only their own results by passing distinct flags.
     */
    fun addCommentsLiked(bean: NewsRecordBean, flag: String) {
        RxRetrofit.init("https://service.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .addCommentsLiked(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<NewsRecordBean>>() {

                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                    // An empty or repeated flag reaches every listener filtering on that same
                    // string, because the tag is used verbatim.
                    result.eventType = flag
                    EventBus.getDefault().post(result)
                }

                override fun onNext(t: ResultInfo<NewsRecordBean>) {
                    t.eventType = flag
                    EventBus.getDefault().post(t)
                }
            })
    }

    fun getMyRecordList(pageReq: PageReq<NewsRecordBean>) {
        RxRetrofit.init("https://service.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .getMyRecordList(pageReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<NewsRecordBean>>>() {

                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    // The raw e.message is passed here without ResultInfo.getErrorMsg, so the
                    // posted message can be null when the throwable has none.
                    val result = ResultInfo<Any>(ResultInfo.ERROR, e.message)
                    result.eventType = "getMyRecordList"
                    EventBus.getDefault().post(result)
                }

                override fun onNext(t: ResultInfo<AppPageData<NewsRecordBean>>) {
                    // The tag is fixed, so results of overlapping page requests for this list
                    // cannot be told apart by eventType alone.
                    t.eventType = "getMyRecordList"
                    EventBus.getDefault().post(t)
                }
            })
    }

    fun getMyNoticeList(pageReq: PageReq<NoticeBean>) {
        RxRetrofit.init("https://service.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .getMyNoticeList(pageReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<NoticeBean>>>() {

                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    // As in getMyRecordList, the raw throwable message is used, which can be null.
                    val result = ResultInfo<Any>(ResultInfo.ERROR, e.message)
                    result.eventType = "getMyNoticeList"
                    EventBus.getDefault().post(result)
                }

                override fun onNext(t: ResultInfo<AppPageData<NoticeBean>>) {
                    t.eventType = "getMyNoticeList"
                    EventBus.getDefault().post(t)
                }
            })
    }


    // The outcome of this call is not posted to the event bus.
    fun updateNoticeReadStatus(vo: NoticeBean) {
        RxRetrofit.init("https://service.example/api/", ServerConfig.getHeader())
            .create(Api::class.java)
            .updateNoticeReadStatus(vo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<Boolean>>() {

                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any>(ResultInfo.ERROR, e.message)
                }

                override fun onNext(t: ResultInfo<Boolean>) {
                    t.eventType = "updateNoticeReadStatus"
                }
            })
    }
}
