/*
 * Types emoticons into the comment window of article 2 and sends them. The test opens the window
 * and keeps its decor view in the window field; cell then taps a cell on the emoticon page now
 * shown, so window must be set before cell is first called. The checks cover a sticker tag with
 * its span, a character from a second set inserted at the cursor, a delete cell, closing the
 * panel, and the text stored on the server.
 */
package com.prirotia.breakpattern.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prirotia.breakpattern.face.span.XhsSpan;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.window.input.view.FaceView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EmoticonsTest {

    private BackendServer server;
    /**
     * Decor view of the comment dialog, which cell reads.
     */
    private View window;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps a cell of the emoticon page the panel shows. */
    private void cell(int i) {
        Reading.frame();
        ViewPager pager = (ViewPager) Reading.view(window, "view_epv");
        for (int c = 0; c < pager.getChildCount(); c++) {
            View page = pager.getChildAt(c);
            // The visible page is the one whose left edge equals the pager's scroll offset. Its
            // first child is the grid of cells.
            if (page.getLeft() == pager.getScrollX()) {
                ((GridView) ((ViewGroup) page).getChildAt(0)).getChildAt(i).performClick();
                return;
            }
        }
        // Fails when no page lines up with the scroll offset.
        throw new AssertionError("no page shown");
    }

    @Test
    public void emoticonsTappedInThePanelGoIntoTheBoxAtTheCursorAndAreSent() throws Exception {
        server = Reading.backend();
        Reading.signIn(server, "13800000002");
        Activity a = Reading.open(2, 1, 0);
        AppHost.tap(a, "et_input");
        Reading.frame();
        Dialog input = Reading.dialog();
        window = input.getWindow().getDecorView();
        EditText box = (EditText) Reading.view(window, "et_input");
        Reading.view(window, "iv_face").performClick();
        cell(0);
        assertEquals("[开怀大笑]", box.getText().toString());
        // the sticker's picture from the app's assets stands for the tag in the box
        assertEquals(1, box.getText().getSpans(0, box.length(), XhsSpan.class).length);
        ((ViewGroup) ((ViewGroup) Reading.view(window, "view_etv")).getChildAt(0)).getChildAt(1).performClick();
        for (int i = 0; i < 10; i++) {
            Reading.frame();
        }
        // The cursor moves to the start, so the next cell goes in before the tag.
        box.setSelection(0);
        cell(0);
        assertEquals("\uD83D\uDE00[开怀大笑]", box.getText().toString());
        // Cell 20 removes the character before the cursor. Both UTF-16 units of that character go,
        // leaving only the tag.
        cell(20);
        assertEquals("[开怀大笑]", box.getText().toString());
        Reading.view(window, "iv_face").performClick();
        Reading.frame();
        // A second tap on the face button closes the panel, so expandView no longer starts with a
        // FaceView.
        assertFalse(((ViewGroup) Reading.view(window, "expandView")).getChildAt(0) instanceof FaceView);
        Reading.view(window, "iv_send").performClick();
        Reading.settle(a);
        // The newest comment on the server holds the tag text, not the picture that stood for it
        // in the box.
        assertEquals("[开怀大笑]", Reading.get(server, "article/comment/list/2?filter=1&index=1&num=1").getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("content").getAsString());
        Reading.row((RecyclerView) Reading.view(a.getWindow().getDecorView(), "mLinkRecyclerView"), "[开怀大笑]");
    }
}
