/*
 * Checks the novice task screen, reached from the coin purse, for users the shared coin data sets
 * up in different states. Finished tasks pay into the balance, and invitation codes are checked by
 * the backend before they bind a user to the inviter. Each test signs in its own user, and the
 * backend started for each test is stopped afterwards.
 */
package com.prirotia.breakpattern.coinshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prirotia.breakpattern.widget.VerifyCodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BeginTaskTest {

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
    public void receivingAFinishedTaskCreditsItsReward() throws Exception {
        // For this user the profile reward has been received, the invite row's button is off, and
        // the first-post row offers 200. Receiving that reward raises the balance to 1374.5.
        CoinShare.signIn("13800000001");
        Activity a = CoinShare.fromCoinPurse("新手任务");
        assertEquals("已领取", CoinShare.status(a, "完善个人资料"));
        assertFalse(CoinShare.view(CoinShare.row(a, "填写好友的邀请码"), "tv_status").isEnabled());
        assertEquals("200卡比", CoinShare.status(a, "发布第一篇帖子"));
        CoinShare.tapStatus(a, "发布第一篇帖子");
        // The screen settle returns replaces a, so the status is read from the refreshed list.
        a = CoinShare.settle(a);
        assertEquals("已领取", CoinShare.status(a, "发布第一篇帖子"));
        assertTrue(CoinShare.call("GET", "user/kb/left", null).contains("\"data\":1374.5"));
    }

    @Test
    public void invitationCodeIsCheckedThenBindsToTheInviter() throws Exception {
        CoinShare.signIn("13800000002");
        Activity a = CoinShare.fromCoinPurse("新手任务");
        VerifyCodeView code = CoinShare.view(a, "verify_code_view");
        TextView hint = CoinShare.view(a, "tv_hint");
        // Each code is typed and then settled so that its check can finish. An unknown code and
        // the user's own code each give a warning, and only the third code is accepted.
        code.getEditText().setText("ZZ9999");
        CoinShare.settle(a);
        assertEquals("*邀请码不存在", hint.getText().toString());
        code.getEditText().setText("XM5678");
        CoinShare.settle(a);
        assertEquals("*不能填写自己的邀请码", hint.getText().toString());
        code.getEditText().setText("AB1234");
        CoinShare.settle(a);
        assertEquals("验证成功", hint.getText().toString());
        // After binding, the novice status shows the invite task finished with its 200 reward, and
        // the inviter's invitation list now shows this user.
        assertTrue(CoinShare.call("GET", "user/kb/task/novice/status", null).contains("\"code\":\"n_invite\",\"name\":\"填写好友的邀请码\",\"reword\":200,\"finish\":true"));
        CoinShare.signIn("13800000001");
        assertTrue(CoinShare.call("GET", "user/invitation/list", null).contains("小满"));
    }

    @Test
    public void aUserWhoFilledInACodeIsNotAskedAgain() throws Exception {
        CoinShare.signIn("13800000004");
        Activity a = CoinShare.fromCoinPurse("新手任务");
        // A user who has already bound a code finds the container holding the code entry hidden.
        assertEquals(View.GONE, ((View) CoinShare.view(a, "verify_code_view").getParent()).getVisibility());
    }
}
