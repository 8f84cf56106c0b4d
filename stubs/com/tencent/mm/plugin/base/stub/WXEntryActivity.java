/*
 * Stand-in for the WeChat app, which is not on these machines: the screen the WeChat SDK sends its requests to.
 * It answers a login request (SendAuth.Req) as WeChat does once its signed-in user agrees: it gets a one-time
 * code for the asking app from WeChat's sign-in service (the stand-in in stubs/server, reached at server.origin)
 * and sends it back through the SDK's channel to the app's .wxapi.WXEntryActivity. A share request
 * (SendMessageToWX.Req) is answered as sent: a SendMessageToWX.Resp with its transaction and errCode OK. The two
 * are told apart by the command type the SDK puts in the request. Nothing else.
 */
package com.tencent.mm.plugin.base.stub;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class WXEntryActivity extends Activity {

    /** The WeChat account signed in to this WeChat. */
    static final String ACCOUNT = "wxid_resident01";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String caller = getIntent().getStringExtra("_mmessage_appPackage");
        String appId = Uri.parse(getIntent().getStringExtra("_mmessage_content")).getQueryParameter("appid");
        if (extras.getInt("_wxapi_command_type") == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            SendMessageToWX.Resp sent = new SendMessageToWX.Resp();
            sent.transaction = new SendMessageToWX.Req(extras).transaction;
            sent.errCode = BaseResp.ErrCode.ERR_OK;
            reply(sent, caller, appId);
            return;
        }
        SendAuth.Req req = new SendAuth.Req(extras);
        new Thread(() -> {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.transaction = req.transaction;
            resp.state = req.state;
            try {
                String origin = System.getProperty("server.origin", "https://open.weixin.qq.com");
                URL url = new URL(origin + "/connect/oauth2/authorize?appid=" + Uri.encode(appId) + "&account=" + ACCOUNT);
                try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
                    resp.code = new com.google.gson.JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject().get("code").getAsString();
                }
                resp.errCode = 0;
            } catch (Exception e) {
                resp.errCode = -1;
                resp.errStr = String.valueOf(e);
            }
            runOnUiThread(() -> reply(resp, caller, appId));
        }).start();
    }

    /** Sends the answer back through the SDK's channel to the asking app, and closes. */
    private void reply(BaseResp resp, String caller, String appId) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = caller;
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + appId;
        MMessageActV2.send(this, args);
        finish();
    }
}
