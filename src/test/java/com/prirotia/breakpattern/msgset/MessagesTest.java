/*
 * Covers the message center, one-to-one chats, system notices and the likes and replies lists as
 * user 13800000011. It checks both the screen text and what the backend holds afterwards,
 * including what other users see, through conversationsOf and their own tokens. Each test gets a
 * new backend and sign-in. me keeps the signed-in user for MessageMainActivity.start, and chatWith
 * opens each chat from a new host.
 */
package com.prirotia.breakpattern.msgset;

import static com.prirotia.breakpattern.msgset.Msgset.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.ui.article.activity.CommentDetailsActivity;
import com.prirotia.breakpattern.ui.article.activity.DetailsActivity;
import com.prirotia.breakpattern.ui.message.activity.LikedActivity;
import com.prirotia.breakpattern.ui.message.activity.MessageMainActivity;
import com.prirotia.breakpattern.ui.message.activity.ReplyActivity;
import com.prirotia.breakpattern.ui.message.activity.SessionActivity;
import com.prirotia.breakpattern.ui.message.activity.SystemNoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagesTest {
    private BackendServer server;
    /**
     * The user returned by the sign-in, which the message center is started with.
     */
    private UserInfoBean me;

    @Before
    public void signedIn() throws Exception {
        server = backend();
        me = signIn(server, "13800000011");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * userId is the backend's user id of the other party; the tests use 1, 2, 12 and 13.
     */
    private Activity chatWith(int userId) throws Exception {
        Activity host = host();
        SessionActivity.start(host, userId);
        return settle(host);
    }

    private static void send(Activity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        chat.findViewById(R.id.iv_send).performClick();
        settle(chat);
    }

    private JsonArray conversationsOf(String phone) throws Exception {
        // Reads the first page, up to ten entries, of the conversation list as seen by the user
        // with this phone number, using that user's token.
        return call(server, token(server, phone), "GET", "user/message/user/list?index=1&num=10", null)
                .getAsJsonObject("data").getAsJsonArray("data");
    }

    @Test
    public void messageCenterShowsUnreadCountsAndConversationsAndOpensAChat() throws Exception {
        Activity host = host();
        MessageMainActivity.start(host, me);
        Activity main = settle(host);
        String s = screen(main);
        // The unread counts for notices, likes and replies, in that order.
        assertTrue(s, s.contains("通知|1|赞|2|回复|1"));
        // Checks that each conversation's name comes before its last message and that the two
        // conversations appear in this order.
        assertTrue(s, s.indexOf("小满") < s.indexOf("你好呀") && s.indexOf("你好呀") < s.indexOf("阿北") && s.indexOf("阿北") < s.indexOf("周末一起画画吧"));

        // Position 1 is the conversation whose last message is listed second above; opening it
        // should mark that conversation read on the server (readStatus 1).
        item(main, R.id.rcv_msg, 1).performClick();
        Activity chat = settle(main);
        assertTrue(chat instanceof SessionActivity);
        s = screen(chat);
        assertTrue(s, s.contains("阿北|屏蔽") && s.contains("在吗") && s.contains("在的") && s.contains("周末一起画画吧"));
        assertEquals(1, conversationsOf("13800000011").get(1).getAsJsonObject().get("readStatus").getAsInt());
    }

    @Test
    public void aSentMessageShowsInTheChatAndReachesTheOtherUser() throws Exception {
        Activity chat = chatWith(2);
        send(chat, "明天见");
        String s = screen(chat);
        // The chat with user 2 starts with their name and the block button, keeps the earlier
        // message and adds the new one.
        assertTrue(s, s.startsWith("小满|屏蔽") && s.contains("你好呀") && s.contains("明天见"));
        // The input is emptied after a send the server accepts.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());

        // From user 13800000002's side, the newest conversation holds the message, comes from the
        // signed-in user's nickname, and is still unread.
        JsonObject first = conversationsOf("13800000002").get(0).getAsJsonObject();
        assertEquals("明天见", first.get("content").getAsString());
        assertEquals("小北", first.getAsJsonObject("fromUser").get("nickName").getAsString());
        assertEquals(0, first.get("readStatus").getAsInt());
    }

    @Test
    public void aBlankMessageIsRefusedOnTheSpot() throws Exception {
        Activity chat = chatWith(2);
        // Text of spaces only counts as blank: a dialog refuses it and the other user's last
        // message stays the earlier one.
        send(chat, "   ");
        assertTrue(dialogText(), dialogText().contains("不能发送空消息"));
        assertEquals("你好呀", conversationsOf("13800000002").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aMessageTheReceiverDoesNotTakeSaysWhyAndNeverReachesThemUntilTheRuleIsMet() throws Exception {
        // User 12 takes messages only from fans, so the message stays in the chat with a notice
        // and a follow button and is not delivered. After the follow through tv_onclick, a second
        // message gets through.
        Activity chat = chatWith(12);
        send(chat, "你好");
        String s = screen(chat);
        assertTrue(s, s.contains("阿南") && s.contains("你好|对方只接收粉丝私信|关注Ta"));
        assertEquals(0, conversationsOf("13800000012").size());
        item(chat, R.id.mRecyclerView, 0).findViewById(R.id.tv_onclick).performClick();
        settle(chat);
        assertTrue(screen(chat).contains("你好|对方只接收粉丝私信|已关注"));
        send(chat, "再打个招呼");
        assertEquals("再打个招呼", conversationsOf("13800000012").get(0).getAsJsonObject().get("content").getAsString());

        // User 13's setting refuses the message without offering a follow, and nothing is
        // delivered.
        chat = chatWith(13);
        send(chat, "在吗");
        s = screen(chat);
        assertTrue(s, s.contains("在吗|由于对方的设置，TA看不到你发送的消息"));
        assertFalse(s, s.contains("关注Ta"));
        assertEquals(0, conversationsOf("13800000013").size());
    }

    @Test
    public void blockingFromTheChatAsksFirstAndCanBeUndone() throws Exception {
        Activity chat = chatWith(2);
        TextView block = chat.findViewById(R.id.tv_top_right);
        // Blocking asks for confirmation first; the unblock click at the end needs no dialog.
        block.performClick();
        tapDialog("确定");
        settle(chat);
        assertEquals("已屏蔽", block.getText().toString());
        assertEquals(2, get(server, "user/blacklist/list").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt());
        // A newly opened chat with user 2 reads the block state from the server.
        assertEquals("已屏蔽", ((TextView) chatWith(2).findViewById(R.id.tv_top_right)).getText().toString());

        block.performClick();
        settle(chat);
        assertEquals("屏蔽", block.getText().toString());
        assertEquals(0, get(server, "user/blacklist/list").getAsJsonArray("data").size());
    }

    @Test
    public void longPressDeletesAMessageAndAWholeConversation() throws Exception {
        Activity chat = chatWith(1);
        // The long-press on the first message row deletes the newest message; the server lists
        // messages newest first, so the earlier reply is now its first entry.
        item(chat, R.id.mRecyclerView, 0).findViewById(R.id.tv_content).performLongClick();
        pickPopup("删除");
        settle(chat);
        assertFalse(screen(chat).contains("周末一起画画吧"));
        JsonArray left = get(server, "user/message/user/1?index=1&num=10").getAsJsonObject("data").getAsJsonArray("data");
        assertEquals("在的", left.get(0).getAsJsonObject().get("content").getAsString());

        Activity host = host();
        MessageMainActivity.start(host, me);
        Activity main = settle(host);
        // Position 0 of the message center is the conversation that the assertions below expect to
        // disappear, leaving a single conversation.
        item(main, R.id.rcv_msg, 0).performLongClick();
        pickPopup("删除");
        settle(main);
        assertFalse(screen(main).contains("小满"));
        JsonArray list = conversationsOf("13800000011");
        assertEquals(1, list.size());
        assertEquals("阿北", list.get(0).getAsJsonObject().getAsJsonObject("fromUser").get("nickName").getAsString());
    }

    @Test
    public void systemNoticesShowAndTakeFeedback() throws Exception {
        Activity host = host();
        SystemNoticeActivity.start(host);
        Activity notices = settle(host);
        String s = screen(notices);
        assertTrue(s, s.startsWith("小格君") && s.contains("欢迎来到这里") && s.contains("你的帖子被推荐到首页了"));
        // Feedback goes through the same send helper as a chat; the server's notice list, newest
        // first, must hold it, and opening the page must clear the unread count.
        send(notices, "怎么修改头像？");
        assertTrue(screen(notices).contains("怎么修改头像？"));

        JsonObject latest = get(server, "user/message/system/list?index=1&num=10").getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("怎么修改头像？", latest.get("content").getAsString());
        assertEquals(0, get(server, "user/info").getAsJsonObject("data").get("systemMsgNotReadCount").getAsInt());
    }

    @Test
    public void likesAndRepliesListWhatHappenedAndOpenIt() throws Exception {
        Activity host = host();
        LikedActivity.start(host, 0);
        Activity liked = settle(host);
        String s = screen(liked);
        assertTrue(s, s.contains("阿北 赞了你的评论|[评论] 天空真的好蓝") && s.contains("小满 赞了你的帖子|[帖子] 第一次画的风景"));
        item(liked, R.id.mRecyclerView, 1).performClick();
        // The intent the click started is checked for its target class and extras.
        Intent open = next();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        // An article is opened with its id as a String extra, while a reply opens with int extras
        // commentId 8 and childId 9; getIntExtra defaults to 0, so a missing extra fails.
        assertEquals("101", open.getStringExtra("id"));

        ReplyActivity.start(host, 0);
        Activity replies = settle(host);
        s = screen(replies);
        assertTrue(s, s.contains("小满 回复了你的评论|[评论] 同意") && s.contains("阿北 回复了你的帖子|[帖子] 画得真好"));
        item(replies, R.id.mRecyclerView, 0).performClick();
        open = next();
        assertEquals(CommentDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(8, open.getIntExtra("commentId", 0));
        assertEquals(9, open.getIntExtra("childId", 0));

        JsonObject info = get(server, "user/info").getAsJsonObject("data");
        // Opening both lists must clear both unread counters on the server.
        assertEquals(0, info.get("zanNotReadCount").getAsInt() + info.get("commentNotReadCount").getAsInt());
    }
}
