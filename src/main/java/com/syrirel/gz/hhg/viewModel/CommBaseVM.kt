/*
 * Wraps the app's HTTP API calls and turns each reply into an EventBus event instead of returning
 * it. Every public method builds a fresh Retrofit `Api` from the same base URL, attaching
 * `ServerConfig.getHeader()` only for calls that need the logged-in user, runs the request on the
 * IO scheduler and receives it on the Android main thread. Results and failures are posted to the
 * default EventBus, so screens must be registered subscribers to see them. Most events are
 * `ResultInfo` objects tagged with an `eventType` string that listeners filter on. `updateToken`
 * also writes the reply into `LocalCache` before posting.
 */
package com.syrirel.gz.hhg.viewModel

import com.welnevan.android.utils.XUtils
import com.welnevan.rxretrofit.RxRetrofit
import com.syrirel.gz.comm.model.LocalCache
import com.syrirel.gz.comm.plugin.version.AppVersionEntity
import com.syrirel.gz.hhg.ServerConfig
import com.syrirel.gz.hhg.model.api.Api
import com.syrirel.gz.hhg.model.api.ResultInfo
import com.syrirel.gz.hhg.model.domain.FeedbackEntity
import com.syrirel.gz.hhg.model.domain.JiFenBean
import com.syrirel.gz.hhg.model.domain.LoginWxVo
import com.syrirel.gz.hhg.model.domain.MyDataBean
import com.syrirel.gz.hhg.model.domain.ShareAppBean
import com.syrirel.gz.hhg.model.domain.UserEntity
import com.syrirel.gz.hhg.model.domain.UserVo
import org.greenrobot.eventbus.EventBus
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds no fields, so instances are interchangeable and calls share no state; each call stands
 * alone. The Subscription returned by every `subscribe` is discarded, so a started request cannot
 * be cancelled through this class and its event is posted even if the screen that asked has gone.
 */
class CommBaseVM {

