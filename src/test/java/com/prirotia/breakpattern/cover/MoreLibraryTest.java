/*
 * Exercises the more-library screen against the backend loaded with the cover data, signed in as
 * 13800000001, and checks downloads through the server's favourites list rather than only through
 * the screen. Every test goes through open(), which starts the backend and assigns server, so the
 * @After stop always has a server to stop. One test downloads a single sticker and then a whole
 * group; the other checks that the manage button starts MyLibraryActivity.
 */
package com.prirotia.breakpattern.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.R;
import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.post.activity.MoreLibraryActivity;
import com.prirotia.breakpattern.ui.post.activity.MyLibraryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MoreLibraryTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    private MoreLibraryActivity open() throws Exception {
        // The design is reset with article type 0. The backend must be up before signing in and
        // opening the screen.
        server = CoverHost.backend(0);
        CoverHost.signIn("13800000001");
        return CoverHost.open(MoreLibraryActivity.class);
    }

    @Test
    public void downloadsOneStickerThenAWholeGroup() throws Exception {
        MoreLibraryActivity a = open();
        // The texts of the whole window, in order, pin down the layout: the title, the manage
        // button, then the two group names and each group's name again with its download-all
        // label.
        assertEquals(Arrays.asList("更多素材", "管理", "表情", "花字", "表情", "一键下载", "花字", "一键下载"), AppHost.texts(a.getWindow().getDecorView()));
        RecyclerView groups = (RecyclerView) CoverHost.view(a, "right_rc_view");
        // Each group item holds its own sticker list, so the inner list is looked up inside the
        // outer item at position 0.
        RecyclerView first = CoverHost.item(groups, 0).findViewById(R.id.mRecyclerView);
        CoverHost.tapItem(first, 1, "iv_download");
        // This account already holds 101 and 202. The sticker at position 1 of the first group is
        // 102, and it is appended after them.
        assertEquals(Arrays.asList(101, 202, 102), CoverHost.favorites());

        // The group's download-all is tapped on the item itself, and the app answers only after
        // the settle.
        CoverHost.item(groups, 0).findViewById(R.id.tv_all_down).performClick();
        CoverHost.settle(a);
        // Only 103 is added, so ids the account already holds are not added a second time.
        assertEquals(Arrays.asList(101, 202, 102, 103), CoverHost.favorites());
        assertTrue(AppHost.texts(CoverHost.item(groups, 0)).contains("已下载"));
    }

    @Test
    public void manageOpensTheUsersOwnLibrary() throws Exception {
        MoreLibraryActivity a = open();
        AppHost.tap(a, "tv_top_right");
        // started() returns the intent without starting the activity, so only its component is
        // checked.
        Intent next = CoverHost.started(a);
        assertEquals(MyLibraryActivity.class.getName(), next.getComponent().getClassName());
    }
}
