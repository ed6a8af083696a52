/*
 * Checks the picture-article details screen: what it shows; like, collect and follow round trips
 * to the server; reporting; sharing; deleting; and a missing article. open starts a fresh backend,
 * signs in with the given phone and opens the article. The article helper reads an article back
 * from the server to check the stored counts and flags. One test reaches the comment share through
 * the my-comments screen instead of an article.
 */
package com.prirotia.breakpattern.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.article.activity.DetailsActivity;
import com.prirotia.breakpattern.ui.share.activity.ShareCardActivity;
import com.prirotia.breakpattern.ui.user.activity.MyCommentActivity;
import com.prirotia.breakpattern.window.ShareWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetailsTest {

    /**
     * This is assigned in open or directly in a test, and tearDown stops it.
     */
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

    private JsonObject article(int id) throws Exception {
        return Reading.get(server, "article/info/" + id).getAsJsonObject();
    }

    @Test
    public void imageArticleShowsAuthorContentImagesAndComments() throws Exception {
        Activity a = open("13800000002", 2);
        String s = Reading.screen(a);
        assertTrue(a instanceof DetailsActivity);
        // Article 2 has two pictures and two comments, so the counter reads 1/2 and the comment
        // total reads (2).
        assertTrue(s, s.contains("阿北") && s.contains("新画的小猫") && s.contains("1/2") && s.contains("所有评论 (2)"));
        assertTrue(s, s.contains("好可爱的小猫") && s.contains("查看全部2条回复"));
        Reading.row((RecyclerView) Reading.view(a.getWindow().getDecorView(), "mLinkRecyclerView"), "画得真好");
    }

    @Test
    public void likeAndCollectReachTheServerAndUndo() throws Exception {
        Activity a = open("13800000003", 1);
        // Collect and like are tapped before a single settle. The server's like count must then be
        // 2, and the screen's counter text must read the same number.
        AppHost.tap(a, "ll_concern");
        AppHost.tap(a, "ll_like");
        Reading.settle(a);
        assertTrue(article(1).get("isConcern").getAsBoolean());
        assertEquals(2, article(1).get("likeNum").getAsInt());
        assertEquals("2", ((android.widget.TextView) Reading.view(Reading.view(a.getWindow().getDecorView(), "lot_like"), "mTextView")).getText().toString());
        // A second tap on like must undo it on the server.
        AppHost.tap(a, "ll_like");
        Reading.settle(a);
        assertFalse(article(1).get("isLike").getAsBoolean());
    }

    @Test
    public void followAndUnfollowTheAuthor() throws Exception {
        Activity a = open("13800000003", 2);
        AppHost.tap(a, "iv_author_attention");
        Reading.settle(a);
        assertTrue(Reading.get(server, "user/info/1").getAsJsonObject().get("isConcern").getAsBoolean());
        // Unfollowing asks for confirmation in a dialog, while following did not.
        AppHost.tap(a, "iv_author_attention");
        Reading.tapText(Reading.dialog(), "确定取消");
        Reading.settle(a);
        assertFalse(Reading.get(server, "user/info/1").getAsJsonObject().get("isConcern").getAsBoolean());
    }

    @Test
    public void reportTheArticleWithAChosenReason() throws Exception {
        Activity a = open("13800000002", 2);
        AppHost.tap(a, "iv_top_right");
        Reading.tapItem(Reading.dialog().getWindow().getDecorView(), "举报");
        Reading.settle(a);
        Dialog report = Reading.dialog();
        ((CheckBox) Reading.find(report.getWindow().getDecorView(), "垃圾广告")).setChecked(true);
        Reading.tapText(report, "提交");
        Reading.settle(a);
        assertEquals("举报成功", Reading.toast());
    }

    @Test
    public void shareAsCardOpensTheCardAndCountsTheShare() throws Exception {
        Activity a = open("13800000002", 2);
        AppHost.tap(a, "iv_top_right");
        Reading.tapItem(Reading.dialog().getWindow().getDecorView(), "分享卡片");
        Activity card = Reading.settle(a);
        assertTrue(card instanceof ShareCardActivity);
        // One share through the card raises shareNum to 2, while the failed platform share below
        // leaves it at 1. So only a share that went ahead is counted.
        assertEquals(2, article(2).get("shareNum").getAsInt());
    }

    @Test
    public void shareToAPlatformThatIsUnavailableTellsTheUser() throws Exception {
        Activity a = open("13800000002", 2);
        AppHost.tap(a, "iv_top_right");
        Reading.tapItem(Reading.dialog().getWindow().getDecorView(), "微信好友");
        Reading.settle(a);
        assertTrue(Reading.toast(), Reading.toast().startsWith("分享失败"));
        assertEquals(1, article(2).get("shareNum").getAsInt());
    }

    @Test
    public void ownCommentIsSharedFromMyComments() throws Exception {
        server = Reading.backend();
        Reading.signIn(server, "13800000003");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MyCommentActivity.start(from);
        // The screen started by MyCommentActivity.start is launched through AppHost and settled.
        // The last mRecyclerView in its tree holds the comments.
        Activity mine = Reading.settle(AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        View row = Reading.row((RecyclerView) Reading.last(mine.getWindow().getDecorView(), "mRecyclerView"), "画得真好");
        Reading.view(row, "ll_share").performClick();
        Dialog share = Reading.dialog();
        assertTrue(share instanceof ShareWindow);
        Reading.tapText(share, "QQ");
        Reading.settle(mine);
        assertTrue(Reading.toast(), Reading.toast().startsWith("分享失败"));
    }

    @Test
    public void authorDeletesOwnArticle() throws Exception {
        // Signed in as the article's author, so the menu offers delete. After confirming, the
        // screen finishes and the server no longer returns article 2.
        Activity a = open("13800000001", 2);
        AppHost.tap(a, "iv_top_right");
        Reading.tapItem(Reading.dialog().getWindow().getDecorView(), "删除");
        Reading.tapText(Reading.dialog(), "确定");
        Reading.settle(a);
        assertTrue(a.isFinishing());
        assertTrue(Reading.get(server, "article/info/2") == null);
    }

    @Test
    public void deletedArticleTellsAndCloses() throws Exception {
        // Article 99 doesn't exist on the server, so the screen must toast and finish.
        Activity a = open("13800000002", 99);
        assertEquals("该帖子已被删除", Reading.toast());
        assertTrue(a.isFinishing());
    }
}
