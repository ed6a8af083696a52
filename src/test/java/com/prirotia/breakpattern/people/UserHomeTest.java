/*
 * Checks a user's home page, both for another account and for the signed-in user's own: profile
 * texts, posts, following, the top-right menu, mood editing, likes and the error view. home starts
 * the backend, signs in by phone and opens the page of a user id. info reads that user's record as
 * the signed-in account sees it, so follow, block and mood changes are confirmed on the server.
 * The last test builds a BkHeadView from a border-width attribute and checks that setting a colour
 * keeps that width.
 */
package com.prirotia.breakpattern.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;
import com.prirotia.breakpattern.widget.BkHeadView;
import com.prirotia.breakpattern.widget.CircleImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.BackendServer;

/**
 * Same 360x640 dp xhdpi screen as the other people tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserHomeTest {

    /**
     * Assigned in home and stopped after each test.
     */
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    private Activity home(String phone, int userId) throws Exception {
        server = People.start();
        People.signIn(phone);
        return People.open(c -> UserHomeActivity.start(c, userId));
    }

    private static List<String> texts(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    private static JsonObject info(int userId) throws Exception {
        return People.get("user/info/" + userId).getAsJsonObject("data");
    }

    @Test
    public void someonesPageShowsProfileAndPostsAndFollowRaisesFans() throws Exception {
        Activity a = home("13800000011", 3);
        assertTrue(texts(a).contains("路人丙"));
        // The label and the count are one text joined by a newline, so the exact text states the
        // count.
        assertTrue(texts(a).contains("粉丝\n1"));
        assertTrue(texts(a).contains("一本书的读后感"));
        // Another user's page hides the edit button.
        assertEquals(View.GONE, a.findViewById(R.id.tv_edit_info).getVisibility());
        AppHost.tap(a, "iv_attention");
        People.settle(a);
        assertTrue(texts(a).contains("粉丝\n2"));
        // The follow reached the server, not only the counter on screen.
        assertTrue(info(3).get("isConcern").getAsBoolean());
    }

    @Test
    public void unfollowIsConfirmedFirst() throws Exception {
        Activity a = home("13800000011", 2);
        assertTrue(texts(a).contains("粉丝\n2"));
        AppHost.tap(a, "iv_attention");
        // Unfollow goes through a confirmation dialog, and the count then drops from 2 to 1.
        People.tapText(People.dialog(), a.getString(R.string.alert_cancel_follow_left));
        People.settle(a);
        assertTrue(texts(a).contains("粉丝\n1"));
        assertFalse(info(2).get("isConcern").getAsBoolean());
    }

    @Test
    public void menuBlocksAndReportsThePerson() throws Exception {
        Activity a = home("13800000011", 3);
        AppHost.tap(a, "iv_top_right");
        People.tapText(People.dialog(), "屏蔽");
        People.settle(a);
        assertEquals("屏蔽成功", People.toast());
        assertTrue(info(3).get("isBlock").getAsBoolean());

        AppHost.tap(a, "iv_top_right");
        People.tapText(People.dialog(), "举报");
        People.settle(a);
        // Reporting opens a second dialog; one reason is ticked before tv_ok sends the report.
        View sheet = People.dialog();
        ((CheckBox) People.find(sheet, "垃圾广告")).setChecked(true);
        sheet.findViewById(R.id.tv_ok).performClick();
        People.settle(a);
        assertEquals("举报成功", People.toast());
    }

    @Test
    public void ownPageOffersEditingAndShowsPendingPostsOnlyToTheOwner() throws Exception {
        Activity a = home("13800000011", 11);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_edit_info).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.iv_attention).getVisibility());
        assertTrue(texts(a).contains("等审核的新帖"));
        // Signing in as a different account shows the same page without the pending post, which
        // only the owner sees.
        People.signIn("13800000001");
        a = People.open(c -> UserHomeActivity.start(c, 11));
        assertTrue(texts(a).contains("小周"));
        assertFalse(texts(a).contains("等审核的新帖"));
    }

    @Test
    public void hiddenPostsLeaveTheListEmpty() throws Exception {
        Activity a = home("13800000011", 12);
        assertTrue(texts(a).contains("不露面"));
        // The post that this user kept to themselves must not be listed for other users.
        assertFalse(texts(a).contains("只给自己看的日记"));
    }

    @Test
    public void unknownPersonEndsInTheErrorView() throws Exception {
        Activity a = home("13800000011", 999);
        // An unknown id must not fall back to a profile with zero fans.
        assertFalse(texts(a).contains("粉丝\n0"));
        assertTrue(a.findViewById(R.id.message_icon).isShown());
        // the whole error view is tapped to retry: no blank button on it
        assertFalse(a.findViewById(R.id.state_btn).isShown());
    }

    @Test
    public void ownMoodIsEditedFromThePage() throws Exception {
        Activity a = home("13800000011", 11);
        AppHost.tap(a, "tv_user_mood");
        View window = People.dialog();
        ((EditText) window.findViewById(R.id.et_content)).setText("换个心情");
        People.tapText(window, "完成");
        People.settle(a);
        assertEquals("换个心情", info(11).get("mood").getAsString());
        assertTrue(((TextView) a.findViewById(R.id.tv_user_mood)).getText().toString().contains("换个心情"));
    }

    @Test
    public void likingAPostOnSomeonesPageReachesTheServer() throws Exception {
        Activity a = home("13800000011", 3);
        View row = People.row(a.findViewById(R.id.mRecyclerView), "做饭记录");
        row.findViewById(R.id.rl_like).performClick();
        People.settle(a);
        // The row's count goes to 1, and the first post in the server list for user 3 is marked as
        // liked.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_like_num)).getText().toString());
        JsonObject post = People.get("user/article/list/3?index=1&num=10").getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(post.get("isLike").getAsBoolean());
    }

    @Test
    public void genderColourKeepsTheHeadsBorderWidth() throws Exception {
        Activity a = home("13800000011", 3);
        // Builds a head view with a 3px border-width attribute; setting a border colour must leave
        // the inner image's width at 3.
        BkHeadView head = new BkHeadView(a, Robolectric.buildAttributeSet().addAttribute(R.attr.bhv_border_width, "3px").build());
        head.setBorderColor(Color.RED);
        assertEquals(3, ((CircleImageView) head.findViewById(R.id.head_image_view)).getBorderWidth());
    }
}
