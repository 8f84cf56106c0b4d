package com.syrirel.gz.hhg.view.login;

import cn.welnevan.hussars.views.TitleBaseActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Base of the login screen: the loading dialog (from TitleBaseActivity) and the WeChat login.
 * The screen sets its own layout.
 */
public abstract class LoginBaseActivity extends TitleBaseActivity {

    /**
     * The app's WeChat id, the same the article sharing uses; its wxapi entry screen uses it too.
     */
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";

    /**
     * Asks WeChat to sign the user in with their profile ("snsapi_userinfo"). WeChat answers the
     * app (its wxapi entry screen) with the authorisation code; the login goes on from there.
     */
    protected void doWxLogin() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_login";
        api.sendReq(req);
    }
}
