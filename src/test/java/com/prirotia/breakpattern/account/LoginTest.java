/*
 * Robolectric tests exercise the login screen against the test backend in both its modes: code
 * login, which it opens in, and password login, reached with tv_more. They check what a successful
 * login stores through UserUtils and that refusals show as toasts while the user stays signed out.
 * They also check when the buttons enable and that the third-party entries fail with a message.
 * Each test starts a new login screen on a fresh backend; the fixture phone and password come from
 * AccountHost.
 */
package com.prirotia.breakpattern.account;

import static com.prirotia.breakpattern.account.AccountHost.PASSWORD;
import static com.prirotia.breakpattern.account.AccountHost.PHONE;
import static com.prirotia.breakpattern.account.AccountHost.settle;
import static com.prirotia.breakpattern.account.AccountHost.tap;
import static com.prirotia.breakpattern.account.AccountHost.text;
import static com.prirotia.breakpattern.account.AccountHost.type;
import static com.prirotia.breakpattern.account.AccountHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountHost.backend();
    }

    @After
    public void tearDown() {
        AccountHost.stop(server);
    }

    @Test
    public void passwordLoginStoresTheUserAndCloses() throws Exception {
        Activity login = AccountHost.start(LoginActivity.class);
        // In password mode, the get-code view turns into the forgot-password link.
        tap(login, "tv_more");
        assertEquals("忘记密码?", text(login, "tv_get_code"));
        type(login, "et_account", PHONE);
        type(login, "et_pwd", PASSWORD);
        tap(login, "tv_login_btn");
        settle(login);

        assertTrue(login.isFinishing());
        // A successful login stores the backend's profile locally: id 1, nickname, phone, gender
        // and labels.
        assertTrue(UserUtils.isLogin());
        assertEquals(1, UserUtils.getUserId());
        assertEquals("阿北", UserUtils.getNickName());
        assertEquals(PHONE, UserUtils.getUserPhone());
        assertEquals("男", UserUtils.getGender());
        assertTrue(UserUtils.getUserLabel().contains("手账"));
    }

    @Test
    public void codeLoginUsesTheCodeTheServerSent() throws Exception {
        Activity login = AccountHost.start(LoginActivity.class);
        type(login, "et_account", PHONE);
        tap(login, "tv_get_code");
        settle(login);
        // After a code is sent, the button shows a resend countdown, so only its prefix is
        // checked.
        assertTrue(text(login, "tv_get_code").startsWith("重新获取("));
        type(login, "et_pwd", server.smsCode(PHONE));
        tap(login, "tv_login_btn");
        settle(login);

        assertTrue(login.isFinishing());
        assertEquals(1, UserUtils.getUserId());
    }

    @Test
    public void refusedLoginShowsTheReasonAndStaysSignedOut() throws Exception {
        Activity login = AccountHost.start(LoginActivity.class);
        // Password mode comes first: a wrong password, then an unregistered number, each give
        // their own failure toast.
        tap(login, "tv_more");
        type(login, "et_account", PHONE);
        type(login, "et_pwd", "wrong-password");
        tap(login, "tv_login_btn");
        settle(login);
        assertEquals("登录失败:密码错误", AccountHost.toast());

        type(login, "et_account", "13999999999");
        type(login, "et_pwd", PASSWORD);
        tap(login, "tv_login_btn");
        settle(login);
        assertEquals("登录失败:该手机号未注册", AccountHost.toast());
        assertFalse(login.isFinishing());
        assertFalse(UserUtils.isLogin());

        // The test switches back to code mode for the third refusal.
        tap(login, "tv_more");
        type(login, "et_account", PHONE);
        tap(login, "tv_get_code");
        settle(login);
        // This picks a code that always differs from the issued one: 1111 if the backend sent
        // 0000, otherwise 0000.
        type(login, "et_pwd", "0000".equals(server.smsCode(PHONE)) ? "1111" : "0000");
        tap(login, "tv_login_btn");
        settle(login);
        assertEquals("登录失败:验证码错误", AccountHost.toast());
        // A refused code login also resets the button to its plain label, which ends the
        // countdown.
        assertEquals("获取验证码", text(login, "tv_get_code"));
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void loginButtonNeedsAPhoneAndEnoughCharacters() throws Exception {
        Activity login = AccountHost.start(LoginActivity.class);
        // With a ten-digit account both buttons stay disabled, whatever the code length; eleven
        // digits enable get-code.
        type(login, "et_account", "1380000000");
        type(login, "et_pwd", "1234");
        assertFalse(view(login, "tv_login_btn").isEnabled());
        assertFalse(view(login, "tv_get_code").isEnabled());
        type(login, "et_account", PHONE);
        assertTrue(view(login, "tv_get_code").isEnabled());
        // In code mode the login button needs four characters: 123 keeps it off and 1234 turns it
        // on.
        type(login, "et_pwd", "123");
        assertFalse(view(login, "tv_login_btn").isEnabled());
        type(login, "et_pwd", "1234");
        assertTrue(view(login, "tv_login_btn").isEnabled());

        tap(login, "tv_more");
        // Switching modes clears the typed code, and password mode needs six characters: 12345
        // keeps the button off, 123456 turns it on.
        assertEquals("", text(login, "et_pwd"));
        type(login, "et_pwd", "12345");
        assertFalse(view(login, "tv_login_btn").isEnabled());
        type(login, "et_pwd", "123456");
        assertTrue(view(login, "tv_login_btn").isEnabled());
    }

    @Test
    public void thirdPartySignInReportsUnavailable() throws Exception {
        Activity login = AccountHost.start(LoginActivity.class);
        // The first two entries share one failure toast and the third has its own; none of them
        // signs in or closes the screen.
        tap(login, "iv_qq");
        settle(login);
        assertEquals("快捷登录失败，请确定是否安装", AccountHost.toast());
        tap(login, "iv_wx");
        settle(login);
        assertEquals("快捷登录失败，请确定是否安装", AccountHost.toast());
        tap(login, "iv_wb");
        settle(login);
        assertEquals("微博登录不可用", AccountHost.toast());
        assertFalse(login.isFinishing());
        assertFalse(UserUtils.isLogin());
    }
}
