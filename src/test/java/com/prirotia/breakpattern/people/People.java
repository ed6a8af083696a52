package com.prirotia.breakpattern.people;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.common.contans.UrlConstant;
import com.renrafen.selector.tools.DoubleUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Shared setup of the people tests: the backend with the example and people data, sign-in, server reads. */
final class People {

    private People() {
    }

    /** Starts the backend. The double-tap guard's last tap time outlives a test (a static); it is cleared as in a fresh process. */
    static BackendServer start() throws Exception {
        Field lastClick = DoubleUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        return AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/people.json"));
    }

    /** Signs in through the sign-in endpoint and keeps the token and profile as the app does after login. */
    static void signIn(String phone) throws IOException {
        AppHost.signIn(phone);
    }

    /** GET on the backend as the signed-in user; the whole envelope. */
    static JsonObject get(String path) throws IOException {
        String body = new OkHttpClient().newCall(new Request.Builder().url(UrlConstant.API_PREFIX + path)
                .header("token", UserUtils.getToken()).build()).execute().body().string();
        return new Gson().fromJson(body, JsonObject.class);
    }

    /** The bytes the backend serves at this address. */
    static byte[] fetch(String url) throws IOException {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    interface Starter {
        void start(Context context);
    }

    /** Runs a screen's own start method from another activity, as its callers do, and follows what it starts. */
    static Activity open(Starter starter) throws Exception {
        starter.start(Robolectric.buildActivity(Activity.class).setup().get());
        return AppHost.settle(null, 1500, 20000);
    }

    static Activity settle(Activity a) throws Exception {
        return AppHost.settle(a, 1000, 20000);
    }

    /** The window of the dialog shown last (alerts, share sheet, report sheet). */
    static View dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the view showing this text, through the nearest view that takes the click, as a finger would. */
    static void tapText(View root, String text) {
        View v = find(root, text);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new IllegalStateException("nothing to tap at " + text + " in " + AppHost.texts(root));
        }
        v.performClick();
    }

    /** The first shown text view with this text, else the first whose text holds it. */
    static View find(View root, String text) {
        View v = find(root, text, true);
        return v != null ? v : find(root, text, false);
    }

    private static View find(View root, String text, boolean exact) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView) {
            String t = ((TextView) root).getText().toString();
            if (exact ? t.equals(text) : t.contains(text)) {
                return root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text, exact);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Whether some shown text holds this part (list rows prefix topics to descriptions). */
    static boolean shows(View root, String part) {
        for (String t : AppHost.texts(root)) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The list row (a RecyclerView's child) that shows this text. */
    static View row(View root, String text) {
        View v = find(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new IllegalStateException("no row with " + text + " in " + AppHost.texts(root));
        }
        return v;
    }
}
