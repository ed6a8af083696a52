package com.prirotia.breakpattern.coinshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.host.AppHost;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;

/** Shared setup of the coin and share tests. */
final class CoinShare {

    private CoinShare() {
    }

    static BackendServer backend() throws Exception {
        return AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/coinshare.json"));
    }

    /** Signs in through the server's login endpoint and keeps token and user as the app does after login. */
    static void signIn(String phone) throws Exception {
        AppHost.signIn(phone);
    }

    /** A call to the backend as another client of the signed-in user would make it. */
    static String call(String method, String path, String form) throws Exception {
        return AppHost.call(method, path, form);
    }

    static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** A screen of the app's to start others from (the callers' context). */
    static Activity host() {
        return org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
    }

    static Activity open(Intent intent) throws Exception {
        return settle(AppHost.start(intent));
    }

    static Activity settle(Activity a) throws Exception {
        return AppHost.settle(a, 800, 20000);
    }

    static String text(Activity a) {
        return String.join("|", AppHost.texts(a.getWindow().getDecorView()));
    }

    static <T extends View> T view(Activity a, String idName) {
        return a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    static <T extends View> T view(View root, String idName) {
        return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    /** The first shown TextView whose text is text, or null. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row (child of a RecyclerView) that holds the shown text. */
    static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Opens the coin purse and taps the activity card named name, as the user does. */
    static Activity fromCoinPurse(String name) throws Exception {
        Activity a = open(intent(com.prirotia.breakpattern.ui.coin.activity.KCoinActivity.class));
        view(row(a, name), "iv_task_bg").performClick();
        return settle(a);
    }

    static String status(Activity a, String rowText) {
        return ((TextView) view(row(a, rowText), "tv_status")).getText().toString();
    }

    /**
     * Taps the row's status button, a moment after the screen showed it (as a user would). The app's double-tap guard
     * keeps its last tap time in a static that outlives the test while the clock starts again, so it is cleared first.
     */
    static void tapStatus(Activity a, String rowText) throws Exception {
        java.lang.reflect.Field last = com.renrafen.selector.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view(row(a, rowText), "tv_status").performClick();
    }

    static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
