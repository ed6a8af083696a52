// Stand-in for the app's backend server: the endpoints of messages and settings.
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Private messages, system notices (the user's "notices", fromUserId 0 = system, else the user's own feedback),
 * received likes and replies (the user's "zans", "replies"), blacklist, push / privacy settings.
 * Table "messages": {id, fromUserId, toUserId, content, contentType, createTime, read, refused, code, deletedBy [ids]}.
 * User fields read here: blocks, follows, pushConfig, showDynamic, receiveRange (1 all, 2 people I follow, 3 my fans).
 * A conversation's id is the other user's id. Lists are newest first and paged by index (from 1) and num.
 */
final class MessageSettingApi {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private MessageSettingApi() {
    }

    interface MeHandler {
        Reply handle(Req r, JsonObject me) throws Exception;
    }

    private static BackendServer.Handler signed(Store st, MeHandler h) {
        return r -> r.userId == null ? Api.needLogin() : h.handle(r, Store.byId(st.users, r.userId));
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("user/message/user/list", signed(st, (r, me) -> conversations(st, r, me)));
        s.routeWithArg("user/message/user", signed(st, (r, me) -> session(st, r, me)));
        s.route("user/message/user/send", signed(st, (r, me) -> send(st, r, me)));
        s.route("user/message/user/delete", signed(st, (r, me) -> {
            JsonObject m = Store.byId(st.table("messages"), r.i("id", 0));
            if (m == null || !between(m, r.userId, Store.num(m, "fromUserId") + Store.num(m, "toUserId") - r.userId)) {
                return Reply.fail(3001, "私信不存在");
            }
            hide(m, r.userId);
            return Reply.ok(null);
        }));
        s.route("user/message/list/user/delete", signed(st, (r, me) -> {
            for (JsonObject m : st.table("messages")) {
                if (between(m, r.userId, r.i("listID", 0))) {
                    hide(m, r.userId);
                }
            }
            return Reply.ok(null);
        }));
        s.route("user/blacklist/add", signed(st, (r, me) -> block(st, r, me, true)));
        s.route("user/blacklist/cancel", signed(st, (r, me) -> block(st, r, me, false)));
        s.route("user/blacklist/list", signed(st, (r, me) -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : Store.arr(me, "blocks")) {
                JsonObject u = Store.byId(st.users, id.getAsInt());
                if (u != null) {
                    list.add(st.userSmall(u));
                }
            }
            return Reply.ok(list);
        }));
        s.route("user/message/system/list", signed(st, (r, me) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : Store.arr(me, "notices")) {
                e.getAsJsonObject().addProperty("read", true);
                list.add(0, e.getAsJsonObject());
            }
            JsonObject system = new JsonObject();
            system.addProperty("id", 0);
            system.addProperty("nickName", "小格君");
            system.add("gender", new JsonObject());
            system.getAsJsonObject("gender").addProperty("code", "secrecy");
            JsonArray out = new JsonArray();
            for (JsonObject n : page(list, r)) {
                boolean mine = Store.num(n, "fromUserId") != 0;
                JsonObject b = bean(n, mine ? st.userBean(me, r.userId) : system, mine ? system : st.userBean(me, r.userId));
                b.addProperty("showTime", showTime(list, n));
                b.add("actionBeanList", n.has("actions") ? n.get("actions") : new JsonArray());
                out.add(b);
            }
            return Reply.ok(pageOf(out, list.size()));
        }));
        s.route("user/message/system/add", signed(st, (r, me) -> {
            String content = r.json == null ? "" : Store.str(r.json.getAsJsonObject(), "content").trim();
            if (content.isEmpty()) {
                return Reply.fail(3002, "内容不能为空");
            }
            JsonObject n = new JsonObject();
            n.addProperty("id", Store.nextId(list(Store.arr(me, "notices"))));
            n.addProperty("fromUserId", r.userId);
            n.addProperty("content", content);
            n.addProperty("createTime", now());
            n.addProperty("read", true);
            Store.arr(me, "notices").add(n);
            JsonObject b = bean(n, st.userBean(me, r.userId), null);
            b.addProperty("showTime", true);
            return Reply.ok(b);
        }));
        s.route("user/message/system/delete", signed(st, (r, me) -> {
            JsonArray notices = Store.arr(me, "notices");
            for (int i = 0; i < notices.size(); i++) {
                if (Store.num(notices.get(i).getAsJsonObject(), "id") == r.i("id", 0)) {
                    notices.remove(i);
                    return Reply.ok(null);
                }
            }
            return Reply.fail(3001, "消息不存在");
        }));
        s.route("user/zan/list", signed(st, (r, me) -> notices(st, r, me, "zans")));
        s.route("user/reply/list", signed(st, (r, me) -> notices(st, r, me, "replies")));
        s.route("user/config/push", signed(st, (r, me) -> {
            if ("POST".equals(r.method)) {
                if (r.json == null || !r.json.isJsonObject()) {
                    return Reply.fail(3003, "设置内容错误");
                }
                me.add("pushConfig", r.json);
            }
            return Reply.ok(pushConfig(me));
        }));
        s.route("user/dynamic/status/get", signed(st, (r, me) -> Reply.ok(Store.bool(me, "showDynamic", true) ? 1 : 2)));
        s.route("user/dynamic/status/set", signed(st, (r, me) -> {
            int status = r.i("status", 0);
            if (status != 1 && status != 2) {
                return Reply.fail(3003, "参数错误");
            }
            me.addProperty("showDynamic", status == 1);
            return Reply.ok(null);
        }));
        s.route("user/message/receiverange/get", signed(st, (r, me) -> Reply.ok(range(me))));
        s.route("user/message/receiverange/set", signed(st, (r, me) -> {
            int range = r.i("range", 0);
            if (range < 1 || range > 3) {
                return Reply.fail(3003, "参数错误");
            }
            me.addProperty("receiveRange", range);
            return Reply.ok(null);
        }));
    }

    private static int range(JsonObject u) {
        return u.has("receiveRange") ? Store.num(u, "receiveRange") : 1;
    }

    private static JsonObject pushConfig(JsonObject me) {
        if (me.has("pushConfig")) {
            return me.getAsJsonObject("pushConfig");
        }
        JsonObject c = new JsonObject();
        for (String k : new String[]{"enable", "comment", "userMessage", "userMessageWithoutConcern", "newFans"}) {
            c.addProperty(k, true);
        }
        JsonObject t = new JsonObject();
        t.addProperty("enable", false);
        t.addProperty("start", 22);
        t.addProperty("end", 7);
        c.add("ignoreTime", t);
        return c;
    }

    private static String now() {
        return new SimpleDateFormat(TIME, Locale.ROOT).format(new java.util.Date());
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> page(List<JsonObject> all, Req r) {
        int num = Math.max(1, r.i("num", 10));
        int from = Math.max(0, (r.i("index", 1) - 1) * num);
        return all.subList(Math.min(from, all.size()), Math.min(from + num, all.size()));
    }

    private static JsonObject pageOf(JsonArray data, int count) {
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("recordCount", count);
        return o;
    }

    private static boolean between(JsonObject m, int me, int other) {
        int from = Store.num(m, "fromUserId");
        int to = Store.num(m, "toUserId");
        return (from == me && to == other || from == other && to == me && !Store.bool(m, "refused", false))
                && !Store.contains(m, "deletedBy", me);
    }

    private static void hide(JsonObject m, int userId) {
        if (!Store.contains(m, "deletedBy", userId)) {
            Store.arr(m, "deletedBy").add(userId);
        }
    }

    private static JsonObject bean(JsonObject m, JsonObject sender, JsonObject receiver) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Store.num(m, "id"));
        o.addProperty("content", Store.str(m, "content"));
        o.addProperty("createTime", Store.str(m, "createTime"));
        o.addProperty("refused", Store.bool(m, "refused", false));
        o.addProperty("code", Store.num(m, "code"));
        o.add("sendUser", sender);
        o.add("receiveUser", receiver);
        return o;
    }

    /** 与上一条（更早的）相隔 5 分钟以上或为第一条时显示时间；list 新的在前 */
    private static boolean showTime(List<JsonObject> list, JsonObject m) {
        int i = list.indexOf(m);
        if (i == list.size() - 1) {
            return true;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat(TIME, Locale.ROOT);
            return f.parse(Store.str(m, "createTime")).getTime() - f.parse(Store.str(list.get(i + 1), "createTime")).getTime() > 5 * 60 * 1000;
        } catch (ParseException e) {
            return true;
        }
    }

    private static Reply conversations(Store st, Req r, JsonObject me) {
        Map<Integer, JsonObject> latest = new LinkedHashMap<>();
        List<JsonObject> messages = st.table("messages");
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            int other = Store.num(m, "fromUserId") == r.userId ? Store.num(m, "toUserId") : Store.num(m, "fromUserId");
            if (between(m, r.userId, other) && !latest.containsKey(other)) {
                latest.put(other, m);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, JsonObject> e : latest.entrySet()) {
            JsonObject u = Store.byId(st.users, e.getKey());
            if (u == null) {
                continue;
            }
            boolean unread = false;
            for (JsonObject m : messages) {
                unread |= Store.num(m, "toUserId") == r.userId && Store.num(m, "fromUserId") == e.getKey()
                        && between(m, r.userId, e.getKey()) && !Store.bool(m, "read", false);
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", e.getKey());
            c.addProperty("fromUserID", e.getKey());
            c.add("fromUser", st.userSmall(u));
            c.addProperty("content", Store.str(e.getValue(), "content"));
            c.addProperty("contentType", Store.num(e.getValue(), "contentType"));
            c.addProperty("createTime", Store.str(e.getValue(), "createTime"));
            c.addProperty("readStatus", unread ? 0 : 1);
            c.addProperty("hasBlockUser", Store.contains(me, "blocks", e.getKey()));
            list.add(c);
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : page(list, r)) {
            out.add(c);
        }
        return Reply.ok(pageOf(out, list.size()));
    }

    /** user/message/user/ID：与 ID 的私信，新的在前；读过后对方发来的都标为已读 */
    private static Reply session(Store st, Req r, JsonObject me) {
        JsonObject other;
        try {
            other = Store.byId(st.users, Integer.parseInt(r.arg));
        } catch (NumberFormatException e) {
            other = null;
        }
        if (other == null) {
            return Reply.fail(1008, "用户不存在");
        }
        int otherId = Store.num(other, "id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : st.table("messages")) {
            if (between(m, r.userId, otherId)) {
                list.add(0, m);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject m : page(list, r)) {
            out.add(sessionBean(st, m, r.userId, showTime(list, m)));
        }
        for (JsonObject m : list) {
            if (Store.num(m, "toUserId") == r.userId) {
                m.addProperty("read", true);
            }
        }
        return Reply.ok(pageOf(out, list.size()));
    }

    private static JsonObject sessionBean(Store st, JsonObject m, int viewer, boolean showTime) {
        JsonObject b = bean(m, st.userBean(Store.byId(st.users, Store.num(m, "fromUserId")), viewer),
                st.userBean(Store.byId(st.users, Store.num(m, "toUserId")), viewer));
        b.addProperty("showTime", showTime);
        return b;
    }

    /**
     * 发私信（JSON：type, content, receiveUserID）。对方拉黑了我（5002）、只收其关注的人（5004）而未关注我、
     * 只收粉丝（5003）而我未关注对方时，消息照存但标为拒收，对方看不到。
     */
    private static Reply send(Store st, Req r, JsonObject me) {
        JsonObject body = r.json == null || !r.json.isJsonObject() ? new JsonObject() : r.json.getAsJsonObject();
        String content = Store.str(body, "content").trim();
        JsonObject to = Store.byId(st.users, Store.num(body, "receiveUserID"));
        if (content.isEmpty()) {
            return Reply.fail(3002, "内容不能为空");
        }
        if (to == null || to == me) {
            return Reply.fail(1008, "用户不存在");
        }
        int code = Store.contains(to, "blocks", r.userId) ? 5002
                : range(to) == 2 && !Store.contains(to, "follows", r.userId) ? 5004
                : range(to) == 3 && !Store.contains(me, "follows", Store.num(to, "id")) ? 5003 : 0;
        List<JsonObject> messages = st.table("messages");
        JsonObject m = new JsonObject();
        m.addProperty("id", Store.nextId(messages));
        m.addProperty("fromUserId", r.userId);
        m.addProperty("toUserId", Store.num(to, "id"));
        m.addProperty("content", content);
        m.addProperty("contentType", Store.num(body, "type"));
        m.addProperty("createTime", now());
        m.addProperty("refused", code != 0);
        m.addProperty("code", code);
        JsonObject last = null;
        for (JsonObject old : messages) {
            last = between(old, r.userId, Store.num(to, "id")) ? old : last;
        }
        messages.add(m);
        List<JsonObject> pair = new ArrayList<>();
        pair.add(m);
        if (last != null) {
            pair.add(last);
        }
        return Reply.ok(sessionBean(st, m, r.userId, showTime(pair, m)));
    }

    private static Reply block(Store st, Req r, JsonObject me, boolean add) {
        int uid = r.i("uid", 0);
        if (Store.byId(st.users, uid) == null || uid == r.userId) {
            return Reply.fail(1008, "用户不存在");
        }
        JsonArray blocks = Store.arr(me, "blocks");
        for (int i = blocks.size() - 1; i >= 0; i--) {
            if (blocks.get(i).getAsInt() == uid) {
                blocks.remove(i);
            }
        }
        if (add) {
            blocks.add(uid);
        }
        return Reply.ok(add ? "屏蔽成功" : "已解除屏蔽", null);
    }

    /**
     * 收到的赞（zans）/回复（replies）：{id, type (article | comment), articleId, commentId, replyId, topCommentId,
     * userId（谁）, content, contentType, time, read}；帖子被赞时 content 取帖子的描述。读过后全部标为已读。
     */
    private static Reply notices(Store st, Req r, JsonObject me, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : Store.arr(me, key)) {
            if (Store.byId(st.users, Store.num(e.getAsJsonObject(), "userId")) != null) {
                list.add(0, e.getAsJsonObject());
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject n : page(list, r)) {
            JsonObject article = Store.byId(st.articles, Store.num(n, "articleId"));
            boolean onArticle = "article".equals(Store.str(n, "type"));
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.num(n, "id"));
            o.addProperty("type", onArticle ? "article" : "comment");
            o.addProperty("articleID", Store.num(n, "articleId"));
            o.addProperty("articleType", article == null ? 0 : Store.num(article, "type"));
            o.addProperty("commentID", Store.num(n, "commentId"));
            o.addProperty("replyID", Store.num(n, "replyId"));
            o.addProperty("topCommentID", Store.num(n, "topCommentId"));
            String content = Store.str(n, "content");
            if (content.isEmpty() && article != null) {
                content = Store.str(article, Store.str(article, "title").isEmpty() ? "describe" : "title");
            }
            o.addProperty("content", content);
            o.addProperty("contentType", n.has("contentType") ? Store.str(n, "contentType") : onArticle ? "[帖子]" : "[评论]");
            o.addProperty("time", Store.str(n, "time"));
            o.add("user", st.userBean(Store.byId(st.users, Store.num(n, "userId")), r.userId));
            out.add(o);
        }
        for (JsonObject n : list) {
            n.addProperty("read", true);
        }
        return Reply.ok(pageOf(out, list.size()));
    }
}
