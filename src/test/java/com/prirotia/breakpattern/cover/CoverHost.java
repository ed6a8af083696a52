package com.prirotia.breakpattern.cover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.post.cover.DesignHelper;
import com.prirotia.breakpattern.utils.UserUtils;
import com.prirotia.module_lib.common.contans.UrlConstant;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Shared setup of the cover-design tests: the backend with the cover data, signing in, starting screens, tapping list items. */
final class CoverHost {

    private CoverHost() {
    }

    /** Starts the backend; a fresh event bus (statics outlive a test) and a fresh design, as the post screen's start does. */
    static BackendServer backend(int articleType) throws Exception {
        BackendServer server = AppHost.startBackend(new File("stubs/server/data/example.json"), new File("src/test/resources/data/cover.json"));
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        DesignHelper.newInstance(articleType, null, null);
        return server;
    }

    /** Signs in as the app does after login: the token from the reply's msg and the user from its data. */
    static void signIn(String phone) throws Exception {
        AppHost.signIn(phone);
    }

    /** Ids of the stickers the server holds as the signed-in user's favourites. */
    static List<Integer> favorites() throws Exception {
        Request request = new Request.Builder().url(UrlConstant.URL_TO_GET_USER_STICKER).header("token", UserUtils.getToken()).build();
        List<Integer> ids = new ArrayList<>();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            for (JsonElement e : new JsonParser().parse(response.body().string()).getAsJsonObject().getAsJsonArray("data")) {
                ids.add(e.getAsJsonObject().get("id").getAsInt());
            }
        }
        return ids;
    }

    static <T extends Activity> T open(Class<T> cls) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), cls), cls);
    }

    static <T extends Activity> T open(Intent intent, Class<T> cls) throws Exception {
        T a = cls.cast(AppHost.settle(AppHost.start(intent), 1000, 20000));
        settle(a);
        return a;
    }

    /** Lets the app answer, then draws the screen as the display would. */
    static void settle(Activity a) throws Exception {
        AppHost.settle(a, 800, 10000);
        View decor = a.getWindow().getDecorView();
        if (decor.getWidth() > 0) {
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    static View view(Activity a, String idName) {
        return a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
    }

    /** The item view at an adapter position, scrolling the list to it first when needed. */
    static View item(RecyclerView list, int position) throws Exception {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            settle((Activity) list.getContext());
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    /** Taps the item (or its child view idName, when given), then lets the app answer. */
    static void tapItem(RecyclerView list, int position, String idName) throws Exception {
        View v = item(list, position);
        if (idName != null) {
            v = v.findViewById(v.getResources().getIdentifier(idName, "id", v.getContext().getPackageName()));
        }
        v.performClick();
        settle((Activity) list.getContext());
    }

    /** The template grid of the page the template screen shows, once the pager has laid it out. */
    static RecyclerView shownGrid(AppCompatActivity a) throws Exception {
        View pager = view(a, "mViewPager");
        for (int i = 0; i < 20; i++) {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                View page = f.getView();
                if (page != null && page.getParent() == pager && page.getLeft() == pager.getScrollX() && !page.isLayoutRequested()) {
                    return list(page);
                }
            }
            settle(a);
        }
        throw new IllegalStateException("no page shown");
    }

    /** Taps the shown view whose text is the given one. */
    static void tapText(Activity a, String text) throws Exception {
        find(a.getWindow().getDecorView(), text).performClick();
        settle(a);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static RecyclerView list(View root) {
        return root.findViewById(R.id.mRecyclerView);
    }

    /** The shown dialog's text; taps its button with the given id. */
    static String dialog(String buttonIdName) {
        Dialog d = ShadowDialog.getLatestDialog();
        View text = d.findViewById(R.id.tv_alert_text);
        String shown = text == null ? "" : String.join(" ", AppHost.texts(text));
        d.findViewById(d.getContext().getResources().getIdentifier(buttonIdName, "id", d.getContext().getPackageName())).performClick();
        return shown;
    }

    /** The next activity the app starts (waiting up to 10 s for it), without starting it. */
    static Intent started(Activity a) throws Exception {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return null;
    }
}
