// Stand-in for the app's backend server: the endpoints of people (someone's posts, fans and follows, reports on people,
// the own lists of posts / likes / collections / comments / history) and of article review.
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Kept per user: follows, topics, collects, history (ids, newest last). Comments as in {@link ReadingApi}; user reports
 * go to the table reports {userId, uid, types}. A user with "admin": true (adminName) may review articles (state,
 * toIndex, auditAdminId on the article).
 */
final class PeopleApi {

    private PeopleApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.routeWithArg("user/article/list", r -> userArticles(st, r, parseId(r.arg)));
        s.route("user/article/list/my", r -> r.userId == null ? Api.needLogin() : userArticles(st, r, r.userId));
        s.route("user/concern/user/other/list", r -> users(st, r, fans(st, r.i("id", 0))));
        s.routeWithArg("user/concern/user/list", r -> users(st, r, byIds(st.users, follows(st, parseId(r.arg)))));
        s.route("user/concern/topic/me/list", r -> r.userId == null ? Api.needLogin()
                : topics(st, r, byIds(st.topics, Store.arr(me(st, r), "topics")), true));
        s.route("user/concern/topic/newnum", r -> r.userId == null ? Api.needLogin() : newInTopics(st, r));
        s.route("article/index/concern", r -> r.userId == null ? Api.needLogin() : concernFeed(st, r));
        s.route("user/recommend/topic", r -> recommendTopics(st, r));
        s.route("user/article/list/zan", r -> liked(st, r));
        s.routeWithArg("user/article/list/concern", r -> r.userId == null ? Api.needLogin() : collected(st, r, parseId(r.arg)));
        s.route("user/article/list/history", r -> history(st, r));
        s.route("user/article/list/history/all", r -> {
            if (r.userId == null) {
                return Api.needLogin();
            }
            me(st, r).add("history", new JsonArray());
            return Reply.ok("已清空", null);
        });
        s.route("user/comment/list", r -> myComments(st, r));
        s.route("user/report", r -> report(st, r));
        s.route("article/audit/users", r -> {
            if (!admin(st, r)) {
                return noRight();
            }
            JsonArray list = new JsonArray();
            for (JsonObject u : st.users) {
                if (Store.bool(u, "admin", false)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.num(u, "id"));
                    o.addProperty("adminName", Store.str(u, u.has("adminName") ? "adminName" : "nickName"));
                    list.add(o);
                }
            }
            return Reply.ok(list);
        });
        s.route("article/audit/list", r -> auditList(st, r));
        s.route("article/audit/set", r -> auditSet(st, r));
        s.route("article/audit/update", r -> auditUpdate(st, r));
        s.route("article/audit/update1", r -> auditCover(st, r));
    }

    private static Reply noRight() {
        return Reply.fail(4003, "没有审核权限");
    }

    private static int parseId(String arg) {
        try {
            return Integer.parseInt(arg);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject me(Store st, Req r) {
        return Store.byId(st.users, r.userId);
    }

    private static boolean admin(Store st, Req r) {
        return r.userId != null && Store.bool(me(st, r), "admin", false);
    }

    /** 分页：{index, num, recordCount, pageCount, data}，index 从 1 开始 */
    private static JsonObject page(Req r, List<JsonObject> all, java.util.function.Function<JsonObject, JsonObject> build) {
        int index = Math.max(1, r.i("index", 1));
        int num = Math.max(1, r.i("num", 10));
        JsonArray data = new JsonArray();
        for (int i = (index - 1) * num; i < Math.min(all.size(), index * num); i++) {
            data.add(build.apply(all.get(i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("index", index);
        o.addProperty("num", num);
        o.addProperty("recordCount", all.size());
        o.addProperty("pageCount", (all.size() + num - 1) / num);
        o.add("data", data);
        return o;
    }

    private static List<JsonObject> byIds(List<JsonObject> from, JsonArray ids) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject o = Store.byId(from, id.getAsInt());
            if (o != null) {
                list.add(o);
            }
        }
        return list;
    }

    private static JsonArray follows(Store st, int userId) {
        JsonObject u = Store.byId(st.users, userId);
        return u == null ? new JsonArray() : Store.arr(u, "follows");
    }

    private static List<JsonObject> fans(Store st, int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : st.users) {
            if (Store.contains(u, "follows", userId)) {
                list.add(u);
            }
        }
        return list;
    }

    private static Reply users(Store st, Req r, List<JsonObject> list) {
        return Reply.ok(page(r, list, u -> st.userBean(u, r.userId)));
    }

    private static Reply topics(Store st, Req r, List<JsonObject> list, boolean paged) {
        if (paged) {
            return Reply.ok(page(r, list, t -> st.topicBean(t, r.userId, 0)));
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : list) {
            out.add(st.topicBean(t, r.userId, 0));
        }
        return Reply.ok(out);
    }

    /** 关注的话题（至多 num 个），articleNum 为本人上次看它的文章列表后别人发的文章数（topicSeen：话题 id -> 那时最新的文章 id） */
    private static Reply newInTopics(Store st, Req r) {
        JsonObject me = me(st, r);
        JsonObject seen = me.has("topicSeen") ? me.getAsJsonObject("topicSeen") : new JsonObject();
        JsonArray out = new JsonArray();
        for (JsonObject t : byIds(st.topics, Store.arr(me, "topics"))) {
            int id = Store.num(t, "id");
            int n = 0;
            for (JsonObject a : st.articles) {
                n += Store.contains(a, "topicIds", id) && Store.num(a, "id") > Store.num(seen, String.valueOf(id))
                        && Store.num(a, "userId") != r.userId && visible(a) ? 1 : 0;
            }
            JsonObject o = st.topicBean(t, r.userId, 0);
            o.addProperty("articleNum", n);
            if (out.size() < r.i("num", 100)) {
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** 关注流：本人关注的人和话题里别人的文章，新的在前，分页 */
    private static Reply concernFeed(Store st, Req r) {
        JsonObject me = me(st, r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : st.articles) {
            boolean followed = Store.contains(me, "follows", Store.num(a, "userId"));
            for (JsonElement t : Store.arr(a, "topicIds")) {
                followed |= Store.contains(me, "topics", t.getAsInt());
            }
            if (followed && Store.num(a, "userId") != r.userId && visible(a)) {
                list.add(a);
            }
        }
        return articles(st, r, list);
    }

    /** 别人能看到的：未删，且未审或审核已通过（state 2、4、5） */
    static boolean visible(JsonObject a) {
        int state = Store.num(a, "state");
        return !Store.bool(a, "deleted", false) && (!a.has("state") || state == 2 || state == 4 || state == 5);
    }

    /** 文章列表，新的在前 */
    private static Reply articles(Store st, Req r, List<JsonObject> list) {
        List<JsonObject> newest = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            newest.add(list.get(i));
        }
        return Reply.ok(page(r, newest, a -> st.articleBean(a, r.userId)));
    }

    /** 某人的作品：本人看全部未删的，他人只看能看到的，且作者关了动态（showDynamic=false）时为空 */
    private static Reply userArticles(Store st, Req r, int userId) {
        JsonObject u = Store.byId(st.users, userId);
        if (u == null) {
            return Reply.fail(1008, "用户不存在");
        }
        boolean self = r.userId != null && r.userId == userId;
        List<JsonObject> list = new ArrayList<>();
        if (self || Store.bool(u, "showDynamic", true)) {
            for (JsonObject a : st.articlesOf(userId)) {
                if (self || visible(a)) {
                    list.add(a);
                }
            }
        }
        return articles(st, r, list);
    }

    /** 我赞过的作品 */
    private static Reply liked(Store st, Req r) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : st.articles) {
            if (visible(a) && Store.contains(a, "likedBy", r.userId)) {
                list.add(a);
            }
        }
        return articles(st, r, list);
    }

    private static Reply recommendTopics(Store st, Req r) {
        JsonObject me = r.userId == null ? null : me(st, r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : st.topics) {
            if (me == null || !Store.contains(me, "topics", Store.num(t, "id"))) {
                list.add(t);
            }
        }
        return topics(st, r, list.subList(0, Math.min(6, list.size())), false);
    }

    /** 浏览记录：GET 分页（新的在前），DELETE id 删除一条 */
    private static Reply history(Store st, Req r) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        JsonArray history = Store.arr(me(st, r), "history");
        if ("DELETE".equals(r.method)) {
            for (int i = history.size() - 1; i >= 0; i--) {
                if (history.get(i).getAsInt() == r.i("id", 0)) {
                    history.remove(i);
                }
            }
            return Reply.ok("删除成功", null);
        }
        return listed(st, r, history);
    }

    /** 我的收藏，按分栏：1 视频，2 图文（文字、图片、长文），3 语音 */
    private static Reply collected(Store st, Req r, int tab) {
        JsonArray ids = new JsonArray();
        for (JsonObject a : byIds(st.articles, Store.arr(me(st, r), "collects"))) {
            int type = Store.num(a, "type");
            if (tab == 1 ? type == 2 : tab == 3 ? type == 3 : type != 2 && type != 3) {
                ids.add(Store.num(a, "id"));
            }
        }
        return listed(st, r, ids);
    }

    /** 按记下的先后（新的在后）列出文章，新的在前 */
    private static Reply listed(Store st, Req r, JsonArray articleIds) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : byIds(st.articles, articleIds)) {
            if (visible(a)) {
                list.add(a);
            }
        }
        return articles(st, r, list);
    }

    /** 我的评论（CommentBean，弹幕不算），新的在前；replyUser 为所评的帖子或所回复的评论的作者 */
    private static Reply myComments(Store st, Req r) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> comments = st.table("comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i);
            if (Store.num(c, "userId") == r.userId && Store.num(c, "type") == 1 && !Store.bool(c, "deleted", false)) {
                list.add(c);
            }
        }
        return Reply.ok(page(r, list, c -> {
            JsonObject o = ReadingApi.comment(st, c, r.userId, false);
            JsonObject answered = Store.byId(st.table("comments"), Store.num(c, "replyId"));
            JsonObject author = Store.byId(st.users, Store.num(answered != null ? answered : Store.byId(st.articles, Store.num(c, "articleId")), "userId"));
            if (!o.has("replyUser") && author != null) {
                o.add("replyUser", st.userBean(author, r.userId));
            }
            return o;
        }));
    }

    private static Reply report(Store st, Req r) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        if (Store.byId(st.users, r.i("uid", 0)) == null) {
            return Reply.fail(1008, "用户不存在");
        }
        if (r.p("types").replaceAll("[\\[\\]\" ]", "").isEmpty()) {
            return Reply.fail(1108, "请选择举报原因");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", r.userId);
        o.addProperty("uid", r.i("uid", 0));
        o.addProperty("types", r.p("types"));
        st.table("reports").add(o);
        return Reply.ok("举报成功", null);
    }

    /** 审核列表：按 ReviewModel 的条件筛选，默认新的在前（desc=false 时旧的在前） */
    private static Reply auditList(Store st, Req r) {
        if (!admin(st, r)) {
            return noRight();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : st.articles) {
            JsonObject author = Store.byId(st.users, Store.num(a, "userId"));
            if (Store.bool(a, "deleted", false)
                    || !r.p("articleId").isEmpty() && Store.num(a, "id") != r.i("articleId", -1)
                    || !r.p("isRobot").isEmpty() && (author != null && Store.bool(author, "robot", false)) != Boolean.parseBoolean(r.p("isRobot"))
                    || !r.p("state").isEmpty() && (a.has("state") ? Store.num(a, "state") : 2) != r.i("state", -1)
                    || !r.p("toIndex").isEmpty() && !r.p("toIndex").equals(Store.str(a, "toIndex"))
                    || !r.p("isTop").isEmpty() && Store.bool(a, "top", false) != Boolean.parseBoolean(r.p("isTop"))
                    || !r.p("type").isEmpty() && Store.num(a, "type") != r.i("type", -1)
                    || !r.p("gridId").isEmpty() && Store.num(a, "shapeID") != r.i("gridId", -1)
                    || !r.p("auditAdminId").isEmpty() && Store.num(a, "auditAdminId") != r.i("auditAdminId", -1)
                    || !r.p("createTimeStart").isEmpty() && Store.str(a, "createTime").compareTo(r.p("createTimeStart")) < 0
                    || !r.p("createTimeEnd").isEmpty() && Store.str(a, "createTime").compareTo(r.p("createTimeEnd")) > 0) {
                continue;
            }
            list.add(a);
        }
        if (!"false".equals(r.p("desc"))) {
            java.util.Collections.reverse(list);
        }
        JsonObject page = page(r, list, a -> {
            JsonObject o = st.articleBean(a, r.userId);
            o.addProperty("state", a.has("state") ? Store.num(a, "state") : 2);
            if (a.has("toIndex")) {
                o.add("toIndex", a.get("toIndex"));
            }
            return o;
        });
        return Reply.ok(page.get("data"));
    }

    private static Reply auditSet(Store st, Req r) {
        if (!admin(st, r)) {
            return noRight();
        }
        JsonObject a = Store.byId(st.articles, r.i("articleId", 0));
        if (a == null) {
            return Reply.fail(1103, "作品不存在");
        }
        if (!r.p("state").isEmpty()) {
            a.addProperty("state", r.i("state", 0));
        }
        if (!r.p("toIndex").isEmpty()) {
            a.addProperty("toIndex", Boolean.parseBoolean(r.p("toIndex")));
        }
        a.addProperty("auditAdminId", r.userId);
        return Reply.ok("处理成功", null);
    }

    /** 改机器人帖子：标题、描述、格子、话题（topicIds[i]）、封面（covers，JSON 数组） */
    private static Reply auditUpdate(Store st, Req r) {
        if (!admin(st, r)) {
            return noRight();
        }
        JsonObject a = Store.byId(st.articles, r.i("articleId", 0));
        if (a == null || Store.bool(a, "deleted", false)) {
            return Reply.fail(1103, "作品不存在");
        }
        if (!Store.bool(Store.byId(st.users, Store.num(a, "userId")), "robot", false)) {
            return Reply.fail(1109, "用户帖子不能编辑");
        }
        for (String k : new String[]{"title", "describe"}) {
            if (r.params.containsKey(k)) {
                a.addProperty(k, r.p(k));
            }
        }
        if (!r.p("gridId").isEmpty()) {
            a.addProperty("shapeID", r.i("gridId", 1));
        }
        JsonArray topicIds = new JsonArray();
        for (int i = 0; r.params.containsKey("topicIds[" + i + "]"); i++) {
            int id = r.i("topicIds[" + i + "]", 0);
            if (Store.byId(st.topics, id) == null) {
                return Reply.fail(2001, "话题不存在");
            }
            topicIds.add(id);
        }
        if (topicIds.size() > 0) {
            a.add("topicIds", topicIds);
        }
        if (!r.p("covers").isEmpty()) {
            a.add("covers", new com.google.gson.JsonParser().parse(r.p("covers")).getAsJsonArray());
        }
        return Reply.ok("修改成功", null);
    }

    /** 换封面：{info: {id, shapeID}, cover: [{url, position, gridID}]}，第一张（底图）须已存入存储 */
    private static Reply auditCover(Store st, Req r) {
        if (!admin(st, r)) {
            return noRight();
        }
        JsonObject body = r.json != null && r.json.isJsonObject() ? r.json.getAsJsonObject() : new JsonObject();
        JsonObject info = body.has("info") ? body.getAsJsonObject("info") : new JsonObject();
        JsonObject a = Store.byId(st.articles, Store.num(info, "id"));
        if (a == null || Store.bool(a, "deleted", false)) {
            return Reply.fail(1103, "作品不存在");
        }
        JsonArray covers = Store.arr(body, "cover");
        if (covers.size() == 0 || !st.files.containsKey(Store.str(covers.get(0).getAsJsonObject(), "url"))) {
            return Reply.fail(3003, "封面未上传");
        }
        a.add("covers", covers);
        if (info.has("shapeID")) {
            a.addProperty("shapeID", Store.num(info, "shapeID"));
        }
        return Reply.ok("修改成功", null);
    }
}
