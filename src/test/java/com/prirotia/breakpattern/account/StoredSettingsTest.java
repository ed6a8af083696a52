/*
 * Checks the account settings that UserUtils keeps in one SharedPreferences file through
 * PreferencesUtils, with no backend running. It covers what counts as signed in, which screen a
 * signed-out check opens, how saving a user merges with values already stored, and what sign-out
 * clears or keeps. It also covers the defaults of unset values and how each PreferencesUtils
 * instance is tied to its own file.
 */
package com.prirotia.breakpattern.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the stored settings (UserUtils over PreferencesUtils) that sign-in, sign-out and the profile rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoredSettingsTest {

    /**
     * The Robolectric application, used as the Context for direct preference reads and writes and
     * for resource colours.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Parses a fixed user JSON into a UserInfoBean. label is spliced in just before the closing
     * brace, so it must be empty or start with a comma.
     */
    private static UserInfoBean user(String label) {
        return GsonUtils.json2bean("{\"id\":7,\"nickName\":\"七七\",\"avatar\":\"http://h/a.png\",\"gender\":{\"code\":\"female\",\"name\":\"女\"},"
                + "\"phone\":\"13700000007\",\"birthday\":\"1999-9-9\",\"mood\":\"晴\",\"level\":3,\"experience\":40,\"levelExperience\":60,"
                + "\"inviteUserID\":9,\"backgroundUrl\":\"http://h/bg.png\",\"avatarDecoration\":\"http://h/d.png\"" + label + "}", UserInfoBean.class);
    }

    @After
    public void tearDown() {
        // This class starts no backend, so stop is called with null.
        AccountHost.stop(null);
    }

    @Test
    public void signedInNeedsATokenAndARealUserIdStoredUnderTheirKeys() {
        assertFalse(UserUtils.isLogin());
        UserUtils.saveToken("t1");
        // A token alone is not enough: with no id stored, getUserId returns -1 and the user is not
        // signed in. Storing id 5 completes the session, and an empty token ends it again.
        assertEquals(-1, UserUtils.getUserId());
        assertFalse(UserUtils.isLogin());
        UserUtils.saveUserId(5);
        assertTrue(UserUtils.isLogin());
        UserUtils.saveToken("");
        assertFalse(UserUtils.isLogin());

        // Writing straight into the file named PRE_NAME under the keys token and userId is enough
        // for isLogin, which shows that those are the keys UserUtils reads.
        app.getSharedPreferences(UserUtils.PRE_NAME, Context.MODE_PRIVATE).edit().putString("token", "t2").putInt("userId", 3).commit();
        assertTrue(UserUtils.isLogin());
        assertEquals("t2", UserUtils.getToken());
        UserUtils.cleanUser();
        // After cleanUser the id reads 0, not the -1 of a key that was never set.
        assertEquals(0, UserUtils.getUserId());
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void signedOutChecksOpenTheLoginScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Each signed-out check starts LoginActivity. isLogin sets the effects extra to true, and
        // inspectLogin sets isMain explicitly to false, because an absent extra would read as the
        // default true here.
        assertFalse(UserUtils.isLogin(caller));
        // getNextStartedActivity removes the intent it returns, so each check is matched with its
        // own intent, and null below means that nothing was started.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("effects", false));

        assertFalse(UserUtils.inspectLogin(caller));
        login = shadowOf(app).getNextStartedActivity();
        assertFalse(login.getBooleanExtra("isMain", true));

        UserUtils.saveToken("t");
        UserUtils.saveUserId(2);
        assertTrue(UserUtils.isLogin(caller));
        assertTrue(UserUtils.inspectLogin(caller));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void savingAUserKeepsEarlierLabelsAndPhoneUnlessGiven() {
        // Saving with the flag true stores the phone, the gender name, the inviter id as the bound
        // code user, and the labels. Gender female maps to the female colour.
        UserUtils.saveUser(user(",\"label\":[{\"name\":\"旅行\"},{\"name\":\"读书\"}]"), true);
        assertEquals(7, UserUtils.getUserId());
        assertEquals("七七", UserUtils.getNickName());
        assertEquals("女", UserUtils.getGender());
        assertEquals("13700000007", UserUtils.getUserPhone());
        assertEquals(9, UserUtils.getBindKCodeUserId());
        assertEquals(app.getResources().getColor(R.color.sex_female), UserUtils.getSexColor());

        UserUtils.saveUserPhone("13700000008");
        // With the flag false, the phone saved just before survives even though this bean carries
        // a different one. This bean has no labels, so the labels from the first save are still
        // there.
        UserUtils.saveUser(user(""), false);
        assertEquals("13700000008", UserUtils.getUserPhone());
        assertTrue(UserUtils.getUserLabel().contains("读书"));

        // A gender name that is neither male nor female gets the secrecy colour.
        UserUtils.saveGender("火星");
        assertEquals(app.getResources().getColor(R.color.sex_secrecy), UserUtils.getSexColor());
        UserUtils.saveGender("男");
        assertEquals(app.getResources().getColor(R.color.sex_male), UserUtils.getSexColor());
    }

    @Test
    public void signOutDropsTheSessionButKeepsTheProfile() {
        UserUtils.saveToken("t");
        UserUtils.saveUser(user(",\"label\":[{\"name\":\"旅行\"}]"), true);
        // Sign-out empties the token, nickname, background, decoration and bound id, but keeps the
        // phone, gender, mood and labels.
        UserUtils.cleanUser();

        assertEquals("", UserUtils.getToken());
        assertEquals("", UserUtils.getNickName());
        assertEquals("", UserUtils.getHomePageBg());
        assertEquals("", UserUtils.getDecoration());
        assertEquals(0, UserUtils.getBindKCodeUserId());
        assertEquals("13700000007", UserUtils.getUserPhone());
        assertEquals("女", UserUtils.getGender());
        assertEquals("晴", UserUtils.getUserMood());
        assertTrue(UserUtils.getUserLabel().contains("旅行"));
    }

    @Test
    public void unsetValuesHaveTheirDefaultsAndTheLocalTopicTypesWin() {
        // Values that were never saved read as defaults: the mood placeholder, level 1, experience
        // 0, last version -1 and a keyboard height of 0. The getKeyBoardHeight overload returns
        // its argument until a height has been saved.
        assertEquals("这家伙很神秘~", UserUtils.getUserMood());
        assertEquals(1, UserUtils.getUserLevel());
        assertEquals(0, UserUtils.getCurrExp());
        assertEquals(-1, UserUtils.getLastVersion());
        assertEquals(0, UserUtils.getKeyBoardHeight());
        assertEquals(300, UserUtils.getKeyBoardHeight(300));
        UserUtils.saveKeyBoardHeight(420);
        assertEquals(420, UserUtils.getKeyBoardHeight(300));
        assertNull(UserUtils.getCoverFrameJson());

        // A topic-type JSON saved locally wins over the one from the network, and saving an empty
        // local value falls back to the network one.
        assertEquals("", UserUtils.getTopicTypeJson());
        UserUtils.saveTopicTypeNetJson("[net]");
        assertEquals("[net]", UserUtils.getTopicTypeJson());
        UserUtils.saveTopicTypeJson("[local]");
        assertEquals("[local]", UserUtils.getTopicTypeJson());
        UserUtils.saveTopicTypeJson("");
        assertEquals("[net]", UserUtils.getTopicTypeJson());
    }

    @Test
    public void eachPreferencesFileIsOneSharedInstanceClearedOnItsOwn() {
        PreferencesUtils a = PreferencesUtils.getInstance("account_a");
        PreferencesUtils b = PreferencesUtils.getInstance("account_b");
        // getInstance returns the same object for the same file name and different objects for
        // different names.
        assertSame(a, PreferencesUtils.getInstance("account_a"));
        assertNotSame(a, b);
        assertTrue(a.putString(app, "k", "v"));
        a.putInt(app, "n", 4);
        a.putLong(app, "l", 5L);
        a.putBoolean(app, "b", true);
        b.putString(app, "k", "w");
        assertEquals("v", a.getString(app, "k"));
        assertEquals(4, a.getInt(app, "n"));
        // A missing int key reads as -1.
        assertEquals(-1, a.getInt(app, "missing"));
        assertEquals(5L, a.getLong(app, "l", 0));
        assertTrue(a.getBoolean(app, "b", false));

        // cleanSp empties only file a. File b still holds its value, both through its instance and
        // through the platform's own SharedPreferences under the same name.
        a.cleanSp(app);
        assertNull(a.getString(app, "k"));
        assertFalse(a.getBoolean(app, "b", false));
        assertEquals("w", b.getString(app, "k"));
        assertEquals("w", app.getSharedPreferences("account_b", Context.MODE_PRIVATE).getString("k", null));
    }
}