    /**
     * The caller picks the `eventType`, so several screens can each ask for the version check and
     * pick out only their own reply. A missing connection is reported with that same tag.
     */
    fun checkNewVersion(eventType: String) {
        // With no network, posts an ERROR result at once and returns before any request is built,
        // so a listener always gets exactly one event per call, even offline.
        if (!XUtils.net().isConnected()) {
            // 网络不可用
            val result = ResultInfo<Any>(ResultInfo.ERROR, "网络不可用")
            result.eventType = eventType
            EventBus.getDefault().post(result)
            return
        }

        // No header is passed here, so this request carries no login header; it works before the
        // user has signed in.
        val api = RxRetrofit.init("https://api.example/appapi/").create(Api::class.java)
        api.checkNewVersion()
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<AppVersionEntity>>() {
                    override fun onCompleted() {

                    }

                    // Transport or parse failures become a `ResultInfo` with code ERROR, holding
                    // the text from `ResultInfo.getErrorMsg(e.message)`. It carries the same tag
                    // as a real reply, so one listener covers both outcomes.
                    override fun onError(e: Throwable) {
                        val result = ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        result.eventType = eventType
                        EventBus.getDefault().post(result)
                    }


                    // The server's `ResultInfo` is forwarded as is, only stamped with the tag. A
                    // non-success code from the server still reaches listeners here, not through
                    // `onError`.
                    override fun onNext(resultInfo: ResultInfo<AppVersionEntity>) {
                        resultInfo.eventType = eventType
                        EventBus.getDefault().post(resultInfo)
                    }
                })
    }

    /**
     * Unlike the other methods, this one posts a plain String rather than a `ResultInfo`.
     * Listeners must therefore subscribe to String events and tell success from failure by the
     * text.
     */
    fun getPhoneCode(phoneNum: String, busType: String) {
        val api = RxRetrofit.init("https://api.example/appapi/").create(Api::class.java)
        api.getPhoneCode(phoneNum, busType)
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<String>>() {
                    override fun onCompleted() {
                    }

                    // Every failure, whatever its cause, becomes the same fixed message. The
                    // exception text is not passed on.
                    override fun onError(e: Throwable) {
                        //  "访问服务器异常"
                        val errorMsg = "访问服务器异常"
                        EventBus.getDefault().post(errorMsg)
                    }


                    override fun onNext(result: ResultInfo<String>) {
                        // Success is signalled by posting an empty string. Any other code posts
                        // the server's `msg`, so a listener treats non-empty text as an error to
                        // show.
                        if (result.code != null
                                && result.code == ResultInfo.SUCCESS) {
                            EventBus.getDefault().post("")
                        } else {
                            EventBus.getDefault().post(result.msg)
                        }
                    }
                })
    }

    fun phoneBinding(phoneNum: String, code: String) {
        // Binding a phone needs the logged-in user, so the client is built with the auth header
        // from `ServerConfig.getHeader()`.
        val api = RxRetrofit.init("https://api.example/appapi/", ServerConfig.getHeader()).create(Api::class.java)
        api.phoneBinding(phoneNum, code)
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<UserEntity>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        // Local failures here use the literal code 600 rather than
                        // `ResultInfo.ERROR`, so listeners checking the code must allow for both.
                        // The event is still tagged "phoneBinding".
                        val result = ResultInfo<Any>(600, ResultInfo.getErrorMsg(e.message))
                        result.eventType = "phoneBinding"
                        EventBus.getDefault().post(result)
                    }


                    override fun onNext(result: ResultInfo<UserEntity>) {
                        result.eventType = "phoneBinding"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * Neither the reply nor the error is given an `eventType`. Listeners must tell this
     * `ResultInfo<Boolean>` apart from the other untagged events by context.
     */
    fun checkPhoneCode(phoneNum: String, code: String) {
        val api = RxRetrofit.init("https://api.example/appapi/").create(Api::class.java)
        api.checkPhoneCode(phoneNum, code)
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<Boolean>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        // Builds the error with code 600 and no tag. This matches `doRegister`,
                        // `addFeedback`, `updatePassword` and `resetUserPassword`.
                        val resultInfo = ResultInfo<Any>(600, ResultInfo.getErrorMsg(e.message))
                        EventBus.getDefault().post(resultInfo)
                    }


                    override fun onNext(result: ResultInfo<Boolean>) {
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * Authenticated call; both the server reply and local failures are tagged "changePhoneNum" and
     * local failures use code ERROR.
     */
    fun changePhoneNum(phoneNum: String, code: String) {
        val api = RxRetrofit.init("https://api.example/appapi/", ServerConfig.getHeader()).create(Api::class.java)
        api.changePhoneNum(phoneNum, code)
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<String>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        val result = ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        result.eventType = "changePhoneNum"
                        EventBus.getDefault().post(result)
                    }


                    override fun onNext(result: ResultInfo<String>) {
                        result.eventType = "changePhoneNum"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * Registration goes without the auth header, since the user has no session yet. Both outcomes
     * are posted untagged, and failures carry code 600.
     */
    fun doRegister(userVo: UserVo) {
        val api = RxRetrofit.init("https://api.example/appapi/").create(Api::class.java)
        api.doRegister(userVo)
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<UserEntity>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        val resultInfo = ResultInfo<Any>(600, ResultInfo.getErrorMsg(e.message))
                        EventBus.getDefault().post(resultInfo)
                    }


                    override fun onNext(result: ResultInfo<UserEntity>) {
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * The feedback entity is sent as the request body with the auth header. The reply echoes a
     * `FeedbackEntity`, and failures are posted untagged with code 600.
     */
    fun addFeedback(bean: FeedbackEntity) {
        val api = RxRetrofit.init("https://api.example/appapi/", ServerConfig.getHeader()).create(Api::class.java)
        api.addFeedback(bean)
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<FeedbackEntity>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        val resultInfo = ResultInfo<Any>(600, ResultInfo.getErrorMsg(e.message))
                        EventBus.getDefault().post(resultInfo)
                    }


                    override fun onNext(result: ResultInfo<FeedbackEntity>) {
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * Authenticated; the whole `UserVo` is sent as given, with no hashing here. Contrast
     * `doLogin`, which hashes the password first. Both outcomes are untagged.
     */
    fun updatePassword(userVo: UserVo) {
        val api = RxRetrofit.init("https://api.example/appapi/", ServerConfig.getHeader()).create(Api::class.java)
        api.updatePassword(userVo)
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<Boolean>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        val result = ResultInfo<Any>(600, ResultInfo.getErrorMsg(e.message))
                        EventBus.getDefault().post(result)
                    }


                    override fun onNext(result: ResultInfo<Boolean>) {
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * Fetches the signed-in user's `MyDataBean` with the auth header. Both outcomes are tagged
     * "loadMyData".
     */
    fun loadMyData() {
        val api = RxRetrofit.init("https://api.example/appapi/", ServerConfig.getHeader()).create(Api::class.java)
        api.loadMyData()
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<MyDataBean>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        val result = ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        result.eventType = "loadMyData"
                        EventBus.getDefault().post(result)
                    }


                    override fun onNext(result: ResultInfo<MyDataBean>) {
                        result.eventType = "loadMyData"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    fun doLogin(account: String, password: String) {
        // The password is turned into an MD5 digest before sending, so the server receives the
        // digest and not the typed text. Any check on the server side must compare against the
        // same digest.
        val loginPassword: String = XUtils.codeByMd5().stringToMD5(password)
        // Login has no header because no token exists yet. Replies and failures are both tagged
        // "doLogin".
        val api = RxRetrofit.init("https://api.example/appapi/").create(Api::class.java)
        api.login(account, loginPassword)
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<UserEntity>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        val result = ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        result.eventType = "doLogin"
                        EventBus.getDefault().post(result)
                    }


                    override fun onNext(result: ResultInfo<UserEntity>) {
                        result.eventType = "doLogin"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * Second login path using a phone number and SMS code instead of a password. Its tag
     * "doPhoneCodeLogin" lets a login screen tell which path answered.
     */
    fun doPhoneCodeLogin(phoneNum: String, phoneCode: String) {
        val api = RxRetrofit.init("https://api.example/appapi/").create(Api::class.java)
        api.doPhoneCodeLogin(phoneNum, phoneCode)
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<UserEntity>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        val result = ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        result.eventType = "doPhoneCodeLogin"
                        EventBus.getDefault().post(result)
                    }

                    override fun onNext(result: ResultInfo<UserEntity>) {
                        result.eventType = "doPhoneCodeLogin"
                        EventBus.getDefault().post(result)
                    }

                })
    }

    /**
     * The new password is passed through unhashed, with an empty string as the third API argument.
     * Both outcomes are untagged, and failures use code 600.
     */
    fun resetUserPassword(phoneNum: String, newPassword: String) {

        val api = RxRetrofit.init("https://api.example/appapi/").create(Api::class.java)
        api.resetUserPassword(phoneNum, newPassword, "")
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<Boolean>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        val result = ResultInfo<Any>(600, ResultInfo.getErrorMsg(e.message))
                        EventBus.getDefault().post(result)
                    }


                    override fun onNext(result: ResultInfo<Boolean>) {
                        EventBus.getDefault().post(result)
                    }
                })
    }

    // 分享
    fun sendShareAppCode(shareCode: String) {
        // Wraps the share code in a `ShareAppBean`, so it travels as a request body rather than a
        // bare parameter.
        val shareAppBean = ShareAppBean()
        shareAppBean.code = shareCode

        val api = RxRetrofit.init("https://api.example/appapi/", ServerConfig.getHeader()).create(Api::class.java)
        api.sendShareAppCode(shareAppBean)
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<Boolean>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        val result = ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        result.eventType = "sendShareAppCode"
                        EventBus.getDefault().post(result)
                    }


                    override fun onNext(result: ResultInfo<Boolean>) {
                        result.eventType = "sendShareAppCode"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * 检查此账号用户信息
     */
    fun checkUserInfo(vo: UserVo) {
        // Sends the whole `UserVo` with the auth header and gets a Boolean back. Both outcomes are
        // tagged "checkUserInfo".
        val api = RxRetrofit.init("https://api.example/appapi/", ServerConfig.getHeader()).create(Api::class.java)
        api.checkUserInfo(vo)
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<Boolean>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        val result = ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        result.eventType = "checkUserInfo"
                        EventBus.getDefault().post(result)
                    }


                    override fun onNext(result: ResultInfo<Boolean>) {
                        result.eventType = "checkUserInfo"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * 签到
     * */
    fun doSignIn() {

        // Same offline short-circuit as `checkNewVersion`, tagged "doSignIn". It posts the error
        // and returns, so no request is made.
        if (!XUtils.net().isConnected()) {
            // 网络不可用
            val result = ResultInfo<Any>(ResultInfo.ERROR, "网络不可用")
            result.eventType = "doSignIn"
            EventBus.getDefault().post(result)
            return
        }

        val api = RxRetrofit.init("https://api.example/appapi/", ServerConfig.getHeader()).create(Api::class.java)
        // The sign-in reply carries a `JiFenBean`, forwarded to listeners together with the
        // "doSignIn" tag.
        api.doSignIn()
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<JiFenBean>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val result = ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        result.eventType = "doSignIn"
                        EventBus.getDefault().post(result)
                    }


                    override fun onNext(result: ResultInfo<JiFenBean>) {
                        result.eventType = "doSignIn"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     *  更新用户信息
     * */
    fun updateUserInfo(vo: UserVo) {

        // Offline short-circuit again, so an update issued without a network yields one ERROR
        // event tagged "updateUserInfo" and no request.
        if (!XUtils.net().isConnected()) {
            // 网络不可用
            val result = ResultInfo<Any>(ResultInfo.ERROR, "网络不可用")
            result.eventType = "updateUserInfo"
            EventBus.getDefault().post(result)
            return
        }

        val api = RxRetrofit.init("https://api.example/appapi/", ServerConfig.getHeader()).create(Api::class.java)
        // The server answers with a `UserVo`, which is posted as is. This method does not write
        // anything to `LocalCache`.
        api.updateUserInfo(vo)
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<UserVo>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val result = ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        result.eventType = "updateUserInfo"
                        EventBus.getDefault().post(result)
                    }


                    override fun onNext(result: ResultInfo<UserVo>) {
                        result.eventType = "updateUserInfo"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * 引导页
     * */
    fun getAppVersionGuide() {
        // Authenticated request whose String payload is forwarded untouched under the
        // "getAppVersionGuide" tag.
        val api = RxRetrofit.init("https://api.example/appapi/", ServerConfig.getHeader()).create(Api::class.java)
        api.getAppVersionGuide()
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<String>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        val result = ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        result.eventType = "getAppVersionGuide"
                        EventBus.getDefault().post(result)
                    }


                    override fun onNext(result: ResultInfo<String>) {
                        result.eventType = "getAppVersionGuide"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    /**
     * 返回启用的微信信息
     * */
    fun checkWxUserEnable(openId: String, accessToken: String, unionid: String) {

        // Copies the three WeChat values into a `LoginWxVo` body. Note the parameter `unionid` is
        // stored in the field `unionId`.
        val loginVo = LoginWxVo()
        loginVo.openId = openId
        loginVo.accessToken = accessToken
        loginVo.unionId = unionid

        // No auth header is sent, so this can run as a login step before any token exists. Both
        // outcomes are tagged "checkWxUserEnable".
        val api = RxRetrofit.init("https://api.example/appapi/").create(Api::class.java)
        api.checkWxUserEnable(loginVo)
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<UserEntity>>() {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        val result = ResultInfo<Any>(ResultInfo.ERROR, ResultInfo.getErrorMsg(e.message))
                        result.eventType = "checkWxUserEnable"
                        EventBus.getDefault().post(result)
                    }


                    override fun onNext(result: ResultInfo<UserEntity>) {
                        result.eventType = "checkWxUserEnable"
                        EventBus.getDefault().post(result)
                    }
                })
    }

    // 更新token
    fun updateToken() {

        // The current header is sent, and the reply decides the stored login state, so this should
        // run while `ServerConfig.getHeader()` still holds the old credentials.
        val api = RxRetrofit.init("https://api.example/appapi/", ServerConfig.getHeader()).create(Api::class.java)
        api.updateToken()
                .subscribeOn(Schedulers.io())               //订阅在请求线程
                .observeOn(AndroidSchedulers.mainThread())  //回调在主线程
                .subscribe(object : Subscriber<ResultInfo<UserEntity>>() {
                    override fun onCompleted() {
                    }

                    // Failures are dropped: no event is posted and `LocalCache` is left as it was.
                    // A listener waiting for "updateToken" hears nothing in that case.
                    override fun onError(e: Throwable) {
                    }


                    override fun onNext(resultInfo: ResultInfo<UserEntity>) {
                        // Any non-success or missing code logs the user out locally, so a rejected
                        // token clears the session rather than keeping stale data.
                        if (resultInfo.code == null || resultInfo.code != ResultInfo.SUCCESS) {
                            LocalCache.logout()
                        } else {
                            // On success, the user, token, account, account type code and a
                            // refresh flag are all taken from `resultInfo.data`. For example, a
                            // reply with code SUCCESS and `data.token` "t2" replaces the cached
                            // token with "t2" and sets need-refresh to true.
                            LocalCache.setLoginUser(resultInfo.data)
                            LocalCache.setToken(resultInfo.data.token)
                            LocalCache.setLoginAccount(resultInfo.data.account)
                            LocalCache.setNeedRefresh(true)
                            LocalCache.setAccountType(resultInfo.data.accountType.code)// 用户类型
                        }
                        // The event is posted after `LocalCache` is updated, in both branches.
                        // Listeners reacting to "updateToken" therefore already read the new login
                        // state, or the logged-out one.
                        resultInfo.eventType = "updateToken"
                        EventBus.getDefault().post(resultInfo)
                    }
                })
    }

}
