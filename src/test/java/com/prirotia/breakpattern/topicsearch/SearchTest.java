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
        server = TS.backend();
        // a fresh install has no history; SearchDb lives as long as the process, which here spans the tests
        SearchDb.getInstance(RuntimeEnvironment.getApplication()).deleteHistoryAtAll();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity search(String key) throws Exception {
        Activity a = TS.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        type(a, key);
        return a;
    }

    private static void type(Activity a, String key) throws Exception {
        ((EditText) TS.view(a, "search_edit_view")).setText(key);
        TS.settle(a);
    }

    private static RecyclerView list(Activity a, String idName) {
        return (RecyclerView) TS.view(a, idName);
    }

    private static void scrollToEnd(Activity a, RecyclerView rv) throws Exception {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        TS.settle(a);
    }

    @Test
    public void aKeyFindsTopicsUsersAndArticlesAndEachTabShowsItsCount() throws Exception {
        Activity a = search("光影");
        String screen = TS.text(a);
        assertTrue(screen, screen.contains("话题 (16)") && screen.contains("内容 (11)") && screen.contains("用户|"));
        assertNotNull(TS.find(list(a, "mResultView"), "光影第1期"));

        type(a, "小满");
        TS.click(a, "用户");
        TS.settle(a);
        assertTrue(TS.text(a).contains("用户 (1)"));
        assertNotNull(TS.find(list(a, "rc_view"), "小满"));
    }

    @Test
    public void topicAndArticleResultsLoadTheNextPageAtTheEnd() throws Exception {
        Activity a = search("光影");
        RecyclerView topics = list(a, "mResultView");
        assertEquals(15 + 1, topics.getAdapter().getItemCount());
        scrollToEnd(a, topics);
        assertEquals(16, topics.getAdapter().getItemCount());

        TS.click(a, "内容");
        RecyclerView articles = list(a, "rc_article");
        TS.settle(a);
        assertEquals(9 + 1, articles.getAdapter().getItemCount());
        scrollToEnd(a, articles);
        assertEquals(11, articles.getAdapter().getItemCount());
    }

    @Test
    public void searchesAreKeptNewestFirstAndCanBeReusedDeletedAndCleared() throws Exception {
        Activity a = search("光影");
        type(a, "小满");
        TS.view(a, "search_delete_view").performClick();
        ((SearchActivity) a).change(true, 600);
        TS.settle(a);
        RecyclerView history = list(a, "rc_history");
        assertEquals(View.VISIBLE, TS.view(a, "tv_delete_all").getVisibility());
        assertEquals("小满|光影", TS.text(history));

        TS.row(history, "光影").performClick();
        TS.settle(a);
        assertEquals("光影", ((EditText) TS.view(a, "search_edit_view")).getText().toString());
        assertNotNull(TS.find(list(a, "mResultView"), "光影第2期"));

        TS.view(a, "search_delete_view").performClick();
        TS.settle(a);
        TS.child(TS.row(history, "小满"), "iv_delete").performClick();
        TS.settle(a);
        assertEquals(Arrays.asList("光影"), SearchDb.getInstance(a).queryAllData());

        TS.view(a, "tv_delete_all").performClick();
        ShadowDialog.getLatestDialog().findViewById(a.getResources().getIdentifier("tv_left_btn", "id", a.getPackageName())).performClick();
        TS.settle(a);
        assertTrue(SearchDb.getInstance(a).queryAllData().isEmpty());
        assertEquals("暂无搜索历史", TS.text(history));
    }

    @Test
    public void hotTopicsAreRankedAndOpenTheirDetails() throws Exception {
        Activity a = TS.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        RecyclerView hot = list(a, "mRecyclerHot");
        assertTrue(TS.text(hot), TS.text(hot).startsWith("每日一画|画下今天|2篇内容|2人关注|城市漫步"));
        TS.row(hot, "城市漫步").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicDetailsActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("topicId", 0));
    }

    @Test
    @Config(shadows = PathOffset.class)
    public void noTopicFoundOffersToCreateItAndThenFindsTheNewTopic() throws Exception {
        TS.signIn(server, "13800000002");
        UserUtils.saveTopicTypeNetJson(new JSONObject(TS.call(server, "GET", "article/topic/category", null)).getJSONArray("data").toString());
        Gallery.install();
        Gallery.picture("cover.png", 300, 300);
        Activity a = search("折纸");
        assertTrue(TS.text(a).contains("话题|"));
        TS.child(list(a, "mResultView"), "iv_create_topic").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateTopicActivity.class.getName(), next.getComponent().getClassName());
        Activity create = TS.open(next);
        assertEquals("折纸", ((EditText) TS.view(create, "et_title")).getText().toString());

        ((EditText) TS.view(create, "et_describe")).setText("一张纸折出来的");
        TS.pickCover(create);
        TS.check(create, "生活");
        TS.view(create, "tv_top_right").performClick();
        TS.settle(create);
        shadowOf(a).receiveResult(next, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        TS.settle(a);
        assertNotNull(TS.find(list(a, "mResultView"), "一张纸折出来的"));
        assertTrue(TS.text(a).contains("话题 (1)"));
    }

    @Test
    public void signedInUserFollowsAndUnfollowsAFoundTopic() throws Exception {
        TS.signIn(server, "13800000003");
        Activity a = search("光影第3期");
        TS.child(TS.row(list(a, "mResultView"), "光影第3期"), "attentionView").performClick();
        TS.settle(a);
        assertTrue(TS.call(server, "GET", "article/topic/info/103", null).contains("\"isConcern\":true"));
        assertNotNull(TS.find(list(a, "mResultView"), "1人关注"));

        TS.child(TS.row(list(a, "mResultView"), "光影第3期"), "attentionView").performClick();
        ShadowDialog.getLatestDialog().findViewById(a.getResources().getIdentifier("tv_left_btn", "id", a.getPackageName())).performClick();
        TS.settle(a);
        assertTrue(TS.call(server, "GET", "article/topic/info/103", null).contains("\"isConcern\":false"));
        assertNotNull(TS.find(list(a, "mResultView"), "0人关注"));
    }

    @Test
    public void aFollowTheServerRefusesLeavesTheFoundTopicUnfollowed() throws Exception {
        TS.signIn(server, "13800000003");
        Activity a = search("光影第3期");
        TS.call(server, "POST", "user/logout", "");
        TS.child(TS.row(list(a, "mResultView"), "光影第3期"), "attentionView").performClick();
        TS.settle(a);
        assertNotNull(TS.find(list(a, "mResultView"), "0人关注"));
    }

    @Test
    public void withoutAKeyTheUserTabRecommendsPeopleNotYetFollowedAndTheArticleTabHotOnes() throws Exception {
        TS.signIn(server, "13800000001");
        Activity a = TS.open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        RecyclerView people = list(a, "rcv_interested");
        assertNotNull(TS.find(people, "路人丙"));
        assertNull(TS.find(people, "小满"));
        assertNull(TS.find(people, "阿北"));

        TS.click(a, "内容");
        TS.settle(a);
        RecyclerView hot = list(a, "rc_hot_article");
        String first = TS.text(hot);
        assertTrue(first, first.contains("新画的小猫"));
        TS.find((View) hot.getParent(), "换一换").performClick();
        TS.settle(a);
        assertFalse(TS.text(hot).equals(first));
    }

    @Test
    public void signedInUserFollowsAFoundPersonAndLikesAFoundArticle() throws Exception {
        TS.signIn(server, "13800000003");
        Activity a = search("小满");
        TS.click(a, "用户");
        TS.settle(a);
        RecyclerView people = list(a, "rc_view");
        TS.child(TS.row(people, "小满"), "attention_view").performClick();
        TS.settle(a);
        assertNotNull(TS.find(people, "2人关注"));
        assertTrue(TS.call(server, "GET", "user/info/2", null).contains("\"isConcern\":true"));

        TS.click(a, "内容");
        TS.settle(a);
        RecyclerView articles = list(a, "rc_article");
        TS.child(TS.row(articles, "逆光练习第11张"), "ll_like").performClick();
        TS.settle(a);
        assertEquals("1", TS.text(TS.child(TS.row(articles, "逆光练习第11张"), "tv_like_num")));
        String held = TS.call(server, "GET", "article/topic/articles/101", "index=1&num=1");
        assertTrue(held, held.contains("\"likeNum\":1,\"isLike\":true"));
    }
}
