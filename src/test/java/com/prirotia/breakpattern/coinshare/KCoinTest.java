/*
 * Checks the coin purse screen: the balance, which activity rows carry the unclaimed-reward hint,
 * where tapping a row leads, and what happens with no signed-in user. The backend starts before
 * each test and stops after it. Sign-in happens inside each test rather than in setUp, so
 * aSignedOutUserIsSentToSignIn can open the screen with nobody signed in. Rows are found by their
 * visible title through CoinShare.row, and the parts of a row by their view id name.
 */
package com.prirotia.breakpattern.coinshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prirotia.breakpattern.ui.coin.activity.BeginTaskActivity;
import com.prirotia.breakpattern.ui.coin.activity.EventTaskActivity;
import com.prirotia.breakpattern.ui.coin.activity.KCoinActivity;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class KCoinTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = CoinShare.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsBalanceAndMarksActivitiesWithUnclaimedRewards() throws Exception {
        CoinShare.signIn("13800000001");
        Activity a = CoinShare.open(CoinShare.intent(KCoinActivity.class));
        assertEquals("1174", CoinShare.<TextView>view(a, "tv_k_num").getText().toString());
        // The hint icon marks unclaimed rewards: it is visible on the two rows with rewards
        // waiting and gone on the third.
        assertEquals(View.VISIBLE, CoinShare.view(CoinShare.row(a, "新手任务"), "iv_hint").getVisibility());
        assertEquals(View.VISIBLE, CoinShare.view(CoinShare.row(a, "每日一画打卡"), "iv_hint").getVisibility());
        assertEquals(View.GONE, CoinShare.view(CoinShare.row(a, "城市漫步摄影季"), "iv_hint").getVisibility());
        // The tap goes to the row's background view iv_task_bg, and that opens the task screen
        // named in the title bar.
        CoinShare.view(CoinShare.row(a, "新手任务"), "iv_task_bg").performClick();
        a = CoinShare.settle(a);
        assertTrue(a instanceof BeginTaskActivity);
        assertEquals("新手任务", CoinShare.<TextView>view(a, "tv_top_center").getText().toString());
    }

    @Test
    public void anEventOpensOnlyWhileItRuns() throws Exception {
        CoinShare.signIn("13800000001");
        Activity a = CoinShare.open(CoinShare.intent(KCoinActivity.class));
        CoinShare.view(CoinShare.row(a, "城市漫步摄影季"), "iv_task_bg").performClick();
        // A row whose event is not running only shows the coming-soon toast; next() returns null,
        // which proves no activity was started.
        assertEquals("敬请期待...", CoinShare.toast());
        assertNull(CoinShare.next());
        CoinShare.view(CoinShare.row(a, "每日一画打卡"), "iv_task_bg").performClick();
        // By contrast, the running event's row does start its task screen.
        assertTrue(CoinShare.settle(a) instanceof EventTaskActivity);
    }

    @Test
    public void aSignedOutUserIsSentToSignIn() throws Exception {
        // With no sign-in, open ends on the login screen rather than the purse, and the
        // expired-login toast must have been shown on the way.
        assertTrue(CoinShare.open(CoinShare.intent(KCoinActivity.class)) instanceof LoginActivity);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("登陆已失效，请重新登陆"));
    }
}
