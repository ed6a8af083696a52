package com.prirotia.breakpattern.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.widget.system.ViewPager;
import com.prirotia.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.prirotia.module_lib.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import backend.BackendServer;

/**
 * The home feed's category tabs: the server's categories become titles of the indicator, and a tapped title selects
 * its page and becomes the selected title.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTabsTest {

    private BackendServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aTappedCategorySelectsItsPage() throws Exception {
        server = AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/no_ad.json"));
        PreferencesUtils.getInstance("setup").putBoolean(RuntimeEnvironment.getApplication(), "isFirstStartUp", false);
        Activity home = AppHost.settle(AppHost.start(AppHost.launcherIntent()), 3000, 60000);
        ViewPager pager = home.findViewById(R.id.home_viewpager);
        LinearLayout titles = titles(home.findViewById(R.id.home_indicator));
        // 推荐 and 关注 stay first; the server's other categories follow
        assertEquals(5, titles.getChildCount());
        assertEquals("推荐", ((TextView) titles.getChildAt(0)).getText().toString());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Typeface.MONOSPACE, ((TextView) titles.getChildAt(0)).getTypeface());

        titles.getChildAt(2).performClick();
        AppHost.settle(home, 1000, 10000);
        assertEquals(2, pager.getCurrentItem());
        // the indicator follows the pager: the tapped title is the selected one, the first no longer is
        assertEquals(Typeface.MONOSPACE, ((TextView) titles.getChildAt(2)).getTypeface());
        assertNotEquals(Typeface.MONOSPACE, ((TextView) titles.getChildAt(0)).getTypeface());
    }

    private static LinearLayout titles(View view) {
        if (view instanceof LinearLayout && ((LinearLayout) view).getChildAt(0) instanceof SimplePagerTitleView) {
            return (LinearLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                LinearLayout found = titles(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
