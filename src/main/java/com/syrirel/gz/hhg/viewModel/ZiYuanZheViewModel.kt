/*
 * Wraps a set of server calls. Each method builds an Api proxy through RxRetrofit from the fixed
 * base URL and the current ServerConfig headers, runs one request on the IO scheduler, and handles
 * the reply on the Android main thread. Nothing is returned to the caller. Success and failure are
 * both published on the default EventBus, mostly as a ResultInfo whose event type names the
 * request so subscribers can pick out their own reply. Failures become a ResultInfo with code
 * ResultInfo.ERROR and text from ResultInfo.getErrorMsg. The class keeps no state, so calls may
 * come in any order and several can be in flight at once.
 */
package com.syrirel.gz.hhg.viewModel

import com.welnevan.android.utils.XUtils
import com.welnevan.rxretrofit.RxRetrofit
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.api.Api
import com.syrirel.gz.hhg.model.api.AppPageData
import com.syrirel.gz.hhg.model.api.PageReq
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.JiFenBean
import com.syrirel.gz.hhg.model.domain.JiFenVo
import com.syrirel.gz.hhg.model.domain.MyScoreEitity
import com.syrirel.gz.hhg.model.domain.NewsBean
import com.syrirel.gz.hhg.model.domain.NewsVo
import com.syrirel.gz.hhg.model.domain.OrgTreeBean
import com.syrirel.gz.hhg.model.domain.VolunteerMemberEntity
import com.syrirel.gz.hhg.model.domain.VolunteerVo
import com.syrirel.gz.hhg.model.domain.ZyzBangWoEntity
import com.syrirel.gz.hhg.model.domain.ZyzHuoDongBMEntity
import com.syrirel.gz.hhg.model.domain.ZyzHuoDongEntity
import com.syrirel.gz.hhg.model.domain.ZyzHuoDongVo
import com.syrirel.gz.hhg.model.domain.ZyzJiFenBean
import com.syrirel.gz.hhg.model.domain.ZyzKaoQingBean
import com.syrirel.gz.hhg.model.domain.ZyzTuanDuiEntity
import com.syrirel.gz.hhg.model.domain.ZyzTuanDuiVo
import org.greenrobot.eventbus.EventBus
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds no fields. Each method calls ServerConfig.getHeader() at the moment it runs, so a header
 * change made between calls applies to later requests but not to one already sent.
 */
class ZiYuanZheViewModel {

    /**
     * 资源者：首页
     */
    fun getZiYuanZheMainData(pageReq: PageReq<NewsVo>) {

        // subscribeOn puts the network work on an IO thread and observeOn moves the callbacks to
        // the main thread, so EventBus.post runs from the main thread. No subscription handle is
        // kept or returned, so this class gives callers no way to cancel the request.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .getZiYuanZheMainData(pageReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<NewsBean>>>() {
                // Left empty because the outcome has already been posted from onNext or onError,
                // and completion adds no event of its own. The same holds for every empty
                // onCompleted in this class.
                override fun onCompleted() {
                }

                // Wraps the failure in the same ResultInfo class a success uses, with
                // ResultInfo.ERROR as the code and the message passed through
                // ResultInfo.getErrorMsg. One subscriber method can then receive both outcomes and
                // tell them apart by code.
                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any?>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                    // The tag here is the literal "zyfw", not the method name used as the tag by
                    // most other methods here. A subscriber for this data must compare against
                    // "zyfw".
                    result.setEventType("zyfw")
                    EventBus.getDefault().post(result)
                }

