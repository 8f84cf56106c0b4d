/*
 * Stand-in for WeChat's sign-in service (open.weixin.qq.com / api.weixin.qq.com), which cannot be had here:
 * it gives the WeChat app a one-time code for a WeChat account and an app (oauth2/authorize), and turns that
 * code into the account's openid, unionid and an access_token for the app (sns/oauth2/access_token). It answers
 * in WeChat's own JSON, without the app server's envelope. The app's server checks wx logins against it.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.UUID;

import static stubs.server.ServerStandIn.*;

final class WeChatRoutes {
    private WeChatRoutes() {
    }

    static void register(ServerStandIn s) {
        // /connect/oauth2/authorize?appid&account: the WeChat app asks for a code for its signed-in account
        s.on("GET oauth2/authorize", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("code", UUID.randomUUID().toString().replace("-", ""));
            c.addProperty("appid", r.q("appid"));
            c.addProperty("account", r.q("account"));
            s.add("wxCodes", c);
            return new Raw(pick(c, "code"));
        });
        // /sns/oauth2/access_token?appid&secret&code&grant_type=authorization_code: a code is good once
        s.on("GET oauth2/access_token", r -> {
            JsonObject c = s.find("wxCodes", "code", r.q("code"));
            JsonObject out = new JsonObject();
            if (c == null || !eq(c, "appid", r.q("appid"))) {
                out.addProperty("errcode", 40029);
                out.addProperty("errmsg", "invalid code");
                return new Raw(out);
            }
            s.remove("wxCodes", str(c, "id"));
            out.addProperty("access_token", UUID.randomUUID().toString().replace("-", ""));
            out.addProperty("expires_in", 7200);
            out.addProperty("openid", "o" + Integer.toHexString((str(c, "appid") + "/" + str(c, "account")).hashCode()));
            out.addProperty("scope", "snsapi_userinfo");
            out.addProperty("unionid", "u" + Integer.toHexString(str(c, "account").hashCode()));
            s.add("wxTokens", copy(out));
            return new Raw(out);
        });
    }

    /** Whether WeChat gave this access_token for this openid. */
    static boolean valid(ServerStandIn s, String accessToken, String openId) {
        JsonObject t = s.find("wxTokens", "access_token", accessToken);
        return t != null && eq(t, "openid", openId);
    }
}
