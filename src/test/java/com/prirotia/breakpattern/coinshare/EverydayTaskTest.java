/*
 * Checks the daily task screen in the coin purse for one signed-in user, with a fresh backend for
 * each test. It lists daily and level tasks, receives a level reward that raises the balance, and
 * shows how a reward already received through another call is marked.
 */
package com.prirotia.breakpattern.coinshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EverydayTaskTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = CoinShare.backend();
        CoinShare.signIn("13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dailyAndLevelTasksAreListedAndALevelRewardIsReceived() throws Exception {
        Activity a = CoinShare.fromCoinPurse("日常任务");
        // Daily login offers 10, while today's post and level 8 are not reached, so their buttons
        // are off. Receiving the level 5 reward raises the balance to 1674.5.
        assertEquals("10卡比", CoinShare.status(a, "每日登录"));
        assertFalse(CoinShare.view(CoinShare.row(a, "今天发布一篇帖子"), "tv_status").isEnabled());
        assertFalse(CoinShare.view(CoinShare.row(a, "升到8级"), "tv_status").isEnabled());
        CoinShare.tapStatus(a, "升到5级");
        a = CoinShare.settle(a);
        assertEquals("已领取", CoinShare.status(a, "升到5级"));
        assertTrue(CoinShare.call("GET", "user/kb/left", null).contains("\"data\":1674.5"));
    }

    @Test
    public void aRewardAlreadyReceivedElsewhereIsMarkedReceived() throws Exception {
        Activity a = CoinShare.fromCoinPurse("日常任务");
        // The reward is received directly through the backend first, so the tap in the app gets
        // the already-received toast and the row switches to received anyway.
        CoinShare.call("GET", "user/kb/task/daily/receive", "code=d_login");
        CoinShare.tapStatus(a, "每日登录");
        a = CoinShare.settle(a);
        assertEquals("已经领取过了", CoinShare.toast());
        assertEquals("已领取", CoinShare.status(a, "每日登录"));
    }
}
