/*
 * Wraps each meeting endpoint of Api in a method that sends the request on an IO thread and
 * reports the outcome as a ResultInfo posted to the default EventBus, instead of returning it.
 * Every method follows the same path: build the client from url and the current ServerConfig
 * header, call one Api method with its arguments unchanged, and switch delivery to the Android
 * main thread. It then tags either the server's result or a locally built error ResultInfo with an
 * eventType equal to the method's own name. Callers need an EventBus subscriber registered
 * beforehand, and must filter posts by eventType to match a response to its request.
 */
package com.syrirel.gz.hhg.viewModel

import com.welnevan.rxretrofit.RxRetrofit
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.api.Api
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.MeetTimeBean
import com.syrirel.gz.hhg.model.domain.MeetingEntity
import com.syrirel.gz.hhg.model.domain.MeetingHotelEntity
import com.syrirel.gz.hhg.model.domain.MeetingMemberAoEntity
import com.syrirel.gz.hhg.model.domain.MeetingNoticeBean
import com.syrirel.gz.hhg.model.domain.MeetingPjAnswerVo
import com.syrirel.gz.hhg.model.domain.MeetingPjQuestionBean
import com.syrirel.gz.hhg.model.domain.MeetingPjTitleBean
import com.syrirel.gz.hhg.model.domain.MeetingPlanEntity
import com.syrirel.gz.hhg.model.domain.MeetingResourceBean
import com.syrirel.gz.hhg.model.domain.MeetingRestaurantBean
import com.syrirel.gz.hhg.model.domain.MeetingSetEntity
import com.syrirel.gz.hhg.model.domain.MeetingSignInEntity
import com.syrirel.gz.hhg.model.domain.MeetingUserBean
import com.syrirel.gz.hhg.model.domain.MeetingUserVo
import com.syrirel.gz.hhg.model.domain.MeetingVo

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Instances hold only the base url, so any number can be created and calls may overlap in any
 * order. Results go to whichever subscribers are registered on the process-wide
 * EventBus.getDefault() when the response arrives, not back to the instance that sent the request.
 */
class MeetingViewModel {

    /**
     * Base address handed to every RxRetrofit.init call below; all twenty requests resolve their
     * Api paths against it, so editing it moves every endpoint at once.
     */
    private val url: String = "https://meeting.example/api/"

