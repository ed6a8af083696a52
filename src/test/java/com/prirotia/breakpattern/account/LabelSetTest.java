/*
 * Robolectric tests edit the signed-in user's labels. They go from the profile screen into the
 * label picker, through the custom-label screen and back, checking counts, limits, the saved
 * profile and the user stored on the backend. Results travel back by hand with
 * AccountHost.deliver: first from the custom-label screen to the picker, then from the picker to
 * the profile. Chips are found by their first text, so tests name labels rather than positions.
 * The fixture user starts with two labels, which gives the (2/3) the tests begin from.
 */
package com.prirotia.breakpattern.account;

import static com.prirotia.breakpattern.account.AccountHost.PASSWORD;
import static com.prirotia.breakpattern.account.AccountHost.PHONE;
import static com.prirotia.breakpattern.account.AccountHost.settle;
import static com.prirotia.breakpattern.account.AccountHost.tap;
import static com.prirotia.breakpattern.account.AccountHost.text;
import static com.prirotia.breakpattern.account.AccountHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.user.activity.AddLabelActivity;
import com.prirotia.breakpattern.ui.user.activity.LabelSetActivity;
import com.prirotia.breakpattern.ui.user.activity.UserInfoActivity;
import com.prirotia.breakpattern.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LabelSetTest {

    private BackendServer server;
    private Activity info;

    @Before
    public void setUp() throws Exception {
        server = AccountHost.backend();
        AccountHost.signIn(PHONE, PASSWORD);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfoActivity.start(caller);
        info = settle(caller);
    }

    @After
    public void tearDown() {
        AccountHost.stop(server);
    }

    /**
     * Tapping the profile's label row must open the picker; the assertion fails at once if any
     * other screen starts.
     */
    private Activity openLabels() throws Exception {
        tap(info, "tv_user_label");
        Activity labels = settle(info);
        assertTrue(labels instanceof LabelSetActivity);
        return labels;
    }

    /** Taps the label chip showing this text ("" is the add entry). */
    private static void chip(Activity a, String list, String name) {
        // Only children currently attached to the RecyclerView are searched, so a chip scrolled
        // out of view counts as missing and raises the AssertionError below.
        RecyclerView rv = AccountHost.view(a, list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (name.equals(chipText(child))) {
                child.performClick();
                // Idling the main looper lets the click's posted updates land before the caller
                // reads counts or toasts.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no chip " + name + " in " + list);
    }

    private static String chipText(View chip) {
        // A chip with no text maps to the empty string, which is how the add entry is matched.
        return AppHost.texts(chip).isEmpty() ? "" : AppHost.texts(chip).get(0);
    }

    @Test
    public void labelsPickedAndAddedAreSavedAndShownOnTheProfile() throws Exception {
        Activity labels = openLabels();
        assertEquals("(2/3)", text(labels, "tv_label_num"));
        // Picking a hot label raises the count from (2/3) to (3/3); tapping an own label then
        // drops it back to (2/3).
        chip(labels, "hotRecyclerView", "旅行");
        assertEquals("(3/3)", text(labels, "tv_label_num"));
        chip(labels, "myRecyclerView", "手账");
        assertEquals("(2/3)", text(labels, "tv_label_num"));

        chip(labels, "myRecyclerView", "");
        Activity add = settle(labels);
        assertTrue(add instanceof AddLabelActivity);
        type(add, "et_label", "骑行");
        tap(add, "tv_top_right");
        assertTrue(add.isFinishing());
        // deliver passes the custom screen's result to the picker, where the new label fills the
        // third slot.
        AccountHost.deliver(labels, add);
        assertEquals("(3/3)", text(labels, "tv_label_num"));

        tap(labels, "tv_top_right");
        settle(labels);
        assertTrue(labels.isFinishing());
        AccountHost.deliver(info, labels);
        // The profile shows the saved labels, each followed by a space. The backend stores them as
        // name objects, which the replace calls reduce to a plain array of names for comparison.
        assertEquals("插画 旅行 骑行 ", text(info, "tv_user_label"));
        assertTrue(UserUtils.getUserLabel().contains("骑行"));
        assertEquals("[\"插画\",\"旅行\",\"骑行\"]", AccountHost.serverUser(server).getAsJsonArray("label").toString()
                .replace("{\"name\":", "").replace("}", ""));

        labels = openLabels();
        // Reopening starts from the three saved labels, and the count stays (3/3) after the next
        // tap.
        assertEquals("(3/3)", text(labels, "tv_label_num"));
        chip(labels, "myRecyclerView", "手账");
        assertEquals("(3/3)", text(labels, "tv_label_num"));
    }

    @Test
    public void atMostThreeLabelsAndNoBlankOnes() throws Exception {
        Activity labels = openLabels();
        chip(labels, "hotRecyclerView", "旅行");
        // A fourth pick is refused with a toast and the count stays (3/3); the add entry then
        // starts no activity.
        chip(labels, "hotRecyclerView", "美食");
        assertEquals("最多只能添加三个标签", AccountHost.toast());
        assertEquals("(3/3)", text(labels, "tv_label_num"));
        chip(labels, "myRecyclerView", "");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Tapping a chosen hot label deselects it, which frees a slot, so the add entry opens the
        // custom screen.
        chip(labels, "hotRecyclerView", "插画");
        chip(labels, "myRecyclerView", "");
        Activity add = settle(labels);
        // Input of only spaces is rejected with a toast, and the screen stays open.
        type(add, "et_label", "   ");
        tap(add, "tv_top_right");
        assertEquals("自定义标签不能为空", AccountHost.toast());
        assertFalse(add.isFinishing());
        // Input is capped at five characters: typing six leaves the first five. For two Latin
        // letters, the remaining-count hint reads 4.
        type(add, "et_label", "一二三四五六");
        assertEquals("一二三四五", text(add, "et_label"));
        type(add, "et_label", "ab");
        assertEquals("4", text(add, "tv_hint_num"));
        // Adding a label that is already chosen does not add a second copy: the count stays (2/3)
        // and the own list still has two items.
        type(add, "et_label", "旅行");
        tap(add, "tv_top_right");
        AccountHost.deliver(labels, add);
        assertEquals("(2/3)", text(labels, "tv_label_num"));
        assertEquals(2, ((RecyclerView) AccountHost.view(labels, "myRecyclerView")).getAdapter().getItemCount());
    }
}
