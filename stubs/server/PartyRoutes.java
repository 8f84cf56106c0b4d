/*
 * Stand-in for the app's server: party building (三会一课 meetings with leave, sign-in and read state per member;
 * the party organisation tree and its details).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.ServerStandIn.*;

final class PartyRoutes {
    private PartyRoutes() {
    }

    static void register(ServerStandIn s) {
        // PageReq {data: {listType all | WKS 未开始 | JXZ 进行中 | YJS 已结束}}: the meetings the user takes part in
        s.on("POST biz/meetingapp/page", r -> {
            JsonObject u = r.need();
            String state = str(r.data(), "listType");
            state = "WKS".equals(state) ? "未开始" : "JXZ".equals(state) ? "进行中" : "YJS".equals(state) ? "已结束" : "";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : newest(s.all("shyk"), "startTime")) {
                JsonObject me = member(m, u);
                if (me != null && (state.isEmpty() || eq(m, "meetingState", state))) out.add(view(m, me, false));
            }
            return page(r, out);
        });
        s.on("GET biz/meeting/{id}", r -> {
            JsonObject u = r.need(), m = s.get("shyk", r.var(0)), me = member(m, u);
            if (me != null) me.addProperty("read", true);
            return view(m, me, true);
        });
        // ShykReq {mid, type "1" ask for leave / "2" cancel the leave / "3" sign in, reason}
        s.on("POST biz/meeting/unite", r -> {
            JsonObject u = r.need(), vo = r.obj(), m = s.get("shyk", str(vo, "mid")), me = member(m, u);
            if (me == null) throw new Fail(REFUSED, "您不是本次会议的参会人员");
            String type = str(vo, "type"), state = str(m, "meetingState");
            if (("1".equals(type) || "2".equals(type)) && !"未开始".equals(state)) throw new Fail(REFUSED, "会议已开始，不能请假");
            if ("1".equals(type)) {
                me.addProperty("leave", true);
                me.addProperty("reason", str(vo, "reason"));
            } else if ("2".equals(type)) {
                me.addProperty("leave", false);
                me.addProperty("reason", str(vo, "reason"));
            } else if ("3".equals(type)) {
                if (!"进行中".equals(state) || bool(me, "leave")) return new Reply("当前不能签到", false);
                me.addProperty("signin", true);
            } else {
                return false;
            }
            return true;
        });
        // PageReq {data: {mid, selectType "" all / WD unread / YD read}}
        s.on("POST biz/joinPerson/receivepage", r -> {
            r.need();
            String sel = str(r.data(), "selectType");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : persons(s.get("shyk", str(r.data(), "mid")))) {
                boolean read = bool(p, "read");
                if (sel.isEmpty() || read == "YD".equals(sel)) out.add(person(p, read ? "已读" : "未读"));
            }
            return page(r, out);
        });
        // PageReq {data: {mid, type "0" all / "1" on leave / "4" not signed in / "3" signed in}}
        s.on("POST biz/joinPerson/unite", r -> {
            r.need();
            String type = str(r.data(), "type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : persons(s.get("shyk", str(r.data(), "mid")))) {
                String st = bool(p, "leave") ? "1" : bool(p, "signin") ? "3" : "4";
                if (type.isEmpty() || "0".equals(type) || type.equals(st))
                    out.add(person(p, "1".equals(st) ? "已请假" : "3".equals(st) ? "已签到" : "未签到"));
            }
            return page(r, out);
        });

        // ---- party organisations: a flat list with parentId, answered as a tree ----
        s.on("POST biz/partyOrg/list", r -> tree(s, "partyOrgs", ""));
        s.on("GET biz/partyOrg/getDetail", r -> pick(s.get("partyOrgs", r.q("id")), "id", "orgName", "introduce", "partyPostList"));
    }

    static List<JsonObject> persons(JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        if (m.has("persons")) for (JsonElement e : m.getAsJsonArray("persons")) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject member(JsonObject m, JsonObject u) {
        for (JsonObject p : persons(m)) if (eq(p, "userId", str(u, "id"))) return p;
        return null;
    }

    static JsonObject person(JsonObject p, String status) {
        JsonObject o = pick(p, "name", "photo");
        o.addProperty("status", status);
        return o;
    }

    /** The meeting as the list or the detail shows it, with the user's own state and the head counts. */
    static JsonObject view(JsonObject m, JsonObject me, boolean detail) {
        JsonObject o = copy(m);
        o.remove("persons");
        o.addProperty("leave", me != null && bool(me, "leave"));
        o.addProperty("signin", me != null && bool(me, "signin"));
        if (!detail) return o;
        int read = 0, leave = 0, signed = 0;
        List<JsonObject> all = persons(m);
        for (JsonObject p : all) {
            if (bool(p, "read")) read++;
            if (bool(p, "leave")) leave++;
            else if (bool(p, "signin")) signed++;
        }
        o.addProperty("personSum", all.size());
        o.addProperty("isRedSum", read);
        o.addProperty("isNotRedSum", all.size() - read);
        o.addProperty("isLeaveSum", leave);
        o.addProperty("isSigninSum", signed);
        o.addProperty("isNotSignninSum", all.size() - leave - signed);
        if (!o.has("fileList")) o.add("fileList", new JsonArray());
        return o;
    }

    /** The objects of coll under parentId as {id, orgName, children} nodes. */
    static JsonArray tree(ServerStandIn s, String coll, String parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject o : s.where(coll, "parentId", parentId)) {
            JsonObject n = pick(o, "id", "orgName", "parentId");
            n.add("children", tree(s, coll, str(o, "id")));
            out.add(n);
        }
        return out;
    }
}
