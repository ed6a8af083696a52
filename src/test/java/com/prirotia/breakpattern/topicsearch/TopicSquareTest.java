/*
 * Tests the topic square: category tabs over a pager, with each page listing topics hot ones
 * first. It covers loading more at the end, reloading on pull-down, following from a row and
 * opening the create screen. topics finds the list of the selected pager page by its position.
 * pullDown feeds a synthetic drag gesture and settles afterwards, so the reload reaches the list
 * before the test asserts.
 */
package com.prirotia.breakpattern.topicsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prirotia.breakpattern.ui.home.activity.TopicSquareActivity;
import com.prirotia.breakpattern.ui.topic.activity.CreateTopicActivity;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TopicSquareTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TopicSearch.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity open() throws Exception {
        return TopicSearch.open(new Intent(RuntimeEnvironment.getApplication(), TopicSquareActivity.class));
    }

    /** The topic list of the selected tab (the page the pager scrolls to). */
    private static RecyclerView topics(Activity a) {
        // ViewPager keeps several pages as children, so the selected page is found by its position
        // rather than by child index.
        ViewPager pager = (ViewPager) TopicSearch.view(a, "mViewPager");
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit side by side, one pager width apart. With a pager 720 px wide, current
            // item 2 is the page whose left edge is at 1440.
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return (RecyclerView) TopicSearch.child(page, "rc_topic");
            }
        }
        throw new AssertionError("no page selected");
    }

    private static void pullDown(Activity a, View v) throws Exception {
        long t = SystemClock.uptimeMillis();
        // A down at y 100, then twenty moves from 140 to 900 in 40 px steps, then an up at 900.
        // This makes an 800 px downward drag, with event times rising alongside y.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 140; y <= 900; y += 40) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        TopicSearch.settle(a);
    }

    @Test
    public void eachCategoryTabListsItsTopicsHotFirst() throws Exception {
        Activity a = open();
        String screen = TopicSearch.text(a);
        assertTrue(screen, screen.contains("推荐|绘画|摄影|生活"));
        // The first two rows of the default tab must hold the two hot topics. Because only the
        // joined names are checked, either order passes.
        String hot = TopicSearch.text(TopicSearch.child(topics(a).getChildAt(0), "tv_topic_name")) + TopicSearch.text(TopicSearch.child(topics(a).getChildAt(1), "tv_topic_name"));
        assertTrue(hot, hot.contains("每日一画") && hot.contains("城市漫步"));

        TopicSearch.click(a, "绘画");
        TopicSearch.settle(a);
        // The 绘画 tab holds exactly one topic and no extra row.
        assertEquals(1, topics(a).getAdapter().getItemCount());
        assertNotNull(TopicSearch.find(topics(a), "每日一画"));

        TopicSearch.click(a, "摄影");
        TopicSearch.settle(a);
        RecyclerView list = topics(a);
        // In 摄影 the hot topic 城市漫步 comes before the category's other topics, and topics of other
        // categories are absent.
        assertEquals("城市漫步", TopicSearch.text(TopicSearch.child(list.getChildAt(0), "tv_topic_name")));
        assertEquals("光影第1期", TopicSearch.text(TopicSearch.child(list.getChildAt(1), "tv_topic_name")));
        assertNull(TopicSearch.find(list, "每日一画"));

        TopicSearch.row(list, "城市漫步").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicDetailsActivity2.class.getName(), next.getComponent().getClassName());
        // Opening a row starts the details screen with that topic's id, which is 2 for 城市漫步.
        assertEquals(2, next.getIntExtra("topicId", 0));
    }

    @Test
    public void aListLoadsMoreAtTheEndAndPullingDownReloadsIt() throws Exception {
        Activity a = open();
        TopicSearch.click(a, "摄影");
        TopicSearch.settle(a);
        RecyclerView list = topics(a);
        // Ten topics plus an extra row. Scrolling to that row, at position 10, loads the rest: 17
        // plus one.
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(10);
        TopicSearch.settle(a);
        assertEquals(17 + 1, list.getAdapter().getItemCount());

        TopicSearch.signIn(server, "13800000002");
        // A topic added through the backend as another client must appear only after the list is
        // reloaded from its first page.
        TopicSearch.call(server, "POST", "article/topic/add", "title=" + java.net.URLEncoder.encode("夜景", "UTF-8")
                + "&describe=x&iconUrl=topic/1.png&category=2");
        list.scrollToPosition(0);
        TopicSearch.settle(a);
        // The drag goes to the list's parent rather than the list itself. Afterwards the list is
        // back to one page of ten plus the extra row, and it now includes the new topic.
        pullDown(a, (View) list.getParent());
        assertEquals(10 + 1, list.getAdapter().getItemCount());
        assertNotNull(TopicSearch.find(list, "夜景"));
    }

    @Test
    public void signedInUserFollowsATopicFromTheList() throws Exception {
        TopicSearch.signIn(server, "13800000003");
        Activity a = open();
        TopicSearch.child(TopicSearch.row(topics(a), "每日一画"), "attentionView").performClick();
        TopicSearch.settle(a);
        // Following from the list raises the row's follower count from two to three and updates
        // the server's record.
        assertNotNull(TopicSearch.find(topics(a), "3人关注"));
        assertTrue(TopicSearch.call(server, "GET", "article/topic/info/1", null).contains("\"concernNum\":3,\"isHot\":true,\"isConcern\":true"));
    }

    @Test
    public void createNewTopicOpensTheCreateScreen() throws Exception {
        Activity a = open();
        TopicSearch.view(a, "tv_right").performClick();
        // Only the started intent is checked here; CreateTopicTest exercises the create screen
        // itself.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CreateTopicActivity.class.getName(), next.getComponent().getClassName());
    }
}
