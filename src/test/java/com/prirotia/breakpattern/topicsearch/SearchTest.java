/*
 * Exercises the search screen against a seeded backend. Typing a key fills three tabs of results
 * (topics, content, users) and shows their counts. The lists load further pages at their end, past
 * keys are kept as history, and results can be followed, liked or turned into a new topic. Every
 * test starts its own backend and first wipes the SearchDb history, because that database outlives
 * a single test. Each step is followed by settle so that network replies reach the views before
 * assertions. Follow, like and create actions are then verified both on screen and through direct
 * backend calls.
 */
package com.prirotia.breakpattern.topicsearch;

import com.prirotia.breakpattern.host.Gallery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.host.PathOffset;
import com.prirotia.breakpattern.ui.search.activity.SearchActivity;
import com.prirotia.breakpattern.ui.topic.activity.CreateTopicActivity;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.db.SearchDb;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TopicSearch.backend();
        // a fresh install has no history; SearchDb lives as long as the process, which here spans the tests
        SearchDb.getInstance(RuntimeEnvironment.getApplication()).deleteHistoryAtAll();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Typing the key is enough to start the search; no submit button is pressed.
     */
    private Activity search(String key) throws Exception {
        Activity a = TopicSearch.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        type(a, key);
        return a;
    }

    private static void type(Activity a, String key) throws Exception {
        ((EditText) TopicSearch.view(a, "search_edit_view")).setText(key);
        TopicSearch.settle(a);
    }

    private static RecyclerView list(Activity a, String idName) {
        return (RecyclerView) TopicSearch.view(a, idName);
    }

    private static void scrollToEnd(Activity a, RecyclerView rv) throws Exception {
        // Scrolling to the last adapter position makes the list load its next page, and settle
        // waits for it to arrive.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        TopicSearch.settle(a);
    }

    @Test
    public void aKeyFindsTopicsUsersAndArticlesAndEachTabShowsItsCount() throws Exception {
        Activity a = search("光影");
        String screen = TopicSearch.text(a);
        // Once a search returns, the tabs carry their counts in brackets. The user tab is matched
        // with a trailing separator, so for this key it shows no count at all.
        assertTrue(screen, screen.contains("话题 (16)") && screen.contains("内容 (11)") && screen.contains("用户|"));
        assertNotNull(TopicSearch.find(list(a, "mResultView"), "光影第1期"));

        // A second key replaces the first search, and the user tab then counts one match.
        type(a, "小满");
        TopicSearch.click(a, "用户");
        TopicSearch.settle(a);
        assertTrue(TopicSearch.text(a).contains("用户 (1)"));
        assertNotNull(TopicSearch.find(list(a, "rc_view"), "小满"));
    }

    @Test
    public void topicAndArticleResultsLoadTheNextPageAtTheEnd() throws Exception {
        Activity a = search("光影");
        RecyclerView topics = list(a, "mResultView");
        // 15 topic rows plus one extra row. After reaching the end the count is 16, the total the
        // tab title reported, with no extra row left.
        assertEquals(15 + 1, topics.getAdapter().getItemCount());
        scrollToEnd(a, topics);
        assertEquals(16, topics.getAdapter().getItemCount());

        TopicSearch.click(a, "内容");
        RecyclerView articles = list(a, "rc_article");
        TopicSearch.settle(a);
        // Content pages the same way: 9 rows plus one, then 11 after the next page, matching the
        // 内容 (11) count seen in the first test.
        assertEquals(9 + 1, articles.getAdapter().getItemCount());
        scrollToEnd(a, articles);
        assertEquals(11, articles.getAdapter().getItemCount());
    }

    @Test
    public void searchesAreKeptNewestFirstAndCanBeReusedDeletedAndCleared() throws Exception {
        Activity a = search("光影");
        type(a, "小满");
        // Clearing the text brings back the history panel, where the two searches appear newest
        // first.
        TopicSearch.view(a, "search_delete_view").performClick();
        ((SearchActivity) a).change(true, 600);
        TopicSearch.settle(a);
        RecyclerView history = list(a, "rc_history");
        assertEquals(View.VISIBLE, TopicSearch.view(a, "tv_delete_all").getVisibility());
        assertEquals("小满|光影", TopicSearch.text(history));

        // Tapping a history entry puts it back into the search box and runs that search again.
        TopicSearch.row(history, "光影").performClick();
        TopicSearch.settle(a);
        assertEquals("光影", ((EditText) TopicSearch.view(a, "search_edit_view")).getText().toString());
        assertNotNull(TopicSearch.find(list(a, "mResultView"), "光影第2期"));

        TopicSearch.view(a, "search_delete_view").performClick();
        TopicSearch.settle(a);
        // Deleting one entry removes it from the database itself, not only from the list.
        TopicSearch.child(TopicSearch.row(history, "小满"), "iv_delete").performClick();
        TopicSearch.settle(a);
        assertEquals(Arrays.asList("光影"), SearchDb.getInstance(a).queryAllData());

        TopicSearch.view(a, "tv_delete_all").performClick();
        // Delete-all asks for confirmation first; tv_left_btn of the latest dialog is the
        // confirming button, as in the unfollow tests.
        ShadowDialog.getLatestDialog().findViewById(a.getResources().getIdentifier("tv_left_btn", "id", a.getPackageName())).performClick();
        TopicSearch.settle(a);
        assertTrue(SearchDb.getInstance(a).queryAllData().isEmpty());
        // With no history left, the list shows only its placeholder text.
        assertEquals("暂无搜索历史", TopicSearch.text(history));
    }

    @Test
    public void hotTopicsAreRankedAndOpenTheirDetails() throws Exception {
        Activity a = TopicSearch.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        RecyclerView hot = list(a, "mRecyclerHot");
        // Hot topics are ranked with 每日一画 first. Each row shows name, description, content count
        // and follower count before the next topic starts.
        assertTrue(TopicSearch.text(hot), TopicSearch.text(hot).startsWith("每日一画|画下今天|2篇内容|2人关注|城市漫步"));
        TopicSearch.row(hot, "城市漫步").performClick();
        // Robolectric records started intents instead of launching them, so the intent itself is
        // checked for its target class and topic id.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicDetailsActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("topicId", 0));
    }

    @Test
    @Config(shadows = PathOffset.class)
    public void noTopicFoundOffersToCreateItAndThenFindsTheNewTopic() throws Exception {
        TopicSearch.signIn(server, "13800000002");
        // Here the create screen is opened straight from the search screen rather than through the
        // topic square. The categories the square would load are therefore fetched from the
        // backend and stored the way the app keeps them.
        UserUtils.saveTopicTypeNetJson(new JSONObject(TopicSearch.call(server, "GET", "article/topic/category", null)).getJSONArray("data").toString());
        Gallery.install();
        Gallery.picture("cover.png", 300, 300);
        Activity a = search("折纸");
        // When nothing matches, the topic tab title shows no count and the empty list offers a
        // create button.
        assertTrue(TopicSearch.text(a).contains("话题|"));
        TopicSearch.child(list(a, "mResultView"), "iv_create_topic").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateTopicActivity.class.getName(), next.getComponent().getClassName());
        Activity create = TopicSearch.open(next);
        // The unmatched key is carried over as the new topic's title.
        assertEquals("折纸", ((EditText) TopicSearch.view(create, "et_title")).getText().toString());

        ((EditText) TopicSearch.view(create, "et_describe")).setText("一张纸折出来的");
        TopicSearch.pickCover(create);
        TopicSearch.check(create, "生活");
        TopicSearch.view(create, "tv_top_right").performClick();
        TopicSearch.settle(create);
        // Robolectric does not deliver activity results on its own, so the create screen's result
        // is handed to the search screen by hand.
        shadowOf(a).receiveResult(next, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        TopicSearch.settle(a);
        assertNotNull(TopicSearch.find(list(a, "mResultView"), "一张纸折出来的"));
        // The returned topic is added to the results, and the tab count goes from none to one.
        assertTrue(TopicSearch.text(a).contains("话题 (1)"));
    }

    @Test
    public void signedInUserFollowsAndUnfollowsAFoundTopic() throws Exception {
        TopicSearch.signIn(server, "13800000003");
        Activity a = search("光影第3期");
        TopicSearch.child(TopicSearch.row(list(a, "mResultView"), "光影第3期"), "attentionView").performClick();
        TopicSearch.settle(a);
        // The server now marks the topic as followed, and the row's follower count rises to one.
        assertTrue(TopicSearch.call(server, "GET", "article/topic/info/103", null).contains("\"isConcern\":true"));
        assertNotNull(TopicSearch.find(list(a, "mResultView"), "1人关注"));

        TopicSearch.child(TopicSearch.row(list(a, "mResultView"), "光影第3期"), "attentionView").performClick();
        // Unfollowing asks for confirmation first, and the left button confirms it.
        ShadowDialog.getLatestDialog().findViewById(a.getResources().getIdentifier("tv_left_btn", "id", a.getPackageName())).performClick();
        TopicSearch.settle(a);
        assertTrue(TopicSearch.call(server, "GET", "article/topic/info/103", null).contains("\"isConcern\":false"));
        assertNotNull(TopicSearch.find(list(a, "mResultView"), "0人关注"));
    }

    @Test
    public void aFollowTheServerRefusesLeavesTheFoundTopicUnfollowed() throws Exception {
        TopicSearch.signIn(server, "13800000003");
        Activity a = search("光影第3期");
        // Ending the session on the server after the screen is open makes the next follow request
        // be refused. The row must then still show zero followers.
        TopicSearch.call(server, "POST", "user/logout", "");
        TopicSearch.child(TopicSearch.row(list(a, "mResultView"), "光影第3期"), "attentionView").performClick();
        TopicSearch.settle(a);
        assertNotNull(TopicSearch.find(list(a, "mResultView"), "0人关注"));
    }

    @Test
    public void withoutAKeyTheUserTabRecommendsPeopleNotYetFollowedAndTheArticleTabHotOnes() throws Exception {
        TopicSearch.signIn(server, "13800000001");
        Activity a = TopicSearch.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        RecyclerView people = list(a, "rcv_interested");
        // Per the test's premise, this user already follows 小满 and 阿北, so only others such as 路人丙
        // are recommended.
        assertNotNull(TopicSearch.find(people, "路人丙"));
        assertNull(TopicSearch.find(people, "小满"));
        assertNull(TopicSearch.find(people, "阿北"));

        TopicSearch.click(a, "内容");
        TopicSearch.settle(a);
        RecyclerView hot = list(a, "rc_hot_article");
        String first = TopicSearch.text(hot);
        assertTrue(first, first.contains("新画的小猫"));
        // 换一换 sits beside the hot list in the same parent, and pressing it must replace the
        // articles shown.
        TopicSearch.find((View) hot.getParent(), "换一换").performClick();
        TopicSearch.settle(a);
        assertFalse(TopicSearch.text(hot).equals(first));
    }

    @Test
    public void signedInUserFollowsAFoundPersonAndLikesAFoundArticle() throws Exception {
        TopicSearch.signIn(server, "13800000003");
        Activity a = search("小满");
        TopicSearch.click(a, "用户");
        TopicSearch.settle(a);
        RecyclerView people = list(a, "rc_view");
        // Following a found user raises the shown follower count to two, and the server records
        // the follow.
        TopicSearch.child(TopicSearch.row(people, "小满"), "attention_view").performClick();
        TopicSearch.settle(a);
        assertNotNull(TopicSearch.find(people, "2人关注"));
        assertTrue(TopicSearch.call(server, "GET", "user/info/2", null).contains("\"isConcern\":true"));

        TopicSearch.click(a, "内容");
        TopicSearch.settle(a);
        RecyclerView articles = list(a, "rc_article");
        // Liking an article in the content tab updates its count in place and on the server. The
        // server side is checked through the topic's article list, one item per page.
        TopicSearch.child(TopicSearch.row(articles, "逆光练习第11张"), "ll_like").performClick();
        TopicSearch.settle(a);
        assertEquals("1", TopicSearch.text(TopicSearch.child(TopicSearch.row(articles, "逆光练习第11张"), "tv_like_num")));
        String held = TopicSearch.call(server, "GET", "article/topic/articles/101", "index=1&num=1");
        assertTrue(held, held.contains("\"likeNum\":1,\"isLike\":true"));
    }
}
