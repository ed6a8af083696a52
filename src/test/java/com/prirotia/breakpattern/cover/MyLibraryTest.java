/*
 * Drives the signed-in user's own sticker library: manage mode, selecting and deleting stickers,
 * select-all toggling the delete button, the toast for an empty library, and the redirect to login
 * without a session. Each test assigns server itself, including the one that never signs in,
 * because stop() dereferences it. Deletions are checked both on the server's favourites and on the
 * grid's adapter count.
 */
package com.prirotia.breakpattern.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotia.breakpattern.host.AppHost;
import com.prirotia.breakpattern.ui.login.activity.LoginActivity;
import com.prirotia.breakpattern.ui.post.activity.MyLibraryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyLibraryTest {
    private BackendServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void deletesTheSelectedStickers() throws Exception {
        server = CoverHost.backend(0);
        CoverHost.signIn("13800000001");
        MyLibraryActivity a = CoverHost.open(MyLibraryActivity.class);
        RecyclerView grid = (RecyclerView) CoverHost.view(a, "mRecyclerView");
        // Account 13800000001 starts with two stickers, 101 and 202.
        assertEquals(2, grid.getAdapter().getItemCount());
        // The top-right button enters manage mode and shows the bottom bar. Delete stays disabled
        // until something is selected.
        AppHost.tap(a, "tv_top_right");
        CoverHost.settle(a);
        assertEquals(View.VISIBLE, CoverHost.view(a, "rl_bottom").getVisibility());
        assertFalse(CoverHost.view(a, "tv_bottom_right").isEnabled());

        // Selecting item 0 picks sticker 101.
        CoverHost.item(grid, 0).performClick();
        CoverHost.settle(a);
        AppHost.tap(a, "tv_bottom_right");
        // dialog() reads the alert text first and then taps tv_left_btn. The favourites check
        // below shows that this button confirms the deletion.
        assertTrue(CoverHost.dialog("tv_left_btn").contains("确定删除所选定的素材吗?"));
        // The delete request and the list refresh only land after this settle.
        CoverHost.settle(a);
        // Only 202 is left on the server, and the grid shrinks from 2 items to 1 to match.
        assertEquals(Collections.singletonList(202), CoverHost.favorites());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void selectAllTogglesAndAnEmptyLibraryCannotBeManaged() throws Exception {
        server = CoverHost.backend(0);
        CoverHost.signIn("13800000001");
        MyLibraryActivity a = CoverHost.open(MyLibraryActivity.class);
        AppHost.tap(a, "tv_top_right");
        // Select-all switches its own label to the deselect-all text and enables delete. A second
        // tap clears the selection, and delete is disabled again.
        AppHost.tap(a, "tv_bottom_left");
        assertTrue(AppHost.texts(a.getWindow().getDecorView()).contains("全不选"));
        assertTrue(CoverHost.view(a, "tv_bottom_right").isEnabled());
        AppHost.tap(a, "tv_bottom_left");
        assertFalse(CoverHost.view(a, "tv_bottom_right").isEnabled());

        // A second account with no favourites is signed in within the same test, and a fresh
        // screen is opened for it.
        CoverHost.signIn("13800000002");
        MyLibraryActivity empty = CoverHost.open(MyLibraryActivity.class);
        AppHost.tap(empty, "tv_top_right");
        CoverHost.settle(empty);
        assertEquals("您还没有收藏任何素材哦", ShadowToast.getTextOfLatestToast());
        // Manage mode is refused with a toast, so the bottom bar stays GONE.
        assertEquals(View.GONE, CoverHost.view(empty, "rl_bottom").getVisibility());
    }

    @Test
    public void withoutSignInItAsksToSignIn() throws Exception {
        server = CoverHost.backend(0);
        // CoverHost.open is not used here because its cls.cast would throw once the app has moved
        // on to LoginActivity. The settled front activity is checked directly instead.
        assertTrue(AppHost.settle(AppHost.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyLibraryActivity.class)), 1000, 20000) instanceof LoginActivity);
    }
}
