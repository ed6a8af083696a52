/*
 * Tests the profile screen of a signed-in user against a local backend. Before each test the fixed
 * account is signed in and the profile screen is opened from a plain caller. Each edit is followed
 * from the edit screen or dialog back to the profile view, then into the stored settings and the
 * server's copy of the user. The tests also check the input rules of the nickname and mood
 * screens, and that no gender picker appears when its list cannot be fetched.
 */
package com.prirotia.breakpattern.account;

import static com.prirotia.breakpattern.account.AccountHost.PASSWORD;
import static com.prirotia.breakpattern.account.AccountHost.PHONE;
import static com.prirotia.breakpattern.account.AccountHost.serverUser;
import static com.prirotia.breakpattern.account.AccountHost.settle;
import static com.prirotia.breakpattern.account.AccountHost.tap;
import static com.prirotia.breakpattern.account.AccountHost.text;
import static com.prirotia.breakpattern.account.AccountHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.prirotia.breakpattern.ui.user.activity.UpdateUserMoodActivity;
import com.prirotia.breakpattern.ui.user.activity.UpdateUserNameActivity;
import com.prirotia.breakpattern.ui.user.activity.UserInfoActivity;
import com.prirotia.breakpattern.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    /**
     * Started fresh for each test, so server-side edits such as a new nickname do not carry over
     * to the next test.
     */
    private BackendServer server;
    /**
     * The profile screen that settle returns after UserInfoActivity.start has run from the caller.
     */
    private Activity info;

    @Before
    public void setUp() throws Exception {
        server = AccountHost.backend();
        AccountHost.signIn(PHONE, PASSWORD);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoActivity.start(caller);
        // settle is called on the caller and returns the newly started profile screen, which every
        // test then works on.
        info = settle(caller);
    }

    @After
    public void tearDown() {
        AccountHost.stop(server);
    }

    @Test
    public void showsTheSignedInUsersProfile() {
        assertEquals("我的资料", text(info, "tv_top_center"));
        assertEquals("阿北", text(info, "tv_user_name"));
        assertEquals("男", text(info, "tv_user_gender"));
        assertEquals("1995-05-01", text(info, "tv_user_birthday"));
        assertEquals("每天画一点", text(info, "tv_user_signature"));
        // Each label is followed by a space, including the last.
        assertEquals("插画 手账 ", text(info, "tv_user_label"));
    }

    @Test
    public void nicknameEditedOnItsScreenIsSavedAndShown() throws Exception {
        tap(info, "tv_user_name");
        Activity edit = settle(info);
        assertTrue(edit instanceof UpdateUserNameActivity);
        assertEquals("阿北", text(edit, "et_name"));
        // The counter shows the room left for the current two-character nickname.
        assertEquals("8", text(edit, "tv_hint_num"));
        type(edit, "et_name", "北北_2");
        tap(edit, "tv_top_right");
        // Saving ends the edit screen, and the new name appears on the profile only after deliver
        // passes the edit screen back to it.
        settle(edit);

        assertTrue(edit.isFinishing());
        AccountHost.deliver(info, edit);
        assertEquals("北北_2", text(info, "tv_user_name"));
        assertEquals("北北_2", UserUtils.getNickName());
        assertEquals("北北_2", serverUser(server).get("nickName").getAsString());
    }

    @Test
    public void nicknameAndMoodScreensRefuseSymbolsAndCutAtTheirByteLimits() throws Exception {
        tap(info, "tv_user_name");
        Activity name = settle(info);
        // A nickname with a symbol is refused with a toast and the screen stays open. The server
        // keeps the old name, which is checked after the length cases.
        type(name, "et_name", "阿北!");
        tap(name, "tv_top_right");
        settle(name);
        assertEquals("昵称不能包含特殊符号", AccountHost.toast());
        assertFalse(name.isFinishing());
        // An eleventh Chinese character is dropped after ten. The 21-character Latin input is cut
        // to its first 19.
        type(name, "et_name", "一二三四五六七八九十壹");
        assertEquals("一二三四五六七八九十", text(name, "et_name"));
        type(name, "et_name", "abcdefghijklmnopqrs1%");
        assertEquals("abcdefghijklmnopqrs", text(name, "et_name"));
        assertEquals("阿北", serverUser(server).get("nickName").getAsString());

        tap(info, "tv_user_signature");
        Activity mood = settle(info);
        type(mood, "et_name", "ab");
        // Two Latin letters leave 23 on the mood counter. Twenty-five Chinese characters are cut
        // to 24.
        assertEquals("23", text(mood, "tv_hint_num"));
        type(mood, "et_name", "一二三四五六七八九十一二三四五六七八九十一二三四五");
        assertEquals(24, text(mood, "et_name").length());
    }

    @Test
    public void moodEditedOnItsScreenIsSavedAndShown() throws Exception {
        tap(info, "tv_user_signature");
        Activity edit = settle(info);
        assertTrue(edit instanceof UpdateUserMoodActivity);
        assertEquals("每天画一点", text(edit, "et_name"));
        type(edit, "et_name", "今天也画了");
        tap(edit, "tv_top_right");
        settle(edit);

        AccountHost.deliver(info, edit);
        assertEquals("今天也画了", text(info, "tv_user_signature"));
        assertEquals("今天也画了", UserUtils.getUserMood());
        assertEquals("今天也画了", serverUser(server).get("mood").getAsString());
    }

    @Test
    public void genderAndBirthdayArePickedInDialogs() throws Exception {
        // The gender picker appears only after settle, because its list comes from the backend.
        // Confirming without moving the wheel changes the shown, stored and server gender from
        // male to female.
        tap(info, "tv_user_gender");
        settle(info);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(AccountHost.texts(picker).contains("确定"));
        AccountHost.clickText(picker, "确定");
        settle(info);
        assertEquals("女", text(info, "tv_user_gender"));
        assertEquals("女", UserUtils.getGender());
        assertEquals("female", serverUser(server).getAsJsonObject("gender").get("code").getAsString());

        tap(info, "tv_user_birthday");
        // The birthday picker is read without settling. Cancelling closes it and changes nothing,
        // and confirming a fresh one sets the date shown in the view, in storage and on the
        // server.
        picker = ShadowDialog.getLatestDialog();
        AccountHost.clickText(picker, "取消");
        assertFalse(picker.isShowing());
        tap(info, "tv_user_birthday");
        AccountHost.clickText(ShadowDialog.getLatestDialog(), "确定");
        settle(info);
        assertEquals("1995-01-01", text(info, "tv_user_birthday"));
        assertEquals("1995-01-01", UserUtils.getBirthday());
        assertEquals("1995-01-01", serverUser(server).get("birthday").getAsString());
    }

    @Test
    public void genderListThatCannotBeLoadedOpensNoPicker() throws Exception {
        // With the backend stopped before the tap, the gender list cannot load. The latest dialog
        // may be null or one that is no longer showing, and the gender stays male.
        server.stop();
        tap(info, "tv_user_gender");
        settle(info);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("男", text(info, "tv_user_gender"));
    }
}
