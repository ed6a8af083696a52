/*
 * Checks the profile tab at index 4 of the home screen against a backend started from example.json
 * in three states: signed in, signed out, and signed in with a token the server rejects. Each test
 * starts its own server before anything else, and tearDown stops it. The assertions read the tab's
 * visible texts, which Home.screen joins with "|", and then follow the activity a tap opens.
 */
package com.prirotia.breakpattern.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.ui.setting.activity.SettingsActivity;
import com.prirotia.breakpattern.ui.user.activity.MyArticleActivity;
import com.prirotia.breakpattern.utils.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.BackendServer;

/** The 我的 tab: the signed-in user's profile summary from the server, and what it offers without sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyTabTest {
    /**
     * Assigned first thing in each test so that tearDown has a server to stop.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheServersProfileAndCountsAndOpensThePosts() throws Exception {
        server = AppHost.startBackend(new File("stubs/server/data/example.json"));
        AppHost.signIn("13800000001");
        Activity home = Home.launch();
        Home.tab(home, 4);
        // Only the coordinator layout's subtree is read, so the expected text starts at the
        // profile header.
        String screen = Home.screen(home.findViewById(com.prirotia.breakpattern.R.id.coordinatorLayout));
        // four posts, following one, one fan
        assertTrue(screen, screen.startsWith("阿北|编辑资料|每天画一点  |帖子\n4|关注\n1|粉丝\n1|Lv5|插画|手账|"));
        // settle follows any activity the tap starts and returns once nothing has changed for 1.5
        // s, or after 20 s at most.
        AppHost.tap(home, "tv_attention_num");
        assertTrue(AppHost.settle(home, 1500, 20000) instanceof MyArticleActivity);
    }

    @Test
    public void signedOutTheTabAsksForSignInButOffersSettings() throws Exception {
        server = AppHost.startBackend(new File("stubs/server/data/example.json"));
        Activity home = Home.launch();
        Home.tab(home, 4);
        String screen = Home.screen(home.findViewById(com.prirotia.breakpattern.R.id.coordinatorLayout));
        assertTrue(screen, screen.startsWith("未登陆|点击头像登陆  |帖子\n0|关注\n0|粉丝\n0|"));
        AppHost.tap(home, "rl_see");
        assertTrue(AppHost.settle(home, 1500, 20000) instanceof LoginActivity);
        // This tap goes to the home activity again, not the login screen, so settings must be
        // reachable while signed out.
        AppHost.tap(home, "rl_settings");
        assertTrue(AppHost.settle(home, 1500, 20000) instanceof SettingsActivity);
    }

    @Test
    public void aSignInTheServerNoLongerKnowsIsDropped() throws Exception {
        server = AppHost.startBackend(new File("stubs/server/data/example.json"));
        AppHost.signIn("13800000001");
        // Replaces the valid token that signIn saved, so the profile request fails and the app is
        // expected to clear the sign-in.
        UserUtils.saveToken("expired");
        Activity home = Home.launch();
        Home.tab(home, 4);
        // Reads the whole decor view because the signed-out text may sit outside the coordinator
        // layout.
        assertTrue(Home.screen(home.getWindow().getDecorView()).contains("未登陆"));
        assertFalse(UserUtils.isLogin());
    }
}
