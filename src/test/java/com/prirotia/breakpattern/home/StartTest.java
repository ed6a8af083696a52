/*
 * Starts the app from its launcher intent and follows each activity it opens through
 * AppHost.settle, checking which of the first-run, upgrade and returning-user paths it takes. The
 * path depends on the "setup" preference isFirstStartUp and on how the saved last version code
 * compares with the current one. Tests that skip the first run set both values before starting.
 * AppHost.STARTED records every started activity class in order, and the order checks read it.
 */
package com.prirotia.breakpattern.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.entity.home.ArticlesEntity;
import com.prirotia.breakpattern.entity.home.HomeNorm;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.home.activity.HomeActivity2;
import com.prirotia.breakpattern.ui.home.adapter.RecommendAdapter;
import com.prirotia.breakpattern.ui.start.ADActivity;
import com.prirotia.breakpattern.ui.start.AuthorizeActivity;
import com.prirotia.breakpattern.ui.start.WelcomeActivity;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.utils.APPUtil;
import com.prirotia.module_lib.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import backend.BackendServer;

/**
 * The app started from the launcher, as the start command starts it: Splash -> agreement / welcome / ad -> home feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /**
     * Started fresh from example.json in setUp; newVersionShowsTheWelcomePages replaces it with a
     * server built from other data.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // STARTED is a static list, so without this clear the activities of earlier tests in the
        // same sandbox would count in this test's contains and indexOf checks.
        AppHost.STARTED.clear();
        server = AppHost.startBackend(new File("stubs/server/data/example.json"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstStartAsksForAgreementThenShowsTheServersArticles() throws Exception {
        // A quiet window of 2 s with a 30 s limit; the agreement screen should be the front
        // activity once startup stops moving on by itself.
        Activity activity = AppHost.settle(AppHost.start(AppHost.launcherIntent()), 2000, 30000);
        assertTrue(activity instanceof AuthorizeActivity);
        AppHost.tap(activity, "tv_agree");
        activity = AppHost.settle(activity, 2000, 30000);
        assertTrue(activity instanceof HomeActivity2);
        Set<Integer> ids = new HashSet<>();
        // Items that are not ArticlesEntity are skipped; the set counts each article id once.
        for (HomeNorm item : feed(activity.getWindow().getDecorView()).getData()) {
            if (item instanceof ArticlesEntity) {
                ids.add(((ArticlesEntity) item).getArticleId());
            }
        }
        // the feed holds the stand-in's ten articles (its layout repeats some of them)
        assertEquals(10, ids.size());
    }

    @Test
    public void laterStartShowsTheServersAdThenHome() throws Exception {
        // Marks the first start as done, and the next line saves the current version code as the
        // last one, so neither the agreement nor the welcome pages apply.
        PreferencesUtils.getInstance("setup").putBoolean(RuntimeEnvironment.getApplication(), "isFirstStartUp", false);
        UserUtils.saveLastVersion(APPUtil.getVersionCode(RuntimeEnvironment.getApplication()));
        // Uses a longer quiet window (8 s, up to 60 s) than the first-start test, so that startup
        // has time to move past the ad to home.
        Activity activity = AppHost.settle(AppHost.start(AppHost.launcherIntent()), 8000, 60000);
        assertTrue(AppHost.STARTED.toString(), AppHost.STARTED.contains(ADActivity.class));
        assertTrue(activity instanceof HomeActivity2);
    }

    @Test
    public void laterStartOpensHomeOnlyAfterTheAd() throws Exception {
        PreferencesUtils.getInstance("setup").putBoolean(RuntimeEnvironment.getApplication(), "isFirstStartUp", false);
        UserUtils.saveLastVersion(APPUtil.getVersionCode(RuntimeEnvironment.getApplication()));
        AppHost.settle(AppHost.start(AppHost.launcherIntent()), 8000, 60000);
        // Compares the first positions of the two classes in STARTED, so home must have been
        // started after the ad.
        assertTrue(AppHost.STARTED.toString(), AppHost.STARTED.indexOf(HomeActivity2.class) > AppHost.STARTED.indexOf(ADActivity.class));
    }

    @Test
    public void newVersionShowsTheWelcomePages() throws Exception {
        PreferencesUtils.getInstance("setup").putBoolean(RuntimeEnvironment.getApplication(), "isFirstStartUp", false);
        // A saved version one below the current one marks an upgrade; for example, with a current
        // code of 12 the test saves 11.
        UserUtils.saveLastVersion(APPUtil.getVersionCode(RuntimeEnvironment.getApplication()) - 1);
        // The old server must stop first: startBackend reuses the port stored in AppHost, and the
        // app has already read that address.
        server.stop();
        server = AppHost.startBackend(new File("src/test/resources/data/no_ad.json"));
        AppHost.settle(AppHost.start(AppHost.launcherIntent()), 2000, 30000);
        assertTrue(AppHost.STARTED.toString(), AppHost.STARTED.contains(WelcomeActivity.class));
    }

    /**
     * Searches the view tree depth-first and returns the first RecyclerView whose adapter is a
     * RecommendAdapter, or null when there is none.
     */
    private static RecommendAdapter feed(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof RecommendAdapter) {
            return (RecommendAdapter) ((RecyclerView) view).getAdapter();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecommendAdapter found = feed(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
