/*
 * Stand-in for the app's server: volunteers (organisations and teams, members and profiles, activities with
 * enrolment and sign-in, help requests, rankings) and the 红城有你 affairs (help, complaints, progress) and
 * snap-and-report posts.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubs.server.ServerStandIn.*;

final class VolunteerRoutes {
    private VolunteerRoutes() {
    }

    static void register(ServerStandIn s) {
        // ---- organisations (a flat list with parentId; teams are its nodes) ----
        s.on("POST biz/volunteerOrg/list", r -> PartyRoutes.tree(s, "volunteerOrgs", str(r.data(), "parentId")));
        // PageReq {data: {recordType 1 all under parentId / 2 the user's teams, parentId}}
        s.on("POST biz/volunteerOrg/page", r -> {
            JsonObject q = r.data();
            Set<String> ids = "2".equals(str(q, "recordType")) ? orgsOf(member(s, r.need()))
                    : below(s, str(q, "parentId").isEmpty() ? "9999" : str(q, "parentId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : s.all("volunteerOrgs")) if (ids.contains(str(o, "id"))) out.add(team(s, o, null));
            return page(r, out);
        });
        s.on("GET biz/volunteerOrg/{id}", r -> team(s, s.get("volunteerOrgs", r.var(0)), r.user()));

        // ---- members and the user's volunteer profile ----
        s.on("POST biz/volunteerMember/page", r -> {
            String org = str(r.data(), "orgId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.all("volunteerMembers")) if (org.isEmpty() || orgsOf(m).contains(org)) out.add(m);
            return page(r, out);
        });
        s.on("GET biz/volunteerMember/getInfo", r -> {
            JsonObject u = r.need(), m = member(s, u);
            if (m != null) return m;
            JsonObject blank = new JsonObject();                 // not a volunteer yet: the form starts from the account
            blank.addProperty("id", s.newId());                  // the new profile's id, for its photo and its record
            blank.addProperty("name", str(u, "name"));
            blank.addProperty("phone", str(u, "mainmobile"));
            blank.addProperty("idcard", str(u, "idcard"));
            blank.addProperty("email", str(u, "email"));
            return blank;
        });
        s.on("POST biz/volunteerMember", r -> saveMember(s, r, true));         // join a team (orgId)
        s.on("PUT biz/volunteerMember", r -> saveMember(s, r, false));         // edit the profile

        // ---- activities ----
        s.on("POST biz/volunteerActivity/page", r -> {
            String org = str(r.data(), "orgId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : newest(s.all("volunteerActivities"), "createTime"))
                if (org.isEmpty() || eq(a, "orgId", org)) out.add(activity(s, a, r.user()));
            return page(r, out);
        });
        s.on("POST biz/volunteerActivity/myPage", r -> {
            JsonObject u = r.need();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : newest(s.all("volunteerActivities"), "createTime")) {
                if (enrolment(s, a, u) == null) continue;
                JsonObject o = activity(s, a, u);
                o.addProperty("parNum", num(o, "recNum"));
                o.addProperty("parStatus", signs(s, str(a, "id"), u).isEmpty() ? "已报名" : "已签到");
                out.add(o);
            }
            return page(r, out);
        });
        s.on("GET biz/volunteerActivity/{id}", r -> {
            JsonObject a = s.get("volunteerActivities", r.var(0));
            a.addProperty("browseTimes", num(a, "browseTimes") + 1);
            return activity(s, a, r.user());
        });
        // ZyzHuoDongVo {requestId, userId}: enrol the user in a post of an activity
        s.on("POST biz/volunteerActivityEnroll", r -> {
            JsonObject u = r.need(), a = null, post = null;
            String requestId = str(r.obj(), "requestId");
            for (JsonObject x : s.all("volunteerActivities"))
                for (JsonElement p : x.getAsJsonArray("requestDTOList"))
                    if (eq(p.getAsJsonObject(), "id", requestId)) {
                        a = x;
                        post = p.getAsJsonObject();
                    }
            if (a == null) throw new Fail(REFUSED, "报名岗位不存在");
            if (member(s, u) == null) throw new Fail(REFUSED, "请先完善志愿者档案并加入团队");
            if ("已结束".equals(str(a, "recStatus"))) throw new Fail(REFUSED, "活动招募已结束");
            if (enrolment(s, a, u) != null) throw new Fail(REFUSED, "您已报名该活动");
            if (s.where("volunteerEnrolments", "requestId", requestId).size() >= num(post, "quantum"))
                throw new Fail(REFUSED, "该岗位人数已满");
            JsonObject e = new JsonObject();
            e.addProperty("activityId", str(a, "id"));
            e.addProperty("requestId", requestId);
            e.addProperty("userId", str(u, "id"));
            e.addProperty("createTime", now());
            return s.add("volunteerEnrolments", e);
        });
        // ZyzKaoQingBean {activityId, configId, lon, lat, addr}: sign in for a service period
        s.on("POST biz/volunteerActivitySign", r -> {
            JsonObject u = r.need(), vo = r.obj(), a = s.get("volunteerActivities", str(vo, "activityId"));
            if (enrolment(s, a, u) == null) return new Reply("您未报名该活动", false);
            for (JsonObject g : signs(s, str(a, "id"), u))
                if (eq(g, "configId", str(vo, "configId"))) return new Reply("该时段已签到", false);
            JsonObject g = new JsonObject();
            put(g, vo, "activityId", "configId", "lon", "lat", "addr");
            g.addProperty("userId", str(u, "id"));
            g.addProperty("createTime", now());
            s.add("volunteerSigns", g);
            JsonObject m = member(s, u);                              // the service counts towards hours and ranking
            m.addProperty("duration", dbl(m, "duration") + dbl(a, "duration"));
            m.addProperty("thisYearDuration", dbl(m, "thisYearDuration") + dbl(a, "duration"));
            m.addProperty("score", num(m, "score") + num(a, "score"));
            m.addProperty("monthScore", num(m, "monthScore") + num(a, "score"));
            return true;
        });
        s.on("POST biz/volunteerActivitySign/page", r ->
                page(r, newest(signs(s, str(r.data(), "activityId"), r.need()), "createTime")));

        // ---- help requests (来帮我) ----
        s.on("POST biz/volunteerHelp/page", r -> {
            List<JsonObject> list = "2".equals(str(r.data(), "recordType"))
                    ? s.where("volunteerHelps", "userId", str(r.need(), "id")) : s.all("volunteerHelps");
            return page(r, newest(list, "createTime"));
        });
        s.on("POST biz/volunteerHelp", r -> {
            JsonObject u = r.need(), h = new JsonObject(), vo = r.obj();
            if (str(vo, "title").isEmpty() || str(vo, "content").isEmpty()) throw new Fail(REFUSED, "请输入标题和内容");
            put(h, vo, "title", "content", "areaId", "type", "addr", "name", "phone");
            h.addProperty("userId", str(u, "id"));
            h.addProperty("createTime", now());
            return s.add("volunteerHelps", h);
        });

        // ---- rankings: the streets, then the volunteers under one by score (inMark 1 all time / 2 this month) ----
        s.on("GET biz/volunteerRanking", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject root : s.where("volunteerOrgs", "parentId", "9999"))
                for (JsonObject o : s.where("volunteerOrgs", "parentId", str(root, "id"))) out.add(pick(o, "id", "orgName"));
            return out;
        });
        s.on("POST biz/volunteerRanking/page", r -> {
            JsonObject q = r.data();
            Set<String> orgs = str(q, "orgId").isEmpty() ? null : below(s, str(q, "orgId"));
            if (orgs != null) orgs.add(str(q, "orgId"));
            String key = "2".equals(str(q, "inMark")) ? "monthScore" : "score";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.all("volunteerMembers")) {
                Set<String> of = orgsOf(m);
                if (orgs != null) of.retainAll(orgs);
                if (of.isEmpty()) continue;
                JsonObject o = pick(m, "photo");
                o.addProperty("userName", str(m, "name"));
                o.addProperty("score", num(m, key));
                out.add(o);
            }
            out.sort((a, b) -> num(b, "score") - num(a, "score"));
            return page(r, out);
        });

        // ---- affairs: HandleAffairVo {type 0 help / 1 complaint, id = bizId of the photos, name, phone, areaId, addr, title, content} ----
        s.on("POST biz/handleAffair", r -> {
            JsonObject u = r.need(), vo = r.obj(), a = new JsonObject();
            if (str(vo, "title").isEmpty() || str(vo, "content").isEmpty()) throw new Fail(REFUSED, "请填写主题和内容");
            put(a, vo, "type", "name", "phone", "areaId", "addr", "title", "content");
            a.addProperty("bizId", str(vo, "id"));
            a.addProperty("userId", str(u, "id"));
            a.addProperty("state", "待受理");
            a.addProperty("createTime", now());
            JsonArray progress = new JsonArray();
            JsonObject p = new JsonObject();
            p.addProperty("doTime", now());
            p.addProperty("content", "已提交，等待受理");
            progress.add(p);
            a.add("progressList", progress);
            s.add("affairs", a);
            a.addProperty("dataId", str(a, "id"));
            return affair(s, a);
        });
        s.on("POST biz/handleAffair/page", r ->
                page(r, affairs(s, s.where("affairs", "userId", str(r.need(), "id")))));
        // another phone than the user's own needs its SMS code checked first (codeVerify)
        s.on("GET biz/handleAffair/all/list/{phone}", r -> {
            JsonObject u = r.need();
            if (!r.var(0).equals(str(u, "mainmobile")) && !s.verified.contains(r.var(0)))
                throw new Fail(REFUSED, "请先验证该手机号码");
            return array(affairs(s, s.where("affairs", "phone", r.var(0))));
        });
        s.on("GET biz/handleAffair/all/{id}", r -> {
            r.need();
            return affair(s, s.get("affairs", r.var(0)));
        });

        // ---- snap and report (随手拍): FreePhotosVo {id = bizId of the photos, content, addr, lat, lon} ----
        s.on("POST biz/conveniently", r -> {
            JsonObject u = r.need(), vo = r.obj(), p = new JsonObject();
            if (s.urls(str(vo, "id")).size() == 0) throw new Fail(REFUSED, "请先拍照");
            put(p, vo, "content", "addr", "lat", "lon");
            p.addProperty("bizId", str(vo, "id"));
            p.addProperty("userId", str(u, "id"));
            p.addProperty("name", str(u, str(u, "nickName").isEmpty() ? "name" : "nickName"));
            p.addProperty("updateTime", now());
            return s.add("photos", p);
        });
        s.on("POST biz/conveniently/page", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : newest(s.all("photos"), "updateTime")) {
                JsonObject o = copy(p);
                o.add("imgList", s.urls(str(p, "bizId")));
                out.add(o);
            }
            return page(r, out);
        });
    }

    static JsonObject member(ServerStandIn s, JsonObject u) {
        return u == null ? null : s.find("volunteerMembers", "userId", str(u, "id"));
    }

    static Set<String> orgsOf(JsonObject m) {
        Set<String> ids = new HashSet<>();
        if (m != null && m.has("orgIds")) for (JsonElement e : m.getAsJsonArray("orgIds")) ids.add(text(e));
        return ids;
    }

    /** The ids of every organisation under parentId. */
    static Set<String> below(ServerStandIn s, String parentId) {
        Set<String> ids = new HashSet<>();
        for (JsonObject o : s.where("volunteerOrgs", "parentId", parentId)) {
            ids.add(str(o, "id"));
            ids.addAll(below(s, str(o, "id")));
        }
        return ids;
    }

    static JsonObject team(ServerStandIn s, JsonObject o, JsonObject u) {
        JsonObject t = copy(o);
        int members = 0;
        for (JsonObject m : s.all("volunteerMembers")) if (orgsOf(m).contains(str(o, "id"))) members++;
        t.addProperty("memCount", members);
        t.addProperty("actCount", s.where("volunteerActivities", "orgId", str(o, "id")).size());
        t.addProperty("inOrg", orgsOf(member(s, u)).contains(str(o, "id")));
        return t;
    }

    static boolean saveMember(ServerStandIn s, ServerStandIn.Req r, boolean join) {
        JsonObject u = r.need(), vo = r.obj(), m = member(s, u);
        if (m == null) {
            if (!join) throw new Fail(REFUSED, "请先加入志愿者团队");
            m = new JsonObject();
            put(m, vo, "id");                                    // the id getInfo gave the new profile
            m.addProperty("userId", str(u, "id"));
            m.add("orgIds", new JsonArray());
            m.addProperty("duration", 0);
            m.addProperty("score", 0);
            s.add("volunteerMembers", m);
        }
        put(m, vo, "name", "phone", "idcard", "politiCountenance", "birthday", "qqNum", "weixin", "email", "postalCode",
                "areaId", "areaName", "addr", "workAddr", "profession", "sex", "education", "familyDay", "specialty",
                "singleDay", "idPhoto");
        List<JsonObject> photos = s.where("attachments", "userId", str(u, "id"));
        for (JsonObject a : photos) if (eq(a, "bizType", "ACCOUNT_ID_PHOTO")) m.addProperty("idPhoto", str(a, "url"));
        if (join) {
            String org = str(vo, "orgId");
            s.get("volunteerOrgs", org);
            if (orgsOf(m).contains(org)) throw new Fail(REFUSED, "您已加入该团队");
            m.getAsJsonArray("orgIds").add(org);
        }
        return true;
    }

    static JsonObject enrolment(ServerStandIn s, JsonObject a, JsonObject u) {
        if (u == null) return null;
        for (JsonObject e : s.where("volunteerEnrolments", "activityId", str(a, "id")))
            if (eq(e, "userId", str(u, "id"))) return e;
        return null;
    }

    static List<JsonObject> signs(ServerStandIn s, String activityId, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : s.where("volunteerSigns", "activityId", activityId)) if (eq(g, "userId", str(u, "id"))) out.add(g);
        return out;
    }

    /** An activity with its organisation, head counts per post and the user's own state. */
    static JsonObject activity(ServerStandIn s, JsonObject a, JsonObject u) {
        JsonObject o = copy(a), org = s.find("volunteerOrgs", "id", str(a, "orgId"));
        o.addProperty("orgName", str(org, "orgName"));
        o.add("orgDTO", org == null ? new JsonObject() : pick(org, "linkPerson", "linkPhone", "email"));
        int planned = 0, enrolled = 0;
        for (JsonElement p : o.getAsJsonArray("requestDTOList")) {
            JsonObject post = p.getAsJsonObject();
            int n = s.where("volunteerEnrolments", "requestId", str(post, "id")).size();
            post.addProperty("recNum", String.valueOf(n));
            planned += num(post, "quantum");
            enrolled += n;
        }
        o.addProperty("perNum", planned);
        o.addProperty("recNum", String.valueOf(enrolled));
        o.addProperty("recProgress", (planned == 0 ? 0 : enrolled * 100 / planned) + "%");
        boolean in = enrolment(s, a, u) != null;
        o.addProperty("inActivity", in);
        o.addProperty("finishFlag", in && signs(s, str(a, "id"), u).size() >= o.getAsJsonArray("configDTOList").size());
        return o;
    }

    static List<JsonObject> affairs(ServerStandIn s, List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : newest(list, "createTime")) out.add(affair(s, a));
        return out;
    }

    static JsonObject affair(ServerStandIn s, JsonObject a) {
        JsonObject o = copy(a);
        o.addProperty("dataId", str(a, "id"));
        o.add("imgList", s.urls(str(a, "bizId")));
        JsonArray progress = o.has("progressList") ? o.getAsJsonArray("progressList") : new JsonArray();
        JsonArray newestFirst = new JsonArray();                    // the detail shows the first entry
        for (int i = progress.size() - 1; i >= 0; i--) newestFirst.add(progress.get(i));
        o.add("progressList", newestFirst);
        return o;
    }
}
