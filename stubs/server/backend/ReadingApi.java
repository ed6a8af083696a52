// Stand-in for the app's backend server: the endpoints of reading (article details, related articles, comments, danmaku, like, collect, follow, report, share, video download).
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Data (tables of a data file): comments {id, articleId, userId, type (1 comment, 2 danmaku, 3 voice danmaku), content,
 * replyId (the comment answered, 0 for a top-level one), topId, attachments, likedBy [user ids], essence, barrageTime,
 * color, effect, createTime, state}; reportTypes {name}; sensitiveWords {word}. Users keep collects and history
 * [article ids, newest last]; reports are kept in the table reports.
 */
final class ReadingApi {

    private ReadingApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.routeWithArg("article/info", r -> details(st, r));
        s.routeWithArg("article/comment/list", r -> Reply.ok(commentPage(st, r, topLevel(st, arg(r), r.i("filter", 2)))));
        s.routeWithArg("article/comment/shen", r -> Reply.ok(shen(st, arg(r), r.userId)));
        s.routeWithArg("article/comment/top/info", r -> commentInfo(st, r));
        s.routeWithArg("article/barrage", r -> barrage(st, r));
        s.route("article/comment/add", r -> addComment(st, r));
        s.route("article/comment/zan/add", r -> mark(st, r, st.table("comments"), "likedBy", true));
        s.route("user/comment/zan/cancel", r -> mark(st, r, st.table("comments"), "likedBy", false));
        s.route("article/zan/add", r -> mark(st, r, st.articles, "likedBy", true));
        s.route("user/article/zan/cancel", r -> mark(st, r, st.articles, "likedBy", false));
        s.route("user/article/concern", r -> collect(st, r, true));
        s.route("user/article/concern/cancel", r -> collect(st, r, false));
        s.route("user/concern", r -> follow(st, r, true));
        s.route("user/concern/cancel", r -> follow(st, r, false));
        s.route("user/article/comment", r -> deleteOwn(st, r, st.table("comments")));
        s.route("user/article", r -> deleteOwn(st, r, st.articles));
        s.route("comm/report/types", r -> {
            JsonArray names = new JsonArray();
            for (JsonObject t : st.table("reportTypes")) {
                names.add(Store.str(t, "name"));
            }
            return Reply.ok(names);
        });
        s.route("article/report", r -> report(st, r, "article"));
        s.route("article/comment/report", r -> report(st, r, "comment"));
        s.route("user/share/article", r -> share(st, r, st.articles));
        s.route("user/share/comment", r -> share(st, r, st.table("comments")));
        s.route("comm/key/check", r -> {
            for (JsonObject w : st.table("sensitiveWords")) {
                if (!Store.str(w, "word").isEmpty() && r.p("data").contains(Store.str(w, "word"))) {
                    return Reply.ok("内容含有敏感词：" + Store.str(w, "word"), "true");
                }
            }
            return Reply.ok("false");
        });
        s.route("article/info/more", r -> Reply.ok(small(st, related(st, r, a -> Store.contains(a, "topicIds", r.i("topicId", 0))))));
        s.route("article/info/like", r -> Reply.ok(small(st, related(st, r, a -> true))));
        s.route("article/info/video/like", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject a : related(st, r, a -> Store.num(a, "type") == 2)) {
                list.add(st.articleBean(a, r.userId));
            }
            return Reply.ok(list);
        });
        s.route("article/video/info", r -> videoInfo(st, r.p("vid")));
        s.routeWithArg("article/video/info", r -> videoInfo(st, r.arg));
    }

    private static int arg(Req r) {
        try {
            return Integer.parseInt(r.arg);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject live(List<JsonObject> list, int id) {
        JsonObject o = Store.byId(list, id);
        return o == null || Store.bool(o, "deleted", false) ? null : o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /**
     * 推荐给文章 articleId 的读者的 num 篇：其余能看到的、合 filter 的文章，与它同话题（参数 topicId，没有时为它的话题）的在前，
     * 其次点赞多的、新的在前
     */
    private static List<JsonObject> related(Store st, Req r, Predicate<JsonObject> filter) {
        JsonObject article = Store.byId(st.articles, r.i("articleId", 0));
        JsonArray topicIds = new JsonArray();
        if (r.i("topicId", 0) > 0) {
            topicIds.add(r.i("topicId", 0));
        } else if (article != null) {
            topicIds = Store.arr(article, "topicIds");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : st.articles) {
            if (a != article && PeopleApi.visible(a) && filter.test(a)) {
                list.add(a);
            }
        }
        JsonArray topics = topicIds;
        list.sort(Comparator.comparing((JsonObject a) -> {
            for (JsonElement t : topics) {
                if (Store.contains(a, "topicIds", t.getAsInt())) {
                    return 0;
                }
            }
            return 1;
        }).thenComparing(a -> -Store.arr(a, "likedBy").size()).thenComparing(a -> -Store.num(a, "id")));
        return list.subList(0, Math.min(list.size(), Math.max(0, r.i("num", 5))));
    }

    /** ArticleSmallBean：标题（没有时为描述）和第一张封面 */
    private static JsonArray small(Store st, List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.num(a, "id"));
            o.addProperty("type", Store.num(a, "type"));
            o.addProperty("title", Store.str(a, Store.str(a, "title").isEmpty() ? "describe" : "title"));
            JsonArray covers = Store.arr(a, "covers");
            o.addProperty("cover", covers.size() == 0 ? "" : st.fileUrl(Store.str(covers.get(0).getAsJsonObject(), "url")));
            out.add(o);
        }
        return out;
    }

    /** 文章详情：带第一页评论（按热度，num 条）和神评；登录用户的浏览记录（history）记下这篇 */
    private static Reply details(Store st, Req r) {
        JsonObject a = live(st.articles, arg(r));
        if (a == null) {
            return Reply.fail(5001, "该帖子已被删除");
        }
        if (r.userId != null) {
            toggle(st, r, "history", Store.num(a, "id"), true, "");
        }
        JsonObject o = st.articleBean(a, r.userId);
        List<JsonObject> comments = topLevel(st, Store.num(a, "id"), 2);
        o.add("comments", page(st, comments, 1, r.i("num", 10), r.userId));
        JsonObject shen = shen(st, Store.num(a, "id"), r.userId);
        if (shen != null) {
            o.add("shenComment", shen);
        }
        return Reply.ok(o);
    }

    /** 文章的一级评论（type 1）；filter 1 按时间（新的在前），2 按热度 */
    private static List<JsonObject> topLevel(Store st, int articleId, int filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : st.table("comments")) {
            if (Store.num(c, "articleId") == articleId && Store.num(c, "type") == 1 && Store.num(c, "replyId") == 0
                    && !Store.bool(c, "deleted", false)) {
                list.add(c);
            }
        }
        list.sort((x, y) -> filter == 2 && Store.arr(x, "likedBy").size() != Store.arr(y, "likedBy").size()
                ? Store.arr(y, "likedBy").size() - Store.arr(x, "likedBy").size() : Store.num(y, "id") - Store.num(x, "id"));
        return list;
    }

    /** 某条一级评论下的回复，旧的在前 */
    private static List<JsonObject> replies(Store st, int topId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : st.table("comments")) {
            if (Store.num(c, "topId") == topId && Store.num(c, "id") != topId && !Store.bool(c, "deleted", false)) {
                list.add(c);
            }
        }
        return list;
    }

    private static JsonObject page(Store st, List<JsonObject> all, int index, int num, Integer viewer) {
        JsonArray data = new JsonArray();
        for (int i = Math.max(0, (index - 1) * num); i < all.size() && i < index * num; i++) {
            data.add(comment(st, all.get(i), viewer, true));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("recordCount", all.size());
        return o;
    }

    private static JsonObject commentPage(Store st, Req r, List<JsonObject> all) {
        return page(st, all, r.i("index", 1), r.i("num", 10), r.userId);
    }

    /** 神评：文章里标为精华的一级评论 */
    private static JsonObject shen(Store st, int articleId, Integer viewer) {
        for (JsonObject c : topLevel(st, articleId, 2)) {
            if (Store.bool(c, "essence", false)) {
                return comment(st, c, viewer, true);
            }
        }
        return null;
    }

    /** CommentBean；一级评论带前 3 条回复 */
    static JsonObject comment(Store st, JsonObject c, Integer viewer, boolean withChildren) {
        int id = Store.num(c, "id");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"type", "replyID:replyId", "topID:topId", "barrageTime", "referID:articleId", "state"}) {
            String[] kv = k.split(":");
            o.addProperty(kv[0], Store.num(c, kv[kv.length - 1]));
        }
        if (!c.has("state")) {
            o.addProperty("state", 2);
        }
        o.addProperty("id", id);
        o.addProperty("content", Store.str(c, "content"));
        o.addProperty("createTime", Store.str(c, "createTime"));
        o.addProperty("color", Store.str(c, "color"));
        o.addProperty("effect", Store.str(c, "effect"));
        o.addProperty("likeNum", Store.arr(c, "likedBy").size());
        o.addProperty("isLike", viewer != null && Store.contains(c, "likedBy", viewer));
        o.addProperty("isEssence", Store.bool(c, "essence", false));
        o.addProperty("shareNum", Store.num(c, "shareNum"));
        JsonObject a = Store.byId(st.articles, Store.num(c, "articleId"));
        if (a != null) {
            o.addProperty("articleType", Store.num(a, "type"));
            o.addProperty("referName", Store.str(a, Store.str(a, "title").isEmpty() ? "describe" : "title"));
        }
        JsonObject author = Store.byId(st.users, Store.num(c, "userId"));
        if (author != null) {
            o.add("userInfo", st.userBean(author, viewer));
        }
        JsonObject answered = Store.byId(st.table("comments"), Store.num(c, "replyId"));
        if (answered != null && Store.num(c, "replyId") != Store.num(c, "topId")) {
            o.add("replyUser", st.userBean(Store.byId(st.users, Store.num(answered, "userId")), viewer));
        }
        JsonArray files = new JsonArray();
        for (JsonElement e : Store.arr(c, "attachments")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            f.addProperty("fullUrl", st.fileUrl(Store.str(f, "url")));
            f.addProperty("url", st.fileUrl(Store.str(f, "url")));
            files.add(f);
        }
        o.add("attachments", files);
        if (Store.num(c, "replyId") == 0) {
            List<JsonObject> replies = replies(st, id);
            o.addProperty("commentNum", replies.size());
            o.addProperty("replyNum", replies.size());
            if (withChildren) {
                o.add("children", page(st, replies, 1, 3, viewer));
            }
        }
        return o;
    }

    /** 评论详情：一级评论与其回复的一页（index、num） */
    private static Reply commentInfo(Store st, Req r) {
        JsonObject c = live(st.table("comments"), arg(r));
        if (c == null) {
            return Reply.fail(5002, "该评论已被删除");
        }
        JsonObject o = comment(st, c, r.userId, false);
        o.add("children", commentPage(st, r, replies(st, Store.num(c, "id"))));
        return Reply.ok(o);
    }

    /** 弹幕：barrageTime 在 [start, end] 秒内的弹幕（type 2、3） */
    private static Reply barrage(Store st, Req r) {
        JsonArray list = new JsonArray();
        int start = r.i("start", 0);
        int end = r.i("end", Integer.MAX_VALUE);
        for (JsonObject c : st.table("comments")) {
            int t = Store.num(c, "barrageTime");
            if (Store.num(c, "articleId") == arg(r) && Store.num(c, "type") != 1 && !Store.bool(c, "deleted", false)
                    && t >= start && t <= end) {
                list.add(comment(st, c, r.userId, false));
            }
        }
        return Reply.ok(list);
    }

    /** 发评论、回复或弹幕（JSON：CommentModel） */
    private static Reply addComment(Store st, Req r) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        JsonObject m = r.json == null ? new JsonObject() : r.json.getAsJsonObject();
        JsonObject a = live(st.articles, Store.num(m, "referID"));
        if (a == null) {
            return Reply.fail(5001, "该帖子已被删除");
        }
        JsonArray attachments = m.has("attachments") && m.get("attachments").isJsonArray() ? m.getAsJsonArray("attachments") : new JsonArray();
        if (Store.str(m, "content").trim().isEmpty() && attachments.size() == 0) {
            return Reply.fail(5003, "评论内容不能为空");
        }
        int replyId = Store.num(m, "replyID");
        int topId = 0;
        if (replyId != 0) {
            JsonObject answered = live(st.table("comments"), replyId);
            if (answered == null || Store.num(answered, "articleId") != Store.num(a, "id")) {
                return Reply.fail(5002, "该评论已被删除");
            }
            topId = Store.num(answered, "topId") == 0 ? replyId : Store.num(answered, "topId");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", Store.nextId(st.table("comments")));
        c.addProperty("articleId", Store.num(a, "id"));
        c.addProperty("userId", r.userId);
        c.addProperty("type", Math.max(1, Store.num(m, "type")));
        c.addProperty("content", Store.str(m, "content"));
        c.addProperty("replyId", replyId);
        c.addProperty("topId", topId);
        c.addProperty("barrageTime", Store.num(m, "barrageTime"));
        c.addProperty("color", Store.str(m, "color"));
        c.addProperty("effect", Store.str(m, "effect"));
        c.add("attachments", attachments);
        c.addProperty("createTime", now());
        st.table("comments").add(c);
        return Reply.ok(comment(st, c, r.userId, true));
    }

    /** 点赞 / 取消点赞（文章或评论），参数 id */
    private static Reply mark(Store st, Req r, List<JsonObject> list, String key, boolean on) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        JsonObject o = live(list, r.i("id", 0));
        if (o == null) {
            return Reply.fail(5004, "内容不存在");
        }
        JsonArray by = Store.arr(o, key);
        if (on && !Store.contains(o, key, r.userId)) {
            by.add(r.userId);
        } else if (!on) {
            for (int i = by.size() - 1; i >= 0; i--) {
                if (by.get(i).getAsInt() == r.userId) {
                    by.remove(i);
                }
            }
        }
        return Reply.ok(on ? "点赞成功" : "已取消", null);
    }

    private static Reply toggle(Store st, Req r, String key, int id, boolean on, String okMsg) {
        JsonObject me = Store.byId(st.users, r.userId);
        JsonArray list = Store.arr(me, key);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAsInt() == id) {
                list.remove(i);
            }
        }
        if (on) {
            list.add(id);
        }
        return Reply.ok(okMsg, null);
    }

    /** 收藏 / 取消收藏文章 */
    private static Reply collect(Store st, Req r, boolean on) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        if (live(st.articles, r.i("id", 0)) == null) {
            return Reply.fail(5001, "该帖子已被删除");
        }
        return toggle(st, r, "collects", r.i("id", 0), on, on ? "收藏成功" : "已取消收藏");
    }

    /** 关注 / 取消关注用户 */
    private static Reply follow(Store st, Req r, boolean on) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        int id = r.i("id", 0);
        if (Store.byId(st.users, id) == null) {
            return Reply.fail(1008, "用户不存在");
        }
        if (id == r.userId) {
            return Reply.fail(1009, "不能关注自己");
        }
        return toggle(st, r, "follows", id, on, on ? "关注成功" : "已取消关注");
    }

    /** 删除自己的评论或文章（DELETE，参数 id） */
    private static Reply deleteOwn(Store st, Req r, List<JsonObject> list) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        JsonObject o = live(list, r.i("id", 0));
        if (o == null) {
            return Reply.fail(5004, "内容不存在");
        }
        if (Store.num(o, "userId") != r.userId) {
            return Reply.fail(5005, "只能删除自己的内容");
        }
        o.addProperty("deleted", true);
        return Reply.ok("删除成功", null);
    }

    /** 举报：id 与 types（JSON 数组） */
    private static Reply report(Store st, Req r, String kind) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        JsonArray types;
        try {
            types = new JsonParser().parse(r.p("types")).getAsJsonArray();
        } catch (RuntimeException e) {
            types = new JsonArray();
        }
        if (types.size() == 0) {
            return Reply.fail(5006, "请选择举报类型");
        }
        if (live(kind.equals("article") ? st.articles : st.table("comments"), r.i("id", 0)) == null) {
            return Reply.fail(5004, "内容不存在");
        }
        JsonObject rep = new JsonObject();
        rep.addProperty("kind", kind);
        rep.addProperty("id", r.i("id", 0));
        rep.addProperty("userId", r.userId);
        rep.add("types", types);
        st.table("reports").add(rep);
        return Reply.ok("举报成功", null);
    }

    /** 分享回调：分享数加一 */
    private static Reply share(Store st, Req r, List<JsonObject> list) {
        JsonObject o = live(list, r.i("id", 0));
        if (o == null) {
            return Reply.fail(5004, "内容不存在");
        }
        o.addProperty("shareNum", Store.num(o, "shareNum") + 1);
        return Reply.ok("分享成功", null);
    }

    /** 视频下载信息：vid 为附件的 videoID（参数 vid 或路径末段） */
    private static Reply videoInfo(Store st, String vid) {
        for (JsonObject a : st.articles) {
            for (JsonElement e : Store.arr(a, "attachments")) {
                JsonObject f = e.getAsJsonObject();
                if (!vid.isEmpty() && vid.equals(Store.str(f, "videoID")) && !Store.bool(a, "deleted", false)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("fileURL", st.fileUrl(Store.str(f, "url")));
                    o.addProperty("fileName", Store.str(f, "url"));
                    return Reply.ok(o);
                }
            }
        }
        return Reply.fail(5007, "视频不存在");
    }
}
