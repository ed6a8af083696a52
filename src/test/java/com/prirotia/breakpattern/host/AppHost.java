package com.prirotia.breakpattern.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirotia.breakpattern.entity.user.UserEntity;
import com.prirotia.breakpattern.entity.user.UserInfoBean;
import com.prirotia.breakpattern.utils.GsonUtils;
import com.prirotia.module_lib.utils.UserUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The host's part of running the app under Robolectric: starts the backend stand-in, points the app at it through the
 * server-address setting, starts an activity and then each activity that the app starts, as Android would.
 */
public final class AppHost {

    private AppHost() {
    }

    /** UrlConstant reads the address once per sandbox (statics outlive a test), so every later start takes the same port. */
    private static int port;

    public static BackendServer startBackend(File... data) throws IOException {
        BackendServer server = BackendServer.start(port, data);
        port = server.port();
        UserUtils.savePrefix(server.baseUrl());
        return server;
    }

    /** Signs in as the app does after a login: saves the server's token and user (test users' password is 123456). */
    public static UserInfoBean signIn(String phone) throws IOException {
        Request request = new Request.Builder().url(UserUtils.getPrefix() + "api/v1/user/login")
                .post(new FormBody.Builder().add("phone", phone).add("password", "123456").build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            UserEntity user = GsonUtils.json2bean(response.body().string(), UserEntity.class);
            com.prirotia.breakpattern.utils.UserUtils.saveToken(user.getMsg());
            com.prirotia.breakpattern.utils.UserUtils.saveUser(user.getData(), true);
            return user.getData();
        }
    }

    /** A call to the backend as another client of the signed-in user would make it (form: query of a GET, else body). */
    public static String call(String method, String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(UserUtils.getPrefix() + "api/v1/" + path
                + ("GET".equals(method) && form != null ? "?" + form : "")).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", com.prirotia.breakpattern.utils.UserUtils.getToken());
        if (!"GET".equals(method) && form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    public static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The activities started so far, in order. */
    public static final List<Class<?>> STARTED = new ArrayList<>();

    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        STARTED.add(cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Runs the main looper until the app has started no activity and changed nothing for quietMillis, following each
     * activity it starts; returns the one in front.
     */
    public static Activity settle(Activity current, long quietMillis, long timeoutMillis) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = start(next);
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > quietMillis) {
                break;
            }
            Thread.sleep(20);
        }
        return current;
    }

    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static void tap(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = activity.findViewById(id);
        if (v == null) {
            throw new IllegalStateException("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        v.performClick();
    }

    public static void png(Activity activity, File file) throws IOException {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
