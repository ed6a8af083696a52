/*
 * Checks the task screen of a single event in the coin purse. A finished sub-task can be received
 * while an unfinished one stays disabled. A screen started with the event page counts that page's
 * share, which can then be received too. Every test signs in the same user against a fresh
 * backend.
 */
package com.prirotia.breakpattern.coinshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.prirotia.breakpattern.ui.coin.activity.EventTaskActivity;
import com.prirotia.breakpattern.ui.coin.activity.KCoinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EventTaskTest {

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
    public void completedSubTaskIsReceivedAndUnfinishedOnesWait() throws Exception {
        Activity a = CoinShare.fromCoinPurse("每日一画打卡");
        // The likes sub-task shows its 100 reward with its button off, while the posting
        // sub-task's 50 can be received.
        assertFalse(CoinShare.view(CoinShare.row(a, "帖子累计获得5个赞"), "tv_status").isEnabled());
        assertEquals("100卡比", CoinShare.status(a, "帖子累计获得5个赞"));
        assertEquals("50卡比", CoinShare.status(a, "在每日一画发一篇帖子"));
        CoinShare.tapStatus(a, "在每日一画发一篇帖子");
        a = CoinShare.settle(a);
        assertEquals("已领取", CoinShare.status(a, "在每日一画发一篇帖子"));
    }

    @Test
    public void openingWithTheActivityPageCountsItsShare() throws Exception {
        // start only records the intent on the coin purse screen it is given. next takes that
        // intent back, with event id 3 and the page address, and open launches it, after which the
        // 30 reward for sharing can be received.
        EventTaskActivity.start(CoinShare.open(CoinShare.intent(KCoinActivity.class)), "3", "https://h5.app.example/activity/draw");
        Activity a = CoinShare.open(CoinShare.next());
        assertEquals("30卡比", CoinShare.status(a, "分享活动页"));
        CoinShare.tapStatus(a, "分享活动页");
        a = CoinShare.settle(a);
        assertEquals("已领取", CoinShare.status(a, "分享活动页"));
    }
}
