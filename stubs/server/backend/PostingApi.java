// Stand-in for the app's backend server: the endpoints of posting (storage credentials, video upload address, the files put into storage, saving an article, the topics a user used).
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Storage: aliyun/oss/auth hands out credentials whose endpoint is this server and whose bucket is "file", so the OSS
 * SDK puts objects (path style, for an IP host) to /file/KEY, the address files are read from; aliyun/vod/sts hands
 * out a video id and an upload address /file/video/ID.mp4. A put is kept only with a security token or upload auth
 * handed out before (table uploadTokens {token, userId}); table videos {videoId, key, userId}.
 * article/save takes {info: ArticleMini, attachment: [...], cover: [...]}; every file key it names must have been put.
 */
final class PostingApi {

    private PostingApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("aliyun/oss/auth", r -> {
            if (r.userId == null) {
                return Api.needLogin();
            }
            JsonObject o = new JsonObject();
            o.addProperty("endpoint", st.baseUrl.replaceFirst("/$", ""));
            o.addProperty("bucketName", "file");
            o.addProperty("accessKeyId", "STS." + r.userId);
            // The secret is a fresh random value that is kept nowhere, so nothing in this stub can
            // check a signature made from it.
            o.addProperty("accessKeySecret", UUID.randomUUID().toString());
            o.addProperty("securityToken", token(st, r.userId));
            o.addProperty("expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT).format(new Date(System.currentTimeMillis() + 3600_000)));
            return Reply.ok(o);
        });
        s.route("aliyun/vod/sts", r -> {
            if (r.userId == null) {
                return Api.needLogin();
            }
            List<JsonObject> videos = st.table("videos");
            String id = "v" + (videos.size() + 1) + UUID.randomUUID().toString().substring(0, 8);
            JsonObject v = new JsonObject();
            v.addProperty("videoId", id);
            v.addProperty("key", "video/" + id + ".mp4");
            v.addProperty("userId", r.userId);
            videos.add(v);
            JsonObject o = new JsonObject();
            o.addProperty("videoId", id);
            o.addProperty("uploadAddress", st.fileUrl(Store.str(v, "key")));
            o.addProperty("uploadAuth", token(st, r.userId));
            return Reply.ok(o);
        });
        s.route("article/save", r -> save(st, r));
        s.routeWithArg("user/topic/used", r -> used(st, r));
    }

    private static String token(Store st, int userId) {
        JsonObject t = new JsonObject();
        t.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        t.addProperty("userId", userId);
        st.table("uploadTokens").add(t);
        return Store.str(t, "token");
    }

    /** PUT /file/KEY：存下请求体；需带发出过的 x-oss-security-token 或 Authorization（视频上传凭证） */
    static Reply put(Store st, String key, byte[] body, String securityToken, String auth) {
        synchronized (st) {
            // A put is accepted when its x-oss-security-token or Authorization value equals any
            // token in uploadTokens. Alibaba Cloud OSS also checks the request signature made with
            // accessKeySecret and rejects an STS token past its expiration. This stub does
            // neither, and the expiration sent by aliyun/oss/auth is never read.
            for (JsonObject t : st.table("uploadTokens")) {
                String token = Store.str(t, "token");
                if (token.equals(securityToken) || token.equals(auth)) {
                    st.files.put(key, body);
                    return Reply.ok(null);
                }
            }
            Reply r = Reply.fail(403, "AccessDenied");
            r.status = 403;
            return r;
        }
    }

    private static boolean stored(Store st, String url) {
        return url.startsWith("http://") || url.startsWith("https://") || st.files.containsKey(url);
    }

