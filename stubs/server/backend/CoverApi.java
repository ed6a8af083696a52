// Stand-in for the app's backend server: the cover-design endpoints (lattices, borders, stickers, templates, favourite and used stickers).
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cover design: lattices the user may use (lattices {id, level}: open from that user level), border groups
 * (borders {id, name, pic, data [BorderBean]}), sticker groups (stickers {id, name, pic, data [{id, pic}]}) with
 * the user's favourites (stickerFavorites {userId, stickerId}), template groups (templates {id, name, pic,
 * data [TemplateDataBean]}); the templates a user used are those their articles name (chartletTemplateID), and the
 * templates users save from their covers are kept in savedTemplates.
 */
final class CoverApi {

    private CoverApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("user/grid/allow", r -> {
            JsonObject me = r.userId == null ? null : Store.byId(st.users, r.userId);
            int level = me == null ? 0 : Store.num(me, "level");
            JsonArray list = new JsonArray();
            for (JsonObject l : st.table("lattices")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.num(l, "id"));
                o.addProperty("status", level >= Store.num(l, "level") ? 1 : 0);
                list.add(o);
            }
            return Reply.ok(list);
        });
        s.route("article/grid/cover/border", r -> Reply.ok(groups(st, st.table("borders"), null)));
        s.route("article/grid/cover/chartlet", r -> Reply.ok(groups(st, st.table("stickers"), r.userId)));
        s.route("article/grid/cover/template", r -> Reply.ok(groups(st, st.table("templates"), null)));
        s.route("user/favorite/chartlet", r -> r.userId == null ? Api.needLogin() : favorites(st, r));
        s.route("user/save/chartlet/template", r -> {
            if (r.userId == null) {
                return Api.needLogin();
            }
            if (r.p("effectPic").isEmpty()) {
                return Reply.fail(1301, "缺少封面图");
            }
            List<JsonObject> saved = st.table("savedTemplates");
            JsonObject t = new JsonObject();
            t.addProperty("id", Store.nextId(saved));
            t.addProperty("userId", r.userId);
            t.addProperty("gridID", r.i("gridId", 1));
            t.addProperty("effectPic", r.p("effectPic"));
            t.addProperty("pic", r.p("borderPic"));
            t.add("ext", r.p("ext").isEmpty() ? new JsonArray() : new JsonParser().parse(r.p("ext")));
            saved.add(t);
            return Reply.ok("保存成功", null);
        });
        s.route("user/used/chartlet/template", r -> {
            JsonArray list = new JsonArray();
            List<Integer> seen = new ArrayList<>();
            for (int i = st.articles.size() - 1; i >= 0 && r.userId != null; i--) {
                JsonObject a = st.articles.get(i);
                int id = Store.num(a, "chartletTemplateID");
                if (Store.num(a, "userId") == r.userId && !Store.bool(a, "deleted", false) && id != 0 && !seen.contains(id)) {
                    seen.add(id);
                    for (JsonObject g : st.table("templates")) {
                        for (JsonElement e : Store.arr(g, "data")) {
                            if (Store.num(e.getAsJsonObject(), "id") == id) {
                                list.add(item(st, e.getAsJsonObject().deepCopy(), null));
                            }
                        }
                    }
                }
            }
            return Reply.ok(list);
        });
    }

    /** 分组列表：图片变为完整地址；贴纸带上当前用户是否已收藏 */
    private static JsonArray groups(Store st, List<JsonObject> table, Integer viewer) {
        JsonArray list = new JsonArray();
        for (JsonObject g : table) {
            JsonObject o = g.deepCopy();
            o.addProperty("pic", st.fileUrl(Store.str(g, "pic")));
            for (JsonElement e : Store.arr(o, "data")) {
                item(st, e.getAsJsonObject(), viewer);
            }
            list.add(o);
        }
        return list;
    }

    /** 边框、贴纸或模板的一项：图片变为完整地址，hasFavorite 为该用户是否收藏了此贴纸 */
    private static JsonObject item(Store st, JsonObject item, Integer viewer) {
        item.addProperty("pic", st.fileUrl(Store.str(item, "pic")));
        if (item.has("effectPic")) {
            item.addProperty("effectPic", st.fileUrl(Store.str(item, "effectPic")));
        }
        for (JsonElement x : Store.arr(item, "ext")) {
            JsonObject ext = x.getAsJsonObject();
            ext.addProperty("pic", st.fileUrl(Store.str(ext, "pic")));
        }
        item.addProperty("hasFavorite", viewer != null && favorite(st, viewer, Store.num(item, "id")) != null);
        return item;
    }

    private static JsonObject favorite(Store st, int userId, int stickerId) {
        for (JsonObject f : st.table("stickerFavorites")) {
            if (Store.num(f, "userId") == userId && Store.num(f, "stickerId") == stickerId) {
                return f;
            }
        }
        return null;
    }

    private static JsonObject sticker(Store st, int id) {
        for (JsonObject g : st.table("stickers")) {
            for (JsonElement e : Store.arr(g, "data")) {
                if (Store.num(e.getAsJsonObject(), "id") == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** GET：收藏的贴纸（先收藏的在前）；POST 收藏、DELETE 取消收藏，请求体为 JSON 字符串 "id,id,..." */
    private static Reply favorites(Store st, Req r) {
        List<JsonObject> favs = st.table("stickerFavorites");
        if ("GET".equals(r.method)) {
            JsonArray list = new JsonArray();
            for (JsonObject f : favs) {
                JsonObject item = Store.num(f, "userId") == r.userId ? sticker(st, Store.num(f, "stickerId")) : null;
                if (item != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Store.num(item, "id"));
                    o.addProperty("pic", st.fileUrl(Store.str(item, "pic")));
                    o.addProperty("hasFavorite", true);
                    list.add(o);
                }
            }
            return Reply.ok(list);
        }
        List<Integer> ids = new ArrayList<>();
        String text = r.json != null && r.json.isJsonPrimitive() ? r.json.getAsString() : "";
        for (String id : text.split(",")) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                return Reply.fail(1302, "贴纸不存在");
            }
        }
        for (int id : ids) {
            if (sticker(st, id) == null) {
                return Reply.fail(1302, "贴纸不存在");
            }
        }
        if ("DELETE".equals(r.method)) {
            for (Iterator<JsonObject> it = favs.iterator(); it.hasNext(); ) {
                JsonObject f = it.next();
                if (Store.num(f, "userId") == r.userId && ids.contains(Store.num(f, "stickerId"))) {
                    it.remove();
                }
            }
            return Reply.ok("删除成功", null);
        }
        for (int id : ids) {
            if (favorite(st, r.userId, id) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", r.userId);
                f.addProperty("stickerId", id);
                favs.add(f);
            }
        }
        return Reply.ok("下载成功", null);
    }
}
