/*
 * Robolectric tests of bottom tab 3, run against a backend that each test starts and that is
 * stopped afterwards. After signing in, a test launches home, switches tabs and reads the notice,
 * like and reply badges through count(), along with the conversation list. Without a sign-in, the
 * tab host stays on the tab it was on.
 */
package com.prirotia.breakpattern.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.message.activity.LikedActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.BackendServer;

/** The 消息 tab: the signed-in user's unread counts and conversations; without sign-in the tab does not open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageTabTest {
    /**
     * Started inside each test with that test's data files.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsUnreadCountsAndConversationsAndReadLikesLeaveTheCount() throws Exception {
        server = AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/msgset.json"));
        AppHost.signIn("13800000011");
        Activity home = Home.launch();
        Home.tab(home, 3);
        assertEquals(3, Home.tabHost(home).getCurrentTab());
        // The badges are joined as notice|like|reply.
        assertEquals("1|2|1", count(home, R.id.tv_notice_num) + "|" + count(home, R.id.tv_like_num) + "|" + count(home, R.id.tv_reply_num));
        // the latest conversation first
        assertTrue(Home.screen(home.findViewById(R.id.rcv_msg)), Home.screen(home.findViewById(R.id.rcv_msg))
                .matches("小满\\|.*\\|你好呀\\|阿北\\|.*\\|周末一起画画吧"));

        // Opening the likes page reads them, so the like badge is expected to clear.
        AppHost.tap(home, "tv_like");
        assertTrue(AppHost.settle(home, 1500, 20000) instanceof LikedActivity);
        // Switching away and back makes the tab show its counts again; the hidden like badge then
        // gives "", hence 1||1.
        Home.tab(home, 0);
        Home.tab(home, 3);
        assertEquals("1||1", count(home, R.id.tv_notice_num) + "|" + count(home, R.id.tv_like_num) + "|" + count(home, R.id.tv_reply_num));
    }

    @Test
    public void withoutSignInTheTabStaysOnTheCurrentOne() throws Exception {
        server = AppHost.startBackend(new File("stubs/server/data/example.json"));
        Activity home = Home.launch();
        // The test moves to tab 1 first, so that staying put can be told apart from the starting
        // tab 0.
        Home.tab(home, 1);
        Home.tab(home, 3);
        assertEquals(1, Home.tabHost(home).getCurrentTab());
    }

    /** The count a badge shows, "" when it is hidden. */
    private static String count(Activity home, int id) {
        TextView v = home.findViewById(id);
        // GONE and INVISIBLE badges both give "".
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }
}