    /**
     * 发帖：0 文字（要有内容）1 图片 2 视频 3 语音 4 长文（要有标题）；附件类型按帖子类型，视频附件的 url 换成上传的视频；
     * 话题须存在；引用的文件须已上传。返回首页流里的这条（ArticlesEntity）
     */
    private static Reply save(Store st, Req r) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        JsonObject body = r.json == null || !r.json.isJsonObject() ? new JsonObject() : r.json.getAsJsonObject();
        JsonObject info = body.has("info") && body.get("info").isJsonObject() ? body.getAsJsonObject("info") : new JsonObject();
        int type = info.has("type") ? Store.num(info, "type") : -1;
        if (type < 0 || type > 4) {
            return Reply.fail(3001, "帖子内容为空");
        }
        if (type == 4 && Store.str(info, "title").trim().isEmpty()) {
            return Reply.fail(3002, "请填写标题");
        }
        JsonArray attachments = new JsonArray();
        for (JsonElement e : Store.arr(body, "attachment")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            m.addProperty("type", type == 4 ? 1 : type);
            if (type == 2) {
                JsonObject video = null;
                for (JsonObject v : st.table("videos")) {
                    video = Store.str(v, "videoId").equals(Store.str(m, "videoID")) ? v : video;
                }
                if (video == null || !st.files.containsKey(Store.str(video, "key"))) {
                    return Reply.fail(3003, "视频未上传");
                }
                m.addProperty("thumb", Store.str(m, "url"));
                m.addProperty("url", Store.str(video, "key"));
            }
            if (!stored(st, Store.str(m, "url"))) {
                return Reply.fail(3003, "文件未上传：" + Store.str(m, "url"));
            }
            attachments.add(m);
        }
        if (type == 0 && Store.str(info, "describe").trim().isEmpty() || type > 0 && type < 4 && attachments.size() == 0
                && Store.str(info, "describe").trim().isEmpty()) {
            return Reply.fail(3001, "帖子内容为空");
        }
        JsonArray covers = new JsonArray();
        for (JsonElement e : Store.arr(body, "cover")) {
            if (!stored(st, Store.str(e.getAsJsonObject(), "url"))) {
                return Reply.fail(3003, "封面未上传");
            }
            covers.add(e);
        }
        JsonArray topicIds = new JsonArray();
        for (JsonElement e : Store.arr(info, "topicIDs")) {
            if (Store.byId(st.topics, e.getAsInt()) == null) {
                return Reply.fail(2001, "话题不存在");
            }
            topicIds.add(e);
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", Store.nextId(st.articles));
        a.addProperty("userId", r.userId);
        a.addProperty("type", type);
        a.addProperty("title", Store.str(info, "title"));
        a.addProperty("describe", Store.str(info, "describe"));
        a.add("topicIds", topicIds);
        a.addProperty("shapeID", info.has("shapeID") ? Store.num(info, "shapeID") : 1);
        if (info.has("chartletTemplateID")) {
            a.addProperty("chartletTemplateID", Store.num(info, "chartletTemplateID"));
        }
        a.add("covers", covers);
        a.add("attachments", attachments);
        a.add("likedBy", new JsonArray());
        a.addProperty("shareNum", 0);
        a.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        st.articles.add(a);
        return Reply.ok("发布成功", st.feedArticle(a, r.userId, 0, 0));
    }

    /** 本人帖子里用过的话题：用得多的在前，一样多时最近用的在前，最多 arg 个 */
    private static Reply used(Store st, Req r) {
        int max;
        try {
            max = Integer.parseInt(r.arg);
        } catch (NumberFormatException e) {
            max = 4;
        }
        Map<Integer, Integer> count = new LinkedHashMap<>();
        List<JsonObject> mine = r.userId == null ? new ArrayList<>() : st.articlesOf(r.userId);
        for (int i = mine.size() - 1; i >= 0; i--) {
            for (JsonElement tid : Store.arr(mine.get(i), "topicIds")) {
                count.merge(tid.getAsInt(), 1, Integer::sum);
            }
        }
        List<Integer> ids = new ArrayList<>(count.keySet());
        ids.sort((x, y) -> count.get(y) - count.get(x));
        JsonArray out = new JsonArray();
        for (Integer id : ids) {
            JsonObject t = Store.byId(st.topics, id);
            if (t != null && out.size() < max) {
                out.add(st.topicBean(t, r.userId, 0));
            }
        }
        return Reply.ok(out);
    }
}
