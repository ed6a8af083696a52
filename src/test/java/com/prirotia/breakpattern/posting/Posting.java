package com.prirotia.breakpattern.posting;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirotia.breakpattern.entity.event.PostServiceEvent;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared setup of the posting tests: the backend with a signed-in user who may use the camera, storage and microphone,
 * the upload's events; helpers to tap, publish, run the started service and read the server back.
 */
abstract class Posting {

    private static int startId;

    BackendServer server;
    Events events;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/posting.json"));
        signIn(server, "13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        events = new Events();
    }

    @After
    public void tearDown() {
        events.close();
        server.stop();
    }

    /** A screen of the app that starts the editor */
    static Activity from() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Taps 发布 and confirms posting without a designed cover; runs the upload */
    void publish(Activity post) throws Exception {
        AppHost.tap(post, "tv_top_right");
        settle(post);
        tapDialog("tv_right_btn");
        runUpload(events);
    }

    static void signIn(BackendServer server, String phone) throws Exception {
        AppHost.signIn(phone);
    }

    /** GET (body null) or POST an API path as the signed-in user; the envelope */
    static JSONObject call(BackendServer server, String path, FormBody body) throws Exception {
        Request.Builder b = new Request.Builder().url(server.baseUrl() + "api/v1/" + path);
        if (UserUtils.getToken() != null) {
            b.header("token", UserUtils.getToken());
        }
        try (Response r = new OkHttpClient().newCall((body == null ? b : b.post(body)).build()).execute()) {
            return new JSONObject(r.body().string());
        }
    }

    /** Bytes the server serves at this URL (-1 when it has none) */
    static int fileSize(String url) throws Exception {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.isSuccessful() ? r.body().bytes().length : -1;
        }
    }

    static Activity launch(Runnable starter) throws Exception {
        starter.run();
        return settle(AppHost.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
    }

    static Activity settle(Activity a) throws Exception {
        return AppHost.settle(a, 1000, 15000);
    }

    static void tapDialog(String idName) {
        Dialog d = ShadowDialog.getLatestDialog();
        int id = d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName());
        View v = d.findViewById(id);
        v.performClick();
    }

    /** A picture file (PNG) on the device */
    static File picture(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** Draws a frame of the screen, as the display would (views that work out their geometry in onDraw need it) */
    static void render(Activity a) {
        View v = a.getWindow().getDecorView();
        v.draw(new android.graphics.Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888)));
    }

    /** In the gallery picker on screen, taps the index-th item (after the camera cell) and then, when given, the done button */
    static void pickFromGallery(int index, String done) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        first(root, androidx.recyclerview.widget.RecyclerView.class).getChildAt(index + 1).performClick();
        if (done != null) {
            find(root, done).performClick();
        }
    }

    /** Taps the list item showing this text */
    static void tapItem(View root, String text) {
        View v = find(root, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The first view (depth first) of this class */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = first(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The first view (depth first) showing exactly this text */
    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Runs the services the app started, as Android would, then the main looper (staying on this screen) until the upload ends. */
    static void runUpload(Events events) throws Exception {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i)
                    .create().startCommand(0, ++startId);
        }
        long deadline = System.currentTimeMillis() + 30000;
        while (events.last() == null && System.currentTimeMillis() < deadline) {
            idle(100);
        }
        idle(300);
    }

    static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** The newest article of the signed-in user, as the server now holds it */
    static JSONObject myNewest(BackendServer server) throws Exception {
        return call(server, "user/article/list/my", null).getJSONObject("data").getJSONArray("data").getJSONObject(0);
    }

    /** Records the upload's events; end is the one that ended it (saved or failed): "state/errorCode/message". */
    public static final class Events {
        final List<String> log = new ArrayList<>();
        String end;

        Events() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void on(PostServiceEvent e) {
            synchronized (log) {
                String s = e.state + "/" + e.errorCode + "/" + e.message;
                log.add(s);
                if (e.state > 1 || e.state == -1 || e.state == 1 && !String.valueOf(e.message).startsWith("当前进度")) {
                    end = s;
                }
            }
        }

        String last() {
            synchronized (log) {
                return end;
            }
        }

        void close() {
            EventBus.getDefault().unregister(this);
        }
    }
}
