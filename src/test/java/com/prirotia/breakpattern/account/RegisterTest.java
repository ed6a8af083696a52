/*
 * Drives the registration flow through its screens against a local backend, which is started
 * before and stopped after each test. One test goes all the way from the sign-in screen to a
 * signed-in account and then signs in again with the new password. The others check that a phone
 * that is already registered is turned away, that the complete button waits for valid input and
 * the agreement, and that the agreement screen opens and closes.
 */
package com.prirotia.breakpattern.account;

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
import android.app.Dialog;

import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.ui.login.activity.RegisterActivity;
import com.prirotia.breakpattern.ui.login.activity.UserPactActivity;
import com.prirotia.breakpattern.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * A phone the backend does not yet know, unlike PHONE, which is already registered.
     */
    private static final String NEW_PHONE = "13912345678";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountHost.backend();
    }

    @After
    public void tearDown() {
        AccountHost.stop(server);
    }

    /**
     * Taps the register link on a running login screen and checks that the screen settle returns
     * is the registration screen. Tests that only need the registration screen start it directly
     * instead.
     */
    private Activity openFromLogin(Activity login) throws Exception {
        tap(login, "tv_register");
        Activity register = settle(login);
        assertTrue(register instanceof RegisterActivity);
        return register;
    }

    @Test
    public void newUserRegistersFromTheLoginScreenAndIsSignedIn() throws Exception {
        Activity login = AccountHost.start(LoginActivity.class);
        Activity register = openFromLogin(login);
        type(register, "et_phone", NEW_PHONE);
        tap(register, "tv_get_code");
        settle(register);
        // The code is read back from the backend for this phone, so the code-request step above
        // must run first.
        type(register, "et_code", server.smsCode(NEW_PHONE));
        type(register, "et_password", "secret1");
        type(register, "et_nickname", "新人");
        assertTrue(view(register, "btn_complete").isEnabled());
        tap(register, "btn_complete");
        settle(register);

        // Registration ends its own screen, and once deliver passes it back to login, the sign-in
        // screen must finish as well, leaving the new user signed in.
        assertTrue(register.isFinishing());
        AccountHost.deliver(login, register);
        assertTrue(login.isFinishing());
        assertTrue(UserUtils.isLogin());
        // The backend gives this new account id 4, and the same id comes back after signing out
        // and signing in again, which shows the account and its password were kept on the server.
        assertEquals(4, UserUtils.getUserId());
        assertEquals("新人", UserUtils.getNickName());
        assertEquals(NEW_PHONE, UserUtils.getUserPhone());

        UserUtils.cleanUser();
        AccountHost.signIn(NEW_PHONE, "secret1");
        assertEquals(4, UserUtils.getUserId());
    }

    @Test
    public void registeredPhoneIsToldToSignInInstead() throws Exception {
        Activity login = AccountHost.start(LoginActivity.class);
        Activity register = openFromLogin(login);
        type(register, "et_phone", PHONE);
        tap(register, "tv_get_code");
        settle(register);

        // Asking for a code for a known phone shows the warning, leaves the code button on its
        // idle text and opens a dialog that offers sign-in instead. Choosing sign-in there ends
        // registration without signing anyone in.
        assertEquals("*该手机号已注册", text(register, "tv_warning"));
        assertEquals("获取验证码", text(register, "tv_get_code"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AccountHost.texts(dialog).contains("该手机号已注册请直接登录"));
        AccountHost.clickText(dialog, "登录");
        assertTrue(register.isFinishing());
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void completeNeedsEveryFieldAndTheAgreement() throws Exception {
        Activity register = AccountHost.start(RegisterActivity.class);
        // A number starting with 2 gives the phone warning and keeps the code button off.
        type(register, "et_phone", "23912345678");
        assertEquals("*手机号码错误", text(register, "tv_warning"));
        assertFalse(view(register, "tv_get_code").isEnabled());
        type(register, "et_phone", NEW_PHONE);
        // A 3-character code keeps the button off and a 4-character one turns it on. A 5-character
        // password turns it off again and a 6-character one is accepted.
        type(register, "et_code", "123");
        type(register, "et_password", "secret1");
        type(register, "et_nickname", "新人");
        assertFalse(view(register, "btn_complete").isEnabled());
        type(register, "et_code", "1234");
        assertTrue(view(register, "btn_complete").isEnabled());
        type(register, "et_password", "12345");
        assertFalse(view(register, "btn_complete").isEnabled());
        type(register, "et_password", "123456");
        // The agreement starts out accepted: the first tap unchecks it and disables the button,
        // and the second tap restores both.
        tap(register, "tv_pact_switch");
        assertFalse(view(register, "btn_complete").isEnabled());
        tap(register, "tv_pact_switch");
        assertTrue(view(register, "btn_complete").isEnabled());

        // This code was never sent by the backend, so completing shows the code warning. The
        // button stays enabled so the user can try again, and no session is stored.
        tap(register, "btn_complete");
        settle(register);
        assertEquals("*验证码错误", text(register, "tv_warning"));
        assertTrue(view(register, "btn_complete").isEnabled());
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void agreementOpensFromRegistrationAndCloses() throws Exception {
        Activity register = AccountHost.start(RegisterActivity.class);
        tap(register, "tv_pact");
        Activity pact = settle(register);
        assertTrue(pact instanceof UserPactActivity);
        assertTrue(text(pact, "mTextView").contains("用户注册协议"));
        tap(pact, "iv_back");
        assertTrue(pact.isFinishing());
    }
}
