// Stand-in for the app's backend server: the API endpoints.
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in backend's endpoints (paths as in the app's UrlConstant, without "api/vX/"). Each handler reads
 * and changes the {@link Store} and returns data for the envelope.
 */
final class Api {

    /** 首页推荐流的排列方式：caseId -> {文章数, 话题数}；13–15 只有文章 */
    private static final int[][] LAYOUTS = {{1, 12, 4}, {2, 12, 4}, {3, 11, 4}, {4, 10, 4}, {5, 10, 4}, {6, 10, 4},
            {10, 21, 6}, {11, 16, 5}, {12, 17, 5}};
    private static final int PAGE = 10;

    private Api() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("comm/advertisement/startup", r -> ads(st, "startup", true));
        s.route("comm/advertisement/index", r -> ads(st, "index", false));
        s.route("comm/advertisement/discovery", r -> ads(st, "discovery", false));
        s.route("comm/android/update", r -> update(st, r));
        s.route("other/client/error", r -> {
            JsonObject e = new JsonObject();
            e.addProperty("data", r.p("data"));
            st.clientErrors.add(e);
            return Reply.ok(null);
        });
        s.route("user/sms/register", r -> sms(st, r, false));
        s.route("user/sms/login", r -> sms(st, r, true));
        s.route("user/register", r -> register(st, r));
        s.route("user/login", r -> login(st, r));
        s.route("user/login/phonecode", r -> loginByCode(st, r));
        s.route("user/logout", r -> {
            st.sessions.remove(r.p("token").isEmpty() ? r.token : r.p("token"));
            return Reply.ok("退出成功", null);
        });
        s.route("user/info", r -> userInfo(st, r));
        s.routeWithArg("user/info", r -> userInfo(st, r));
        s.route("article/topic/category", r -> Reply.ok(st.categories));
        s.route("article/index/push/bycategory", r -> feed(st, r));
        s.route("article/index/push", r -> feed(st, r));
    }

    static Reply needLogin() {
        return Reply.fail(4001, "登录已失效，请重新登录");
    }

    static Reply file(Store st, String key) {
        int bang = key.indexOf('!');
        byte[] bytes = st.files.get(bang < 0 ? key : key.substring(0, bang));
        if (bytes == null) {
            Reply r = Reply.fail(404, "文件不存在：" + key);
            r.status = 404;
            return r;
        }
        String k = key.toLowerCase(Locale.ROOT);
        String type = k.contains(".png") ? "image/png" : k.contains(".gif") ? "image/gif" : k.contains(".jp") ? "image/jpeg"
                : k.contains(".mp4") ? "video/mp4" : k.contains(".mp3") ? "audio/mpeg" : "application/octet-stream";
        return Reply.file(bytes, type);
    }

    /** 广告：position 为 startup（开屏，单个）、index（首页）、discovery（发现页） */
    private static Reply ads(Store st, String position, boolean single) {
        JsonArray list = new JsonArray();
        for (JsonObject ad : st.ads) {
            if (position.equals(Store.str(ad, "position"))) {
                JsonObject o = new JsonObject();
                o.addProperty("url", st.fileUrl(Store.str(ad, "url")));
                o.addProperty("direction", Store.str(ad, "direction"));
                list.add(o);
            }
        }
        if (single) {
            return list.size() == 0 ? Reply.ok("暂无广告", null) : Reply.ok(list.get(0));
        }
        return Reply.ok(list);
    }

    /** 最高的、比参数 code 新的版本（版本带 channel 时只给该渠道） */
    private static Reply update(Store st, Req r) {
        int current = r.i("code", 0);
        JsonObject best = null;
        for (JsonObject v : st.versions) {
            String channel = Store.str(v, "channel");
            if (!channel.isEmpty() && !channel.equals(r.p("channel"))) {
                continue;
            }
            if (Store.num(v, "versionCode") > current && (best == null || Store.num(v, "versionCode") > Store.num(best, "versionCode"))) {
                best = v;
            }
        }
        if (best == null) {
            return Reply.ok("已是最新版本", null);
        }
        JsonObject o = best.deepCopy();
        o.remove("channel");
        o.addProperty("apkUrl", st.fileUrl(Store.str(best, "apkUrl")));
        return Reply.ok(o);
    }

    static JsonObject userByPhone(Store st, String phone) {
        for (JsonObject u : st.users) {
            if (phone.equals(Store.str(u, "phone"))) {
                return u;
            }
        }
        return null;
    }

    /** 发验证码：注册时手机号不能已注册，登录时必须已注册；msg 为新的未登录会话 token */
    static Reply sms(Store st, Req r, boolean forLogin) {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) {
            return Reply.fail(1001, "请输入正确的手机号");
        }
        if ((userByPhone(st, phone) != null) != forLogin) {
            return Reply.fail(forLogin ? 1002 : 5007, forLogin ? "该手机号未注册" : "该手机号已注册");
        }
        String code = String.format(Locale.ROOT, "%04d", new java.util.Random().nextInt(10000));
        st.smsCodes.put(phone, code);
        return Reply.ok(st.newSession(0), null);
    }

    static boolean codeOk(Store st, Req r) {
        String code = st.smsCodes.get(r.p("phone"));
        if (code != null && code.equals(r.p("code"))) {
            st.smsCodes.remove(r.p("phone"));
            return true;
        }
        return false;
    }

    /** 登录成功：msg 为 token，data 为本人资料 */
    private static Reply signedIn(Store st, JsonObject u) {
        int id = Store.num(u, "id");
        return Reply.ok(st.newSession(id), st.userInfo(u, id));
    }

    private static Reply register(Store st, Req r) {
        String phone = r.p("phone");
        if (userByPhone(st, phone) != null) {
            return Reply.fail(1002, "该手机号已注册");
        }
        if (r.p("password").length() < 6) {
            return Reply.fail(1003, "密码至少6位");
        }
        if (r.p("nickname").isEmpty()) {
            return Reply.fail(1004, "请输入昵称");
        }
        if (!codeOk(st, r)) {
            return Reply.fail(1005, "验证码错误");
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", Store.nextId(st.users));
        u.addProperty("phone", phone);
        u.addProperty("password", r.p("password"));
        u.addProperty("nickName", r.p("nickname"));
        u.addProperty("gender", "secrecy");
        u.addProperty("level", 1);
        st.users.add(u);
        return signedIn(st, u);
    }

    private static Reply login(Store st, Req r) {
        JsonObject u = userByPhone(st, r.p("phone"));
        if (u == null) {
            return Reply.fail(1006, "该手机号未注册");
        }
        if (!Store.str(u, "password").equals(r.p("password"))) {
            return Reply.fail(1007, "密码错误");
        }
        return signedIn(st, u);
    }

    private static Reply loginByCode(Store st, Req r) {
        JsonObject u = userByPhone(st, r.p("phone"));
        if (u == null) {
            return Reply.fail(1006, "该手机号未注册");
        }
        return codeOk(st, r) ? signedIn(st, u) : Reply.fail(1005, "验证码错误");
    }

    /** user/info：本人资料（需登录）；user/info/ID：他人资料 */
    private static Reply userInfo(Store st, Req r) {
        if (r.arg == null) {
            return r.userId == null ? needLogin() : Reply.ok(st.userInfo(Store.byId(st.users, r.userId), r.userId));
        }
        JsonObject u;
        try {
            u = Store.byId(st.users, Integer.parseInt(r.arg));
        } catch (NumberFormatException e) {
            u = null;
        }
        return u == null ? Reply.fail(1008, "用户不存在") : Reply.ok(st.userInfo(u, r.userId));
    }

    /**
     * 推荐流：按分类（categoryId，0 为全部）取文章，新的在前；isFirst=true 从头开始，否则接着上次往后，读完从头循环。
     * 请求的 cid 的排列所需文章、话题足够时按它排列，否则按 14（只有文章）。
     */
    private static Reply feed(Store st, Req r) {
        int categoryId = r.i("categoryId", 0);
        List<JsonObject> pool = new ArrayList<>();
        for (int i = st.articles.size() - 1; i >= 0; i--) {
            JsonObject a = st.articles.get(i);
            if (!Store.bool(a, "deleted", false) && (categoryId == 0 || Store.num(a, "categoryId") == categoryId)) {
                pool.add(a);
            }
        }
        int cid = r.i("cid", 14);
        int need = PAGE;
        int needTopics = 0;
        int caseId = 14;
        for (int[] l : LAYOUTS) {
            if (l[0] == cid && pool.size() >= l[1] && st.topics.size() >= l[2]) {
                caseId = cid;
                need = l[1];
                needTopics = l[2];
            }
        }
        if (cid >= 13 && cid <= 15) {
            caseId = cid;
        }
        String key = (r.userId == null ? "-" : r.userId) + "/" + categoryId;
        int cursor = "true".equals(r.p("isFirst")) || !st.feedCursor.containsKey(key) ? 0 : st.feedCursor.get(key);
        JsonArray list = new JsonArray();
        int count = Math.min(need, pool.size());
        for (int i = 0; i < count; i++) {
            int index = (cursor + i) % pool.size();
            list.add(st.feedArticle(pool.get(index), r.userId, caseId, index));
        }
        st.feedCursor.put(key, pool.isEmpty() ? 0 : (cursor + count) % pool.size());
        JsonArray topicList = new JsonArray();
        for (int i = 0; i < needTopics; i++) {
            topicList.add(st.topicBean(st.topics.get((cursor + i) % st.topics.size()), r.userId, caseId));
        }
        JsonObject data = new JsonObject();
        data.addProperty("caseId", caseId);
        data.add("articles", list);
        data.add("topics", topicList);
        return Reply.ok(data);
    }
}
