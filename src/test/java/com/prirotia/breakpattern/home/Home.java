package com.prirotia.breakpattern.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.home.adapter.HomePagerAdapter;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.breakpattern.widget.FragmentTabHost;
import com.prirotia.magicindicator.MagicIndicator;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.prirotia.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.prirotia.module_lib.utils.PreferencesUtils;
import com.prirotia.module_lib.utils.APPUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Shared steps of the home tests: the home screen started from the launcher, its bottom tabs and category titles. */
final class Home {

    private Home() {
    }

    /** The launcher start of a returning user (agreement already accepted, this version already recorded), followed to the home screen. */
    static Activity launch() throws Exception {
        PreferencesUtils.getInstance("setup").putBoolean(RuntimeEnvironment.getApplication(), "isFirstStartUp", false);
        UserUtils.saveLastVersion(APPUtil.getVersionCode(RuntimeEnvironment.getApplication()));
        return AppHost.settle(AppHost.start(AppHost.launcherIntent()), 3000, 60000);
    }

    /** Taps the bottom tab at this index (0 首页, 1 发现, 2 add, 3 消息, 4 我的) and lets the network answer. */
    static void tab(Activity home, int index) throws Exception {
        tabHost(home).getTabWidget().getChildTabViewAt(index).performClick();
        AppHost.settle(home, 1500, 20000);
    }

    static FragmentTabHost tabHost(Activity home) {
        return home.findViewById(android.R.id.tabhost);
    }

    /** The texts of a category indicator's titles. */
    static List<String> titles(MagicIndicator indicator) {
        LinearLayout titles = ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < titles.getChildCount(); i++) {
            out.add(((TextView) titles.getChildAt(i)).getText().toString());
        }
        return out;
    }

    static void tapTitle(Activity home, MagicIndicator indicator, String title) throws Exception {
        LinearLayout titles = ((CommonNavigator) indicator.getChildAt(0)).getTitleContainer();
        titles.getChildAt(titles(indicator).indexOf(title)).performClick();
        AppHost.settle(home, 1500, 20000);
    }

    /** The list of the pager's current page. */
    static RecyclerView page(ViewPager pager, int listId) {
        Fragment page = ((HomePagerAdapter<?>) pager.getAdapter()).getCurrItem();
        return page.getView().findViewById(listId);
    }

    static String screen(View v) {
        return String.join("|", AppHost.texts(v));
    }

    /** The shown text view with exactly this text under root, else null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** What the server answers the signed-in user for a GET (the whole envelope). */
    static String get(String path) throws Exception {
        Request request = new Request.Builder().url(UrlConstant.API_PREFIX + path).header("token", UserUtils.getToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
