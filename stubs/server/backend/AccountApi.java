// Stand-in for the app's backend server: the account endpoints (password reset, phone binding, profile edits, labels).
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Data: table "tags" {name} (the hot labels); per user "labels" [names] and "customLabels" [non-hot names the user had].
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("user/sms/findpassord", r -> Api.sms(st, r, true));
        s.route("user/password/reset", r -> reset(st, r));
        s.routeWithArg("user/sms/bind", r -> bindCode(st, r));
        s.route("user/phone/bind", r -> bindPhone(st, r));
        s.route("comm/gender/list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject g : st.genders) {
                list.add(st.gender(Store.str(g, "code")));
            }
            return Reply.ok(list);
        });
        s.route("user/update/nickname", r -> update(st, r, "nickName", r.p("nickname")));
        s.route("user/update/mood", r -> update(st, r, "mood", r.p("mood")));
        s.route("user/update/avatar", r -> update(st, r, "avatar", r.p("url")));
        s.route("user/update/backgroud", r -> update(st, r, "backgroundUrl", r.p("url")));
        s.route("user/update/gender", r -> update(st, r, "gender", r.p("code")));
        s.route("user/update/birthday", r -> update(st, r, "birthday", r.p("birthday")));
        s.route("user/tags/list", r -> tags(st, r));
        s.route("user/update/label", r -> saveLabels(st, r));
    }

    private static Reply reset(Store st, Req r) {
        JsonObject u = Api.userByPhone(st, r.p("phone"));
        if (u == null) {
            return Reply.fail(1006, "该手机号未注册");
        }
        if (r.p("password").length() < 6) {
            return Reply.fail(1003, "密码至少6位");
        }
        if (!Api.codeOk(st, r)) {
            return Reply.fail(1005, "验证码错误");
        }
        u.addProperty("password", r.p("password"));
        return Reply.ok(st.newSession(Store.num(u, "id")), null);
    }

    /** 手机号被别人占用时的提示；可以绑定时为 null */
    private static String phoneTaken(Store st, Req r, String phone) {
        if (!phone.matches("1\\d{10}")) {
            return "请输入正确的手机号";
        }
        JsonObject owner = Api.userByPhone(st, phone);
        return owner != null && Store.num(owner, "id") != r.userId ? "该手机号已被其他账号绑定" : null;
    }

    private static Reply bindCode(Store st, Req r) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        String phone = r.arg != null ? r.arg : r.p("phone");
        String taken = phoneTaken(st, r, phone);
        if (taken != null) {
            return Reply.fail(1009, taken);
        }
        st.smsCodes.put(phone, String.format("%04d", new java.util.Random().nextInt(10000)));
        return Reply.ok("发送成功", null);
    }

    private static Reply bindPhone(Store st, Req r) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        String taken = phoneTaken(st, r, r.p("phone"));
        if (taken != null) {
            return Reply.fail(1009, taken);
        }
        if (!Api.codeOk(st, r)) {
            return Reply.fail(1005, "验证码错误");
        }
        Store.byId(st.users, r.userId).addProperty("phone", r.p("phone"));
        return Reply.ok("绑定成功", null);
    }

    /** 改本人资料的一项，先按该项的规则检查 */
    private static Reply update(Store st, Req r, String key, String value) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        String error = null;
        if (key.equals("nickName") && (value.isEmpty() || value.length() > 20)) {
            error = "昵称长度应为1到20个字";
        } else if (key.equals("mood") && value.length() > 48) {
            error = "签名太长";
        } else if ((key.equals("avatar") || key.equals("backgroundUrl")) && !st.files.containsKey(value)) {
            error = "图片未上传";
        } else if (key.equals("gender") && Store.str(st.gender(value), "name").isEmpty()) {
            error = "性别不存在";
        } else if (key.equals("birthday")) {
            error = birthdayError(value);
        }
        if (error != null) {
            return Reply.fail(1010, error);
        }
        Store.byId(st.users, r.userId).addProperty(key, value);
        return Reply.ok("修改成功", null);
    }

    private static String birthdayError(String value) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        format.setLenient(false);
        try {
            Date day = format.parse(value);
            return day.after(new Date()) ? "生日不能晚于今天" : null;
        } catch (ParseException e) {
            return "生日格式错误";
        }
    }

    private static JsonObject label(String name, boolean selected) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("isSelected", selected);
        return o;
    }

    /** systemTags：热门标签；userTags：本人加过的标签；isSelected 为本人当前的标签 */
    private static Reply tags(Store st, Req r) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        JsonObject u = Store.byId(st.users, r.userId);
        JsonArray mine = Store.arr(u, "labels");
        JsonArray system = new JsonArray();
        for (JsonObject t : st.table("tags")) {
            system.add(label(Store.str(t, "name"), mine.contains(t.get("name"))));
        }
        JsonArray user = new JsonArray();
        for (JsonElement name : custom(st, u)) {
            user.add(label(name.getAsString(), mine.contains(name)));
        }
        JsonObject data = new JsonObject();
        data.add("systemTags", system);
        data.add("userTags", user);
        return Reply.ok(data);
    }

    /** 本人加过的标签与当前标签里不在热门标签中的，按先后 */
    private static JsonArray custom(Store st, JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonArray list : new JsonArray[]{Store.arr(u, "customLabels"), Store.arr(u, "labels")}) {
            for (JsonElement name : list) {
                boolean hot = false;
                for (JsonObject t : st.table("tags")) {
                    hot |= name.equals(t.get("name"));
                }
                if (!hot && !out.contains(name)) {
                    out.add(name);
                }
            }
        }
        return out;
    }

    /** 请求体为选中的标签列表（JSON），至多三个；不在热门标签里的记为本人加的标签 */
    private static Reply saveLabels(Store st, Req r) {
        if (r.userId == null) {
            return Api.needLogin();
        }
        if (r.json == null || !r.json.isJsonArray()) {
            return Reply.fail(1011, "标签格式错误");
        }
        JsonArray names = new JsonArray();
        for (JsonElement e : r.json.getAsJsonArray()) {
            JsonPrimitive name = e.getAsJsonObject().getAsJsonPrimitive("name");
            if (name != null && !name.getAsString().trim().isEmpty() && !names.contains(name)) {
                names.add(name);
            }
        }
        if (names.size() > 3) {
            return Reply.fail(1012, "最多只能添加三个标签");
        }
        JsonObject u = Store.byId(st.users, r.userId);
        u.add("customLabels", custom(st, u));
        u.add("labels", names);
        u.add("customLabels", custom(st, u));
        return Reply.ok("修改成功", null);
    }
}
