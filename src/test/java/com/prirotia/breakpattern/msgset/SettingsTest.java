/*
 * Exercises the settings page and the pages it opens, with a signed-in user and a live backend.
 * Each test opens SettingsActivity from a bare host activity and taps views by their id names
 * through AppHost. It then checks on-screen texts, dialogs and started intents, and for sign-out
 * the server's answer to the old token. Sub-pages started for a result are closed with back, which
 * forwards their result to the settings page as Android would.
 */
package com.prirotia.breakpattern.msgset;

import static com.prirotia.breakpattern.msgset.Msgset.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.ui.setting.activity.AboutUsActivity;
import com.prirotia.breakpattern.ui.setting.activity.ImageSettingActivity;
import com.prirotia.breakpattern.ui.setting.activity.PlaySettingActivity;
import com.prirotia.breakpattern.ui.setting.activity.SettingsActivity;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.common.contans.UrlConstant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * Fixes the screen width, height and density for every test in the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {
    private BackendServer server;

    /**
     * Every test starts signed in against a freshly started backend, which is stopped after it.
     */
    @Before
    public void signedIn() throws Exception {
        server = backend();
        signIn(server, "13800000011");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * SettingsActivity.start launches from the host. Settle then returns the activity that ended
     * up in front, which is the settings page here.
     */
    private static Activity settings() throws Exception {
        Activity host = host();
        SettingsActivity.start(host);
        return settle(host);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signingOutAsksFirstThenEndsTheSessionOnTheServer() throws Exception {
        // The token is captured before sign-out so the server can later be asked whether it still
        // accepts it.
        Activity settings = settings();
        String token = UserUtils.getToken();
        String s = screen(settings);
        assertTrue(s, s.startsWith("应用设置|自动播放设置|移动流量和wifi|图片浏览设置|自适应") && s.endsWith("退出当前账号"));

        AppHost.tap(settings, "tv_login");
        assertTrue(dialogText(), dialogText().contains("退出后无法更多互动"));
        // After confirming, the button reads sign-in again and the local user is gone. The server
        // answers the old token with CODE_TOKEN_LOSE, showing that sign-out reached the server.
        tapDialog("确定退出");
        settle(settings);
        assertEquals("登录", text(settings, R.id.tv_login));
        assertFalse(UserUtils.isLogin());
        assertEquals(UrlConstant.CODE_TOKEN_LOSE, call(server, token, "GET", "user/info", null).get("code").getAsInt());

        // Once signed out, both the sign-in button and the message-setting row lead to
        // LoginActivity.
        AppHost.tap(settings, "tv_login");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        AppHost.tap(settings, "rl_message_setting");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheEmptiesItAfterConfirming() throws Exception {
        Activity settings = settings();
        // Writes 300 KB of zeros into the cache dir. The page is then reopened so its cache label
        // is read after the file exists.
        File junk = new File(settings.getCacheDir(), "junk.bin");
        try (FileOutputStream o = new FileOutputStream(junk)) {
            o.write(new byte[300 * 1024]);
        }
        settings = settings();
        assertEquals("300 KB", text(settings, R.id.tv_cache));
        AppHost.tap(settings, "rl_clean_cache");
        // Confirming the dialog sets the label to 0 KB and deletes the file.
        tapDialog("确定");
        assertEquals("0 KB", text(settings, R.id.tv_cache));
        assertFalse(junk.exists());
    }

    @Test
    public void playAndImageModesArePickedOnTheirPagesAndShownOnReturn() throws Exception {
        Activity settings = settings();
        AppHost.tap(settings, "rl_play_setting");
        Activity play = settle(settings);
        assertTrue(play instanceof PlaySettingActivity);
        AppHost.tap(play, "rl_play_wifi");
        assertEquals(View.VISIBLE, play.findViewById(R.id.iv_right_wifi).getVisibility());
        assertEquals(View.INVISIBLE, play.findViewById(R.id.iv_right_all).getVisibility());
        back(settings, play);
        assertEquals("仅wifi", text(settings, R.id.tv_play_hint));

        AppHost.tap(settings, "rl_image_setting");
        Activity image = settle(settings);
        assertTrue(image instanceof ImageSettingActivity);
        AppHost.tap(image, "rb_image_high");
        back(settings, image);
        assertEquals("高清", text(settings, R.id.tv_image_scan));
        assertEquals("仅wifi", text(settings(), R.id.tv_play_hint));
    }

    @Test
    public void aTapOnAboutOpensItButFifteenQuickTapsTurnOnDebug() throws Exception {
        // Fifteen quick taps on the about row reveal the debug row and start no activity. Debug
        // mode is then stored off before the single tap that must open AboutUsActivity.
        Activity settings = settings();
        assertEquals(View.GONE, settings.findViewById(R.id.rl_debug).getVisibility());
        for (int i = 0; i < 15; i++) {
            AppHost.tap(settings, "rl_about_us");
        }
        settle(settings);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_debug).getVisibility());
        assertNull(next());

        UserUtils.saveDebugModel(false);
        settings = settings();
        AppHost.tap(settings, "rl_about_us");
        Activity about = settle(settings);
        assertTrue(about instanceof AboutUsActivity);
        assertTrue(screen(about).contains("关于我们"));
    }

    /** The user leaves the page started for a result: Android hands its result to the caller. */
    static void back(Activity caller, Activity page) throws Exception {
        // Finishing sets the page's result. The caller's pending for-result intent is consumed and
        // the page's code and data delivered to it, then settle lets the caller refresh its
        // labels.
        page.finish();
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent,
                shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        settle(caller);
    }
}
