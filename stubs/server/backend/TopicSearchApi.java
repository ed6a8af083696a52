// Stand-in for the app's backend server: the endpoints of topics and search.
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Topics (details, their articles, follow, create, the sorted list by category) and search (topics, users,
 * articles, hot topics, hot articles, recommended users). A topic belongs to the categories in its
 * categoryIds and to those of its articles.
 */
final class TopicSearchApi {

    private TopicSearchApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("article/topic/recommend", r -> {
            List<JsonObject> list = hot(st, st.topics);
            return Reply.ok(topics(st, list.subList(0, Math.min(10, list.size())), r.userId));
        });
        s.route("article/search/topic/list", r -> Reply.ok(page(topics(st, match(st.topics, r.p("key"), "title", "describe"), r.userId), r)));
        s.route("article/search/article/list", r -> searchArticles(st, r));
        s.route("user/search/list", r -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : st.users) {
                if (has(Store.str(u, "nickName"), r.p("key")) || r.p("key").equals(String.valueOf(Store.num(u, "id")))) {
                    found.add(u);
                }
            }
            return Reply.ok(page(users(st, found, r.userId), r));
        });
        s.route("user/recommend/list/random", r -> {
            JsonObject me = r.userId == null ? null : Store.byId(st.users, r.userId);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : st.users) {
                int id = Store.num(u, "id");
                if (me == null || id != r.userId && !Store.contains(me, "follows", id) && !Store.contains(me, "blocks", id)) {
                    list.add(u);
                }
            }
            Collections.shuffle(list);
            return Reply.ok(users(st, list.subList(0, Math.min(5, list.size())), r.userId));
        });
        s.routeWithArg("article/topic/info", r -> topicReply(st, topicById(st, r.arg), r));
        s.route("article/search/topic", r -> {
            JsonObject found = null;
            for (JsonObject t : st.topics) {
                found = found == null && Store.str(t, "title").equals(r.p("name")) ? t : found;
            }
            return topicReply(st, found, r);
        });
        s.routeWithArg("article/topic/articles", r -> {
            JsonObject t = topicById(st, r.arg);
            if (t == null) {
                return Reply.fail(2001, "话题不存在");
            }
            if (r.userId != null) { // 看过的话题：关注的话题的新文章数（user/concern/topic/newnum）从此刻算起
                JsonObject me = Store.byId(st.users, r.userId);
                if (!me.has("topicSeen")) {
                    me.add("topicSeen", new JsonObject());
                }
                me.getAsJsonObject("topicSeen").addProperty(String.valueOf(Store.num(t, "id")), Store.nextId(st.articles) - 1);
            }
            List<JsonObject> list = new ArrayList<>();
            for (int i = st.articles.size() - 1; i >= 0; i--) {
                JsonObject a = st.articles.get(i);
                if (Store.contains(a, "topicIds", Store.num(t, "id")) && !Store.bool(a, "deleted", false)) {
                    list.add(a);
                }
            }
            return Reply.ok(page(articles(st, list, r.userId), r));
        });
        s.route("user/topic/concern", r -> concern(st, r, true));
        s.route("user/topic/concern/cancel", r -> concern(st, r, false));
        s.route("article/topic/add", r -> addTopic(st, r));
        s.route("article/topic/list/sorted", r -> {
            int cid = r.i("cid", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : st.topics) {
                if (cid <= 0 || inCategory(st, t, cid)) {
                    list.add(t);
                }
            }
            Collections.reverse(list);
            JsonObject o = page(topics(st, "2".equals(r.p("filter")) ? hot(st, list) : list, r.userId), r);
            int num = Math.max(1, r.i("num", 10));
            o.addProperty("index", r.i("index", 1));
            o.addProperty("num", num);
            o.addProperty("pageCount", (o.get("recordCount").getAsInt() + num - 1) / num);
            return Reply.ok(o);
        });
    }

    private static boolean has(String text, String key) {
        return !key.isEmpty() && text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    private static List<JsonObject> match(List<JsonObject> list, String key, String... fields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            for (String f : fields) {
                if (has(Store.str(o, f), key)) {
                    out.add(o);
                    break;
                }
            }
        }
        return out;
    }

    /** 热度：关注人数加文章数，标了 hot 的在前 */
    private static List<JsonObject> hot(Store st, List<JsonObject> topics) {
        List<JsonObject> list = new ArrayList<>(topics);
        list.sort(Comparator.comparing((JsonObject t) -> !Store.bool(t, "hot", false))
                .thenComparing(t -> -heat(st.topicBean(t, null, 0))));
        return list;
    }

    private static int heat(JsonObject bean) {
        return bean.get("concernNum").getAsInt() + bean.get("articleNum").getAsInt();
    }

    private static boolean inCategory(Store st, JsonObject t, int cid) {
        if (Store.contains(t, "categoryIds", cid)) {
            return true;
        }
        for (JsonObject a : st.articles) {
            if (Store.contains(a, "topicIds", Store.num(t, "id")) && Store.num(a, "categoryId") == cid) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray topics(Store st, List<JsonObject> list, Integer viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject t : list) {
            out.add(st.topicBean(t, viewer, 0));
        }
        return out;
    }

    private static JsonArray users(Store st, List<JsonObject> list, Integer viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject u : list) {
            out.add(st.userBean(u, viewer));
        }
        return out;
    }

    private static JsonArray articles(Store st, List<JsonObject> list, Integer viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) {
            out.add(st.articleBean(a, viewer));
        }
        return out;
    }

    /** 分页：index 从 1 开始，num 条；{data, recordCount} */
    private static JsonObject page(JsonArray all, Req r) {
        int num = Math.max(1, r.i("num", 10));
        int from = (Math.max(1, r.i("index", 1)) - 1) * num;
        JsonArray data = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + num); i++) {
            data.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("recordCount", all.size());
        return o;
    }

    private static JsonObject topicById(Store st, String arg) {
        try {
            return Store.byId(st.topics, Integer.parseInt(arg));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Reply topicReply(Store st, JsonObject t, Req r) {
        return t == null ? Reply.fail(2001, "话题不存在") : Reply.ok(st.topicBean(t, r.userId, 0));
    }

    /**
     * 按关键词搜文章（描述、标题、作者昵称、话题名），新的在前；关键词为空时是热门文章：按点赞数排，
     * 每次请求接着上次往后取一批（换一批），读完从头循环。
     */
    private static Reply searchArticles(Store st, Req r) {
        String key = r.p("key");
        List<JsonObject> list = new ArrayList<>();
        for (int i = st.articles.size() - 1; i >= 0; i--) {
            JsonObject a = st.articles.get(i);
            if (Store.bool(a, "deleted", false)) {
                continue;
            }
            JsonObject author = Store.byId(st.users, Store.num(a, "userId"));
            boolean hit = key.isEmpty() || has(Store.str(a, "describe"), key) || has(Store.str(a, "title"), key)
                    || author != null && has(Store.str(author, "nickName"), key);
            for (JsonElement tid : Store.arr(a, "topicIds")) {
                JsonObject t = Store.byId(st.topics, tid.getAsInt());
                hit |= t != null && has(Store.str(t, "title"), key);
            }
            if (hit) {
                list.add(a);
            }
        }
        if (!key.isEmpty()) {
            return Reply.ok(page(articles(st, list, r.userId), r));
        }
        list.sort(Comparator.comparing(a -> -Store.arr(a, "likedBy").size()));
        String cursorKey = "hot/" + (r.userId == null ? "-" : r.userId);
        int cursor = st.feedCursor.getOrDefault(cursorKey, 0);
        int count = Math.min(Math.max(1, r.i("num", 9)), list.size());
        List<JsonObject> batch = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            batch.add(list.get((cursor + i) % list.size()));
        }
        st.feedCursor.put(cursorKey, list.isEmpty() ? 0 : (cursor + count) % list.size());
        JsonObject o = new JsonObject();
        o.add("data", articles(st, batch, r.userId));
        o.addProperty("recordCount", list.size());
        return Reply.ok(o);
    }

    private static Reply concern(Store st, Req r, boolean follow) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        JsonObject t = topicById(st, r.p("id"));
        if (t == null) {
            return Reply.fail(2001, "话题不存在");
        }
        JsonObject me = Store.byId(st.users, r.userId);
        int id = Store.num(t, "id");
        if (Store.contains(me, "topics", id) == follow) {
            return Reply.fail(2002, follow ? "已关注该话题" : "未关注该话题");
        }
        JsonArray topics = Store.arr(me, "topics");
        for (int i = topics.size() - 1; i >= 0; i--) {
            if (topics.get(i).getAsInt() == id) {
                topics.remove(i);
            }
        }
        if (follow) {
            topics.add(id);
        }
        return Reply.ok(follow ? "关注成功" : "已取消关注", null);
    }

    /** 创建话题：需登录；名称不能与已有话题重复；封面是上传到存储的对象键；创建者自动关注 */
    private static Reply addTopic(Store st, Req r) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        String title = r.p("title");
        if (title.isEmpty() || r.p("describe").isEmpty() || r.p("iconUrl").isEmpty()) {
            return Reply.fail(2003, "请填写话题名称、描述和封面");
        }
        for (JsonObject t : st.topics) {
            if (Store.str(t, "title").equalsIgnoreCase(title)) {
                return Reply.fail(2004, "话题已存在");
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", Store.nextId(st.topics));
        t.addProperty("title", title);
        t.addProperty("describe", r.p("describe"));
        t.addProperty("pic", r.p("iconUrl"));
        t.addProperty("userId", r.userId);
        JsonArray cats = new JsonArray();
        for (String c : r.p("category").split(",")) {
            if (c.trim().matches("\\d+")) {
                cats.add(Integer.parseInt(c.trim()));
            }
        }
        t.add("categoryIds", cats);
        st.topics.add(t);
        Store.arr(Store.byId(st.users, r.userId), "topics").add(Store.num(t, "id"));
        return Reply.ok("创建成功", st.topicBean(t, r.userId, 0));
    }
}
