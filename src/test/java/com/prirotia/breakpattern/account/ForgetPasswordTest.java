/*
 * Robolectric tests run the password-reset flow against the test backend. The flow is reached
 * either from the login screen's forgot-password link or by starting the reset screen directly.
 * The success test proves the reset on the backend: it signs in with the new password, then fails
 * with the old one. The error test checks that unregistered numbers and wrong codes appear in the
 * form's warning line and that the screen stays open.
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
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.prirotia.breakpattern.ui.login.activity.ForgetPasswordActivity;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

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
    public void resetFromTheLoginScreenReplacesThePassword() throws Exception {
        Activity login = AccountHost.start(LoginActivity.class);
        // tv_more switches login to password mode, where the get-code view becomes the
        // forgot-password link that opens the reset screen.
        tap(login, "tv_more");
        tap(login, "tv_get_code");
        Activity forget = settle(login);
        assertTrue(forget instanceof ForgetPasswordActivity);
        type(forget, "et_phone", PHONE);
        tap(forget, "tv_get_code");
        settle(forget);
        assertEquals("发送成功", AccountHost.toast());
        // The code the backend issued for this phone is read directly from the backend.
        type(forget, "et_code", server.smsCode(PHONE));
        type(forget, "et_password", "newpass1");
        tap(forget, "btn_complete");
        settle(forget);

        assertEquals("重置成功", AccountHost.toast());
        assertTrue(forget.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        AccountHost.signIn(PHONE, "newpass1");
        assertEquals(1, UserUtils.getUserId());
        UserUtils.cleanUser();
        // signIn is expected to throw IllegalStateException when login is refused; the toast then
        // gives the password-error reason.
        try {
            AccountHost.signIn(PHONE, PASSWORD);
            fail("old password still accepted");
        } catch (IllegalStateException e) {
            assertEquals("登录失败:密码错误", AccountHost.toast());
        }
    }

    @Test
    public void unknownPhoneAndWrongCodeAreShownUnderTheForm() throws Exception {
        Activity forget = AccountHost.start(ForgetPasswordActivity.class);
        type(forget, "et_phone", "13999999999");
        tap(forget, "tv_get_code");
        settle(forget);
        // For an unregistered number, the code button keeps its plain label and no countdown
        // starts.
        assertEquals("*该手机号未注册", text(forget, "tv_warning"));
        assertEquals("获取验证码", text(forget, "tv_get_code"));

        type(forget, "et_phone", PHONE);
        type(forget, "et_code", "12345");
        type(forget, "et_password", "newpass1");
        // tv_pact_switch toggles the agreement. With it off, complete is disabled even though
        // every field is filled, and a second tap turns it back on.
        tap(forget, "tv_pact_switch");
        assertFalse(view(forget, "btn_complete").isEnabled());
        tap(forget, "tv_pact_switch");
        // 12345 is not an issued code, so the warning reports a wrong code and the screen stays
        // open.
        tap(forget, "btn_complete");
        settle(forget);
        assertEquals("*验证码错误", text(forget, "tv_warning"));
        assertFalse(forget.isFinishing());
    }
}
