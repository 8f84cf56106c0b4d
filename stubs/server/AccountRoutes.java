/*
 * Stand-in for the app's server: accounts (SMS codes, registration, logins, profile), points and red beans,
 * invitations, app version, feedback, dictionary, areas and file attachments.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import static stubs.server.ServerStandIn.*;

final class AccountRoutes {
    private AccountRoutes() {
    }

    static void register(ServerStandIn s) {
        Set<String> verified = s.verified;
        Random random = new Random();

        s.on("GET authority/login/sendCode", r -> {
            String phone = r.q("phone"), busType = r.q("busType");
            if (!phone.matches("1\\d{10}")) throw new Fail(REFUSED, "手机号码格式不正确");
            boolean known = s.find("users", "mainmobile", phone) != null;
            if ("0".equals(busType) && known) throw new Fail(REFUSED, "该手机号已注册");
            if ("1".equals(busType) && !known) throw new Fail(REFUSED, "该手机号未注册");
            String code = String.format("%06d", random.nextInt(1000000));
            s.codes.put(phone, code);
            s.unused.put(phone, code);
            // No SMS is sent here: the code is printed to standard output.
            System.out.println("SMS code for " + phone + ": " + code);
            return "";
        });
        s.on("GET authority/login/codeVerify", r -> {
            checkCode(s, r.q("phone"), r.q("code"));
            verified.add(r.q("phone"));
            return true;
        });
        s.on("POST authority/login/appRegister", r -> {
            JsonObject vo = r.obj();
            String phone = str(vo, "phone");
            if (!verified.remove(phone)) throw new Fail(REFUSED, "请先验证手机号码");
            if (s.find("users", "mainmobile", phone) != null) throw new Fail(REFUSED, "该手机号已注册");
            JsonObject u = new JsonObject();
            put(u, vo, "name", "idcard", "password");
            u.addProperty("account", phone);
            u.addProperty("mainmobile", phone);
            u.addProperty("entityId", String.valueOf(s.newId()));
            u.add("accountType", dict("REGISTER", "注册用户"));
            u.addProperty("inviteCode", String.format("%06d", random.nextInt(1000000)));
            u.addProperty("inviteStatus", false);
            return userOut(s.add("users", u), null);
        });
        s.on("GET authority/login/appLogin", r -> {
            JsonObject u = s.find("users", "account", r.q("phone"));
            if (u == null) u = s.find("users", "mainmobile", r.q("phone"));
            if (u == null || !str(u, "password").equalsIgnoreCase(String.valueOf(r.q("password"))))
                throw new Fail(REFUSED, "账号或密码错误");
            return userOut(u, s.newToken(u));
        });
        s.on("GET authority/login/codeLogin", r -> {
            checkCode(s, r.q("phone"), r.q("code"));
            JsonObject u = s.find("users", "mainmobile", r.q("phone"));
            if (u == null) throw new Fail(REFUSED, "该手机号未注册");
            return userOut(u, s.newToken(u));
        });
        s.on("GET authority/login/appUpdatePwd", r -> {
            JsonObject u = s.find("users", "mainmobile", r.q("phone"));
            if (u == null || !verified.remove(r.q("phone"))) throw new Fail(REFUSED, "请先验证手机号码");
            u.addProperty("password", r.q("newPassword"));
            return true;
        });
        s.on("POST authority/auth/wx/login", r -> {
            String openId = str(r.obj(), "openId");
            if (!WeChatRoutes.valid(s, str(r.obj(), "accessToken"), openId)) throw new Fail(REFUSED, "微信授权失败");
            JsonObject u = s.find("users", "openId", openId);
            if (u == null) {
                u = new JsonObject();
                put(u, r.obj(), "openId", "unionId");
                u.addProperty("mainmobile", "");
                u.addProperty("entityId", String.valueOf(s.newId()));
                u.add("accountType", dict("REGISTER", "注册用户"));
                s.add("users", u);
            }
            return userOut(u, s.newToken(u));
        });
        s.on("GET authority/emp/bindPhone", r -> {
            JsonObject wx = r.need();
            checkCode(s, r.q("phone"), r.q("code"));
            JsonObject u = s.find("users", "mainmobile", r.q("phone"));
            if (u == null) {
                u = wx;
            } else if (u != wx) {                      // the phone's account takes over the WeChat identity
                put(u, wx, "openId", "unionId");
                s.remove("users", str(wx, "id"));
            }
            u.addProperty("mainmobile", r.q("phone"));
            u.addProperty("account", r.q("phone"));
            return userOut(u, s.newToken(u));
        });
        s.on("GET authority/emp/userInfo", r -> userOut(r.need(), r.token));
        s.on("POST authority/emp/checkInfo", r -> {
            JsonObject u = r.need(), vo = r.obj();
            if (str(u, "idcard").equalsIgnoreCase(str(vo, "idcard")) && str(u, "name").equals(str(vo, "name")))
                return true;
            return new Reply("身份信息与账号不一致", false);
        });
        s.on("GET authority/emp/updatePhoneByCode", r -> {
            JsonObject u = r.need();
            String phone = r.q("newPhone");
            checkCode(s, phone, r.q("code"));
            if (s.find("users", "mainmobile", phone) != null) throw new Fail(REFUSED, "该手机号已注册");
            u.addProperty("mainmobile", phone);
            u.addProperty("account", phone);
            return "";
        });
        s.on("POST authority/emp/updateFromApp", r -> {
            JsonObject u = r.need();
            put(u, r.obj(), "name", "nickName", "idcard", "email", "sex");
            return userOut(u, null);
        });
        s.on("POST authority/emp/updatePassword", r -> {
            JsonObject u = r.need();
            if (!str(u, "password").equalsIgnoreCase(str(r.obj(), "oldPassword"))) throw new Fail(REFUSED, "原密码不正确");
            u.addProperty("password", str(r.obj(), "newPassword"));
            return true;
        });

        // ---- points (modular 1) and red beans (modular 2) ----
        s.on("POST authority/integral/signIn", r -> {
            JsonObject u = r.need();
            for (JsonObject p : s.where("points", "userId", str(u, "id")))
                if ("SIGN_IN".equals(str(p, "type")) && str(p, "createTime").startsWith(now().substring(0, 10)))
                    throw new Fail(REFUSED, "今日已签到");
            return points(s, u, 1, 5, "SIGN_IN", "每日签到", "签到积分");
        });
        s.on("POST authority/integral/myScore/all", r -> {
            JsonObject u = r.need(), o = new JsonObject();
            o.addProperty("score", balance(s, u, "1"));
            o.addProperty("bean", balance(s, u, "2"));
            return o;
        });
        s.on("POST authority/integral/exchange", r -> {
            JsonObject u = r.need();
            int score = num(r.obj(), "score");
            if (score <= 0 || score > balance(s, u, "1")) throw new Fail(REFUSED, "可兑换积分不足");
            points(s, u, 1, -score, "EXCHANGE", "积分兑换红豆", "积分兑换");
            points(s, u, 2, score, "EXCHANGE", "积分兑换红豆", "积分兑换");
            return true;
        });
        s.on("POST authority/integral/page", r -> {           // Api.getHongDouListData
            JsonObject u = r.need();
            String modular = str(r.data(), "modular");
            List<JsonObject> list = new ArrayList<>();
            int total = 0;
            for (JsonObject p : s.where("points", "userId", str(u, "id"))) {
                if (!str(p, "modular").equals(modular)) continue;
                total += num(p, "score");
                JsonObject c = copy(p);
                c.addProperty("total", total);                 // the balance after this entry
                list.add(c);
            }
            return page(r, newest(list, "createTime"));
        });
        s.on("POST authority/invite/integral", r -> {
            JsonObject u = r.need();
            if (u.has("inviteStatus") && u.get("inviteStatus").getAsBoolean()) return new Reply("您已填写过推荐码", false);
            JsonObject inviter = s.find("users", "inviteCode", str(r.obj(), "code"));
            if (inviter == null || inviter == u) return new Reply("推荐码不存在", false);
            u.addProperty("inviteStatus", true);
            points(s, u, 1, 10, "INVITE", "填写推荐码", "邀请奖励");
            points(s, inviter, 1, 10, "INVITE", "推荐新用户", "邀请奖励");
            return true;
        });

        // ---- app, feedback, dictionary, areas ----
        s.on("GET biz/clientVersion/getLatest", r -> {
            List<JsonObject> v = s.all("versions");
            return v.isEmpty() ? null : v.get(v.size() - 1);
        });
        s.on("GET biz/clientVersion/guide", r -> str(s.db, "guide"));
        s.on("POST biz/feedback", r -> {
            JsonObject u = r.need(), f = copy(r.obj());
            if (str(f, "content").isEmpty()) throw new Fail(REFUSED, "请输入内容");
            f.addProperty("bizId", str(f, "id"));
            f.remove("id");
            f.addProperty("userId", str(u, "id"));
            f.addProperty("createTime", now());
            return s.add("feedback", f);
        });
        s.on("POST authority/dictionaryItem/map", r -> {
            JsonObject all = s.db.getAsJsonObject("dictionary"), out = new JsonObject();
            JsonElement keys = r.body();
            if (keys.isJsonArray()) {
                for (JsonElement k : keys.getAsJsonArray())
                    if (all.has(k.getAsString())) out.add(k.getAsString(), all.get(k.getAsString()));
            }
            return out;
        });
        s.on("GET authority/area/getNode/{code}", r -> array(s.where("areas", "parentCode", r.var(0))));

        // ---- attachments ----
        s.on("POST authority/attachment/upload", r -> {
            JsonObject u = r.need();
            JsonObject a = s.saveUpload(r, r.q("bizId"), r.q("bizType"), u);
            if ("ACCOUNT_HEAD".equals(r.q("bizType"))) u.addProperty("photo", str(a, "url"));
            return pick(a, "id", "bizId", "bizType", "name", "url");
        });
        s.on("DELETE authority/attachment", r -> {
            JsonObject u = r.need();
            List<String> ids = r.query.get("ids[]");
            if (ids == null) throw new Fail(REFUSED, "文件不存在");
            for (String id : ids) {
                JsonObject a = s.find("attachments", "id", id);
                if (a == null || !eq(a, "userId", str(u, "id"))) throw new Fail(REFUSED, "文件不存在");
                s.remove("attachments", id);
                s.files.remove(id);
            }
            return true;
        });
    }

    /** The user as the app reads it (UserEntity): without the password, with the token when one is given. */
    static JsonObject userOut(JsonObject u, String token) {
        JsonObject o = copy(u);
        o.remove("password");
        if (token != null) o.addProperty("token", token);
        return o;
    }

    /** An SMS code is good once, for the phone it was sent to. */
    static void checkCode(ServerStandIn s, String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(s.unused.get(phone))) throw new Fail(REFUSED, "验证码错误");
        s.unused.remove(phone);
    }

    /** Adds a points (modular "1") or red-bean ("2") entry for the user. */
    static JsonObject points(ServerStandIn s, JsonObject u, int modular, int score, String type, String description, String typeDesc) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", str(u, "id"));
        p.addProperty("modular", modular);
        p.addProperty("score", score);
        p.addProperty("type", type);
        p.addProperty("typeDesc", typeDesc);
        p.addProperty("description", description);
        p.addProperty("createTime", now());
        return s.add("points", p);
    }

    static int balance(ServerStandIn s, JsonObject u, String modular) {
        int sum = 0;
        for (JsonObject p : s.where("points", "userId", str(u, "id"))) if (str(p, "modular").equals(modular)) sum += num(p, "score");
        return sum;
    }
}
