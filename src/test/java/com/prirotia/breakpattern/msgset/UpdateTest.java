/*
 * Covers the update check of the about page and the update dialogs. Most tests start the backend
 * with both data files, so the update endpoint offers version 1.1.0. They open AboutUsActivity
 * from a host, tap the check, and inspect the dialog fragment tagged update_dialog. Later steps
 * read mobile-data confirmations, toasts and started intents. UpdateDialogFragment3.isShow is
 * static, so it is cleared before each test; each test sets the server field and it is stopped
 * after.
 */
package com.prirotia.breakpattern.msgset;

import static com.prirotia.breakpattern.msgset.Msgset.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.setting.activity.AboutUsActivity;
import com.prirotia.breakpattern.update.DownloadService;
import com.prirotia.breakpattern.update.UpdateAppBean;
import com.prirotia.breakpattern.update.UpdateDialogFragment2;
import com.prirotia.breakpattern.update.UpdateDialogFragment3;
import com.prirotia.breakpattern.update.UpdateUtils;
import com.prirotia.breakpattern.utils.GsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import backend.BackendServer;

/** The update check of the about page (reached from the settings list) and the update dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UpdateTest {
    private BackendServer server;

    @Before
    public void noDialogLeft() {
        // a static flag: a dialog left open by an earlier test in this class loader would block the next one
        UpdateDialogFragment3.isShow = false;
    }

    @After
    public void stop() {
        server.stop();
    }

    private static Activity about() throws Exception {
        Activity host = host();
        AboutUsActivity.start(host);
        return settle(host);
    }

    /**
     * The update dialogs are found by the tag update_dialog; the result is null when none was
     * added.
     */
    private static DialogFragment dialog(Activity a) {
        return (DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("update_dialog");
    }

    /**
     * Gives "" when the fragment or its dialog is missing or not showing, so a closed dialog is
     * asserted with equals("").
     */
    private static String dialogScreen(Activity a) {
        DialogFragment d = dialog(a);
        return d == null || d.getDialog() == null || !d.getDialog().isShowing() ? "" : String.join("|", AppHost.texts(d.getDialog().getWindow().getDecorView()));
    }

    /**
     * Clicks a view inside the fragment's dialog by id, then settles so the click's follow-up work
     * runs.
     */
    private static void tapIn(Activity a, int id) throws Exception {
        dialog(a).getDialog().findViewById(id).performClick();
        settle(a);
    }

    @Test
    public void aNewerVersionIsOfferedAndCanBeIgnoredForTheAutomaticCheck() throws Exception {
        server = backend();
        Activity about = about();
        AppHost.tap(about, "tv_check_update");
        settle(about);
        String s = dialogScreen(about);
        assertTrue(s, s.contains("Hey~小可爱们!") && s.contains("1.1.0") && s.contains("新版本") && s.contains("忽略此版本"));

        // Ignoring the version closes the dialog. The automatic check, update(about, true), then
        // offers nothing, while a manual check still shows 1.1.0.
        tapIn(about, com.prirotia.breakpattern.R.id.btn_cancel);
        assertEquals("", dialogScreen(about));
        UpdateUtils.update(about, true);
        settle(about);
        assertEquals("", dialogScreen(about));

        AppHost.tap(about, "tv_check_update");
        settle(about);
        assertTrue(dialogScreen(about).contains("1.1.0"));
    }

    @Test
    public void aCheckWithNothingNewerSaysSo() throws Exception {
        // Only the msgset data is loaded, so the server has no newer version: no dialog appears
        // and a toast says the app is current.
        server = AppHost.startBackend(DATA);
        Activity about = about();
        AppHost.tap(about, "tv_check_update");
        settle(about);
        assertEquals("", dialogScreen(about));
        assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updatingOnMobileDataAsksThenDownloadsAndInstallsTheApk() throws Exception {
        server = backend();
        Application app = RuntimeEnvironment.getApplication();
        // Install permission is granted and binding to DownloadService returns a real service
        // instance built here, so the download can run in the test.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(new Intent()));

        Activity about = about();
        AppHost.tap(about, "tv_check_update");
        settle(about);
        tapIn(about, com.prirotia.breakpattern.R.id.btn_update);
        // Before downloading, the app asks whether to continue off wifi.
        assertTrue(dialogText(), dialogText().contains("当前网络非wifi是否继续下载？"));
        tapDialog("是");
        // The download is awaited by running the looper until an install intent appears. The file
        // saved under download/ must hold exactly the expected bytes, and the update dialog must
        // be gone.
        Intent install = awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "download/" + app.getPackageName() + "_2.apk");
        assertArrayEquals(Base64.getDecoder().decode("UEsDBCBzdGFuZC1pbiBhcGsgMS4xLjA="), Files.readAllBytes(apk.toPath()));
        assertEquals("", dialogScreen(about));
    }

    @Test
    public void updatingWithoutTheInstallPermissionOpensItsSetting() throws Exception {
        server = backend();
        Activity about = about();
        AppHost.tap(about, "tv_check_update");
        settle(about);
        tapIn(about, com.prirotia.breakpattern.R.id.btn_update);
        tapDialog("是");
        // Without the install grant, confirming the download opens the system page for allowing
        // unknown app sources for this package.
        Intent setting = next();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, setting.getAction());
        assertEquals("package:" + about.getPackageName(), setting.getDataString());
    }

    @Test
    public void theIllustratedDialogIgnoresOrSendsToTheMarket() throws Exception {
        server = backend();
        Activity about = about();
        // The bean comes straight from the server's update endpoint with code=0. Each round shows
        // a fresh UpdateDialogFragment2 with it under the same tag.
        UpdateAppBean bean = GsonUtils.json2bean(get(server, "comm/android/update?code=0").get("data").toString(), UpdateAppBean.class);
        for (int button : new int[]{com.prirotia.breakpattern.R.id.dlg_update_btn, com.prirotia.breakpattern.R.id.dlg_update_delay_btn}) {
            Bundle args = new Bundle();
            args.putSerializable("update_dialog_values", bean);
            UpdateDialogFragment2 d = new UpdateDialogFragment2();
            d.setArguments(args);
            d.show(((FragmentActivity) about).getSupportFragmentManager(), "update_dialog");
            settle(about);
            tapIn(about, button);
            // The update button asks about mobile data, then opens the store details page for this
            // package. The other button ignores the version.
            if (button == com.prirotia.breakpattern.R.id.dlg_update_btn) {
                assertTrue(dialogText(), dialogText().contains("当前网络非wifi是否继续下载？"));
                tapDialog("是");
                assertEquals("market://details?id=" + about.getPackageName(), next().getDataString());
                d.dismiss();
            }
        }
        // Afterwards no dialog is showing, and the automatic check neither shows one nor starts
        // any activity.
        assertEquals("", dialogScreen(about));
        UpdateUtils.update(about, true);
        settle(about);
        assertEquals("", dialogScreen(about));
        assertNull(next());
    }
}
