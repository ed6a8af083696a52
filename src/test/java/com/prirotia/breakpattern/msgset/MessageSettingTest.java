/*
 * Opens the message, quiet-period, privacy and blocked-user settings pages from SettingsActivity,
 * changes them through their views, and reads the stored result back from the backend through the
 * Msgset helpers. Before each test a new backend starts and user 13800000011 signs in; after it
 * the server stops. fromSettings always starts from a new host, so opening a page a second time
 * shows what it loads from the server, not what the first page kept.
 */
package com.prirotia.breakpattern.msgset;

import static com.prirotia.breakpattern.msgset.Msgset.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.ui.setting.activity.DisturbSettingActivity;
import com.prirotia.breakpattern.ui.setting.activity.MessageSettingActivity;
import com.prirotia.breakpattern.ui.setting.activity.PushDoubtActivity;
import com.prirotia.breakpattern.ui.setting.activity.SecrecyActivity;
import com.prirotia.breakpattern.ui.setting.activity.SettingsActivity;
import com.prirotia.breakpattern.ui.setting.activity.ShieldSettingActivity;
import com.prirotia.breakpattern.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The settings pages behind the settings list that keep their choice on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageSettingTest {
    /**
     * Created in signedIn before each test and stopped in stop after it.
     */
    private BackendServer server;

    @Before
    public void signedIn() throws Exception {
        server = backend();
        signIn(server, "13800000011");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens a row of the settings list. */
    private static Activity fromSettings(String row) throws Exception {
        // Each call starts from a new host, so earlier pages in the test do not affect the route
        // to the row.
        Activity host = host();
        SettingsActivity.start(host);
        Activity settings = settle(host);
        // row is a view id name; AppHost.tap throws IllegalStateException if the settings list has
        // no such view.
        AppHost.tap(settings, row);
        return settle(settings);
    }

    private static boolean on(Activity a, int id) {
        // The id must belong to a CompoundButton such as a switch; any other view fails the cast.
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    private JsonObject config() throws Exception {
        // Reads the push configuration the server holds for the signed-in user.
        return get(server, "user/config/push").getAsJsonObject("data");
    }

    @Test
    public void messageSwitchesShowTheServersSettingAndSaveEachChange() throws Exception {
        Activity page = fromSettings("rl_message_setting");
        assertTrue(page instanceof MessageSettingActivity);
        // This user starts with push, comment and new-fans switches all on, and the quiet period
        // shown as off.
        assertTrue(on(page, R.id.switch_push) && on(page, R.id.switch_comment) && on(page, R.id.switch_new_fans));
        assertEquals("关闭", ((TextView) page.findViewById(R.id.tv_disturb)).getText().toString());

        // The click toggles the switch; settle waits for the save request before the server is
        // read.
        page.findViewById(R.id.switch_comment).performClick();
        settle(page);
        assertFalse(on(page, R.id.switch_comment));
        JsonObject c = config();
        assertFalse(c.get("comment").getAsBoolean());
        // The other flags keep their values, so saving one switch must not reset the rest.
        assertTrue(c.get("enable").getAsBoolean() && c.get("newFans").getAsBoolean() && c.get("userMessage").getAsBoolean());

        AppHost.tap(page, "iv_doubt");
        Activity doubt = settle(page);
        assertTrue(doubt instanceof PushDoubtActivity);
        assertTrue(screen(doubt).startsWith("推送补充说明"));
    }

    @Test
    public void twoSwitchesTurnedOffOneAfterTheOtherBothStayOff() throws Exception {
        Activity page = fromSettings("rl_message_setting");
        page.findViewById(R.id.switch_comment).performClick();
        // Both clicks happen before a single settle, so the second save must not overwrite the
        // first with the switch states from before it.
        page.findViewById(R.id.switch_new_fans).performClick();
        settle(page);
        assertFalse(on(page, R.id.switch_comment));
        assertFalse(on(page, R.id.switch_new_fans));
    }

    @Test
    public void aSwitchTheServerDidNotTakeFlipsBack() throws Exception {
        Activity page = fromSettings("rl_message_setting");
        // Ends the session on the server behind the page's back, so the next save is refused; the
        // page is expected to send the user to LoginActivity and set the switch back on.
        call(server, UserUtils.getToken(), "POST", "user/logout", "");
        page.findViewById(R.id.switch_new_fans).performClick();
        assertTrue(settle(page) instanceof LoginActivity);
        assertTrue(on(page, R.id.switch_new_fans));
    }

    @Test
    public void theQuietPeriodIsEditedOnItsPageAndShownInWords() throws Exception {
        Activity page = fromSettings("rl_message_setting");
        // Each case lists start hour, end hour and the expected label: 22 to 7 crosses midnight, 9
        // to 18 stays in one day, and equal hours of 8 and 8 get a label of their own.
        String[][] cases = {{"22", "7", "每日22:00-次日07:00"}, {"9", "18", "每日09:00-18:00"}, {"8", "8", "全天"}};
        for (String[] c : cases) {
            AppHost.tap(page, "rl_disturb");
            Activity disturb = settle(page);
            assertTrue(disturb instanceof DisturbSettingActivity);
            ((CompoundButton) disturb.findViewById(R.id.switch_disturb)).setChecked(true);
            ((NumberPicker) disturb.findViewById(R.id.np_start)).setValue(Integer.parseInt(c[0]));
            ((NumberPicker) disturb.findViewById(R.id.np_end)).setValue(Integer.parseInt(c[1]));
            // tv_top_right saves the choice; the page is expected to finish itself after the save.
            AppHost.tap(disturb, "tv_top_right");
            settle(disturb);
            assertTrue(disturb.isFinishing());
            SettingsTest.back(page, disturb);
            assertEquals(c[2], ((TextView) page.findViewById(R.id.tv_disturb)).getText().toString());
            JsonObject t = config().getAsJsonObject("ignoreTime");
            // Both hours are compared as one "start-end" string, so a failure shows both; the case
            // {22, 7} expects "22-7", because the server's hours are read as ints.
            assertEquals(c[0] + "-" + c[1], t.get("start").getAsInt() + "-" + t.get("end").getAsInt());
            assertTrue(t.get("enable").getAsBoolean());
        }
    }

    @Test
    public void privacyChoicesAreKeptByTheServerAndDecideWhoMayWrite() throws Exception {
        Activity page = fromSettings("rl_privacy_setting");
        assertTrue(page instanceof SecrecyActivity);
        // Defaults for this user: dynamics shown and messages accepted from everyone.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_dyn_show).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_msg_all).getVisibility());

        // Both choices are tapped before one settle; the server is expected to hold code 2 for
        // each, and user info then reports showDynamic false.
        AppHost.tap(page, "rl_dyn_hide");
        AppHost.tap(page, "rl_msg_my_at");
        settle(page);
        assertEquals(2, get(server, "user/dynamic/status/get").get("data").getAsInt());
        assertEquals(2, get(server, "user/message/receiverange/get").get("data").getAsInt());
        assertFalse(get(server, "user/info").getAsJsonObject("data").get("showDynamic").getAsBoolean());

        // A freshly opened page must show the saved choices from the server; the marker of the
        // unselected option is INVISIBLE, not GONE.
        page = fromSettings("rl_privacy_setting");
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_dyn_hide).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_msg_my_at).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.iv_msg_all).getVisibility());
    }

    @Test
    public void blockedUsersAreListedAndCanBeReleased() throws Exception {
        // User 3 is blocked through the API before the page opens, so its first load must list
        // them.
        call(server, UserUtils.getToken(), "POST", "user/blacklist/add", "uid=3");
        Activity page = fromSettings("rl_shield_setting");
        assertTrue(page instanceof ShieldSettingActivity);
        String s = screen(page);
        assertTrue(s, s.contains("被屏蔽的用户|路人丙|解除屏蔽|屏蔽后您将无法收到其发送的私信"));

        // Releases the listed user through the row's tv_release button, and the page is then
        // expected to drop the row.
        item(page, R.id.mRecyclerView, 1).findViewById(R.id.tv_release).performClick();
        settle(page);
        assertFalse(screen(page).contains("路人丙"));
        assertEquals(0, get(server, "user/blacklist/list").getAsJsonArray("data").size());
    }
}
