/*
 * Checks the signed-in user's own list screens against a backend loaded with the example data and
 * the people data, with the same account signed in before each test. Each test opens a screen
 * through its own start method, acts on rows found by their text and settles the activity. It then
 * reads the server again with People.get to confirm the change reached it, usually through the
 * recordCount of a list envelope. The shows, count and confirm helpers wrap these lookups; confirm
 * covers deletes that need a confirmation dialog.
 */
package com.prirotia.breakpattern.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.article.activity.VoiceArticleActivity;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.ui.user.activity.MyArticleActivity;
import com.prirotia.breakpattern.ui.user.activity.MyCollectActivity;
import com.prirotia.breakpattern.ui.user.activity.MyCommentActivity;
import com.prirotia.breakpattern.ui.user.activity.MyLevelActivity;
import com.prirotia.breakpattern.ui.user.activity.MyLikeActivity;
import com.prirotia.breakpattern.ui.user.activity.MyRecordActivity;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.ui.user.fragment.ArticleListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;

/** The signed-in user's own lists: posts, likes, collections, comments, history, and the level page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyListsTest {

    /**
     * Started in signIn and stopped in stop; some tests stop it earlier so that a request fails.
     */
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        // People.start also resets the static time of the double-tap guard, so the first tap in
        // each test is not dropped as a repeat.
        server = People.start();
        People.signIn("13800000011");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Matches part of any text collected from the whole window rather than a whole text, because
     * list rows put topics in front of descriptions.
     */
    private static boolean shows(Activity a, String part) {
        return People.shows(a.getWindow().getDecorView(), part);
    }

    /**
     * Reads data.recordCount from the envelope of a list on the server. A path whose answer has no
     * data object fails with NullPointerException.
     */
    private static int count(String path) throws Exception {
        JsonObject data = People.get(path).getAsJsonObject("data");
        return data.get("recordCount").getAsInt();
    }

    /**
     * Clicks the given button inside the row that shows rowText, confirms the dialog and settles.
     * If no row shows rowText, People.row throws IllegalStateException.
     */
    private static void confirm(Activity a, String rowText, int button) throws Exception {
        People.row(a.getWindow().getDecorView(), rowText).findViewById(button).performClick();
        People.tapText(People.dialog(), "确认删除");
        People.settle(a);
    }

    @Test
    public void myPostsListPendingOnesAndDeleteIsConfirmed() throws Exception {
        Activity a = People.open(MyArticleActivity::start);
        assertTrue(shows(a, "等审核的新帖"));
        confirm(a, "等审核的新帖", R.id.tv_delete);
        assertFalse(shows(a, "等审核的新帖"));
        // Zero on the server shows that the delete reached it and did not only change the screen.
        assertEquals(0, count("user/article/list/my?index=1&num=10"));
    }

    @Test
    public void likedPostsListAndUnlikingReachesTheServer() throws Exception {
        Activity a = People.open(MyLikeActivity::start);
        assertTrue(shows(a, "只给自己看的日记"));
        // Tapping the like area of an already liked post unlikes it; an empty liked list on the
        // server afterwards shows the request was sent.
        People.row(a.getWindow().getDecorView(), "只给自己看的日记").findViewById(R.id.rl_like).performClick();
        People.settle(a);
        assertEquals(0, count("user/article/list/zan?index=1&num=10"));
    }

    @Test
    public void collectionsAreSplitByKindAndOneIsRemoved() throws Exception {
        FragmentActivity a = (FragmentActivity) People.open(MyCollectActivity::start);
        View video = null;
        View pictures = null;
        // The screen holds one ArticleListFragment per kind, told apart by the type argument: 1 is
        // read as the video list and 2 as the pictures list.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof ArticleListFragment)) {
                continue;
            }
            if (f.getArguments().getInt("type") == 1) {
                video = f.getView();
            } else if (f.getArguments().getInt("type") == 2) {
                pictures = f.getView();
            }
        }
        assertTrue(People.shows(pictures, "新画的小猫"));
        assertTrue(People.shows(pictures, "只给自己看的日记"));
        // Kinds must not mix: the video post appears only in the type 1 list.
        assertFalse(People.shows(pictures, "傍晚的河边"));
        assertTrue(People.shows(video, "傍晚的河边"));
        People.row(video, "傍晚的河边").findViewById(R.id.tv_delete).performClick();
        // This dialog's confirm text differs from the one confirm taps, so the dialog is handled
        // here directly.
        People.tapText(People.dialog(), "确定");
        People.settle(a);
        assertFalse(People.shows(video, "傍晚的河边"));
        // Type 1 drops from one entry to zero while type 2 keeps its two entries, so only the
        // chosen kind changed.
        assertEquals(0, count("user/article/list/concern/1?index=1&num=10"));
        assertEquals(2, count("user/article/list/concern/2?index=1&num=10"));
    }

    @Test
    public void aLikeOnACollectionThatDoesNotReachTheServerShowsTheOldCount() throws Exception {
        FragmentActivity a = (FragmentActivity) People.open(MyCollectActivity::start);
        View pictures = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArticleListFragment && f.getArguments().getInt("type") == 2) {
                pictures = f.getView();
            }
        }
        TextView likes = People.row(pictures, "新画的小猫").findViewById(R.id.tv_like_num);
        // The count text is captured while the server is still up, for comparison after the failed
        // request.
        String before = likes.getText().toString();
        // With the server stopped the like request fails, and the row must keep its old count
        // instead of showing the change.
        server.stop();
        People.row(pictures, "新画的小猫").findViewById(R.id.rl_like).performClick();
        People.settle(a);
        assertEquals(before, likes.getText().toString());
    }

    @Test
    public void myCommentsSayWhosePostTheyAreOnAndOneIsDeletedAfterConfirming() throws Exception {
        Activity a = People.open(MyCommentActivity::start);
        assertTrue(shows(a, "小猫真可爱"));
        View row = People.row(a.getWindow().getDecorView(), "河边好美");
        // Each comment row names the post it was left on.
        assertTrue(People.shows(row, "评论了小满的帖子"));
        // a danmaku sent on a video is not a comment
        assertFalse(shows(a, "弹幕飘过"));
        // Here the delete control is v_delete, not tv_delete as on the post lists, so confirm is
        // given that id.
        assertTrue(row.findViewById(R.id.v_delete).isShown());
        confirm(a, "河边好美", R.id.v_delete);
        assertFalse(shows(a, "河边好美"));
        assertEquals(1, count("user/comment/list?index=1&num=10"));
    }

    @Test
    public void historyListsNewestFirstAndIsCleared() throws Exception {
        Activity a = People.open(MyRecordActivity::start);
        List<String> texts = AppHost.texts(a.getWindow().getDecorView());
        assertTrue(texts.indexOf("只给自己看的日记") >= 0);
        // Texts come in view-tree order, so their indexes stand for list order; the full second
        // title includes its topic prefix.
        assertTrue(texts.indexOf("只给自己看的日记") < texts.indexOf(" #城市漫步# 傍晚的河边"));
        // Removing a single history entry needs no dialog, unlike clearing the whole history
        // below.
        People.row(a.getWindow().getDecorView(), "傍晚的河边").findViewById(R.id.tv_delete).performClick();
        People.settle(a);
        assertFalse(shows(a, "傍晚的河边"));
        // Two entries are left after removing one, so there were three.
        assertEquals(2, count("user/article/list/history?index=1&num=10"));
        // The top-right icon clears the whole history after the dialog is confirmed.
        AppHost.tap(a, "iv_top_right");
        People.tapText(People.dialog(), "确认删除");
        People.settle(a);
        assertFalse(shows(a, "街角的咖啡店"));
        assertEquals(0, count("user/article/list/history?index=1&num=10"));
    }

    @Test
    public void aPostOpenedFromSomeonesPageHeadsTheHistory() throws Exception {
        Activity home = People.open(c -> UserHomeActivity.start(c, 1));
        People.row(home.findViewById(R.id.mRecyclerView), "画画时的背景音").performClick();
        // Opening the post from a user's page must lead to the voice article screen; the history
        // check below then expects that post first.
        assertTrue(People.settle(home) instanceof VoiceArticleActivity);
        Activity a = People.open(MyRecordActivity::start);
        // Only the list's own texts are read, so index 0 belongs to the first row.
        List<String> texts = AppHost.texts(a.findViewById(R.id.mRecyclerView));
        assertTrue(texts.get(0).contains("画画时的背景音"));
    }

    @Test
    public void levelPageOpensFromTheOwnPageAndShowsTheLevel() throws Exception {
        // 11 is the signed-in account, so this is the user's own page, where the level entry
        // opens.
        Activity home = People.open(c -> UserHomeActivity.start(c, 11));
        AppHost.tap(home, "tv_user_level");
        Activity a = People.settle(home);
        assertTrue(a instanceof MyLevelActivity);
        // Expected texts are built from the app's own string resources with levels 2 and 3 and a
        // difference of 60, so they follow the resource wording.
        assertTrue(shows(a, a.getString(R.string.level, 2)));
        assertTrue(shows(a, a.getString(R.string.level, 3)));
        assertTrue(shows(a, a.getString(R.string.upgrade_diff_exp, 60)));
        // the level, the head picture and the experience bar fit the first screen
        View exp = a.findViewById(R.id.rl_exp);
        // getLocationInWindow fills [x, y]; y plus the height of the experience bar must stay
        // within the window height of the 360x640 dp screen set in Config.
        int[] at = new int[2];
        exp.getLocationInWindow(at);
        assertTrue(at[1] + exp.getHeight() <= a.getWindow().getDecorView().getHeight());
        assertEquals(View.GONE, a.findViewById(R.id.rc_activity).getVisibility());
    }

    @Test
    public void anExpiredSessionSendsTheUserToSignIn() throws Exception {
        // A logout on the server leaves the app holding a token that the server no longer accepts.
        People.get("user/logout");
        Activity a = People.open(MyCollectActivity::start);
        // A screen that needs a session opens LoginActivity instead and shows the session-expired
        // toast.
        assertTrue(a instanceof LoginActivity);
        assertEquals("登陆已失效，请重新登陆", People.toast());
    }
}