                override fun onNext(result: ResultInfo<AppPageData<NewsBean>>) {
                    // A success gets the "zyfw" tag, like the error result from onError.
                    result.setEventType("zyfw")
                    EventBus.getDefault().post(result)
                }
            })
    }


    /**
     * 资源者：组织管理
     * 队伍列表
     */
    fun getZyzTuanDuiListData(pageReq: PageReq<ZyzTuanDuiEntity>) {

        // Team list request. The success and error paths both use the method name as the event
        // type, which lets a list screen ignore the many other ResultInfo events posted by this
        // class.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .getZyzTuanDuiListData(pageReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<ZyzTuanDuiEntity>>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    // Failure branch for the team list. It builds the error in the same shape as
                    // the home-data error so the same tag check handles it.
                    val result = ResultInfo<Any?>(
                        ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)
                    )
                    result.setEventType("getZyzTuanDuiListData")
                    EventBus.getDefault().post(result)
                }

                override fun onNext(result: ResultInfo<AppPageData<ZyzTuanDuiEntity>>) {
                    result.setEventType("getZyzTuanDuiListData")
                    EventBus.getDefault().post(result)
                }
            })
    }


    /**
     * 资源者：组织管理
     * 队伍成员列表
     */
    fun getZyzTuanDuiMemberListData(pageReq: PageReq<ZyzTuanDuiVo>) {

        // Takes a page request typed on ZyzTuanDuiVo, but the reply is paged VolunteerMemberEntity
        // data, so the request and result types differ.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .getZyzTuanDuiMemberListData(pageReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<VolunteerMemberEntity>>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    // Neither this callback nor onNext sets an event type. A receiver cannot match
                    // this result by tag name and has only the ResultInfo code and its payload to
                    // go on.
                    EventBus.getDefault().post(ResultInfo<Any?>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)))
                }

                override fun onNext(result: ResultInfo<AppPageData<VolunteerMemberEntity>>) {
                    EventBus.getDefault().post(result)
                }
            })
    }

    /**
     * 资源者：组织管理
     * 队伍详情
     */
    fun getZyzTuanDuiDetail(teamId: String) {

        // Fetches one team by teamId and yields a single ZyzTuanDuiEntity rather than a page.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .getZyzTuanDuiDetail(teamId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<ZyzTuanDuiEntity>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    // Untagged like the member list, so the error and the success both arrive
                    // without an event type.
                    EventBus.getDefault().post(ResultInfo<Any?>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)))
                }

                override fun onNext(result: ResultInfo<ZyzTuanDuiEntity>) {
                    EventBus.getDefault().post(result)
                }
            })
    }


    /**
     * 资源者：活动管理
     * 全部活动
     */
    fun getHuoDongListData(pageReq: PageReq<VolunteerVo>) {

        // Paged list of all activities, filtered by whatever VolunteerVo the caller puts in
        // pageReq.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .getHuoDongListData(pageReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<ZyzHuoDongEntity>>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any?>(
                        ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)
                    )
                    result.setEventType("getHuoDongListData")
                    EventBus.getDefault().post(result)
                }

                // The distinct tag matters because getHuoDongForMeListData delivers the same
                // ResultInfo<AppPageData<ZyzHuoDongEntity>> type. Without it, the two activity
                // lists could not be separated by a subscriber.
                override fun onNext(result: ResultInfo<AppPageData<ZyzHuoDongEntity>>) {
                    result.setEventType("getHuoDongListData")
                    EventBus.getDefault().post(result)
                }
            })
    }


    /**
     * 资源者：活动管理
     * 与我相关的活动
     * @param pageReq
     */
    fun getHuoDongForMeListData(pageReq: PageReq<VolunteerVo>) {

        // Same request and reply types as getHuoDongListData, but a different Api endpoint, and
        // its own tag in both callbacks.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .getHuoDongForMeListData(pageReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<ZyzHuoDongEntity>>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any?>(
                        ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)
                    )
                    result.setEventType("getHuoDongForMeListData")
                    EventBus.getDefault().post(result)
                }

                override fun onNext(result: ResultInfo<AppPageData<ZyzHuoDongEntity>>) {
                    result.setEventType("getHuoDongForMeListData")
                    EventBus.getDefault().post(result)
                }
            })
    }


    /**
     * 资源者：活动管理
     * 活动详情
     */
    fun getHuoDongDetail(id: String) {

        // Detail of one activity. The id serves both as the request argument and as the event
        // type.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .getHuoDongDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<ZyzHuoDongEntity>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any?>(
                        ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)
                    )
                    // Tagging with the id itself means a screen showing activity "42" reacts only
                    // to events tagged "42". Detail requests for different ids stay apart. Two
                    // requests for the same id produce indistinguishable events.
                    result.setEventType(id)
                    EventBus.getDefault().post(result)
                }

                override fun onNext(result: ResultInfo<ZyzHuoDongEntity>) {
                    result.setEventType(id)
                    EventBus.getDefault().post(result)
                }
            })
    }

    /**
     * 资源者：活动报名
     * @param vo
     */
    fun huoDongSignUp(vo: ZyzHuoDongVo) {

        // Sends a sign-up for an activity and expects a ZyzHuoDongBMEntity back.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .huoDongSignUp(vo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<ZyzHuoDongBMEntity>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any?>(
                        ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)
                    )
                    // The tag is vo.getRequestId(), read when the callback runs rather than when
                    // the request is sent. If the caller changes that value on the same vo before
                    // the reply, the event carries the new one.
                    result.setEventType(vo.getRequestId())
                    EventBus.getDefault().post(result)
                }

                override fun onNext(result: ResultInfo<ZyzHuoDongBMEntity>) {
                    result.setEventType(vo.getRequestId())
                    EventBus.getDefault().post(result)
                }
            })
    }


    /**
     * 帮我列表
     */
    fun getBangWoListData(pageReq: PageReq<ZyzBangWoEntity>) {

        // Paged list for the ZyzBangWoEntity data, tagged with the method name on both paths.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .getBangWoListData(pageReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<ZyzBangWoEntity>>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any?>(
                        ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)
                    )
                    result.setEventType("getBangWoListData")
                    EventBus.getDefault().post(result)
                }

                override fun onNext(result: ResultInfo<AppPageData<ZyzBangWoEntity>>) {
                    // Same tag as the error path, so one subscriber check covers both outcomes.
                    result.setEventType("getBangWoListData")
                    EventBus.getDefault().post(result)
                }
            })
    }


    /**
     * 帮我添加
     */
    fun addBangWo(bean: ZyzBangWoEntity) {

        // Posts a new ZyzBangWoEntity and returns the stored entity wrapped in ResultInfo.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .addBangWo(bean)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<ZyzBangWoEntity>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    // No event type is set on either path, so this result is told apart only by
                    // its code and payload.
                    EventBus.getDefault().post(ResultInfo<Any?>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)))
                }

                override fun onNext(result: ResultInfo<ZyzBangWoEntity>) {
                    EventBus.getDefault().post(result)
                }
            })
    }

    /**
     * 获取资源者信息
     */
    fun getZyzLoginUserInfo() {

        // Loads the current user's profile. Unlike the other methods, it posts the bare
        // VolunteerMemberEntity instead of a ResultInfo.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .getZyzLoginUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<VolunteerMemberEntity>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    // On failure, a freshly constructed VolunteerMemberEntity is posted instead of
                    // an error ResultInfo. Subscribers to that type get an event either way and
                    // must tell a failed load from a real one by the object's contents. The
                    // exception message is discarded.
                    val volunteer = VolunteerMemberEntity()
                    EventBus.getDefault().post(volunteer)
                }

                override fun onNext(result: ResultInfo<VolunteerMemberEntity>) {
                    // Only result.data is posted. The ResultInfo wrapper, with its code and
                    // message, is dropped, so a server-side error code does not reach subscribers.
                    EventBus.getDefault().post(result.data)
                }
            })
    }


    /**
     * 添加当前登录的用户信息
     * @param volunteer
     */
    fun zyzAddUserInfo(volunteer: VolunteerMemberEntity) {

        // Sends the given profile to be added and receives a Boolean in ResultInfo.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .zyzAddUserInfo(volunteer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<Boolean>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    // Untagged like the edit call below. Both post ResultInfo<Boolean> on success,
                    // so a subscriber listening for one also receives the other.
                    EventBus.getDefault().post(ResultInfo<Any?>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)))
                }

                override fun onNext(result: ResultInfo<Boolean>) {
                    EventBus.getDefault().post(result)
                }
            })
    }


    /**
     * 编辑个人信息
     * @param volunteer
     */
    fun zyzEditUserInfo(volunteer: VolunteerMemberEntity) {

        // Sends edited profile data, with the same reply type and untagged delivery as
        // zyzAddUserInfo.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .zyzEditUserInfo(volunteer)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<Boolean>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    EventBus.getDefault()
                        .post(ResultInfo<Any?>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)))
                }

                override fun onNext(result: ResultInfo<Boolean>) {
                    EventBus.getDefault().post(result)
                }
            })
    }


    /**
     * 活动签到
     */
    fun doActivitySignIn(kqVo: ZyzKaoQingBean) {

        // Submits a sign-in record built from a ZyzKaoQingBean and gets a Boolean result.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .doActivitySignIn(kqVo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<Boolean>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any?>(
                        ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)
                    )
                    // Tagged so a sign-in screen can react to this outcome while sign-in list
                    // events, which carry a different tag, pass it by.
                    result.setEventType("doActivitySignIn")
                    EventBus.getDefault().post(result)
                }

                override fun onNext(result: ResultInfo<Boolean>) {
                    result.setEventType("doActivitySignIn")
                    EventBus.getDefault().post(result)
                }
            })
    }


    /**
     * 获取签到列表
     */
    fun getZyzQianDaoListData(pageReq: PageReq<ZyzKaoQingBean>) {

        // Paged sign-in records, typed on the same ZyzKaoQingBean used to submit a sign-in.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .getZyzQianDaoListData(pageReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<ZyzKaoQingBean>>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any?>(
                        ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)
                    )
                    result.setEventType("getZyzQianDaoListData")
                    EventBus.getDefault().post(result)
                }

                override fun onNext(result: ResultInfo<AppPageData<ZyzKaoQingBean>>) {
                    result.setEventType("getZyzQianDaoListData")
                    EventBus.getDefault().post(result)
                }
            })
    }


    /**
     * 获取积分列表
     */
    fun getZyzJiFenOrderListData(pageReq: PageReq<ZyzJiFenBean>) {

        // Paged points records. The event type depends on a field of the request itself.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .getZyzJiFenOrderListData(pageReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<ZyzJiFenBean>>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any?>(
                        ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)
                    )
                    // The tag appends pageReq.data.inMark, read when the callback runs. With
                    // inMark "1" the tag is "getZyzJiFenOrderListData1", so lists for different
                    // inMark values can load side by side. Changing inMark on the same pageReq
                    // before the reply arrives changes the tag too.
                    result.setEventType("getZyzJiFenOrderListData" + pageReq.data.inMark)
                    EventBus.getDefault().post(result)
                }

                override fun onNext(result: ResultInfo<AppPageData<ZyzJiFenBean>>) {
                    result.setEventType("getZyzJiFenOrderListData" + pageReq.data.inMark)
                    EventBus.getDefault().post(result)
                }
            })
    }


    /**
     * 获取积分街道列表
     */
    fun getZyzJiFenStreetListData() {

        // Takes no arguments and the reply is a plain ArrayList, not AppPageData, so there is no
        // paging for this list.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .getZyzJiFenStreetListData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<ArrayList<ZyzJiFenBean>>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any?>(
                        ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)
                    )
                    result.setEventType("getZyzJiFenStreetListData")
                    EventBus.getDefault().post(result)
                }

                override fun onNext(result: ResultInfo<ArrayList<ZyzJiFenBean>>) {
                    result.setEventType("getZyzJiFenStreetListData")
                    EventBus.getDefault().post(result)
                }
            })
    }

    /**
     * 获取红豆列表，结果按传入的 eventType 标记
     */
    fun getHongDouListData(pageReq: PageReq<JiFenBean>, eventType: String) {

        // The caller chooses the tag, so two screens can run this same request at once and each
        // can receive only its own reply by passing different eventType strings.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .getHongDouListData(pageReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<AppPageData<JiFenBean>>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any?>(
                        ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)
                    )
                    result.setEventType(eventType)
                    EventBus.getDefault().post(result)
                }

                override fun onNext(result: ResultInfo<AppPageData<JiFenBean>>) {
                    result.setEventType(eventType)
                    EventBus.getDefault().post(result)
                }
            })
    }


    /**
     * 获取志愿者个人可兑换积分值
     */
    fun queryJiFenInfo(vo: JiFenVo) {

        // Queries a single MyScoreEitity for the given JiFenVo, tagged with the method name.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .queryJiFenInfo(vo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<MyScoreEitity>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any?>(
                        ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)
                    )
                    result.setEventType("queryJiFenInfo")
                    EventBus.getDefault().post(result)
                }

                override fun onNext(result: ResultInfo<MyScoreEitity>) {
                    result.setEventType("queryJiFenInfo")
                    EventBus.getDefault().post(result)
                }
            })
    }


    /**
     * 积分一键兑换
     */
    fun jiFenExchange(vo: JiFenVo) {

        // Only this method and loadOrgList check connectivity first. When XUtils reports no
        // connection, an error ResultInfo with a fixed message and the "jiFenExchange" tag is
        // posted at once and no request is made. Subscribers see offline and server failures
        // through the same event.
        val util = XUtils.net()
        if (!util.isConnected()) {
            val result = ResultInfo<Any?>(
                ResultInfo.ERROR, "网络不可用"
            )
            result.setEventType("jiFenExchange")
            EventBus.getDefault().post(result)
            // Returning here matters: without it, the request would still be sent and a second
            // event with the same tag would follow.
            return
        }

        // Reached only when the connectivity check passed. A request that then fails still ends in
        // onError with the same tag.
        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .jiFenExchange(vo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<Boolean>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any?>(
                        ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)
                    )
                    result.setEventType("jiFenExchange")
                    EventBus.getDefault().post(result)
                }

                override fun onNext(result: ResultInfo<Boolean>) {
                    result.setEventType("jiFenExchange")
                    EventBus.getDefault().post(result)
                }
            })
    }


    /**
     * 获取组织列表
     * @param parentId
     */
    fun loadOrgList(parentId: String) {

        // Same offline short-circuit as jiFenExchange. The error is posted under the "loadOrgList"
        // tag and the method returns before building any request.
        val util = XUtils.net()
        if (!util.isConnected()) {
            val result = ResultInfo<Any?>(
                ResultInfo.ERROR, "网络不可用"
            )
            result.setEventType("loadOrgList")
            EventBus.getDefault().post(result)
            return
        }

        // Builds the request here instead of taking it from the caller. It asks for page 1 with
        // size 120 and sets only parentId on the OrgTreeBean. If the server pages by these fields,
        // a parent with more than 120 children would return only the first 120.
        val req = PageReq<OrgTreeBean>()
        req.pageNo = 1
        req.pageSize = 120
        val bean = OrgTreeBean()
        bean.parentId = parentId
        req.data = bean

        RxRetrofit.init("https://volunteer.example/api/", ServerConfig.getHeader()).create(Api::class.java)
            .loadOrgList(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<ResultInfo<ArrayList<OrgTreeBean>>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    val result = ResultInfo<Any?>(
                        ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message)
                    )
                    result.setEventType("loadOrgList")
                    EventBus.getDefault().post(result)
                }

                override fun onNext(result: ResultInfo<ArrayList<OrgTreeBean>>) {
                    // Every request for any parentId gets the same "loadOrgList" tag. If two
                    // parents are loaded at once, subscribers cannot tell which reply belongs to
                    // which parent from the tag.
                    result.setEventType("loadOrgList")
                    EventBus.getDefault().post(result)
                }
            })
    }

}
