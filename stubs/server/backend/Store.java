// Stand-in for the app's backend server: the data it holds and the JSON the app reads.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in backend's memory: everything loaded from the data file plus what the app sends (sessions, new
 * users, ...), and the builders that turn it into the JSON objects the app's data classes read. Answers are
 * computed per viewer (isConcern, isLike, myself) from what is held. File keys become absolute URLs
 * under baseUrl + "file/".
 * Data files (several may be given; their lists are joined; JSON object; every list optional; any other key is kept as a table; file keys are relative, served from "files", or absolute URLs):
 *   users      {id, phone, password, nickName, avatar, avatarDecoration, gender (a genders code), title, level,
 *               mood, birthday, backgroundUrl, experience, levelExperience, inviteUserID, labels [names], robot,
 *               showDynamic, follows [user ids], blocks [user ids], topics [followed topic ids], topicSeen {topic id: the newest
 *               article id when the user last read the topic's list}
 *   genders    {code, name, icon};  categories {id, name} (the home tabs);  topics {id, title, describe, pic, indexPic, hot}
 *   articles   {id, userId, type (0 text 1 image 2 video 3 voice 4 long), categoryId, title, describe, topicIds,
 *               shapeID, covers [{url, position, gridID}], attachments [{type, url, describe, playTime, videoID}],
 *               likedBy [user ids], shareNum, essence, top, createTime}   (later entries are newer)
 *   ads        {position (startup | index | discovery), url, direction (ActionBean JSON)}
 *   versions   {versionCode, versionName, apkUrl, forceUpdate, updateExt {...}, channel (optional)}
 *   files      {key: base64 bytes}
 */
final class Store {

    String baseUrl = "";
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> genders = new ArrayList<>();
    final List<JsonObject> categories = new ArrayList<>();
    final List<JsonObject> topics = new ArrayList<>();
    final List<JsonObject> articles = new ArrayList<>();
    final List<JsonObject> ads = new ArrayList<>();
    final List<JsonObject> versions = new ArrayList<>();
    final List<JsonObject> clientErrors = new ArrayList<>();
    final Map<String, List<JsonObject>> tables = new HashMap<>();
    /** read by file GETs outside the store lock while uploads put into it */
    final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** token -> user id；0 为未登录的临时会话 */
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** 推荐流读到的位置，按 token 与分类 */
    final Map<String, Integer> feedCursor = new HashMap<>();

    static Store load(File... dataJson) throws IOException {
        Store s = new Store();
        for (File file : dataJson) {
            JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (e.getKey().equals("files")) {
                    for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                        s.files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
                    }
                } else {
                    s.fill(root, e.getKey(), s.table(e.getKey()));
                }
            }
        }
        return s;
    }

    /** The list kept under a data file's key: users, articles, ... and any other key an area's endpoints keep. */
    List<JsonObject> table(String name) {
        switch (name) {
            case "users": return users;
            case "genders": return genders;
            case "categories": return categories;
            case "topics": return topics;
            case "articles": return articles;
            case "ads": return ads;
            case "versions": return versions;
            default: return tables.computeIfAbsent(name, k -> new ArrayList<>());
        }
    }

    private void fill(JsonObject root, String key, List<JsonObject> into) {
        if (root.has(key)) {
            for (JsonElement e : root.getAsJsonArray(key)) {
                into.add(e.getAsJsonObject());
            }
        }
    }

    // ---------- access ----------

    Integer userOf(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null || id == 0 ? null : id;
    }

    String newSession(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    static JsonObject byId(List<JsonObject> list, int id) {
        for (JsonObject o : list) {
            if (num(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    static int nextId(List<JsonObject> list) {
        int max = 0;
        for (JsonObject o : list) {
            max = Math.max(max, num(o, "id"));
        }
        return max + 1;
    }

    static int num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static boolean bool(JsonObject o, String key, boolean def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsBoolean() : def;
    }

    /** 数组字段（不存在时创建），可直接增删 */
    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static boolean contains(JsonObject o, String key, int id) {
        if (!o.has(key)) {
            return false;
        }
        for (JsonElement e : o.getAsJsonArray(key)) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    String fileUrl(String key) {
        if (key == null || key.isEmpty() || key.startsWith("http://") || key.startsWith("https://")) {
            return key == null ? "" : key;
        }
        return baseUrl + "file/" + key;
    }

    // ---------- JSON the app reads ----------

    /** UserSmallBean */
    JsonObject userSmall(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(u, "id"));
        o.addProperty("nickName", str(u, "nickName"));
        o.addProperty("avatar", fileUrl(str(u, "avatar")));
        o.addProperty("avatarDecoration", fileUrl(str(u, "avatarDecoration")));
        o.add("gender", gender(str(u, "gender")));
        o.addProperty("title", num(u, "title"));
        return o;
    }

    JsonObject gender(String code) {
        for (JsonObject g : genders) {
            if (str(g, "code").equals(code)) {
                JsonObject o = new JsonObject();
                o.addProperty("code", code);
                o.addProperty("name", str(g, "name"));
                o.addProperty("iconUrl", fileUrl(str(g, "icon")));
                return o;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", code.isEmpty() ? "secrecy" : code);
        return o;
    }

    /** UserBean，isConcern/isBlock 相对于 viewer */
    JsonObject userBean(JsonObject u, Integer viewer) {
        int id = num(u, "id");
        JsonObject me = viewer == null ? null : byId(users, viewer);
        JsonObject o = userSmall(u);
        o.addProperty("level", num(u, "level"));
        o.addProperty("fansNum", fansOf(id));
        o.addProperty("articleNum", articlesOf(id).size());
        o.addProperty("mood", str(u, "mood"));
        o.addProperty("isConcern", me != null && contains(me, "follows", id));
        o.addProperty("isBlock", me != null && contains(me, "blocks", id));
        o.addProperty("isRobot", bool(u, "robot", false));
        return o;
    }

    /** UserInfoBean；本人（viewer 为本人）才带手机号和未读数 */
    JsonObject userInfo(JsonObject u, Integer viewer) {
        int id = num(u, "id");
        boolean self = viewer != null && viewer == id;
        JsonObject o = userBean(u, viewer);
        o.addProperty("birthday", str(u, "birthday"));
        o.addProperty("backgroundUrl", fileUrl(str(u, "backgroundUrl")));
        o.addProperty("experience", num(u, "experience"));
        o.addProperty("levelExperience", num(u, "levelExperience"));
        o.addProperty("inviteUserID", num(u, "inviteUserID"));
        JsonArray labels = new JsonArray();
        for (JsonElement name : arr(u, "labels")) {
            JsonObject l = new JsonObject();
            l.add("name", name);
            labels.add(l);
        }
        o.add("label", labels);
        o.addProperty("concernNum", arr(u, "follows").size());
        int zan = 0;
        for (JsonObject a : articlesOf(id)) {
            zan += arr(a, "likedBy").size();
        }
        o.addProperty("zanNum", zan);
        o.addProperty("hasBlockUser", o.get("isBlock").getAsBoolean());
        o.addProperty("showDynamic", bool(u, "showDynamic", true));
        if (self) {
            o.addProperty("phone", str(u, "phone"));
            o.addProperty("systemMsgNotReadCount", unread(u, "notices"));
            o.addProperty("zanNotReadCount", unread(u, "zans"));
            o.addProperty("commentNotReadCount", unread(u, "replies"));
        }
        return o;
    }

    private static int unread(JsonObject u, String key) {
        int n = 0;
        for (JsonElement e : arr(u, key)) {
            if (!bool(e.getAsJsonObject(), "read", false)) {
                n++;
            }
        }
        return n;
    }

    int fansOf(int userId) {
        int n = 0;
        for (JsonObject u : users) {
            if (contains(u, "follows", userId)) {
                n++;
            }
        }
        return n;
    }

    List<JsonObject> articlesOf(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : articles) {
            if (num(a, "userId") == userId && !bool(a, "deleted", false)) {
                list.add(a);
            }
        }
        return list;
    }

    /** TopicBean */
    JsonObject topicBean(JsonObject t, Integer viewer, int caseId) {
        int id = num(t, "id");
        JsonObject me = viewer == null ? null : byId(users, viewer);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("caseId", caseId);
        o.addProperty("title", str(t, "title"));
        o.addProperty("describe", str(t, "describe"));
        o.addProperty("pic", fileUrl(str(t, "pic")));
        o.addProperty("fullPicUrl", fileUrl(str(t, "pic")));
        o.addProperty("fullIndexPic", fileUrl(str(t, t.has("indexPic") ? "indexPic" : "pic")));
        int count = 0;
        for (JsonObject a : articles) {
            if (contains(a, "topicIds", id) && !bool(a, "deleted", false)) {
                count++;
            }
        }
        o.addProperty("articleNum", count);
        int fans = 0;
        for (JsonObject u : users) {
            if (contains(u, "topics", id)) {
                fans++;
            }
        }
        o.addProperty("concernNum", fans);
        o.addProperty("isHot", bool(t, "hot", false));
        o.addProperty("isConcern", me != null && contains(me, "topics", id));
        return o;
    }

    private JsonArray files(JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String url = fileUrl(str(o, "url"));
            o.addProperty("url", url);
            o.addProperty("fullUrl", url);
            out.add(o);
        }
        return out;
    }

    /** 文章的附件，视频带 playUrls（推荐流与详情共用） */
    private JsonArray attachments(JsonObject a) {
        JsonArray attachments = files(arr(a, "attachments"));
        for (JsonElement e : attachments) {
            JsonObject m = e.getAsJsonObject();
            if (num(m, "type") == 2) {
                JsonObject play = new JsonObject();
                play.addProperty("playUrl", str(m, "url"));
                byte[] bytes = files.get(str(m, "url").replace(baseUrl + "file/", ""));
                play.addProperty("size", bytes == null ? 0 : bytes.length);
                String[] wh = str(m, "describe").split("x");
                play.addProperty("width", wh.length == 2 && wh[0].matches("\\d+") ? Integer.parseInt(wh[0]) : 0);
                play.addProperty("height", wh.length == 2 && wh[1].matches("\\d+") ? Integer.parseInt(wh[1]) : 0);
                play.addProperty("definition", "LD");
                play.addProperty("format", "mp4");
                m.add("playUrls", new JsonArray());
                m.getAsJsonArray("playUrls").add(play);
            }
        }
        return attachments;
    }

    /** 首页推荐流的一项（ArticlesEntity） */
    JsonObject feedArticle(JsonObject a, Integer viewer, int caseId, int index) {
        JsonObject author = byId(users, num(a, "userId"));
        JsonArray attachments = attachments(a);
        JsonObject o = new JsonObject();
        o.addProperty("articleId", num(a, "id"));
        o.addProperty("caseId", caseId);
        o.addProperty("index", index);
        o.addProperty("type", num(a, "type"));
        o.addProperty("describe", str(a, "describe"));
        o.addProperty("likeNum", arr(a, "likedBy").size());
        o.addProperty("isLike", viewer != null && contains(a, "likedBy", viewer));
        o.addProperty("isEssence", bool(a, "essence", false));
        o.addProperty("isTop", bool(a, "top", false));
        o.addProperty("shareNum", num(a, "shareNum"));
        o.addProperty("myself", viewer != null && viewer == num(a, "userId"));
        o.addProperty("shapeID", num(a, "shapeID"));
        o.add("articleCover", files(arr(a, "covers")));
        o.add("articleAttachment", attachments);
        if (attachments.size() > 0 && (num(a, "type") == 2 || num(a, "type") == 3)) {
            JsonObject media = attachments.get(0).getAsJsonObject();
            o.addProperty("playUrl", str(media, "url"));
            o.addProperty("playTime", num(media, "playTime"));
            o.addProperty("videoID", str(media, "videoID"));
        }
        JsonArray topicList = new JsonArray();
        for (JsonElement tid : arr(a, "topicIds")) {
            JsonObject t = byId(topics, tid.getAsInt());
            if (t != null) {
                topicList.add(topicBean(t, viewer, caseId));
            }
        }
        o.add("topics", topicList);
        if (topicList.size() > 0) {
            o.addProperty("topicTitle", str(topicList.get(0).getAsJsonObject(), "title"));
        }
        if (author != null) {
            o.add("user", userBean(author, viewer));
        }
        return o;
    }

    /**
     * ArticleBean（列表与详情共用）；isConcern 为 viewer 是否收藏（viewer 的 collects），concernNum 为收藏人数，
     * commentNum 数该文章未删的一级评论（弹幕与回复不算）
     */
    JsonObject articleBean(JsonObject a, Integer viewer) {
        int id = num(a, "id");
        JsonObject o = feedArticle(a, viewer, 0, 0);
        for (String k : new String[]{"articleId", "caseId", "index", "articleCover", "articleAttachment", "playUrl", "playTime", "videoID"}) {
            o.remove(k);
        }
        o.addProperty("id", id);
        o.addProperty("title", str(a, "title"));
        o.addProperty("createTime", str(a, "createTime"));
        o.addProperty("downloadNum", num(a, "downloadNum"));
        if (a.has("state")) {
            o.addProperty("state", num(a, "state"));
        }
        JsonObject me = viewer == null ? null : byId(users, viewer);
        o.addProperty("isConcern", me != null && contains(me, "collects", id));
        int collectors = 0;
        for (JsonObject u : users) {
            collectors += contains(u, "collects", id) ? 1 : 0;
        }
        o.addProperty("concernNum", collectors);
        int comments = 0;
        for (JsonObject c : table("comments")) {
            comments += num(c, "articleId") == id && num(c, "type") == 1 && num(c, "replyId") == 0 && !bool(c, "deleted", false) ? 1 : 0;
        }
        o.addProperty("commentNum", comments);
        o.add("covers", files(arr(a, "covers")));
        o.add("attachments", attachments(a));
        if (o.getAsJsonArray("topics").size() > 0) {
            JsonObject topic = o.getAsJsonArray("topics").get(0).getAsJsonObject();
            o.addProperty("topicID", num(topic, "id"));
            o.addProperty("topicArticleCount", num(topic, "articleNum"));
            o.addProperty("topicPic", str(topic, "fullPicUrl"));
        }
        return o;
    }
}
