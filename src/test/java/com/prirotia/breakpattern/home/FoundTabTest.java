/*
 * Robolectric tests of the 发现 tab; each test starts its own backend from the data it needs,
 * launches the home screen, and switches to bottom tab 1. The checks read the found indicator's
 * titles, the banner's visibility, and the topic list of the pager's current page. The follow test
 * signs in before the launch, then compares what the screen shows with what the server returns
 * through Home.get, which uses the signed-in user's token. The server field is set inside each
 * test and stopped after it.
 */
package com.prirotia.breakpattern.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.topic.TopicBean;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.topic.adapter.TopicListAdapter;
import com.prirotia.breakpattern.ui.topic.activity.TopicDetailsActivity2;
import com.prirotia.breakpattern.widget.system.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The 发现 tab: the server's discovery banner, its topic categories as pages, each page the category's topics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FoundTabTest {
    /**
     * The example stub, shared by the two tests that need its banner and topics.
     */
    private static final File EXAMPLE = new File("stubs/server/data/example.json");
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void discoverShowsTheBannerAndEachCategorysTopics() throws Exception {
        server = AppHost.startBackend(EXAMPLE);
        Activity home = Home.launch();
        Home.tab(home, 1);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fl_banner).getVisibility());
        assertEquals("[推荐, 绘画, 摄影, 生活]", Home.titles(home.findViewById(R.id.found_indicator)).toString());
        ViewPager pager = home.findViewById(R.id.mViewPager);
        // every topic, the hot ones first
        assertEquals("[城市漫步, 每日一画, 今天吃什么, 读书笔记]", titles(Home.page(pager, R.id.rc_topic)));
        // Each row reads as title, description, article count and follower count; startsWith is
        // used because the other topics follow.
        assertTrue(Home.screen(Home.page(pager, R.id.rc_topic)).startsWith("城市漫步|随手拍下的街角|3篇内容|1人关注|每日一画"));

        Home.tapTitle(home, home.findViewById(R.id.found_indicator), "摄影");
        // 摄影 is the third title, so the pager moves to page 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("城市漫步|随手拍下的街角|3篇内容|1人关注", Home.screen(Home.page(pager, R.id.rc_topic)));
        // Tapping a row starts the topic details activity, which is checked through the next
        // started intent.
        row(Home.page(pager, R.id.rc_topic), "城市漫步").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailsActivity2.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withoutDiscoveryAdsTheBannerIsHidden() throws Exception {
        server = AppHost.startBackend(new File("src/test/resources/data/no_ad.json"));
        Activity home = Home.launch();
        Home.tab(home, 1);
        assertEquals(View.GONE, home.findViewById(R.id.fl_banner).getVisibility());
        assertEquals("[推荐]", Home.titles(home.findViewById(R.id.found_indicator)).toString());
    }

    @Test
    public void followingATopicIsHeldByTheServerAndUnfollowingAsksFirst() throws Exception {
        server = AppHost.startBackend(EXAMPLE);
        // Sign-in comes before the launch, so the screen and Home.get both act for this user.
        AppHost.signIn("13800000002");
        Activity home = Home.launch();
        Home.tab(home, 1);
        RecyclerView list = Home.page(home.findViewById(R.id.mViewPager), R.id.rc_topic);
        View row = row(list, "今天吃什么");
        // The first tap follows the topic at once: the count becomes 1 and the server's list of
        // followed topics has it.
        row.findViewById(R.id.attentionView).performClick();
        AppHost.settle(home, 1500, 20000);
        assertEquals("1人关注", ((android.widget.TextView) row(list, "今天吃什么").findViewById(R.id.tv_attention_num)).getText().toString());
        assertTrue(Home.get("user/concern/topic/me/list").contains("今天吃什么"));

        // A second tap on a followed topic opens a confirmation dialog instead of sending
        // anything.
        row(list, "今天吃什么").findViewById(R.id.attentionView).performClick();
        AppHost.settle(home, 500, 5000);
        // nothing is sent before the user confirms
        assertTrue(Home.get("user/concern/topic/me/list").contains("今天吃什么"));
        // The confirm button is found in the latest dialog's window.
        Home.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不再关注").performClick();
        AppHost.settle(home, 1500, 20000);
        assertFalse(Home.get("user/concern/topic/me/list").contains("今天吃什么"));
        assertEquals("0人关注", ((android.widget.TextView) row(list, "今天吃什么").findViewById(R.id.tv_attention_num)).getText().toString());
    }

    /**
     * The titles are read from the adapter's data rather than from views, so rows that are not
     * laid out are included, in adapter order.
     */
    private static String titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (TopicBean t : ((TopicListAdapter) list.getAdapter()).getData()) {
            out.add(t.getTitle());
        }
        return out.toString();
    }

    /**
     * Climbs from the shown text to the list's direct child, the row; it fails with a
     * NullPointerException when no shown view has the text.
     */
    private static View row(RecyclerView list, String text) {
        View v = Home.find(list, text);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }
}
