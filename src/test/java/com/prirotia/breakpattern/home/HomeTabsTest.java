package com.prirotia.breakpattern.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.home.activity.TopicSquareActivity;
import com.prirotia.breakpattern.widget.system.ViewPager;
import com.prirotia.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.prirotia.module_lib.weight.empty.BaseEmptyView;
import com.prirotia.module_lib.utils.PreferencesUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.utils.APPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.BackendServer;

/**
 * The home feed's category tabs: the server's categories become titles of the indicator, and a tapped title selects
 * its page and becomes the selected title; the 关注 tab lists what the signed-in user follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabsTest {

    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTappedCategorySelectsItsPage() throws Exception {
        server = AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/no_ad.json"));
        PreferencesUtils.getInstance("setup").putBoolean(RuntimeEnvironment.getApplication(), "isFirstStartUp", false);
        UserUtils.saveLastVersion(APPUtil.getVersionCode(RuntimeEnvironment.getApplication()));
        Activity home = AppHost.settle(AppHost.start(AppHost.launcherIntent()), 3000, 60000);
        ViewPager pager = home.findViewById(R.id.home_viewpager);
        LinearLayout titles = titles(home.findViewById(R.id.home_indicator));
        // 推荐 and 关注 stay first; the server's other categories follow
        assertEquals(5, titles.getChildCount());
        assertEquals("推荐", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Typeface.MONOSPACE, ((TextView) titles.getChildAt(0)).getTypeface());

        titles.getChildAt(2).performClick();
        AppHost.settle(home, 1000, 10000);
        assertEquals(2, pager.getCurrentItem());
        // the indicator follows the pager: the tapped title is the selected one, the first no longer is
        assertEquals(Typeface.MONOSPACE, ((TextView) titles.getChildAt(2)).getTypeface());
        assertNotEquals(Typeface.MONOSPACE, ((TextView) titles.getChildAt(0)).getTypeface());
    }

    @Test
    public void theFollowingTabListsOthersPostsOfFollowedPeopleAndTopics() throws Exception {
        server = AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/no_ad.json"),
                new File("src/test/resources/data/attention.json"));
        AppHost.signIn("13800000001");
        Activity home = Home.launch();
        Home.tapTitle(home, home.findViewById(R.id.home_indicator), "关注");
        RecyclerView list = Home.page(home.findViewById(R.id.home_viewpager), R.id.rc_view);
        String screen = Home.screen(list);
        // newest first: 路人丙's post in the followed topic 每日一画, then the followed 小满's; the user's own stay out
        assertTrue(screen, screen.indexOf("路过画了一只鸟") >= 0 && screen.indexOf("路过画了一只鸟") < screen.indexOf("一次长长的散步"));
        assertFalse(screen, screen.contains("画画的第一百天"));
        // the one followed topic, with its one post that is new to the user
        assertEquals("(1)", ((TextView) list.findViewById(R.id.tv_attention_num)).getText().toString());
        assertEquals("1", ((TextView) list.findViewById(R.id.tv_hint_num)).getText().toString());
        // opening the topic reads its list, after which nothing in it is new
        ((View) list.findViewById(R.id.tv_hint_num).getParent()).performClick();
        AppHost.settle(home, 1500, 20000);
        assertTrue(Home.get("user/concern/topic/newnum?num=100").contains("\"articleNum\":0"));
    }

    @Test
    public void withNoFollowedTopicTheFollowingTabsEmptyTopicRowOpensTheTopicSquare() throws Exception {
        server = AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/no_ad.json"));
        // 路人丙 follows no topic; following 阿北 fills the list under the topic row
        AppHost.signIn("13800000003");
        AppHost.call("POST", "user/concern", "id=1");
        Activity home = Home.launch();
        Home.tapTitle(home, home.findViewById(R.id.home_indicator), "关注");
        RecyclerView list = Home.page(home.findViewById(R.id.home_viewpager), R.id.rc_view);
        assertEquals("(0)", ((TextView) list.findViewById(R.id.tv_attention_num)).getText().toString());
        emptyView(list.findViewById(R.id.rc_my_topic)).performClick();
        assertTrue(AppHost.settle(home, 1500, 20000) instanceof TopicSquareActivity);
    }

    private static View emptyView(View view) {
        if (view instanceof BaseEmptyView) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = emptyView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static LinearLayout titles(View view) {
        if (view instanceof LinearLayout && ((LinearLayout) view).getChildAt(0) instanceof SimplePagerTitleView) {
            return (LinearLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LinearLayout found = titles(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
