/*
 * Robolectric tests drive the phone-binding screen against the test backend, signed in as the
 * fixture user, and check the success path and the field-level errors. Each test starts from a
 * fresh backend, and setUp opens the bind screen from a throwaway caller activity; tearDown stops
 * the backend. The tests never guess codes: they read them from the backend with smsCode, so a
 * successful bind first has to request a code.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prirotia.breakpattern.ui.coin.activity.BindPhoneActivity;
import com.prirotia.breakpattern.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    /**
     * An eleven-digit number that the success test can request a code for and bind.
     */
    private static final String NEW_PHONE = "13900000009";
    private BackendServer server;
    private Activity bind;

    @Before
    public void setUp() throws Exception {
        server = AccountHost.backend();
        AccountHost.signIn(PHONE, PASSWORD);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The topic id "7", the flag and request code 10000 are only carried through; the success
        // test expects the first two back as result extras.
        BindPhoneActivity.start(caller, "7", "post_article", 10000);
        // The activity that settle returns is the bind screen that both tests drive.
        bind = settle(caller);
    }

    @After
    public void tearDown() {
        AccountHost.stop(server);
    }

    @Test
    public void bindingStoresThePhoneAndHandsTheCallerItsExtras() throws Exception {
        type(bind, "et_phone", NEW_PHONE);
        tap(bind, "btn_get_code");
        settle(bind);
        assertEquals("发送成功", AccountHost.toast());
        // While the resend countdown runs, the button text has a parenthesised suffix, so only the
        // prefix is checked.
        assertTrue(text(bind, "btn_get_code").startsWith("获取验证码("));
        type(bind, "et_pwd", server.smsCode(NEW_PHONE));
        tap(bind, "btn_complete");
        settle(bind);

        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        Intent result = shadowOf(bind).getResultIntent();
        assertEquals("7", result.getStringExtra("topicId"));
        assertEquals("post_article", result.getStringExtra("flag"));
        assertEquals(NEW_PHONE, UserUtils.getUserPhone());
        // Signing out and back in with the new number must reach the same account, id 1, so the
        // backend holds the new phone and not only local storage.
        UserUtils.cleanUser();
        AccountHost.signIn(NEW_PHONE, PASSWORD);
        assertEquals(1, UserUtils.getUserId());
    }

    @Test
    public void takenPhoneAndWrongCodeGoUnderTheirFields() throws Exception {
        // With the phone field empty, the code button starts disabled.
        assertFalse(view(bind, "btn_get_code").isEnabled());
        // Ten digits, one short of a phone number, keep the complete button off even with a
        // four-digit code.
        type(bind, "et_phone", "1380000000");
        type(bind, "et_pwd", "1234");
        assertFalse(view(bind, "btn_complete").isEnabled());
        type(bind, "et_phone", "13800000002");
        assertTrue(view(bind, "btn_get_code").isEnabled());
        assertTrue(view(bind, "btn_complete").isEnabled());
        // 13800000002 is already bound to another account, so the code request fails and the
        // button stays enabled instead of counting down.
        tap(bind, "btn_get_code");
        settle(bind);
        assertEquals("*该手机号已被其他账号绑定", text(bind, "tv_phone_error"));
        assertTrue(view(bind, "btn_get_code").isEnabled());

        // Typing into the phone field again clears its error.
        type(bind, "et_phone", "13800000002");
        assertEquals("", text(bind, "tv_phone_error"));
        // Completing directly is also refused for the taken number, with the code 1234 typed
        // earlier still in place.
        tap(bind, "btn_complete");
        settle(bind);
        assertEquals("*该手机号已被其他账号绑定", text(bind, "tv_phone_error"));
        // With a free number, 1234 was never issued, so the error moves under the code field, the
        // screen stays open and the stored phone is unchanged.
        type(bind, "et_phone", NEW_PHONE);
        tap(bind, "btn_complete");
        settle(bind);
        assertEquals("*验证码错误", text(bind, "tv_pwd_error"));
        assertFalse(bind.isFinishing());
        assertEquals(PHONE, UserUtils.getUserPhone());
    }
}
