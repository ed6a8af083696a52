package com.prirotia.breakpattern.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.host.Gallery;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.utils.ActivityCollector;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Shared setup of the account tests: backend with the account data, typing, signing in, handing results back. */
final class AccountHost {

    static final String PHONE = "13800000001";
    static final String PASSWORD = "123456";

    private AccountHost() {
    }

    static BackendServer backend() throws Exception {
        return AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/account.json"));
    }

    /** Stops the server and forgets the activities the test left open (ActivityCollector is static). */
    static void stop(BackendServer server) {
        if (server != null) {
            server.stop();
        }
        for (Activity a : new ArrayList<>(ActivityCollector.getActivityList())) {
            ActivityCollector.removeActivity(a);
        }
    }

    static Activity start(Class<? extends Activity> cls) throws Exception {
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    static Activity settle(Activity a) throws Exception {
        return AppHost.settle(a, 1000, 20000);
    }

    /** Taps a view and lets the main looper run (ButterKnife's click debouncing is released there). */
    static void tap(Activity a, String id) {
        AppHost.tap(a, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, String id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V view(Activity a, String id) {
        return (V) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    static List<String> texts(Dialog dialog) {
        return AppHost.texts(dialog.getWindow().getDecorView());
    }

    /** Taps the view of the dialog that shows this text (the pickers' 确定 / 取消). */
    static void clickText(Dialog dialog, String text) {
        clickText(dialog.getWindow().getDecorView(), text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** What the server now holds about the signed-in user (user/info with the app's token). */
    static JsonObject serverUser(BackendServer server) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/v1/user/info").openConnection();
        c.setRequestProperty("token", UserUtils.getToken());
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /** A picture (PNG) in the device's media library, the only one the gallery lists. */
    static File galleryPicture() throws Exception {
        Gallery.install();
        return Gallery.picture("head.png", 300, 300);
    }

    /** Bytes of a file the server serves (-1 when it has none). */
    static int fileSize(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (c.getResponseCode() != 200) {
            return -1;
        }
        try (java.io.InputStream in = c.getInputStream()) {
            int n = 0;
            while (in.read() != -1) {
                n++;
            }
            return n;
        }
    }

    /** A finger's single tap on the view (down, up, then the double-tap wait). */
    static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Draws the screen once, as the display does before the user acts on what it shows. */
    static void draw(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** The first view (depth first) of this class. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = first(((ViewGroup) root).getChildAt(i), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in through the login screen with phone and password, as a user does. */
    static void signIn(String phone, String password) throws Exception {
        Activity login = start(LoginActivity.class);
        tap(login, "tv_more");
        type(login, "et_account", phone);
        type(login, "et_pwd", password);
        tap(login, "tv_login_btn");
        settle(login);
        if (!login.isFinishing()) {
            throw new IllegalStateException("sign-in failed: " + toast());
        }
    }

    /** Hands the result of a finished child back to the activity that started it for a result. */
    static void deliver(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
