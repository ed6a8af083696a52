/*
 * Tests the withdrawal screen and the two screens reached from it. setUp starts the backend, signs
 * in, opens the coin purse and taps through to the withdrawal screen, leaving it in the field a.
 * The tests check the balance in coins and yuan and the bound phone. They check the answers to an
 * amount that is too large and to one that needs the platform login. They also check the ranking
 * list and its link to a user page, and the list of past withdrawals.
 */
package com.prirotia.breakpattern.coinshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.coin.activity.CashManagerActivity;
import com.prirotia.breakpattern.ui.coin.activity.CoinListOfActivity;
import com.prirotia.breakpattern.ui.coin.activity.KCoinActivity;
import com.prirotia.breakpattern.ui.coin.activity.KbWithdrawalActivity;
import com.prirotia.breakpattern.ui.user.activity.UserHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WithdrawalTest {

    private BackendServer server;
    /**
     * Set in setUp to the withdrawal screen; the rank and cash-manager tests reassign it to the
     * screen they open.
     */
    private Activity a;

    @Before
    public void setUp() throws Exception {
        server = CoinShare.backend();
        CoinShare.signIn("13800000001");
        a = CoinShare.open(CoinShare.intent(KCoinActivity.class));
        AppHost.tap(a, "tv_to_withdraw");
        a = CoinShare.settle(a);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheBalanceInCoinsAndYuanAndChecksEachAmount() throws Exception {
        assertTrue(a instanceof KbWithdrawalActivity);
        String text = CoinShare.text(a);
        // A balance of 1174.5 coins is shown as about 11.74 yuan, which is 100 coins to the yuan.
        assertTrue(text, text.contains("1174.5|") && text.contains("约合11.74元") && text.contains("已绑定手机号：13800000001"));
        AppHost.tap(a, "tv_withdraw_num_3");
        // The third amount is more than the balance allows, so the not-enough-balance toast
        // appears straight away.
        assertEquals("余额不足", CoinShare.toast());
        AppHost.tap(a, "tv_withdraw_num_2");
        CoinShare.settle(a);
        // The second amount goes on to the platform login; with the screen's own share API left in
        // place, that login ends in this failure toast.
        assertEquals("验证失败，请确定安装了QQ", CoinShare.toast());
    }

    @Test
    public void rankListsTopEarnersAndOpensTheirPage() throws Exception {
        AppHost.tap(a, "iv_list_of");
        a = CoinShare.settle(a);
        assertTrue(a instanceof CoinListOfActivity);
        // The three top earners appear in falling order of coins.
        assertTrue(CoinShare.text(a).contains("1300卡比|200卡比|10卡比"));
        AppHost.tap(a, "iv_list_1");
        Intent next = CoinShare.next();
        assertEquals(UserHomeActivity.class.getName(), next.getComponent().getClassName());
        // Tapping first place opens that user's home page with userId 1; the default 0 makes a
        // missing extra fail the check.
        assertEquals(1, next.getIntExtra("userId", 0));
    }

    @Test
    public void cashManagerListsWithdrawals() throws Exception {
        AppHost.tap(a, "tv_top_right");
        a = CoinShare.settle(a);
        assertTrue(a instanceof CashManagerActivity);
        String text = CoinShare.text(a);
        // The record must show its order number, amount, status and payee.
        assertTrue(text, text.contains("D20210304001") && text.contains("1元") && text.contains("已到账") && text.contains("阿北"));
    }
}
