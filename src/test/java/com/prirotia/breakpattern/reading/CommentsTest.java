/*
 * Posts, likes, deletes, sorts and pages the comments of a picture article, and checks both the
 * screen and the data stored on the server through direct requests. Most tests call open, which
 * starts a fresh backend, signs in with the given phone and opens the article's details screen;
 * tearDown stops whatever server the field holds last. write is also used by other tests in this
 * package and drives the comment window the way the bottom bar opens it.
 */
package com.prirotia.breakpattern.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.article.activity.CommentDetailsActivity;
import com.prirotia.breakpattern.widget.input.CommentInputView;
import com.prirotia.breakpattern.window.input.CmtInputWindow;
import com.prirotia.breakpattern.window.input.listener.CmtInputListener;
import com.prirotia.player.voice.bean.VoiceBean;
import com.renrafen.selector.entity.LocalMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentsTest {

    private BackendServer server;

    private Activity open(String phone, int id) throws Exception {
        server = Reading.backend();
        Reading.signIn(server, phone);
        return Reading.open(id, 1, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonArray comments(int articleId, int filter) throws Exception {
        // Asks for page 1 with up to ten comments. With filter 1, the tests expect the newest
        // comment at index 0.
        return Reading.get(server, "article/comment/list/" + articleId + "?filter=" + filter + "&index=1&num=10").getAsJsonObject().getAsJsonArray("data");
    }

    private RecyclerView list(Activity a) {
        return (RecyclerView) Reading.view(a.getWindow().getDecorView(), "mLinkRecyclerView");
    }

    /** Types into the comment window the way the bar opens it, and sends. */
    static void write(Activity a, String text) throws Exception {
        AppHost.tap(a, "et_input");
        Reading.frame();
        // The bar's et_input only opens a dialog. That dialog's own et_input and iv_send do the
        // typing and sending, and settle then waits for the post.
        Dialog input = Reading.dialog();
        ((EditText) Reading.view(input.getWindow().getDecorView(), "et_input")).setText(text);
        Reading.view(input.getWindow().getDecorView(), "iv_send").performClick();
        Reading.settle(a);
    }

    @Test
    public void textCommentIsPostedAndShownFirst() throws Exception {
        Activity a = open("13800000002", 2);
        write(a, "想要一只一样的猫");
        JsonObject newest = comments(2, 1).get(0).getAsJsonObject();
        assertEquals("想要一只一样的猫", newest.get("content").getAsString());
        assertEquals(2, newest.getAsJsonObject("userInfo").get("id").getAsInt());
        // Article 2 starts with two comments, so the count reads 3 after this one.
        assertTrue(Reading.screen(a).contains("所有评论 (3)"));
        Reading.row(list(a), "想要一只一样的猫");
    }

    @Test
    public void theSendButtonOfTheCommentInputViewSendsTheText() throws Exception {
        Activity a = open("13800000002", 2);
        CommentInputView input = new CommentInputView(a);
        List<String> sent = new ArrayList<>();
        input.setInputListener(new CmtInputListener() {
            public void cmtInputWindowShow(CmtInputWindow inputWindow, int height) { }
            public void lockContentViewHeight() { }
            public void unlockContentViewHeight() { }
            public void sendComment(String content, VoiceBean voice, ArrayList<LocalMedia> images, ArrayList<LocalMedia> videos) {
                sent.add(content);
            }
        });
        // setInputContent fills the view directly, with no dialog, so the send button's click
        // alone must reach sendComment.
        input.setInputContent("想要一只一样的猫");
        Reading.view(input, "iv_send").performClick();
        assertEquals(Arrays.asList("想要一只一样的猫"), sent);
    }

    @Test
    public void commentWithASensitiveWordIsNotSent() throws Exception {
        Activity a = open("13800000002", 2);
        write(a, "这里有违禁词");
        // The comment is refused with a toast naming the word, and the server still holds its two
        // comments.
        assertEquals("内容含有敏感词：违禁词", Reading.toast());
        assertEquals(2, comments(2, 1).size());
    }

    @Test
    public void likeAComment() throws Exception {
        Activity a = open("13800000002", 2);
        View row = Reading.row(list(a), "画得真好");
        Reading.view(row, "cmt_lot_like").performClick();
        Reading.settle(a);
        assertTrue(Reading.get(server, "article/comment/top/info/2").getAsJsonObject().get("isLike").getAsBoolean());
    }

    @Test
    public void authorOfACommentDeletesIt() throws Exception {
        // Signed in as the author of that comment, so the more menu offers delete. Afterwards one
        // comment is left on the server and its row is gone from the list.
        Activity a = open("13800000003", 2);
        View row = Reading.row(list(a), "画得真好");
        Reading.view(row, "iv_more").performClick();
        Reading.tapItem(Reading.dialog().getWindow().getDecorView(), "删除");
        Reading.settle(a);
        assertEquals(1, comments(2, 1).size());
        assertTrue(Reading.find(list(a), "画得真好") == null);
    }

    @Test
    public void sortingByTimePutsTheNewestFirst() throws Exception {
        Activity a = open("13800000002", 2);
        AppHost.tap(a, "tv_com_rank");
        Reading.settle(a);
        assertTrue(Reading.screen(a).contains("按时间"));
        RecyclerView list = list(a);
        int newer = list.getChildAdapterPosition(Reading.row(list, "画得真好"));
        int older = list.getChildAdapterPosition(Reading.row(list, "好可爱的小猫"));
        // After the switch to by-time order, the newer comment's adapter position must be lower
        // than the older one's.
        assertTrue(newer < older);
    }

    @Test
    public void commentDetailsShowRepliesAndTakeANewOne() throws Exception {
        Activity a = open("13800000003", 2);
        View row = Reading.row(list(a), "好可爱的小猫");
        // Opening a comment's details shows its two replies. The new reply is therefore the third,
        // at index 2 of the server's reply list.
        Reading.view(row, "rl_comment_item").performClick();
        Activity details = Reading.settle(a);
        assertTrue(details instanceof CommentDetailsActivity);
        String s = Reading.screen(details);
        assertTrue(s, s.contains("谢谢喜欢") && s.contains("不客气"));
        write(details, "同感");
        JsonArray replies = Reading.get(server, "article/comment/top/info/1?index=1&num=10").getAsJsonObject()
                .getAsJsonObject("children").getAsJsonArray("data");
        assertEquals("同感", replies.get(2).getAsJsonObject().get("content").getAsString());
        assertFalse(Reading.find(details.getWindow().getDecorView(), "同感") == null);
    }

    @Test
    public void aPageOfCommentsThatFailedToLoadIsTheOneItsRetryBrings() throws Exception {
        // article 6 with 25 comments: the first page brings 第25-16条, the second 第15-6条
        File[] data = {new File("stubs/server/data/example.json"), new File("src/test/resources/data/reading.json"),
                new File("src/test/resources/data/many_comments.json")};
        server = AppHost.startBackend(data);
        Activity a = Reading.open(6, 1, 0);
        RecyclerView list = list(a);
        // The server stops after the first page has loaded, so scrolling to the last item makes
        // the next-page request fail and the list shows its retry row.
        server.stop();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Reading.settle(a);
        // The server restarts with the same data, so what matters is which page the retry asks
        // for. The expected comment opens page 2, so a retry that fetched page 1 again or skipped
        // to page 3 would not show it.
        server = AppHost.startBackend(data);
        Reading.row(list, "加载失败，请点我重试").performClick();
        Reading.settle(a);
        Reading.row(list, "第15条评论");
    }
}
