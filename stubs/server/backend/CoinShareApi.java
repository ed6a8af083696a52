// Stand-in for the app's backend server: the coin (卡比) endpoints (tasks, events, balance, history, withdrawals, invitations, rank) and the H5 share callback.
package backend;

import backend.BackendServer.Handler;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tables (data file keys): kbTasks {code, kind (novice | daily | levelup), name, reword, rule, target};
 * kbActivities {id, type (0 novice 1 daily else event), status (1 running 0 not yet), name, describe, pic};
 * kbSubTasks {id, activityId, title, rule, target, topicId, url, kb}; kbWallets {userId, code, received [task codes,
 * daily ones as code@date], subReceived [ids], shares [urls], online@date (minutes on the home screen that day)};
 * kbRecords {userId, describe, time, amount, remind, inviteeId} (the balance is their sum);
 * kbDraws {userId, no, amount, status, statusString, createTime, orderTime, name}.
 * Rules, from what the store holds: profile (mood and birthday set), post / postToday (own articles, in topicId if
 * given), liked (likes on own articles), invite (invitation code filled in), level, login, share (H5 shares of url).
 */
final class CoinShareApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private CoinShareApi() {
    }

    static void register(BackendServer s) {
        Store st = s.store;
        s.route("user/kb/left", auth(r -> Reply.ok(balance(st, r.userId))));
        s.route("user/kb/in", auth(r -> Reply.ok(income(st, r.userId))));
        s.route("user/kb/history", auth(r -> Reply.ok(page(history(st, r.userId), r))));
        s.route("user/kb/draw", auth(r -> "POST".equals(r.method) ? draw(st, r) : Reply.ok(page(draws(st, r.userId), r))));
        s.route("user/kb/rank", auth(r -> Reply.ok(rank(st, r))));
        s.route("user/kb/activity/list", auth(r -> Reply.ok(activities(st, r.userId))));
        for (String kind : new String[]{"novice", "daily", "levelup"}) {
            s.route("user/kb/task/" + kind + "/status", auth(r -> Reply.ok(tasks(st, kind, r.userId))));
            s.route("user/kb/task/" + kind + "/receive", auth(r -> receive(st, kind, r)));
        }
        s.route("user/activity/sub/list", auth(r -> subList(st, r)));
        s.route("user/activity/reward/receive", auth(r -> subReceive(st, r)));
        s.route("user/share/callback/h5", auth(r -> {
            Store.arr(wallet(st, r.userId), "shares").add(r.p("url"));
            return Reply.ok(null);
        }));
        s.route("user/bindcode", auth(r -> "POST".equals(r.method) ? bindCode(st, r) : Reply.ok(Store.str(wallet(st, r.userId), "code"))));
        s.route("user/invitation/list", auth(r -> Reply.ok(invited(st, r.userId))));
        s.route("user/task/daily/online/add", auth(r -> { // 首页在线时每两分钟报一次
            JsonObject w = wallet(st, r.userId);
            w.addProperty("online@" + today(), Store.num(w, "online@" + today()) + 2);
            return Reply.ok(null);
        }));
        Handler status = s.handler("user/message/status");
        s.route("user/message/status", r -> {
            Reply reply = status != null ? status.handle(r) : auth(q -> Reply.ok(st.userInfo(Store.byId(st.users, q.userId), q.userId))).handle(r);
            if (r.userId != null && reply.code == 0 && reply.data instanceof JsonObject) {
                ((JsonObject) reply.data).add("kbTaskState", taskState(st, r.userId));
            }
            return reply;
        });
    }

    private static Handler auth(Handler h) {
        return r -> r.userId == null ? Api.needLogin() : h.handle(r);
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static JsonObject wallet(Store st, int userId) {
        for (JsonObject w : st.table("kbWallets")) {
            if (Store.num(w, "userId") == userId) {
                return w;
            }
        }
        JsonObject w = new JsonObject();
        w.addProperty("userId", userId);
        w.addProperty("code", String.format("K%05d", userId));
        st.table("kbWallets").add(w);
        return w;
    }

    private static List<JsonObject> of(Store st, String table, int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : st.table(table)) {
            if (Store.num(o, "userId") == userId) {
                list.add(o);
            }
        }
        return list;
    }

    private static BigDecimal amount(JsonObject record) {
        return record.get("amount").getAsBigDecimal();
    }

    private static BigDecimal balance(Store st, int userId) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject o : of(st, "kbRecords", userId)) {
            sum = sum.add(amount(o));
        }
        return sum;
    }

    /** [总收入, 今日收入] */
    private static JsonArray income(Store st, int userId) {
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal today = BigDecimal.ZERO;
        for (JsonObject o : of(st, "kbRecords", userId)) {
            if (amount(o).signum() > 0) {
                total = total.add(amount(o));
                today = Store.str(o, "time").startsWith(today()) ? today.add(amount(o)) : today;
            }
        }
        JsonArray a = new JsonArray();
        a.add(total);
        a.add(today);
        return a;
    }

    private static void record(Store st, int userId, String describe, BigDecimal amount, Integer inviteeId) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("describe", describe);
        o.addProperty("time", LocalDateTime.now().format(TIME));
        o.addProperty("amount", amount);
        if (inviteeId != null) {
            o.addProperty("inviteeId", inviteeId);
        }
        st.table("kbRecords").add(o);
    }

    /** 新的在前 */
    private static List<JsonObject> history(Store st, int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : of(st, "kbRecords", userId)) {
            JsonObject b = new JsonObject();
            b.addProperty("describe", Store.str(o, "describe"));
            b.addProperty("time", Store.str(o, "time"));
            b.add("amount", o.get("amount"));
            b.addProperty("remind", Store.bool(o, "remind", false));
            list.add(0, b);
        }
        return list;
    }

    private static List<JsonObject> draws(Store st, int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : of(st, "kbDraws", userId)) {
            JsonObject b = o.deepCopy();
            b.remove("userId");
            JsonObject ext = new JsonObject();
            ext.addProperty("name", Store.str(o, "name"));
            b.add("ext", ext);
            list.add(0, b);
        }
        return list;
    }

    /** 提现申请：amount 元，每元 100 卡比，需绑定手机号；记录为审核中并扣除卡比 */
    private static Reply draw(Store st, Req r) {
        int amount = r.i("amount", 0);
        BigDecimal kb = BigDecimal.valueOf(amount * 100L);
        if (Store.str(Store.byId(st.users, r.userId), "phone").isEmpty()) {
            return Reply.fail(7002, "请先绑定手机号");
        }
        if (amount <= 0 || balance(st, r.userId).compareTo(kb) < 0) {
            return Reply.fail(7001, "卡比余额不足");
        }
        JsonObject d = new JsonObject();
        d.addProperty("userId", r.userId);
        d.addProperty("no", "D" + System.currentTimeMillis());
        d.addProperty("amount", amount);
        d.addProperty("status", 1);
        d.addProperty("statusString", "审核中");
        d.addProperty("createTime", LocalDateTime.now().format(TIME));
        d.addProperty("name", r.p("name"));
        d.addProperty("code", r.p("code"));
        st.table("kbDraws").add(d);
        record(st, r.userId, "提现" + amount + "元", kb.negate(), null);
        return Reply.ok("提现申请已提交", null);
    }

    /** index 从 1 开始，num 为每页条数 */
    private static JsonArray page(List<JsonObject> list, Req r) {
        int num = Math.max(1, r.i("num", 10));
        JsonArray a = new JsonArray();
        for (int i = (Math.max(1, r.i("index", 1)) - 1) * num; i < list.size() && a.size() < num; i++) {
            a.add(list.get(i));
        }
        return a;
    }

    private static int likes(Store st, int userId) {
        int n = 0;
        for (JsonObject a : st.articlesOf(userId)) {
            n += Store.arr(a, "likedBy").size();
        }
        return n;
    }

    /** 规则的当前进度 */
    private static int progress(Store st, JsonObject task, int userId) {
        JsonObject u = Store.byId(st.users, userId);
        int n = 0;
        switch (Store.str(task, "rule")) {
            case "profile":
                return Store.str(u, "mood").isEmpty() || Store.str(u, "birthday").isEmpty() ? 0 : 1;
            case "post":
            case "postToday":
                for (JsonObject a : st.articlesOf(userId)) {
                    boolean inTopic = !task.has("topicId") || Store.contains(a, "topicIds", Store.num(task, "topicId"));
                    n += inTopic && (Store.str(task, "rule").equals("post") || Store.str(a, "createTime").startsWith(today())) ? 1 : 0;
                }
                return n;
            case "liked":
                return likes(st, userId);
            case "invite":
                return Store.num(u, "inviteUserID") != 0 ? 1 : 0;
            case "level":
                return Store.num(u, "level");
            case "login":
                return 1;
            case "share":
                for (JsonElement url : Store.arr(wallet(st, userId), "shares")) {
                    n += url.getAsString().equals(Store.str(task, "url")) ? 1 : 0;
                }
                return n;
            default:
                return 0;
        }
    }

    private static int target(JsonObject task) {
        return Math.max(1, Store.num(task, "target"));
    }

    private static String receivedKey(JsonObject task) {
        return Store.str(task, "code") + ("daily".equals(Store.str(task, "kind")) ? "@" + today() : "");
    }

    private static boolean has(JsonArray list, String value) {
        for (JsonElement e : list) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> tasksOfKind(Store st, String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : st.table("kbTasks")) {
            if (kind.equals(Store.str(t, "kind"))) {
                list.add(t);
            }
        }
        return list;
    }

    /** TaskStatusBean 列表 */
    private static JsonArray tasks(Store st, String kind, int userId) {
        JsonArray a = new JsonArray();
        for (JsonObject t : tasksOfKind(st, kind)) {
            JsonObject b = new JsonObject();
            b.addProperty("code", Store.str(t, "code"));
            b.addProperty("name", Store.str(t, "name"));
            b.addProperty("reword", Store.num(t, "reword"));
            b.addProperty("finish", progress(st, t, userId) >= target(t));
            b.addProperty("hasReceived", has(Store.arr(wallet(st, userId), "received"), receivedKey(t)));
            a.add(b);
        }
        return a;
    }

    private static Reply receive(Store st, String kind, Req r) {
        for (JsonObject t : tasksOfKind(st, kind)) {
            if (Store.str(t, "code").equals(r.p("code"))) {
                JsonArray received = Store.arr(wallet(st, r.userId), "received");
                if (has(received, receivedKey(t))) {
                    return Reply.fail(6001, "已经领取过了");
                }
                if (progress(st, t, r.userId) < target(t)) {
                    return Reply.fail(6002, "任务还没有完成");
                }
                received.add(receivedKey(t));
                record(st, r.userId, Store.str(t, "name"), BigDecimal.valueOf(Store.num(t, "reword")), null);
                return Reply.ok("领取成功", null);
            }
        }
        return Reply.fail(6003, "任务不存在");
    }

    private static List<JsonObject> subTasks(Store st, int activityId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : st.table("kbSubTasks")) {
            if (Store.num(t, "activityId") == activityId) {
                list.add(t);
            }
        }
        return list;
    }

    /** 任务都已领取 */
    private static boolean allReceived(Store st, List<JsonObject> tasks, int userId) {
        JsonObject w = wallet(st, userId);
        for (JsonObject t : tasks) {
            if (t.has("code") ? !has(Store.arr(w, "received"), receivedKey(t)) : !Store.contains(w, "subReceived", Store.num(t, "id"))) {
                return false;
            }
        }
        return !tasks.isEmpty();
    }

    /** 有完成而未领取的任务 */
    private static boolean unclaimed(Store st, List<JsonObject> tasks, int userId) {
        for (JsonObject t : tasks) {
            if (progress(st, t, userId) >= target(t) && !allReceived(st, Collections.singletonList(t), userId)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> tasksOf(Store st, JsonObject activity) {
        switch (Store.num(activity, "type")) {
            case 0:
                return tasksOfKind(st, "novice");
            case 1:
                List<JsonObject> list = tasksOfKind(st, "daily");
                list.addAll(tasksOfKind(st, "levelup"));
                return list;
            default:
                return subTasks(st, Store.num(activity, "id"));
        }
    }

    private static JsonArray activities(Store st, int userId) {
        JsonArray a = new JsonArray();
        for (JsonObject act : st.table("kbActivities")) {
            JsonObject b = act.deepCopy();
            b.addProperty("pic", st.fileUrl(Store.str(act, "pic")));
            b.addProperty("finish", allReceived(st, tasksOf(st, act), userId));
            a.add(b);
        }
        return a;
    }

    private static JsonObject taskState(Store st, int userId) {
        JsonObject o = new JsonObject();
        o.addProperty("noviceTaskHasNew", unclaimed(st, tasksOfKind(st, "novice"), userId));
        o.addProperty("dailyTaskHasNew", unclaimed(st, tasksOfKind(st, "daily"), userId));
        o.addProperty("upTaskHasNew", unclaimed(st, tasksOfKind(st, "levelup"), userId));
        JsonArray ids = new JsonArray();
        for (JsonObject act : st.table("kbActivities")) {
            int type = Store.num(act, "type");
            if (type != 0 && type != 1 && Store.num(act, "status") == 1 && unclaimed(st, tasksOf(st, act), userId)) {
                ids.add(Store.num(act, "id"));
            }
        }
        o.add("activityTaskHasNew", ids);
        return o;
    }

    /** taskId 为活动 id：活动的子任务（TaskSubBean） */
    private static Reply subList(Store st, Req r) {
        JsonObject act = Store.byId(st.table("kbActivities"), r.i("taskId", 0));
        if (act == null || Store.num(act, "status") != 1) {
            return Reply.fail(6004, act == null ? "活动不存在" : "活动还没有开始");
        }
        JsonArray a = new JsonArray();
        for (JsonObject t : subTasks(st, Store.num(act, "id"))) {
            JsonObject b = new JsonObject();
            b.addProperty("id", Store.num(t, "id"));
            b.addProperty("title", Store.str(t, "title"));
            b.addProperty("hasReceiveReward", allReceived(st, Collections.singletonList(t), r.userId));
            JsonObject p = new JsonObject();
            p.addProperty("current", Math.min(progress(st, t, r.userId), target(t)));
            p.addProperty("total", target(t));
            b.add("progress", p);
            JsonObject ext = new JsonObject();
            ext.addProperty("Num", String.valueOf(Store.num(t, "kb")));
            JsonObject reward = new JsonObject();
            reward.addProperty("Type", 3);
            reward.addProperty("Ext", ext.toString());
            b.addProperty("reward", reward.toString());
            a.add(b);
        }
        return Reply.ok(a);
    }

    /** taskId 为子任务 id */
    private static Reply subReceive(Store st, Req r) {
        JsonObject t = Store.byId(st.table("kbSubTasks"), r.i("taskId", 0));
        if (t == null) {
            return Reply.fail(6003, "任务不存在");
        }
        if (allReceived(st, Collections.singletonList(t), r.userId)) {
            return Reply.fail(6001, "已经领取过了");
        }
        if (progress(st, t, r.userId) < target(t)) {
            return Reply.fail(6002, "任务还没有完成");
        }
        Store.arr(wallet(st, r.userId), "subReceived").add(Store.num(t, "id"));
        record(st, r.userId, Store.str(t, "title"), BigDecimal.valueOf(Store.num(t, "kb")), null);
        return Reply.ok("领取成功", null);
    }

    /** 填写别人的邀请码：每人一次；邀请人得到邀请奖励 */
    private static Reply bindCode(Store st, Req r) {
        JsonObject me = Store.byId(st.users, r.userId);
        if (Store.num(me, "inviteUserID") != 0) {
            return Reply.fail(6001, "已经填写过邀请码");
        }
        for (JsonObject w : st.table("kbWallets")) {
            if (Store.str(w, "code").equalsIgnoreCase(r.p("code"))) {
                int inviter = Store.num(w, "userId");
                if (inviter == r.userId) {
                    return Reply.fail(6005, "不能填写自己的邀请码");
                }
                me.addProperty("inviteUserID", inviter);
                record(st, inviter, "邀请好友：" + Store.str(me, "nickName"), BigDecimal.valueOf(200), r.userId);
                return Reply.ok(null);
            }
        }
        return Reply.fail(6006, "邀请码不存在");
    }

    /** 我邀请的人（InviteBean），kb 为从他得到的奖励 */
    private static JsonArray invited(Store st, int userId) {
        JsonArray a = new JsonArray();
        for (JsonObject u : st.users) {
            if (Store.num(u, "inviteUserID") == userId) {
                BigDecimal kb = BigDecimal.ZERO;
                for (JsonObject o : of(st, "kbRecords", userId)) {
                    kb = Store.num(o, "inviteeId") == Store.num(u, "id") ? kb.add(amount(o)) : kb;
                }
                a.add(inviteBean(st, u, kb.intValue(), userId));
            }
        }
        return a;
    }

    private static JsonObject inviteBean(Store st, JsonObject u, int kb, int viewer) {
        JsonObject b = new JsonObject();
        b.add("user", st.userBean(u, viewer));
        b.addProperty("kb", kb);
        b.addProperty("myself", Store.num(u, "id") == viewer);
        return b;
    }

    /** 收入榜：总收入从高到低的前 num 人 */
    private static JsonArray rank(Store st, Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : st.users) {
            int kb = income(st, Store.num(u, "id")).get(0).getAsBigDecimal().intValue();
            if (kb > 0) {
                list.add(inviteBean(st, u, kb, r.userId));
            }
        }
        list.sort((a, b) -> Store.num(b, "kb") - Store.num(a, "kb"));
        JsonArray a = new JsonArray();
        for (int i = 0; i < list.size() && i < r.i("num", 10); i++) {
            a.add(list.get(i));
        }
        return a;
    }
}
