/*
 * Drives the coin screens against a local backend. From the coin purse the test opens the
 * invite-income screen and checks the total, the invitee count and one reward row. It then opens
 * the invite screen, copies the invite code and tries a share. setUp starts the backend and signs
 * in before each test, and tearDown stops it afterwards, so each test starts from fresh server
 * data. After each tap the test calls settle and treats the activity it returns as the screen now
 * in front.
 */
package com.prirotia.breakpattern.coinshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.coin.activity.InviteActivity;
import com.prirotia.breakpattern.ui.coin.activity.InviteIncomeActivity;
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
public class InviteTest {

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
    public void incomeSumsTheInviteesRewardsAndInviteSharesTheCode() throws Exception {
        Activity a = CoinShare.open(CoinShare.intent(KCoinActivity.class));
        ((android.view.View) CoinShare.view(a, "tv_check_yield").getParent()).performClick();
        a = CoinShare.settle(a);
        assertTrue(a instanceof InviteIncomeActivity);
        assertEquals("200", CoinShare.<TextView>view(a, "tv_income_num").getText().toString());
        assertEquals("我邀请的: 1", CoinShare.<TextView>view(a, "tv_invite_num").getText().toString());
        // The whole screen text is passed as the message, so a failure shows what was there; the
        // invitee name must be directly followed by the reward.
        assertTrue(CoinShare.text(a), CoinShare.text(a).contains("小豆|+200卡比"));
        AppHost.tap(a, "btn_invite");
        a = CoinShare.settle(a);
        assertTrue(a instanceof InviteActivity);
        assertEquals("AB1234", CoinShare.<TextView>view(a, "tv_code").getText().toString());
        AppHost.tap(a, "btn_copy");
        assertEquals("复制成功", CoinShare.toast());
        // The first clip item must be exactly the code, which proves more than the toast alone.
        assertEquals("AB1234", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        AppHost.tap(a, "iv_share_wx");
        CoinShare.settle(a);
        // Sharing ends in the platform-unavailable failure toast here, so the test checks that
        // message instead of a completed share.
        assertEquals("分享失败:分享平台不可用", CoinShare.toast());
    }
}
