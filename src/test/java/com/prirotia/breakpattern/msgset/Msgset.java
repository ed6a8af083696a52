package com.prirotia.breakpattern.msgset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.utils.UserUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

/** Shared setup of the messages / settings tests: the backend with this area's data, signing in, the server's view. */
final class Msgset {
    static final File EXAMPLE = new File("stubs/server/data/example.json");
    static final File DATA = new File("src/test/resources/data/msgset.json");

    private Msgset() {
    }

    static BackendServer backend() throws Exception {
        return AppHost.startBackend(EXAMPLE, DATA);
    }

    /** Signs in through the server's login endpoint and keeps token and profile as the app does after login. */
    static UserInfoBean signIn(BackendServer s, String phone) throws Exception {
        return AppHost.signIn(phone);
    }

    static String token(BackendServer s, String phone) throws Exception {
        return call(s, null, "POST", "user/login", "phone=" + phone + "&password=123456").get("msg").getAsString();
    }

    /** What the server answers the signed-in app user (its token) for a GET. */
    static JsonObject get(BackendServer s, String path) throws Exception {
        return call(s, UserUtils.getToken(), "GET", path, null);
    }

    static JsonObject call(BackendServer s, String token, String method, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(s.baseUrl() + "api/v1/" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        }
        return new JsonParser().parse(out.toString("UTF-8")).getAsJsonObject();
    }

    /** A running activity to call the app's static start(...) methods from, as another screen would. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static Activity settle(Activity a) throws Exception {
        return AppHost.settle(a, 1000, 20000);
    }

    static String screen(Activity a) {
        return String.join("|", AppHost.texts(a.getWindow().getDecorView()));
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the app starts an activity (any intent, implicit ones too); null after 10 s. */
    static Intent awaitStarted() throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent started = next();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** The texts of the latest dialog if it is showing, else "". */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : String.join("|", AppHost.texts(d.getWindow().getDecorView()));
    }

    /** Taps the view of the latest dialog that shows this text. */
    static void tapDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!clickText(d.getWindow().getDecorView(), text)) {
            throw new IllegalStateException("no '" + text + "' in " + AppHost.texts(d.getWindow().getDecorView()));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The row view of a RecyclerView's adapter position. */
    static View item(Activity a, int recyclerId, int position) {
        RecyclerView rv = a.findViewById(recyclerId);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks an option of the popup menu shown last. */
    static void pickPopup(String option) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (!clickText(p.getContentView(), option)) {
            throw new IllegalStateException("no option " + option);
        }
    }
}
