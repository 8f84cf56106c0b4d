/*
 * Receives WeChat's callbacks for the app and completes the WeChat login. onCreate and onNewIntent
 * hand the incoming intent to the SDK, which calls onReq or onResp. The code from a successful
 * SendAuth reply is exchanged over HTTP for openid, access_token and unionid, and on success
 * LoginByWxActivity is opened with them as extras. The screen has no layout and closes itself once
 * a reply has been handled or rejected.
 */
package com.syrirel.gz.hhg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrirel.gz.hhg.view.login.LoginBaseActivity;
import com.syrirel.gz.hhg.view.login.LoginByWxActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welnevan.android.utils.XUtils;
import com.welnevan.rxretrofit.RxRetrofit;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * WeChat's answer to the app (the SDK's standard entry screen): a login reply's code is turned into
 * openId, accessToken and unionid by WeChat's sign-in service, and LoginByWxActivity goes on with them.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** The app's secret at WeChat, sent with the code. */
    private static final String WX_APP_SECRET = "WX_APP_SECRET_PLACEHOLDER";

    /** WeChat's sign-in service. */
    interface WxSignIn {
        /**
         * Retrofit turns this into GET sns/oauth2/access_token, relative to the base URL given in
         * onResp, with the four values as query parameters; the reply is read as a flat string
         * map.
         */
        @GET("sns/oauth2/access_token")
        Observable<Map<String, String>> accessToken(@Query("appid") String appId, @Query("secret") String secret,
                                                    @Query("code") String code, @Query("grant_type") String grantType);
    }

    /**
     * Created in onCreate and reused by onNewIntent, so onCreate must run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, LoginBaseActivity.WX_APP_ID, true);
        // handleIntent dispatches to onReq or onResp; false means the intent was not a WeChat
        // message, so the screen closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest message when this instance is reused
        // instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not acted on here; the screen simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A cancelled or refused login only closes this screen.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }
        // The call runs on an io thread and its result is delivered on the main thread, which the
        // toast and the activity start both need.
        RxRetrofit.init("https://api.weixin.qq.com/").create(WxSignIn.class)
                .accessToken(LoginBaseActivity.WX_APP_ID, WX_APP_SECRET, ((SendAuth.Resp) resp).code, "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(token -> {
                    // A reply without an openid is an error body rather than a token, so its
                    // errmsg is shown; isEmpty also treats a blank openid as missing.
                    if (XUtils.string().isEmpty(token.get("openid"))) {
                        XUtils.toast().show(token.get("errmsg"));
                    } else {
                        // unionid can be absent from the reply, so getNotNullValue passes an empty
                        // string instead of null; openid and access_token are passed as read.
                        XUtils.intent().openActivity(this, LoginByWxActivity.class)
                                .putStringExtra("openId", token.get("openid"))
                                .putStringExtra("accessToken", token.get("access_token"))
                                .putStringExtra("unionid", XUtils.string().getNotNullValue(token.get("unionid")))
                                .start();
                    }
                    // Closes this screen on both branches, after the toast or after
                    // LoginByWxActivity has been started.
                    finish();
                }, e -> {
                    // A network or parsing failure ends here, with a generic message.
                    XUtils.toast().show("访问服务器异常");
                    finish();
                });
    }
}
