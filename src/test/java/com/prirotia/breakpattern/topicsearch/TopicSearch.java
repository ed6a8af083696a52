/*
 * Gathers the plumbing shared by the topic and search tests. It starts the seeded backend, signs
 * in and makes raw backend calls. It also opens and settles activities, and finds views by
 * resource name or by the text they show. find and firstList walk the view tree depth first and
 * return the first match, and the text dumps join every shown text with a pipe so tests can assert
 * on one string. pickCover chains several of these helpers to run the cover picking and cropping
 * flow end to end.
 */
package com.prirotia.breakpattern.topicsearch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prirotia.breakpattern.host.AppHost;

import java.io.File;

import backend.BackendServer;

/** Shared setup of the topic and search tests. */
final class TopicSearch {

    private TopicSearch() {
    }

    static BackendServer backend() throws Exception {
        // The backend's seed data comes from these two JSON files, with paths relative to the
        // working directory the tests run in.
        return AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/topicsearch.json"));
    }

    /** Signs in through the server's login endpoint and keeps token and user as the app does after login. */
    static void signIn(BackendServer server, String phone) throws Exception {
        AppHost.signIn(phone);
    }

    /** A call to the backend as another client would make it (to look at what the server now holds). */
    static String call(BackendServer server, String method, String path, String form) throws Exception {
        return AppHost.call(method, path, form);
    }

    static Activity open(Intent intent) throws Exception {
        return AppHost.settle(AppHost.start(intent), 1500, 20000);
    }

    static Activity settle(Activity a) throws Exception {
        // settle may hand back a different activity than the one passed, namely the one now in
        // front; callers use this to reach newly started screens.
        return AppHost.settle(a, 1500, 20000);
    }

    static String text(Activity a) {
        // Texts are joined with a pipe, so callers can match neighbouring texts such as 绘画|摄影|生活
        // in one assertion.
        return String.join("|", AppHost.texts(a.getWindow().getDecorView()));
    }

    static String text(View v) {
        return String.join("|", AppHost.texts(v));
    }

    /** The visible text view (under root) whose text contains the given text, or null. */
    static android.widget.TextView find(View root, String text) {
        // A view that is not VISIBLE, whether INVISIBLE or GONE, hides its whole subtree from the
        // search.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching is by substring, so a shorter text also matches any longer text that contains
        // it.
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().contains(text)) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            // Children are searched in order, depth first, so the first match in layout order
            // wins.
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.TextView t = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static void click(Activity a, String text) {
        android.widget.TextView t = find(a.getWindow().getDecorView(), text);
        if (t == null) {
            throw new AssertionError("no view shows " + text + ": " + text(a));
        }
        t.performClick();
    }

    /** The list row that shows the text (the child of the RecyclerView holding it). */
    static View row(View list, String text) {
        View v = find(list, text);
        // Climbs from the matched text view until its parent is a RecyclerView. The result is the
        // whole item view, so a click lands on the row rather than on one label.
        while (v != null && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        if (v == null) {
            throw new AssertionError("no row shows " + text + ": " + text(list));
        }
        return v;
    }

    static View child(View root, String idName) {
        // Resolves the id by name in the app package and searches only below root, so the same id
        // in other rows is not reached.
        return root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    /** Picks the gallery's picture as cover and confirms the crop frame. */
    static void pickCover(Activity a) throws Exception {
        TopicSearch.view(a, "iv_cover").performClick();
        TopicSearch.settle(a);
        // The picker dialog's grid is taken to be the first RecyclerView in the latest dialog, and
        // its second cell is clicked.
        androidx.recyclerview.widget.RecyclerView grid = firstList(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        grid.getChildAt(1).performClick();
        Activity crop = TopicSearch.settle(a);
        View screen = crop.getWindow().getDecorView();
        // Draws the crop screen once into an off-screen ARGB_8888 bitmap of its own size, so its
        // views go through a draw pass before tv_ok confirms the frame.
        screen.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        TopicSearch.view(crop, "tv_ok").performClick();
        // Robolectric does not pass activity results back by itself, so the crop result is
        // delivered to the calling screen by hand.
        org.robolectric.Shadows.shadowOf(a).receiveResult(crop.getIntent(), org.robolectric.Shadows.shadowOf(crop).getResultCode(), org.robolectric.Shadows.shadowOf(crop).getResultIntent());
        TopicSearch.settle(a);
    }

    static androidx.recyclerview.widget.RecyclerView firstList(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            return (androidx.recyclerview.widget.RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                androidx.recyclerview.widget.RecyclerView r = firstList(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    static void check(Activity a, String category) {
        ((android.widget.CheckBox) TopicSearch.find(TopicSearch.view(a, "rc_type"), category)).setChecked(true);
    }

    static View view(Activity a, String idName) {
        return a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }
}
