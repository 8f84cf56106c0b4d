/*
 * Stand-in for the app's server: news pages (recommended, news, towns), article details, comments, likes,
 * collections, browse history, notices and the "mine" counters.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.ServerStandIn.*;

final class NewsRoutes {
    private NewsRoutes() {
    }

    static void register(ServerStandIn s) {
        // MainPageVo {modularIndex 1 推荐 / 2 新闻 / 3 镇街, theme (search), townId}
        s.on("POST biz/post/appNews", r -> {
            JsonObject vo = r.obj(), out = new JsonObject();
            String modular = str(vo, "modularIndex"), theme = str(vo, "theme"), town = str(vo, "townId");
            List<JsonObject> slides = new ArrayList<>();
            for (JsonObject o : s.where("slides", "modularIndex", modular))
                if (!"3".equals(modular) || eq(o, "townId", town)) slides.add(o);
            out.add("slideshowList", array(slides));
            List<JsonObject> news = new ArrayList<>();
            for (JsonObject n : newest(s.all("news"), "releaseTime")) {
                if (!theme.isEmpty() ? str(n, "theme").contains(theme)
                        : eq(n, "modularIndex", modular) && (!"3".equals(modular) || eq(n, "townId", town)))
                    news.add(n);
            }
            if ("1".equals(modular)) {
                out.add("xwrbList", list(news));                                  // 新闻热播 (or the search hits)
            } else if ("2".equals(modular)) {
                List<JsonObject> qwfb = new ArrayList<>();
                for (JsonObject n : news) if (eq(n, "postType", "QWFB")) qwfb.add(n);
                out.add("qwfbList", list(qwfb));                                  // 权威发布
                news.removeAll(qwfb);
            } else if ("3".equals(modular)) {
                out.add("townshipList", array(s.all("towns")));
            }
            if (!"1".equals(modular)) {
                JsonArray groups = new JsonArray();                                // one section per post type
                for (JsonObject t : s.where("postTypes", "modularIndex", modular)) {
                    List<JsonObject> of = new ArrayList<>();
                    for (JsonObject n : news) if (eq(n, "postType", str(t, "code"))) of.add(n);
                    if (of.isEmpty()) continue;
                    JsonObject g = new JsonObject();
                    g.addProperty("type", str(t, "desc"));
                    g.add("typeDataList", list(of));
                    groups.add(g);
                }
                out.add("dataList", groups);
            }
            return out;
        });
        s.on("POST biz/post/appPostType", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : s.where("postTypes", "modularIndex", str(r.obj(), "modularIndex"))) out.add(pick(t, "code", "desc"));
            return out;
        });
        // PageReq {data: MainPageVo {modularIndex, postType, townId} or NewsVo {postType}}
        s.on("POST biz/post/appNewsMore", r -> {
            JsonObject q = r.data();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : newest(s.all("news"), "releaseTime")) {
                if ((num(q, "modularIndex") == 0 || matches(n, q, "modularIndex")) && matches(n, q, "postType")
                        && (num(q, "townId") == 0 || matches(n, q, "townId")))
                    out.add(listItem(n));
            }
            return page(r, out);
        });
        s.on("GET biz/post/appNew/{id}", r -> {
            JsonObject n = s.get("news", r.var(0)), u = r.user();
            n.addProperty("browseTimes", num(n, "browseTimes") + 1);
            JsonObject d = copy(n);
            d.addProperty("commentCount", s.where("replies", "pid", r.var(0)).size());
            d.addProperty("alreadyCollect", u != null && record(s, u, r.var(0), "COLLECT") != null);
            if (u != null) {                                                      // browse history
                JsonObject b = record(s, u, r.var(0), "BROWSE");
                if (b == null) b = s.add("postRecords", newRecord(u, r.var(0), dict("BROWSE", "浏览")));
                b.addProperty("createTime", now());
            }
            return d;
        });

        // ---- comments, likes, collections ----
        // PageReq {data: {pid, queryType "2"}} (an article's comments) or {queryType "3"} (mine)
        s.on("POST biz/reply/page", r -> {
            JsonObject q = r.data(), u = "3".equals(str(q, "queryType")) ? r.need() : r.user();
            List<JsonObject> list = "3".equals(str(q, "queryType")) ? s.where("replies", "userId", str(u, "id"))
                    : s.where("replies", "pid", str(q, "pid"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : newest(list, "createTime")) {
                JsonObject o = copy(c), author = s.find("users", "id", str(c, "userId")), n = s.find("news", "id", str(c, "pid"));
                o.addProperty("userName", author == null ? "" : str(author, str(author, "nickName").isEmpty() ? "name" : "nickName"));
                if (author != null) put(o, author, "photo");
                o.addProperty("theme", str(n, "theme"));
                o.addProperty("clickCount", count(s, str(c, "id"), "LIKED"));
                o.addProperty("alreadyLiked", u != null && record(s, u, str(c, "id"), "LIKED") != null);
                out.add(o);
            }
            return page(r, out);
        });
        s.on("POST biz/reply", r -> {
            JsonObject u = r.need(), vo = r.obj();
            if (str(vo, "content").trim().isEmpty()) throw new Fail(REFUSED, "请输入内容");
            s.get("news", str(vo, "pid"));
            JsonObject c = new JsonObject();
            put(c, vo, "pid", "content");
            c.addProperty("userId", str(u, "id"));
            c.addProperty("createTime", now());
            return s.add("replies", c);
        });
        // NewsRecordBean {bizId, type {LIKED|COLLECT}}: a second call takes the like or the collection back
        s.on("POST biz/postRecord", r -> {
            JsonObject u = r.need(), vo = r.obj();
            String bizId = str(vo, "bizId"), type = str(vo, "type");
            if (!"LIKED".equals(type) && !"COLLECT".equals(type)) throw new Fail(REFUSED, "未知的操作类型");
            JsonObject old = record(s, u, bizId, type);
            if (old != null) {
                s.remove("postRecords", str(old, "id"));
                return new Reply("LIKED".equals(type) ? "已取消点赞" : "已取消收藏", null);
            }
            return s.add("postRecords", newRecord(u, bizId, vo.get("type")));
        });
        // PageReq {data: {recordType 1 collected / 2 browsed}} -> rows {id: the article's id, theme, createTime}
        s.on("POST biz/post/appPostRecord", r -> {
            JsonObject u = r.need();
            String type = "1".equals(str(r.data(), "recordType")) ? "COLLECT" : "BROWSE";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rec : newest(mine(s, u, type), "createTime")) {
                JsonObject n = s.find("news", "id", str(rec, "bizId"));
                if (n == null) continue;
                JsonObject o = pick(n, "id", "theme", "imgUrl");
                o.addProperty("createTime", str(rec, "createTime"));
                out.add(o);
            }
            return page(r, out);
        });
        s.on("POST biz/post/apMyCount", r -> {
            JsonObject u = r.need(), o = new JsonObject();
            o.addProperty("collectCount", mine(s, u, "COLLECT").size());
            o.addProperty("browseCount", mine(s, u, "BROWSE").size());
            o.addProperty("replyCount", s.where("replies", "userId", str(u, "id")).size());
            int unread = 0;
            for (JsonObject n : s.where("notices", "userId", str(u, "id"))) if (!bool(n, "noticeState")) unread++;
            o.addProperty("unReadCount", unread);
            return o;
        });

        // ---- notices (mine, and the party reminders with noticeType SHYK) ----
        s.on("POST biz/notice/page", r -> {
            JsonObject u = r.need(), q = r.data();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : newest(s.where("notices", "userId", str(u, "id")), "noticeTime"))
                if (matches(n, q, "noticeType")) out.add(n);
            return page(r, out);
        });
        s.on("POST biz/notice/updateBatch", r -> {
            JsonObject u = r.need();
            JsonElement ids = r.obj().get("ids");
            if (ids != null && ids.isJsonArray())
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject n = s.find("notices", "id", text(id));
                    if (n != null && eq(n, "userId", str(u, "id"))) n.addProperty("noticeState", true);
                }
            return true;
        });
        s.on("GET biz/notice/{id}", r -> {
            JsonObject u = r.need(), n = s.find("notices", "id", r.var(0));
            if (n == null || !eq(n, "userId", str(u, "id"))) return new Reply("消息不存在", null);
            n.addProperty("noticeState", true);
            return n;
        });
    }

    /** News rows as the lists show them (without the article body). */
    static JsonObject listItem(JsonObject n) {
        JsonObject o = copy(n);
        o.remove("description");
        return o;
    }

    static JsonArray list(List<JsonObject> news) {
        JsonArray a = new JsonArray();
        for (JsonObject n : news) a.add(listItem(n));
        return a;
    }

    static JsonObject newRecord(JsonObject u, String bizId, JsonElement type) {
        JsonObject rec = new JsonObject();
        rec.addProperty("userId", str(u, "id"));
        rec.addProperty("bizId", bizId);
        rec.add("type", type.deepCopy());
        rec.addProperty("createTime", now());
        return rec;
    }

    static JsonObject record(ServerStandIn s, JsonObject u, String bizId, String type) {
        for (JsonObject rec : mine(s, u, type)) if (eq(rec, "bizId", bizId)) return rec;
        return null;
    }

    static List<JsonObject> mine(ServerStandIn s, JsonObject u, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject rec : s.where("postRecords", "userId", str(u, "id"))) if (eq(rec, "type", type)) out.add(rec);
        return out;
    }

    static int count(ServerStandIn s, String bizId, String type) {
        int n = 0;
        for (JsonObject rec : s.where("postRecords", "bizId", bizId)) if (eq(rec, "type", type)) n++;
        return n;
    }
}
