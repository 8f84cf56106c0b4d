/*
 * Stand-in for the app's server: conference services (会务) — my meetings and their details, confirming or
 * delegating attendance, attendees per time slot, schedule, seats, materials, sign-in, evaluation, rooms, meals.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static stubs.server.ServerStandIn.*;

final class MeetingRoutes {
    private MeetingRoutes() {
    }

    // A meeting ("meetings") holds its times, hotel, restaurants, resources and questions; an attendee
    // ("meetPeople") is one per user; a participation ("meetSettings": meetId, peopleId, status 0 to confirm /
    // 1 confirmed / 2 delegation pending / 3 delegated, isOfMe, seatCode, roomCode, roomStatus, mealCode,
    // evaluationStatus) joins the two, and its id is the id of the rows of "my meetings".

    static void register(ServerStandIn s) {
        s.on("POST biz/meetSetting/page/myMeet", r -> {
            JsonObject p = people(s, r.need());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject set : s.where("meetSettings", "peopleId", str(p, "id"))) out.add(row(s, set));
            return page(r, newest(out, "startTime"));
        });
        s.on("GET biz/meetMeeting/meetInfo/{id}", r -> {
            JsonObject set = setting(s, r.need(), r.var(0));
            set.addProperty("read", true);
            JsonObject o = row(s, set), m = s.get("meetings", str(set, "meetId"));
            put(o, m, "meetDate", "meetAddr", "trafficControl", "department", "contactPerson", "contactPhone", "notice",
                    "lon", "lat", "briefingId", "meetNotice");
            if (!o.has("briefingId")) o.addProperty("briefingId", "");       // no briefing: an empty id
            o.addProperty("readCount", num(o, "readNum"));
            o.addProperty("evaluationStatus", num(set, "evaluationStatus"));
            return o;
        });
        // MeetingVo {id: the participation, entrusterName, entrusterPhone}
        s.on("POST biz/meetSetting/proxy", r -> {
            JsonObject vo = r.obj(), set = setting(s, r.need(), str(vo, "id"));
            if (num(set, "status") != 0) throw new Fail(REFUSED, "当前状态不能委托");
            JsonObject delegate = s.find("users", "mainmobile", str(vo, "entrusterPhone"));
            if (delegate == null) throw new Fail(REFUSED, "受委人未注册");
            JsonObject d = people(s, delegate);
            if (!s.where("meetSettings", "meetId", str(set, "meetId")).stream().noneMatch(x -> eq(x, "peopleId", str(d, "id"))))
                throw new Fail(REFUSED, "受委人已是本次会议的参会人员");
            set.addProperty("status", 2);
            set.addProperty("isOfMe", true);
            put(set, vo, "entrusterName", "entrusterPhone");
            JsonObject other = new JsonObject();
            other.addProperty("meetId", str(set, "meetId"));
            other.addProperty("peopleId", str(d, "id"));
            other.addProperty("peopleType", str(set, "peopleType"));
            other.addProperty("status", 2);
            other.addProperty("isOfMe", false);
            other.addProperty("proxyOf", str(set, "id"));
            s.add("meetSettings", other);
            return "";
        });
        // query meetId, peopleId: confirm in person (status 0, or a pending delegation either side)
        s.on("PUT biz/meetSetting/confirm/meet", r -> {
            JsonObject me = people(s, r.need()), set = null;
            for (JsonObject x : s.where("meetSettings", "meetId", r.q("meetId")))
                if (eq(x, "peopleId", r.q("peopleId")) && eq(x, "peopleId", str(me, "id"))) set = x;
            if (set == null) throw new Fail(REFUSED, "您不是本次会议的参会人员");
            int status = num(set, "status");
            if (status == 0 || status == 2 && bool(set, "isOfMe")) {           // the delegation, if any, is withdrawn
                for (JsonObject x : s.where("meetSettings", "proxyOf", str(set, "id"))) s.remove("meetSettings", str(x, "id"));
                set.addProperty("status", 1);
            } else if (status == 2) {                                           // the delegate accepts
                set.addProperty("status", 3);
                s.get("meetSettings", str(set, "proxyOf")).addProperty("status", 3);
            } else {
                throw new Fail(REFUSED, "已确认参会");
            }
            return true;
        });
        s.on("GET biz/meetPeople/info", r -> people(s, r.need()));
        s.on("PUT biz/meetPeople", r -> {
            JsonObject p = people(s, r.need());
            if (!eq(p, "id", str(r.obj(), "id"))) throw new Fail(REFUSED, "只能修改本人信息");
            put(p, r.obj(), "jobTitle");
            return p;
        });

        // ---- time slots, schedule, attendees ----
        s.on("GET biz/meetTimePlan/times/{meetId}", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : times(s, r.var(0))) if (r.q("planType") == null || eq(t, "planType", r.q("planType"))) out.add(t);
            return out;
        });
        s.on("GET biz/meetTimePlan/timeline/{meetId}", r -> {
            List<JsonObject> list = times(s, r.var(0));
            list.sort((a, b) -> str(a, "startTime").compareTo(str(b, "startTime")));
            JsonArray out = new JsonArray();
            for (JsonObject t : list) {
                JsonObject o = pick(t, "content", "planType");
                o.addProperty("dateStr", str(t, "startTime").substring(0, 10));
                o.addProperty("startStr", str(t, "startTime").substring(11));
                o.addProperty("endStr", str(t, "endTime").substring(11));
                out.add(o);
            }
            return out;
        });
        // MeetingVo {meetId, startTime, endTime}: the attendees and their sign-in state for that sign-in slot
        s.on("POST biz/meetSetting/person", r -> {
            r.need();
            JsonObject vo = r.obj(), slot = slot(s, str(vo, "meetId"), str(vo, "startTime"), "0");
            int all = 0, real = 0, late = 0;
            JsonArray persons = new JsonArray();
            for (JsonObject set : s.where("meetSettings", "meetId", str(vo, "meetId"))) {
                if (num(set, "status") == 3 && bool(set, "isOfMe")) continue;   // delegated away
                JsonObject p = s.get("meetPeople", str(set, "peopleId")), o = pick(p, "peopleName", "jobTitle", "photo");
                o.addProperty("bizId", str(p, "id"));
                o.addProperty("peopleType", str(set, "peopleType"));
                JsonObject sign = slot == null ? null : sign(s, slot, str(p, "id"));
                int st = sign != null ? num(sign, "result") : slot != null && time(str(slot, "endTime")) < System.currentTimeMillis() ? 2 : -1;
                o.addProperty("signStatus", st);
                all++;
                if (sign != null) real++;
                if (st == 1) late++;
                persons.add(o);
            }
            JsonObject count = new JsonObject(), out = new JsonObject();
            count.addProperty("allNum", all);
            count.addProperty("realNum", real);
            count.addProperty("timeOut", late);
            count.addProperty("lackNum", all - real);
            out.add("count", count);
            out.add("person", persons);
            return out;
        });

        // ---- seat, materials, sign-in ----
        s.on("GET biz/meetSetting/getSeat/{meetId}", r -> {
            JsonObject u = r.need(), set = mine(s, u, r.var(0)), p = people(s, u), o = pick(p, "peopleName", "phone", "photo");
            put(o, s.get("meetings", r.var(0)), "seatUrl");
            put(o, set, "seatCode");
            o.addProperty("bizId", str(p, "id"));
            return o;
        });
        s.on("GET biz/meetResource/rs/{meetId}", r -> {
            r.need();
            return s.get("meetings", r.var(0)).get("resources");
        });
        // MeetingVo {meetId, signPeople, timePlanId, lon, lat, signAddr}
        s.on("POST biz/meetSign", r -> {
            JsonObject vo = r.obj(), p = people(s, r.need());
            mine(s, r.need(), str(vo, "meetId"));
            JsonObject slot = null;
            for (JsonObject t : times(s, str(vo, "meetId"))) if (eq(t, "id", str(vo, "timePlanId"))) slot = t;
            if (slot == null) throw new Fail(REFUSED, "签到时间段不存在");
            if (sign(s, slot, str(p, "id")) != null) throw new Fail(REFUSED, "该时段已签到");
            JsonObject g = new JsonObject();
            put(g, vo, "meetId", "timePlanId", "lon", "lat", "signAddr");
            g.addProperty("signPeople", str(p, "id"));
            g.addProperty("createTime", now());
            g.addProperty("result", System.currentTimeMillis() > time(str(slot, "startTime")) + 15 * 60000 ? 1 : 0);
            return signView(s.add("meetSigns", g), slot);
        });
        s.on("GET biz/meetSign/sign/{meetId}/{peopleId}", r -> {
            r.need();
            JsonArray out = new JsonArray();
            for (JsonObject g : newest(s.where("meetSigns", "signPeople", r.var(1)), "createTime")) {
                if (!eq(g, "meetId", r.var(0))) continue;
                for (JsonObject t : times(s, r.var(0))) if (eq(t, "id", str(g, "timePlanId"))) out.add(signView(g, t));
            }
            return out;
        });

        // ---- evaluation ----
        s.on("POST biz/meetQuestion/findQuestionTypeSum", r -> {
            r.need();
            JsonObject m = s.get("meetings", str(r.data(), "meetId")), o = new JsonObject();
            o.addProperty("meetName", str(m, "meetName"));
            for (String type : new String[]{"SINGLE", "MANY", "ANSWERS"}) {
                int n = 0;
                for (JsonElement q : m.getAsJsonArray("questions")) if (eq(q.getAsJsonObject(), "type", type)) n++;
                o.addProperty("SINGLE".equals(type) ? "single" : "MANY".equals(type) ? "many" : "answers", n);
            }
            return o;
        });
        s.on("POST biz/meetQuestion/pageOfMeetQuestion", r -> {
            r.need();
            List<JsonObject> qs = new ArrayList<>();
            for (JsonElement q : s.get("meetings", str(r.data(), "meetId")).getAsJsonArray("questions")) qs.add(q.getAsJsonObject());
            JsonObject req = r.obj();
            if (num(req, "pageSize") == 0) req.addProperty("pageSize", Math.max(1, qs.size()));
            return page(r, qs);
        });
        // a JSON array of MeetingPjAnswerVo {version, meetId, questionId, optionsId, optionToaddon}
        s.on("POST biz/meetOptionsSubmit/{meetId}", r -> {
            JsonObject u = r.need(), set = mine(s, u, r.var(0));
            if (num(set, "evaluationStatus") == 1) throw new Fail(REFUSED, "已做过评价");
            if (!r.body().isJsonArray() || r.body().getAsJsonArray().size() == 0) throw new Fail(REFUSED, "没有回答问题");
            for (JsonElement a : r.body().getAsJsonArray()) {
                JsonObject o = copy(a.getAsJsonObject());
                o.addProperty("peopleId", str(set, "peopleId"));
                o.addProperty("createTime", now());
                s.add("meetAnswers", o);
            }
            set.addProperty("evaluationStatus", 1);
            return "提交成功";
        });

        // ---- room and meals ----
        s.on("GET biz/meetSetting/getHotel/{meetId}", r -> {
            JsonObject u = r.need(), set = mine(s, u, r.var(0)), m = s.get("meetings", r.var(0));
            if (!m.has("hotel") || str(set, "roomCode").isEmpty()) return null;
            JsonObject o = copy(m.getAsJsonObject("hotel"));
            put(o, people(s, u), "peopleName", "phone", "idcard", "photo");
            put(o, set, "roomCode");
            o.addProperty("roomStatus", num(set, "roomStatus"));
            o.addProperty("setId", str(set, "id"));
            return o;
        });
        s.on("PUT biz/meetSetting/updateRoomStatus/{setId}", r -> {
            JsonObject set = s.get("meetSettings", r.var(0));
            if (!eq(set, "peopleId", str(people(s, r.need()), "id"))) throw new Fail(REFUSED, "只能确认本人的房间");
            set.addProperty("roomStatus", 1);
            return true;
        });
        // query startTime, endTime: the restaurant of the meal slot that starts then
        s.on("GET biz/meetSetting/getRestaurant/{meetId}", r -> {
            JsonObject u = r.need(), set = mine(s, u, r.var(0)), slot = slot(s, r.var(0), r.q("startTime"), "2");
            if (slot == null) return null;
            for (JsonElement e : s.get("meetings", r.var(0)).getAsJsonArray("restaurants")) {
                if (!eq(e.getAsJsonObject(), "timePlanId", str(slot, "id"))) continue;
                JsonObject o = copy(e.getAsJsonObject());
                put(o, people(s, u), "peopleName", "phone", "idcard", "photo");
                put(o, set, "mealCode");
                return o;
            }
            return null;
        });
    }

    /** The user's attendee record, made from the account the first time. */
    static JsonObject people(ServerStandIn s, JsonObject u) {
        JsonObject p = s.find("meetPeople", "userId", str(u, "id"));
        if (p != null) return p;
        p = new JsonObject();
        p.addProperty("userId", str(u, "id"));
        p.addProperty("peopleName", str(u, "name"));
        p.addProperty("phone", str(u, "mainmobile"));
        p.addProperty("idcard", str(u, "idcard"));
        put(p, u, "photo");
        p.addProperty("sex", "W".equals(str(u, "sex")) ? 1 : 0);
        return s.add("meetPeople", p);
    }

    /** The participation with this id, if it is the user's. */
    static JsonObject setting(ServerStandIn s, JsonObject u, String id) {
        JsonObject set = s.get("meetSettings", id);
        if (!eq(set, "peopleId", str(people(s, u), "id"))) throw new Fail(REFUSED, "您不是本次会议的参会人员");
        return set;
    }

    /** The user's participation in a meeting. */
    static JsonObject mine(ServerStandIn s, JsonObject u, String meetId) {
        for (JsonObject set : s.where("meetSettings", "meetId", meetId))
            if (eq(set, "peopleId", str(people(s, u), "id"))) return set;
        throw new Fail(REFUSED, "您不是本次会议的参会人员");
    }

    /** A row of "my meetings": the meeting's summary with the participation's state. */
    static JsonObject row(ServerStandIn s, JsonObject set) {
        JsonObject m = s.get("meetings", str(set, "meetId")), o = pick(m, "meetName", "startTime", "endTime", "meetType", "bannerUrl");
        o.addProperty("id", str(set, "id"));
        o.addProperty("meetId", str(m, "id"));
        o.addProperty("peopleId", str(set, "peopleId"));
        o.addProperty("status", num(set, "status"));
        o.addProperty("isOfMe", bool(set, "isOfMe"));
        List<JsonObject> all = s.where("meetSettings", "meetId", str(m, "id"));
        int read = 0;
        for (JsonObject x : all) if (bool(x, "read")) read++;
        o.addProperty("planNum", all.size());
        o.addProperty("readNum", read);
        return o;
    }

    static List<JsonObject> times(ServerStandIn s, String meetId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement t : s.get("meetings", meetId).getAsJsonArray("times")) out.add(t.getAsJsonObject());
        return out;
    }

    /** The slot of planType that starts at the given time (any format the app sends: to the minute). */
    static JsonObject slot(ServerStandIn s, String meetId, String start, String planType) {
        for (JsonObject t : times(s, meetId))
            if (eq(t, "planType", planType) && start != null && Math.abs(time(str(t, "startTime")) - time(start)) < 60000) return t;
        return null;
    }

    static JsonObject sign(ServerStandIn s, JsonObject slot, String peopleId) {
        for (JsonObject g : s.where("meetSigns", "timePlanId", str(slot, "id"))) if (eq(g, "signPeople", peopleId)) return g;
        return null;
    }

    static JsonObject signView(JsonObject g, JsonObject slot) {
        JsonObject o = copy(g);
        o.addProperty("dateStr", str(slot, "startTime").substring(0, 10));
        o.addProperty("signStartTime", str(slot, "startTime").substring(11, 16));
        o.addProperty("signEndTime", str(slot, "endTime").substring(11, 16));
        return o;
    }

    /** Milliseconds of "yyyy-MM-dd HH:mm[:ss]" (or -1). */
    static long time(String t) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(f).parse(t).getTime();
            } catch (ParseException | NullPointerException e) {
                // next pattern
            }
        }
        return -1;
    }
}