    /**
     * 会议-会议列表数据
     */
    fun getMeetingForMeListData(pageReq: PageReq<MeetingVo>) {
        // init runs anew for each request and reads ServerConfig.getHeader() at that moment, so a
        // header changed between two calls takes effect on the second. The PageReq is forwarded
        // unchanged, and paging state stays with the caller.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .getMeetingForMeListData(pageReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<AppPageData<MeetingEntity>>>() {
                    // Nothing is posted on completion; subscribers hear of the request only
                    // through onNext or onError, which gives one post per emitted item or a single
                    // error post.
                    override fun onCompleted() {
                    }

                    // Any Throwable raised in the chain lands here instead of onNext, so a
                    // substitute ResultInfo is built to reach subscribers on the same channel as a
                    // success.
                    override fun onError(e: Throwable) {
                        // Typed ResultInfo<Any> because there is no payload to carry; the first
                        // argument is the ResultInfo.ERROR constant, and the text comes from
                        // getErrorMsg applied to e.message, which can be null for exceptions
                        // without a message.
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        // The tag matches the one set in onNext, so a subscriber filtering on
                        // getMeetingForMeListData receives both outcomes and must tell them apart
                        // by the ERROR value rather than by eventType.
                        resultInfo.eventType = "getMeetingForMeListData"
                        // Runs on the main thread because of observeOn above, so subscribers that
                        // use EventBus's posting-thread mode are also called on the main thread.
                        EventBus.getDefault().post(resultInfo)
                    }

                    // Generic types are erased at runtime, so a subscriber taking ResultInfo sees
                    // this paged MeetingEntity result alongside every other post and must check
                    // eventType before casting its data.
                    override fun onNext(result: ResultInfo<AppPageData<MeetingEntity>>) {
                        // The tag is written onto the object returned by the server before
                        // posting; without it, this result could not be told apart from the other
                        // ResultInfo posts of this class.
                        result.eventType = "getMeetingForMeListData"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * 会议-获取会议明细
     */
    fun getMeetDetail(id: String) {
        // The id string goes straight to Api.getMeetDetail; this method does no check on it, so an
        // empty id is sent as is.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .getMeetDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<MeetingEntity>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        // Two getMeetDetail calls in flight produce two posts with this same tag,
                        // arriving in completion order rather than call order, so a subscriber
                        // that needs the newest id must compare the payload.
                        resultInfo.eventType = "getMeetDetail"
                        EventBus.getDefault().post(resultInfo)
                    }

                    // The payload is a single MeetingEntity, unlike the paged
                    // AppPageData<MeetingEntity> of getMeetingForMeListData, so subscribers
                    // casting by tag must use the matching shape.
                    override fun onNext(result: ResultInfo<MeetingEntity>) {
                        result.eventType = "getMeetDetail"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * 会议-加入会议
     */
    fun joinMeetingByOther(vo: MeetingVo) {
        // The whole MeetingVo is passed to Api unchanged; this method neither copies nor reads any
        // of its fields.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .joinMeetingByOther(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<String>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "joinMeetingByOther"
                        EventBus.getDefault().post(resultInfo)
                    }

                    // The success payload is a plain String, and failures are posted under the
                    // same joinMeetingByOther tag, so the ERROR value, not the tag, decides the
                    // outcome.
                    override fun onNext(result: ResultInfo<String>) {
                        result.eventType = "joinMeetingByOther"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /***
     * 【日程】
     *
     *
     * 日程-获取日程安排
     */
    fun getMeetingPlanListData(meetId: String) {
        // Only meetId is sent; the ArrayList of MeetingPlanEntity is posted exactly as received,
        // possibly empty, without sorting or filtering here.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .getMeetingPlanListData(meetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<ArrayList<MeetingPlanEntity>>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        // A failed plan fetch posts no list at all, so a subscriber that keeps its
                        // previous list must not clear it on this tag without checking for ERROR.
                        resultInfo.eventType = "getMeetingPlanListData"
                        EventBus.getDefault().post(resultInfo)
                    }

                    override fun onNext(result: ResultInfo<ArrayList<MeetingPlanEntity>>) {
                        result.eventType = "getMeetingPlanListData"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * 【人员】
     *
     *
     * 人员-会议成员
     */
    fun getMeetingMemberData(vo: MeetingVo) {
        // Takes the same MeetingVo type as joinMeetingByOther and doMeetingSignIn, but here the
        // reply is one MeetingMemberAoEntity rather than a list.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .getMeetingMemberData(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<MeetingMemberAoEntity>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "getMeetingMemberData"
                        EventBus.getDefault().post(resultInfo)
                    }

                    override fun onNext(result: ResultInfo<MeetingMemberAoEntity>) {
                        result.eventType = "getMeetingMemberData"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * 人员-签到
     */
    fun doMeetingSignIn(vo: MeetingVo) {
        // The chain is subscribed as soon as the method runs, so calling it twice sends two
        // sign-in requests; nothing in this class suppresses repeated calls.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .doMeetingSignIn(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<MeetingSignInEntity>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "doMeetingSignIn"
                        EventBus.getDefault().post(resultInfo)
                    }

                    // The posted payload is a MeetingSignInEntity, the same type as the elements
                    // in getMeetingSignInListData's list, but it arrives under the doMeetingSignIn
                    // tag.
                    override fun onNext(result: ResultInfo<MeetingSignInEntity>) {
                        result.eventType = "doMeetingSignIn"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * 人员-签到列表
     */
    fun getMeetingSignInListData(meetId: String, peopleId: String) {
        // meetId and peopleId are forwarded in that order; because both are String, swapping them
        // at a call site still compiles and sends the wrong values.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .getMeetingSignInListData(meetId, peopleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<ArrayList<MeetingSignInEntity>>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "getMeetingSignInListData"
                        EventBus.getDefault().post(resultInfo)
                    }

                    override fun onNext(result: ResultInfo<ArrayList<MeetingSignInEntity>>) {
                        result.eventType = "getMeetingSignInListData"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * 会议通知-通知信息
     */
    fun getMeetNoticeInfo(meetId: String) {
        // Keyed only by meetId; the MeetingNoticeBean result is posted under getMeetNoticeInfo,
        // separate from getMeetDetail even though both return one object for a meeting.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .getMeetNoticeInfo(meetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<MeetingNoticeBean>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "getMeetNoticeInfo"
                        EventBus.getDefault().post(resultInfo)
                    }

                    override fun onNext(result: ResultInfo<MeetingNoticeBean>) {
                        result.eventType = "getMeetNoticeInfo"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * 住宿-住宿信息
     */
    fun getMeetZhuSuInfo(meetId: String) {
        // Returns one MeetingHotelEntity per meetId; subscribers must match the exact tag string
        // getMeetZhuSuInfo, since a near spelling receives nothing.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .getMeetZhuSuInfo(meetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<MeetingHotelEntity>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "getMeetZhuSuInfo"
                        EventBus.getDefault().post(resultInfo)
                    }

                    override fun onNext(result: ResultInfo<MeetingHotelEntity>) {
                        result.eventType = "getMeetZhuSuInfo"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * 座席-座席信息
     */
    fun getMeetSetInfo(meetId: String) {
        // Reads a single MeetingSetEntity keyed by meetId, while doMeetingRoomSet further down
        // takes a setId instead.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .getMeetSetInfo(meetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<MeetingSetEntity>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "getMeetSetInfo"
                        EventBus.getDefault().post(resultInfo)
                    }

                    override fun onNext(result: ResultInfo<MeetingSetEntity>) {
                        result.eventType = "getMeetSetInfo"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /***
     * 餐饮信息
     */
    fun getMeetRestaurantInfo(meetId: String, startTime: String, endTime: String) {
        // startTime and endTime are forwarded as plain strings; their format is whatever Api
        // expects, and no check such as start before end is made here.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .getMeetRestaurantInfo(meetId, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<MeetingRestaurantBean>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "getMeetRestaurantInfo"
                        EventBus.getDefault().post(resultInfo)
                    }

                    override fun onNext(result: ResultInfo<MeetingRestaurantBean>) {
                        result.eventType = "getMeetRestaurantInfo"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /***
     * 资料-资料列表
     */
    fun getMeetingResourceFileList(meetId: String) {
        // The ArrayList of MeetingResourceBean is posted as received and may be empty; the method
        // sends only meetId.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .getMeetingResourceFileList(meetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<ArrayList<MeetingResourceBean>>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "getMeetingResourceFileList"
                        EventBus.getDefault().post(resultInfo)
                    }

                    override fun onNext(result: ResultInfo<ArrayList<MeetingResourceBean>>) {
                        result.eventType = "getMeetingResourceFileList"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /***
     * 日程查询
     */
    fun getMeetingTimeListData(meetId: String, planType: String) {
        // Sends planType alongside meetId, whereas getMeetingPlanListData sends meetId alone; the
        // reply is an ArrayList of MeetTimeBean under its own tag.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .getMeetingTimeListData(meetId, planType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<ArrayList<MeetTimeBean>>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "getMeetingTimeListData"
                        EventBus.getDefault().post(resultInfo)
                    }

                    override fun onNext(result: ResultInfo<ArrayList<MeetTimeBean>>) {
                        result.eventType = "getMeetingTimeListData"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /***
     * 座席设置
     */
    fun doMeetingRoomSet(setId: String) {
        // The reply is ResultInfo<Boolean>; onNext posts it whether the Boolean is true or false,
        // so the subscriber decides what a false reply means.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .doMeetingRoomSet(setId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<Boolean>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "doMeetingRoomSet"
                        EventBus.getDefault().post(resultInfo)
                    }

                    override fun onNext(result: ResultInfo<Boolean>) {
                        result.eventType = "doMeetingRoomSet"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /***
     * 人员信息
     */
    fun getMeetingUserInfo() {
        // No argument is sent, so the request is described only by url and the header read from
        // ServerConfig.getHeader() when this call is made.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .getMeetingUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<MeetingUserBean>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "getMeetingUserInfo"
                        EventBus.getDefault().post(resultInfo)
                    }

                    override fun onNext(result: ResultInfo<MeetingUserBean>) {
                        result.eventType = "getMeetingUserInfo"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /***
     * 人员信息更新
     */
    fun updateMeetingPeopleInfo(vo: MeetingUserVo) {
        // Returns a MeetingUserBean, the same type as getMeetingUserInfo, but under its own tag,
        // so a subscriber that wants the updated user must also listen for
        // updateMeetingPeopleInfo.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .updateMeetingPeopleInfo(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<MeetingUserBean>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "updateMeetingPeopleInfo"
                        EventBus.getDefault().post(resultInfo)
                    }

                    override fun onNext(result: ResultInfo<MeetingUserBean>) {
                        result.eventType = "updateMeetingPeopleInfo"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /***
     * 加入会议
     */
    fun submitJoinMeeting(meetId: String, peopleId: String) {
        // Takes meetId and peopleId separately, unlike joinMeetingByOther, which sends a whole
        // MeetingVo; each of the two posts under its own tag.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .submitJoinMeeting(meetId, peopleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<Boolean>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "submitJoinMeeting"
                        EventBus.getDefault().post(resultInfo)
                    }

                    override fun onNext(result: ResultInfo<Boolean>) {
                        result.eventType = "submitJoinMeeting"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * 获取评价信息
     */
    fun getMeetingPingJiaTitleInfo(pageReq: PageReq<MeetingVo>) {
        // Takes a PageReq just like getMeetingPingJiaList, yet the reply is a single
        // MeetingPjTitleBean rather than an AppPageData page.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .getMeetingPingJiaTitleInfo(pageReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<MeetingPjTitleBean>>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "getMeetingPingJiaTitleInfo"
                        EventBus.getDefault().post(resultInfo)
                    }

                    override fun onNext(result: ResultInfo<MeetingPjTitleBean>) {
                        result.eventType = "getMeetingPingJiaTitleInfo"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * 问题列表
     */
    fun getMeetingPingJiaList(pageReq: PageReq<MeetingVo>) {
        // Each page is its own call with the caller's PageReq, and each reply is posted
        // separately, so page 1 and page 2 requested together may reach the subscriber as page 2
        // then page 1.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .getMeetingPingJiaList(pageReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<AppPageData<MeetingPjQuestionBean>>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "getMeetingPingJiaList"
                        EventBus.getDefault().post(resultInfo)
                    }

                    override fun onNext(result: ResultInfo<AppPageData<MeetingPjQuestionBean>>) {
                        result.eventType = "getMeetingPingJiaList"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * 评价答案提交
     */
    fun putMeetingPingJiaResult(meetId: String, resultArr: Array<MeetingPjAnswerVo>) {
        // Sends every answer in one request together with meetId; an empty array is forwarded as
        // is, since nothing here checks its length.
        RxRetrofit
                .init(url, ServerConfig.getHeader())
                .create(Api::class.java)
                .putMeetingPingJiaResult(meetId, resultArr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<ResultInfo<String>>() {
                    override fun onCompleted() {}

                    override fun onError(e: Throwable) {
                        val resultInfo: ResultInfo<Any> =
                                ResultInfo(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        resultInfo.eventType = "putMeetingPingJiaResult"
                        EventBus.getDefault().post(resultInfo)
                    }

                    // The success payload is a String, and onError posts under the same
                    // putMeetingPingJiaResult tag, so a subscriber must check for ERROR before
                    // treating the answers as submitted.
                    override fun onNext(result: ResultInfo<String>) {
                        result.eventType = "putMeetingPingJiaResult"
                        EventBus.getDefault().post(result)
                    }
                })
    }

}
