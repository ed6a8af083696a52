/*
 * Checks the topic details screen, opened either by topic id or by a link naming the topic,
 * against a seeded backend. It covers what the header shows, article paging and the error view for
 * an unknown id. It also covers following with a confirmation to unfollow, the sign-in prompt when
 * signed out, and starting the post editor with the topic preselected. Helpers read text views and
 * the article list by resource name, and confirm the latest dialog through its left button.
 */
package com.prirotia.breakpattern.topicsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.ui.post.activity.PostActivity2;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicDetailsTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TopicSearch.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity open(int topicId) throws Exception {
        // The screen takes the topic id as an int extra named topicId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailsActivity2.class).putExtra("topicId", topicId);
        return TopicSearch.open(intent);
    }

    private static String shown(Activity a, String idName) {
        return ((TextView) TopicSearch.view(a, idName)).getText().toString();
    }

    private static RecyclerView articles(Activity a) {
        return (RecyclerView) TopicSearch.view(a, "mRecyclerView");
    }

    private static void confirm(Activity a) {
        // Confirmation dialogs put their confirming action on tv_left_btn, and only the most
        // recent dialog is searched.
        ShadowDialog.getLatestDialog().findViewById(a.getResources().getIdentifier("tv_left_btn", "id", a.getPackageName())).performClick();
    }

    @Test
    public void showsTheTopicWithItsCountsAndArticles() throws Exception {
        Activity a = open(1);
        // The name is shown wrapped in hashes, with a space on each side.
        assertEquals(" #每日一画# ", shown(a, "tv_topic_name"));
        assertEquals("画下今天", shown(a, "tv_topic_describe"));
        // tv_num_1 counts articles and tv_num_2 counts followers, as the paging and follow tests
        // below show; this topic has two of each.
        assertEquals("2", shown(a, "tv_num_1"));
        assertEquals("2", shown(a, "tv_num_2"));
        assertNotNull(TopicSearch.find(articles(a), "画画的第一百天"));
        assertNotNull(TopicSearch.find(articles(a), "新画的小猫"));
    }

    @Test
    public void aLinkNamingTheTopicOpensIt() throws Exception {
        // A view intent carrying the topic name in its query and aimed at the activity explicitly,
        // so the screen must look the topic up by name instead of by id.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("bk://topic?name=" + Uri.encode("城市漫步")))
                .setClass(RuntimeEnvironment.getApplication(), TopicDetailsActivity2.class);
        Activity a = TopicSearch.open(intent);
        assertEquals(" #城市漫步# ", shown(a, "tv_topic_name"));
        assertEquals(3, articles(a).getAdapter().getItemCount());
        assertNotNull(TopicSearch.find(articles(a), "一次长长的散步"));
    }

    @Test
    public void articlesLoadPageByPage() throws Exception {
        Activity a = open(101);
        RecyclerView list = articles(a);
        // The first page holds ten articles plus one extra row. Scrolling to that row loads the
        // next page, giving eleven plus one.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(10);
        TopicSearch.settle(a);
        assertEquals(11 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(11);
        TopicSearch.settle(a);
        // After the second scroll, the row at position 10 holds 逆光练习第1張's title text, and the
        // header counts eleven articles.
        assertTrue(TopicSearch.text(list.findViewHolderForAdapterPosition(10).itemView).contains("逆光练习第1张"));
        assertEquals("11", shown(a, "tv_num_1"));
    }

    @Test
    public void aMissingTopicShowsTheErrorView() throws Exception {
        // No topic has this id, so loading fails: the error icon appears and the name stays empty.
        Activity a = open(999);
        assertNotNull(TopicSearch.view(a, "message_icon"));
        assertEquals("", shown(a, "tv_topic_name"));
    }

    @Test
    public void signedInUserFollowsAndAfterConfirmingUnfollows() throws Exception {
        TopicSearch.signIn(server, "13800000003");
        Activity a = open(1);
        TopicSearch.view(a, "attentionView").performClick();
        TopicSearch.settle(a);
        // Following raises the follower count from two to three, both on screen and on the server.
        assertEquals("3", shown(a, "tv_num_2"));
        assertTrue(TopicSearch.call(server, "GET", "article/topic/info/1", null).contains("\"concernNum\":3,\"isHot\":true,\"isConcern\":true"));

        TopicSearch.view(a, "attentionView").performClick();
        // The second tap opens a confirm dialog, and only after confirming does the count fall
        // back to two.
        confirm(a);
        TopicSearch.settle(a);
        assertEquals("2", shown(a, "tv_num_2"));
        assertTrue(TopicSearch.call(server, "GET", "article/topic/info/1", null).contains("\"isConcern\":false"));
    }

    @Test
    public void followingWhenSignedOutAsksToSignInAndChangesNothing() throws Exception {
        Activity a = open(1);
        // No settle is needed, because the sign-in screen is started at once. The count stays at
        // two both on screen and on the server.
        TopicSearch.view(a, "attentionView").performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("2", shown(a, "tv_num_2"));
        assertTrue(TopicSearch.call(server, "GET", "article/topic/info/1", null).contains("\"concernNum\":2"));
    }

    @Test
    public void postingFromTheTopicStartsTheEditorWithIt() throws Exception {
        TopicSearch.signIn(server, "13800000001");
        Activity a = open(2);
        TopicSearch.view(a, "l_post_btn").performClick();
        TopicSearch.settle(a);
        // The post button opens a dialog listing post types, and the row at adapter position 3 is
        // the one that opens PostActivity2 here.
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(a.getResources().getIdentifier("rc_post_type", "id", a.getPackageName()));
        types.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PostActivity2.class.getName(), next.getComponent().getClassName());
        // The topic id reaches the editor as a string, although the details screen was opened with
        // an int.
        assertEquals("2", next.getStringExtra("initTopicId"));
    }
}
