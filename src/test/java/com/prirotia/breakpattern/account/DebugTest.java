/*
 * Robolectric tests cover the hidden server-selection screen: how settings unlocks it, how its
 * switch and server entries persist choices through UserUtils, and which addresses the network
 * constants end up holding. The first test walks from SettingsActivity into DebugActivity and
 * back, passing the debug screen's result to settings by hand. The second opens the debug screen
 * from a bare caller and relies on ShadowProcess to record the process kill. The third uses no UI:
 * it compares UrlConstant values with the backend address and checks the stored defaults after
 * preferences are wiped.
 */
package com.prirotia.breakpattern.account;

import static com.prirotia.breakpattern.account.AccountHost.settle;
import static com.prirotia.breakpattern.account.AccountHost.tap;
import static com.prirotia.breakpattern.account.AccountHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.CompoundButton;

import com.prirotia.breakpattern.ui.setting.activity.SettingsActivity;
import com.prirotia.breakpattern.ui.user.activity.DebugActivity;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.module_lib.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DebugTest {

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
    public void fifteenTapsOnAboutUsUnlockTheServerScreenWhichMarksTheServerInUse() throws Exception {
        Activity settings = AccountHost.start(SettingsActivity.class);
        // Before any taps the debug row is hidden.
        assertEquals(View.GONE, view(settings, "rl_debug").getVisibility());
        // Fifteen clicks on the about-us row unlock it. The main looper is then advanced 400 ms so
        // any delayed work from the clicks runs before the checks.
        for (int i = 0; i < 15; i++) {
            view(settings, "rl_about_us").performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(UserUtils.getDebugModel());
        assertEquals(View.VISIBLE, view(settings, "rl_debug").getVisibility());

        tap(settings, "rl_debug");
        Activity debug = settle(settings);
        assertTrue(debug instanceof DebugActivity);
        // At first only the second entry shows its check mark; the second test expects the first
        // entry's mark after choosing it.
        assertEquals(View.INVISIBLE, view(debug, "iv_right_1").getVisibility());
        assertEquals(View.VISIBLE, view(debug, "iv_right_2").getVisibility());

        CompoundButton open = view(debug, "switch_open");
        assertTrue(open.isChecked());
        // Turning the switch off clears the debug flag at once and sets RESULT_OK before the
        // screen closes; settings hides the row again once that result is delivered.
        open.performClick();
        assertFalse(UserUtils.getDebugModel());
        assertEquals(Activity.RESULT_OK, shadowOf(debug).getResultCode());
        tap(debug, "iv_top_left");
        assertTrue(debug.isFinishing());
        // deliver hands the finished debug screen's result to settings, which must respond by
        // hiding the debug row.
        AccountHost.deliver(settings, debug);
        assertEquals(View.GONE, view(settings, "rl_debug").getVisibility());
    }

    @Test
    public void theReleaseServerSavesBothAddressesAndRestartsTheProcess() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DebugActivity.start(caller, 10001);
        Activity debug = settle(caller);
        // Choosing the first entry stores both develop prefixes, closes the screen and kills the
        // process; when the screen is reopened, the first entry is checked.
        tap(debug, "tv_url_1");

        assertEquals(UrlConstant.DEVELOP_PREFIX, UserUtils.getPrefix());
        assertEquals(UrlConstant.H5_DEVELOP_PREFIX, UserUtils.getH5Prefix());
        assertTrue(debug.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        DebugActivity.start(caller, 10001);
        debug = settle(caller);
        assertEquals(View.VISIBLE, view(debug, "iv_right_1").getVisibility());
        assertEquals(View.INVISIBLE, view(debug, "iv_right_2").getVisibility());
    }

    @Test
    public void theNetworkLayerUsesTheSavedAddressAndTheDefaultIsAHostName() {
        // The API constants are built from the backend address, including the v1.1 home index
        // path, so requests in these tests reach the test server.
        assertEquals(server.baseUrl() + "api/v1/", UrlConstant.API_PREFIX);
        assertEquals(server.baseUrl() + "api/v1/user/login", UrlConstant.URL_TO_LOGIN);
        assertEquals(server.baseUrl() + "api/v1.1/article/index/push", UrlConstant.URL_TO_HOME_INDEX_2);

        // Clearing the preference file removes any saved choice, so the getters fall back to the
        // develop prefixes.
        RuntimeEnvironment.getApplication().getSharedPreferences(UserUtils.PRE_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(UrlConstant.DEVELOP_PREFIX, UserUtils.getPrefix());
        assertEquals(UrlConstant.H5_DEVELOP_PREFIX, UserUtils.getH5Prefix());
        for (String prefix : new String[]{UserUtils.getPrefix(), UserUtils.getH5Prefix()}) {
            assertTrue(prefix.endsWith("/"));
            // Each default must end with a slash, because paths are appended directly, and must
            // name a host rather than a bare numeric address; the prefix serves as the failure
            // message.
            assertFalse(prefix, Uri.parse(prefix).getHost().matches("[0-9.]+"));
        }
    }
}
