package com.prirotia.breakpattern.reading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.article.activity.BaseArticleActivity;
import com.prirotia.breakpattern.utils.UserUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the reading tests: the backend with the reading data, signing in, opening an article. */
final class Reading {

    private Reading() {
    }

    static BackendServer backend() throws Exception {
        return AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/reading.json"));
    }

    /** Signs in through the server's login endpoint and keeps token and profile as the app does after login. */
    static void signIn(BackendServer server, String phone) throws Exception {
        AppHost.signIn(phone);
    }

    /** Opens an article the way the feed does (BaseArticleActivity.startDetailsActivity) and waits for it to load. */
    static Activity open(int articleId, int type, int commentId) throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BaseArticleActivity.startDetailsActivity(from, String.valueOf(articleId), type, commentId);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return settle(AppHost.start(intent));
    }

    static Activity settle(Activity activity) throws Exception {
        return AppHost.settle(activity, 1500, 20000);
    }

    static String screen(Activity activity) {
        return String.join("|", AppHost.texts(activity.getWindow().getDecorView()));
    }

    /** The data the server now gives for path (signed in as the app is). */
    static JsonElement get(BackendServer server, String path) throws Exception {
        Request req = new Request.Builder().url(server.baseUrl() + "api/v1/" + path).header("token", UserUtils.getToken()).build();
        return new JsonParser().parse(new OkHttpClient().newCall(req).execute().body().string()).getAsJsonObject().get("data");
    }

    /** Lets the main looper lay out and draw what was just shown. */
    static void frame() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Scrolls the list up from its end until a row shows text and returns that row. */
    static View row(RecyclerView list, String text) throws Exception {
        for (int i = list.getAdapter().getItemCount() - 1; i >= 0; i--) {
            list.scrollToPosition(i);
            frame();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && find(holder.itemView, text) != null) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Taps the list item (e.g. of a share window) that shows text. */
    static void tapItem(View root, String text) throws Exception {
        frame();
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View view(View root, String idName) {
        return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    /** Taps the view of a dialog that shows text. */
    static void tapText(Dialog d, String text) {
        frame();
        find(d.getWindow().getDecorView(), text).performClick();
    }

    /** The last view in the tree with the id (e.g. the one of a player that went full screen). */
    static View last(View root, String idName) {
        View found = root.getId() != View.NO_ID && root.getId() == root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()) ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = last(((ViewGroup) root).getChildAt(i), idName);
                found = v != null ? v : found;
            }
        }
        return found;
    }

    /** Size of a file the server serves (0 when it has none). */
    static int bytes(String url) throws Exception {
        okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        return r.isSuccessful() ? r.body().bytes().length : 0;
    }
}
